package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.article.detail.ArticleDetailFragment;
import app.article.detail.ArticleDetailVideoFragment;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.detail.swipe.SwipeBackLayout;

/**
 * One detail page per article, swiped through in the detail pager. The video detail screen shows
 * a single video page inside its swipe-back layout.
 */
public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    private final Article[] articles;
    private final Category category;
    private final boolean video;
    private SwipeBackLayout swipeBackLayout;

    public ArticlePagerAdapter(FragmentActivity activity, Article[] articles, Category category) {
        super(activity.getSupportFragmentManager());
        this.articles = articles;
        this.category = category;
        this.video = false;
    }

    public ArticlePagerAdapter(FragmentActivity activity, Category category, Article article) {
        super(activity.getSupportFragmentManager());
        this.articles = article == null ? new Article[0] : new Article[]{article};
        this.category = category;
        this.video = true;
    }

    /**
     * Must be set before the page is built, because the video page takes it at creation.
     */
    public void setSwipeBackLayout(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public Fragment getItem(int position) {
        if (video) {
            return ArticleDetailVideoFragment.newInstance(category, articles[position], swipeBackLayout);
        }
        return ArticleDetailFragment.newInstance(articles[position], position, category);
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.length;
    }
}
