/*
 * Concrete binding for the auto-play settings layout, with no variables. Ten mapped slots are cast
 * and passed to ActivityAutoPlayBinding: three as RadioButtons, two as TextViews, and the rest,
 * including the root in slot 0, as plain Views. After construction the binding is marked dirty,
 * and a pass only clears the flag under the instance lock, because there is nothing to write into
 * the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import net.dratelin.core.R;

/**
 * Binding of activity_auto_play without variables: it only fills the view fields. Slot 0 is the
 * root (tag "layout/activity_auto_play_0"), the other slots are the views with the ids below.
 */
public class SortDialogBinding extends ActivityAutoPlayBinding {

    /**
     * Slot numbers match the indexes cast in the private constructor; for example,
     * R.id.auto_play_disable goes to slot 7 and becomes a RadioButton.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.header_text, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.auto_play_only_wifi, 5);
        sViewsWithIds.put(R.id.auto_play_all_connection, 6);
        sViewsWithIds.put(R.id.auto_play_disable, 7);
        sViewsWithIds.put(R.id.divider1, 8);
        sViewsWithIds.put(R.id.divider2, 9);
    }
    // Non-zero while a rebind is pending.
    private long mDirtyFlags = -1L;

    public SortDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0 and the nine ids above at 1 to 9, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SortDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root view itself, passed up as one of the view fields next to the
        // nine mapped ones.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[5]
            , (View) bindings[1]
            , (View) bindings[3]
            , (View) bindings[8]
            , (View) bindings[9]
            , (TextView) bindings[2]
            , (View) bindings[0]
            , (TextView) bindings[4]);
        // The views are mapped now, so the layout tag on rootLayout is no longer needed.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the initial, empty pass, which only resets mDirtyFlags to 0.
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
        // No observable fields exist, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
