/*
 * Abstract binding for the article search layout that holds final references to nine of its views.
 * The generated subclass passes them in once, through the constructor, and they never change
 * afterwards. Screen code reaches the views through these fields and does not look them up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the article search screen: the search bar, the result list and the empty state.
 */
public abstract class SearchScreenBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final View emptyContainer;
    public final TextView emptyText;
    public final View footer;
    public final RecyclerView list;
    public final TextView resultCount;
    public final View searchBar;
    public final EditText searchInput;
    public final TextView title;

    protected SearchScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatar,
            View emptyContainer,
            TextView emptyText,
            View footer,
            RecyclerView list,
            TextView resultCount,
            View searchBar,
            EditText searchInput,
            TextView title) {
        // ViewDataBinding gets the binding component, the root view and the number of observable
        // fields that the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
        this.footer = footer;
        this.list = list;
        this.resultCount = resultCount;
        this.searchBar = searchBar;
        this.searchInput = searchInput;
        this.title = title;
    }
}
