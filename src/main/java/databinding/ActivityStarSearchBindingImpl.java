/*
 * Maps the inflated star search layout into an eight-slot array and passes the views to
 * StarSearchBinding's constructor. With no variables, the only state is a dirty flag that a rebind
 * request sets and executeBindings clears.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import net.dratelin.core.R;

import bindings.StarSearchBinding;

/**
 * Binding of activity_star_search without variables: it only fills the view fields. Slot 0 is the
 * root (tag "layout/activity_star_search_0"), the other slots are the views with the ids below.
 */
public class ActivityStarSearchBindingImpl extends StarSearchBinding {

    /**
     * The slot numbers must match the indexes read in the private constructor: search_input is
     * slot 3 and star_list is slot 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.search_input, 3);
        sViewsWithIds.put(R.id.result_container, 4);
        sViewsWithIds.put(R.id.result_count, 5);
        sViewsWithIds.put(R.id.empty_text, 6);
        sViewsWithIds.put(R.id.star_list, 7);
    }
    // Non-zero while a rebind is pending.
    private long mDirtyFlags = -1L;

    public ActivityStarSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus the seven ids at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityStarSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root itself, is also passed as a view argument. The arguments follow the
        // parent constructor's order, not slot order.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (View) bindings[4]
            , (TextView) bindings[5]
            , (View) bindings[0]
            , (EditText) bindings[3]
            , (GridView) bindings[7]
            , (View) bindings[1]);
        // Once mapping is done the layout tag is dropped, and setRootTag stores this binding on
        // the root in its place.
        this.root.setTag(null);
        setRootTag(root);
        // Marks a rebind as pending from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No observable fields exist, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
