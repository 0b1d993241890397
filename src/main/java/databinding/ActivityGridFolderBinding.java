/*
 * Holds typed references to the folder screen's views. The generated subclass fills them once from
 * the inflated layout, and this constructor is the only place they are set.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the category folder screen: a title over the folder list.
 */
public abstract class ActivityGridFolderBinding extends ViewDataBinding {
    public final View boxContent;
    public final View divider;
    public final RecyclerView listView;
    public final TextView txtTitle;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks;
     * ActivityGridFolderBindingImpl passes 0.
     */
    protected ActivityGridFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View boxContent,
            View divider,
            RecyclerView listView,
            TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxContent = boxContent;
        this.divider = divider;
        this.listView = listView;
        this.txtTitle = txtTitle;
    }
}
