/*
 * Shows each article in a LargeArticleCell and refreshes it on bind with per-position tweaks: no
 * divider colour, a one-time fade on the card at position 1, and extra right padding on the last
 * card.
 */
package app.feed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.ArticleCellHolder;

import java.util.ArrayList;

import common.IdRes;

import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.item.view.BaseCellView;
import net.dratelin.item.view.LargeArticleCell;

public class ArticleCardAdapter extends RecyclerView.Adapter<ArticleCellHolder> {

    private ArrayList<Article> articles;
    /**
     * Cleared after the first fade, so the card at position 1 is dimmed to 0.3 alpha only on its
     * first bind.
     */
    protected boolean firstItemFaded;

    public ArticleCardAdapter(ArrayList<Article> articles, boolean firstItemFaded) {
        this.articles = articles;
        this.firstItemFaded = firstItemFaded;
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleCellHolder holder, int position) {
        Article article = articles.get(position);
        LargeArticleCell articleView = (LargeArticleCell) holder.itemView;
        articleView.setId(article.articleId);
        // Colour 0 is fully transparent, which hides the top divider's colour.
        articleView.findViewById(IdRes.TOP_DIVIDER).setBackgroundColor(0);
        if (position == 1 && firstItemFaded) {
            firstItemFaded = false;
            articleView.setAlpha(0.3f);
        }
        // Extra right padding of dp2px(12) on the last card only.
        if (position == articles.size() - 1) {
            articleView.setPadding(0, 0, AppUtils.dp2px(12), 0);
        } else {
            // Other cards keep their left, top and bottom padding but lose any right padding,
            // which undoes the last-card padding when a holder is reused at another position; with
            // 5 articles only position 4 gets it.
            articleView.setPadding(articleView.getPaddingLeft(), articleView.getPaddingTop(), 0, articleView.getPaddingBottom());
        }
        articleView.refresh(article);
    }

    @NonNull
    @Override
    public ArticleCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCellView articleView = new LargeArticleCell(parent.getContext());
        articleView.setPosition(viewType);
        articleView.setArticles(articles);
        articleView.setCallback(new Runnable() {
            @Override
            public void run() {
                ArticleCardAdapter.this.notifyDataSetChanged();
            }
        });
        return new ArticleCellHolder(articleView);
    }

    @Override
    public int getItemCount() {
        // articles must be non-null.
        return articles.size();
    }
}
