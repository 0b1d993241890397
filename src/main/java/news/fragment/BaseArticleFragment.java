/*
 * Abstract base that holds the state article-list fragments share: the article list, its wrapper
 * adapter, refresh header and layout, list view, empty label and root view. Activation and
 * deactivation hooks are overridden to do nothing.
 */
package news.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import wrapper.WrapperAdapter;
import net.dratelin.core.base.ExFragment;
import net.dratelin.core.model.Article;
import header.LoadingHeader;

public abstract class BaseArticleFragment extends ExFragment {
    protected ArrayList<Article> articles;
    protected WrapperAdapter adapter;
    protected LoadingHeader refreshHeader;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected TextView emptyView;
    protected View rootView;
    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }
}
