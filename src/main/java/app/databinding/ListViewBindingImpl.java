package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import net.dratelin.core.R;

/**
 * Binding of activity_setting without variables: it only fills the view fields. Slot 0 is the
 * root (tag "layout/activity_setting_0"), the other slots are the views with the ids below.
 */
public class ListViewBindingImpl extends ActivitySettingBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llSetting, 1);
        sViewsWithIds.put(R.id.lroot, 2);
        sViewsWithIds.put(R.id.txtTitle2, 3);
        sViewsWithIds.put(R.id.v2, 4);
        sViewsWithIds.put(R.id.lvSetting, 5);
    }
    // Non-zero while a rebind is pending.
    private long mDirtyFlags = -1L;

    public ListViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ListViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (View) bindings[2]
            , (ListView) bindings[5]
            , (TextView) bindings[3]
            , (View) bindings[4]);
        root.setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
