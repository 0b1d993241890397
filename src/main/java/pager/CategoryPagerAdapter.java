package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.category.ui.CategoryArticlesFragment;
import app.category.ui.TopStoryFragment;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;

/**
 * Home pager: one page per top category. The fixed top category (1002835) shows the top stories
 * already loaded; every other category loads its own list.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Category> categories;
    private final ArrayList<Article> articles;
    private Fragment currentFragment;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<Category> categories, ArrayList<Article> articles) {
        super(fm);
        this.categories = categories;
        this.articles = articles;
    }

    @Override
    public Fragment getItem(int position) {
        Category category = categories.get(position);
        if (category.categoryId == Category.C_DEFAULT_ID) {
            return TopStoryFragment.newInstance(articles, category);
        }
        return CategoryArticlesFragment.newInstance(position, category);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /**
     * The page shown now; null until the pager has shown one.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
