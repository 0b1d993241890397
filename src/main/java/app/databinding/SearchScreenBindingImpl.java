/*
 * Concrete binding for the search layout, with no variables. The public constructor maps the
 * inflated view tree into ten slots, casts them to the view types, passes them to
 * SearchScreenBinding and then marks itself dirty. A binding pass only clears that flag, because
 * nothing is ever written into the views. The flag is read and written only under the instance
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import net.dratelin.core.R;

/**
 * Binding of activity_search without variables: it only fills the view fields. Slot 0 is the
 * root (tag "layout/activity_search_0"), the other slots are the views with the ids below.
 */
public class SearchScreenBindingImpl extends SearchScreenBinding {

    /**
     * Maps each view id to its slot in the bindings array, and these slot numbers are the indexes
     * that the private constructor casts; for example, R.id.list lands in slot 6 and becomes the
     * RecyclerView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.search_input, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.result_count, 5);
        sViewsWithIds.put(R.id.list, 6);
        sViewsWithIds.put(R.id.empty_container, 7);
        sViewsWithIds.put(R.id.empty_text, 8);
        sViewsWithIds.put(R.id.footer, 9);
    }
    // Non-zero while a rebind is pending.
    private long mDirtyFlags = -1L;

    public SearchScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are ten slots: the root in slot 0 plus the nine ids above. The null argument means
        // that the layout has no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SearchScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 0 means no observable fields. Each cast must match the view class declared
        // in the layout, or a ClassCastException is thrown while the binding is built.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (View) bindings[7]
            , (TextView) bindings[8]
            , (View) bindings[9]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[1]
            , (EditText) bindings[3]
            , (TextView) bindings[2]);
        // The layout tag has already been used to map the views, so it is cleared; setRootTag then
        // attaches this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        // Schedules the first, empty pass, so hasPendingBindings reports true until that pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only dirty bit is 1, and any non-zero value counts as pending.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
