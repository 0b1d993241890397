/*
 * Exposes the views of the topic layout as public final fields: header, title, subtitle,
 * pull-to-refresh layout, list and loading container. RefreshListBindingImpl is the concrete
 * binding that fills them from its binding slots.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the topic screen: a header and a pull-to-refresh article list.
 */
public abstract class ActivityTopicBinding extends ViewDataBinding {
    public final View headerView;
    public final ViewGroup loadingContainer;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Stores each argument unchanged. Title and subtitle are both TextViews, so swapping them at
     * the call site would still compile.
     */
    protected ActivityTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View headerView,
            ViewGroup loadingContainer,
            RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout,
            TextView subtitleView,
            TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.loadingContainer = loadingContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
