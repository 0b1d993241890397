/*
 * Abstract binding for the star search layout that holds final references to its eight views. The
 * generated subclass passes each view once, through the constructor, and screen code then uses the
 * fields in place of id lookups.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the star search screen: the search toolbar and the result list.
 */
public abstract class StarSearchBinding extends ViewDataBinding {
    public final TextView backButton;
    public final TextView emptyText;
    public final View resultContainer;
    public final TextView resultCount;
    /**
     * This field holds a view passed in by the subclass, separate from the _root given to
     * ViewDataBinding.
     */
    public final View root;
    public final EditText searchInput;
    public final GridView starList;
    public final View toolbar;

    protected StarSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView backButton,
            TextView emptyText,
            View resultContainer,
            TextView resultCount,
            View root,
            EditText searchInput,
            GridView starList,
            View toolbar) {
        // ViewDataBinding receives the binding component, the root view and the number of
        // observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.emptyText = emptyText;
        this.resultContainer = resultContainer;
        this.resultCount = resultCount;
        this.root = root;
        this.searchInput = searchInput;
        this.starList = starList;
        this.toolbar = toolbar;
    }
}
