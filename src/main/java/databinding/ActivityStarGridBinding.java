/*
 * Declares final references to the nine views of the star picker layout. The generated
 * implementation sets them once through this constructor, and callers reach the grid, refresh
 * layout and buttons through these fields instead of looking the views up.
 */
package databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the star picker: a toolbar, a header, the refreshable star grid and a bottom banner.
 */
public abstract class ActivityStarGridBinding extends ViewDataBinding {
    public final View boxBanner;
    public final View boxContent;
    public final View btnBack;
    public final View btnDone;
    public final GridView gridView;
    public final View layoutHeader;
    public final View layoutToolbar;
    public final SmartRefreshLayout refreshLayout;
    public final TextView txtTitle;

    /**
     * The view arguments follow the field order, not the slot numbers; ActivityStarGridBindingImpl
     * passes slot 9 as boxBanner and slot 1 as layoutToolbar.
     */
    protected ActivityStarGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View boxBanner,
            View boxContent,
            View btnBack,
            View btnDone,
            GridView gridView,
            View layoutHeader,
            View layoutToolbar,
            SmartRefreshLayout refreshLayout,
            TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxBanner = boxBanner;
        this.boxContent = boxContent;
        this.btnBack = btnBack;
        this.btnDone = btnDone;
        this.gridView = gridView;
        this.layoutHeader = layoutHeader;
        this.layoutToolbar = layoutToolbar;
        this.refreshLayout = refreshLayout;
        this.txtTitle = txtTitle;
    }
}
