/*
 * Concrete binding for the topic layout that only locates views. mapBindings fills a seven-slot
 * array from the id-to-slot table, and the private constructor casts each slot into the parent's
 * fields and then marks the binding dirty. With no variables or observed fields, a rebind only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.dratelin.core.R;

/**
 * Binding of activity_topic without variables: it only fills the view fields. Slot 0 is the
 * root (tag "layout/activity_topic_0"), the other slots are the views with the ids below.
 */
public class RefreshListBindingImpl extends ActivityTopicBinding {

    /**
     * Slot numbers must match the casts in the private constructor. Slot 0 is the root, so the
     * array passed to mapBindings has size 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_view, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.subtitle_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.loading_container, 6);
    }
    // Non-zero while a rebind is pending.
    private long mDirtyFlags = -1L;

    public RefreshListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    /**
     * Slots are passed in parameter order, not slot order: 1 header, 6 loading container, 5 list,
     * 4 refresh layout, 3 subtitle, 2 title.
     */
    private RefreshListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (ViewGroup) bindings[6]
            , (RecyclerView) bindings[5]
            , (SmartRefreshLayout) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]);
        // The root's tag is cleared after mapBindings has read it, and setRootTag then links the
        // root view to this binding.
        root.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first pending-bindings pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means pending, and 1 is the only flag this binding sets.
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
        // No observable fields are registered, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
