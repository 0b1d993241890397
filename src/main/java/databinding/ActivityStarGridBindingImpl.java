/*
 * Maps the inflated star grid layout into an array of views once and hands them to the parent's
 * fields. Nothing is bound after that: the dirty flag only records whether a rebind was requested.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.dratelin.core.R;

/**
 * Binding of activity_star_grid without variables: it only fills the view fields. Slot 0 is the
 * root (tag "layout/activity_star_grid_0"), the other slots are the views with the ids below.
 */
public class ActivityStarGridBindingImpl extends ActivityStarGridBinding {

    /**
     * Each id maps to a slot of the bindings array; these numbers must agree with the indexes read
     * in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_toolbar, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.txt_title, 3);
        sViewsWithIds.put(R.id.btn_done, 4);
        sViewsWithIds.put(R.id.layout_header, 5);
        sViewsWithIds.put(R.id.box_content, 6);
        sViewsWithIds.put(R.id.refresh_layout, 7);
        sViewsWithIds.put(R.id.grid_view, 8);
        sViewsWithIds.put(R.id.box_banner, 9);
    }
    // Non-zero while a rebind is pending.
    private long mDirtyFlags = -1L;

    public ActivityStarGridBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root plus the nine ids, numbered 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityStarGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then the views cast in the parent's parameter order: slot 9
        // (box_banner) first and slot 3 (txt_title) last.
        super(bindingComponent, root, 0
            , (View) bindings[9]
            , (View) bindings[6]
            , (View) bindings[2]
            , (View) bindings[4]
            , (GridView) bindings[8]
            , (View) bindings[5]
            , (View) bindings[1]
            , (SmartRefreshLayout) bindings[7]
            , (TextView) bindings[3]);
        // Clears the layout tag once mapping no longer needs it, then registers this binding on
        // the root view.
        root.setTag(null);
        setRootTag(root);
        // The binding starts with a rebind pending; executeBindings only clears the flag.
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
        // No observable fields are registered, so no change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
