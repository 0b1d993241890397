/*
 * Backs the article-detail RecyclerView with one row per HtmlBlock in the caller's list. Sentinel
 * blocks, ads and blank blocks become views built here, and parsed blocks build their own holders.
 * View types are not fixed constants: getItemViewType gives each distinct key (a block, the lazily
 * built web block, or the comment view) the next index in types on first sight. onCreateViewHolder
 * then reads that key back by index. Every holder created is kept so that release can reset them
 * all, empty the type table and detach the comment view.
 */
package app.article.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.article.console.HtmlTag;
import app.article.console.ViewSpanLayoutParams;
import app.article.detail.ArticleDetailFragment;
import app.article.element.HtmlBlock;
import app.article.element.VideoElementHolder;
import app.article.refresh.AdBannerLayout;
import app.article.refresh.ArticleSpacerView;
import app.article.refresh.CommentWebView;
import app.article.refresh.PlaylistView;
import app.article.refresh.RelatedArticles;
import app.article.refresh.RelatedArticlesView;
import app.article.refresh.SameCategoryView;
import app.article.refresh.TopicHeaderView;
import app.article.view.ArticleWebView;
import app.article.view.LoadingFrameView;
import autoplay.VideoAdapter;
import net.dratelin.core.eclick.MastheadAdBox;
import net.dratelin.core.model.Article;

/**
 * Rows of the article-detail body, one per HtmlBlock. Parsed blocks build their own view; the
 * sentinel rows (loading, comments, related lists, playlist, web mode), ads and blank rows are
 * built here.
 */
public class ArticleAdapter extends VideoAdapter<VideoElementHolder> {
    private final ArticleDetailFragment fragment;
    /**
     * The caller's list itself is stored, so the count and positions follow the caller's changes,
     * and each change needs the matching notify call.
     */
    private final ArrayList<HtmlBlock> items;
    private Article article;
    private CommentWebView commentView;
    /**
     * The block a view was built for is its view type, so a holder is only reused for that block.
     * The comments row is keyed by its comment view, so a new comment view gets a new row.
     */
    private final ArrayList<Object> types = new ArrayList<>();
    /**
     * Filled only in onCreateViewHolder and emptied only in release.
     */
    private final ArrayList<VideoElementHolder> holders = new ArrayList<>();
    /**
     * Replaces HtmlBlock.MODE_VIEW for the current article. It is built on first use and cleared
     * when the article changes.
     */
    private HtmlBlock webBlock;

    public ArticleAdapter(ArticleDetailFragment fragment, Article article, ArrayList<HtmlBlock> items, CommentWebView commentView) {
        this.fragment = fragment;
        this.article = article;
        this.items = items;
        this.commentView = commentView;
    }

    public void setArticle(Article article) {
        this.article = article;
        // The next getItem then builds a web block for the new article. The old block stays in
        // types but is never matched again, so the web row gets a new view type.
        webBlock = null;
    }

    public void setCommentView(CommentWebView commentView) {
        this.commentView = commentView;
        // Only the comments row is rebound, and nothing is notified when COMMENTS is absent. On
        // rebind, getItemViewType keys the row by the new comment view, so a new holder wraps it.
        int position = items.indexOf(HtmlBlock.COMMENTS);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * After this, view types start again from 0. The comment view is taken out of its parent, so
     * it can be attached elsewhere.
     */
    public void release() {
        for (VideoElementHolder holder : holders) {
            holder.reset();
        }
        holders.clear();
        types.clear();
        if (commentView != null && commentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) commentView.getParent()).removeView(commentView);
        }
        commentView = null;
    }

    /**
     * MODE_VIEW shows the whole article page in a web view, through a block of this article.
     */
    @Override
    protected Object getItem(int position) {
        HtmlBlock block = items.get(position);
        if (block == HtmlBlock.MODE_VIEW) {
            // Built once per article, so MODE_VIEW keeps one view type across calls. It reads
            // article.shareUrl, so article must be non-null at this point.
            if (webBlock == null) {
                webBlock = new HtmlBlock();
                webBlock.tagType = HtmlTag.IFRAME;
                webBlock.article = article;
                webBlock.sourceUrl = article.shareUrl;
            }
            return webBlock;
        }
        return block;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: LOADING at position 0 becomes type 0 and the block at position 1 becomes type
        // 1; asking for position 0 again finds LOADING at index 0. indexOf compares with equals,
        // so blocks that HtmlBlock treats as equal share one type.
        Object key = getItem(position);
        // Once a comment view exists, the comments row is keyed by it. Without one, COMMENTS stays
        // the key and becomes a spacer row.
        if (key == HtmlBlock.COMMENTS && commentView != null) {
            key = commentView;
        }
        int type = types.indexOf(key);
        if (type < 0) {
            types.add(key);
            type = types.size() - 1;
        }
        return type;
    }

    @Override
    public VideoElementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object key = types.get(viewType);
        // The position is looked up in items by key. It is -1 for the web block, which is not in
        // items, and the first occurrence for a repeated block.
        View view = key instanceof CommentWebView ? (View) key : createRowView((HtmlBlock) key, items.indexOf(key));
        VideoElementHolder holder;
        if (view != null) {
            // A view can have only one parent. The comment view, for one, may still sit in an
            // earlier holder, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder = new VideoElementHolder(view).setFragment(fragment);
        } else {
            // A null view means a parsed block, which makes its own holder.
            holder = ((HtmlBlock) key).createHolder(fragment);
        }
        // Span layout params let a staggered grid (photo galleries) keep images in columns.
        ViewGroup.LayoutParams old = holder.itemView.getLayoutParams();
        // Keeps the view's existing width and height, or uses full width and content height if it
        // had none.
        ViewSpanLayoutParams params = new ViewSpanLayoutParams(old != null ? old.width : ViewGroup.LayoutParams.MATCH_PARENT,
                old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setView(holder.itemView);
        holder.itemView.setLayoutParams(params);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoElementHolder holder, int position) {
        // Sets the current article on the holder before the base class binds it.
        holder.setArticle2(article);
        super.onBindViewHolder(holder, position);
    }

    /**
     * Null for a parsed block, which builds its own view.
     */
    private View createRowView(HtmlBlock block, int position) {
        if (block == HtmlBlock.LOADING) {
            // Only a loading row at position 0 is told it is first.
            return new LoadingFrameView(fragment.getActivity(), position == 0);
        } else if (block == HtmlBlock.MORE_ARTICLES) {
            return new RelatedArticles(fragment, article.moreArticles);
        } else if (block == HtmlBlock.TOPIC) {
            return new TopicHeaderView(fragment, article.getTopic());
        } else if (block == HtmlBlock.RECOMMEND_ARTICLES) {
            return new RelatedArticlesView(fragment);
        } else if (block == HtmlBlock.SAME_CATEGORY) {
            return new SameCategoryView(fragment, article, position);
        } else if (block == HtmlBlock.VIDEO_GROUP) {
            return new PlaylistView(fragment, article, article.video);
        } else if (block == webBlock) {
            ArticleWebView webView = new ArticleWebView(fragment.getDetailActivity(), article);
            webView.setFragmentArticleDetail(fragment);
            webView.setRecyclerView(fragment.getRecyclerView());
            return webView;
        } else if (block.tagType == HtmlTag.DFP) {
            // elementId must parse as a decimal int, or NumberFormatException is thrown while the
            // view is built.
            AdBannerLayout banner = new AdBannerLayout(fragment.getContext(), Integer.parseInt(block.elementId));
            banner.setIndexAds(block.index);
            return banner;
        } else if (block.tagType == HtmlTag.BOX_DFP_TOP_BANNER) {
            return new MastheadAdBox(fragment.getContext(), Integer.parseInt(block.elementId));
        } else if (block.tagType == null) {
            // Blank rows (and comments without a comment view) are spacers sized for this article.
            if (block != HtmlBlock.COMMENTS && block.article == null) {
                // Gives a blank block the article its spacer is sized for. A block that already
                // has one keeps it, and the COMMENTS sentinel is never given one.
                block.article = article;
            }
            return new ArticleSpacerView(fragment.getContext(), block);
        }
        // Any other tag type is a parsed block.
        return null;
    }
}
