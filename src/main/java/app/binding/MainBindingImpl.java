/*
 * Binds the main layout, which holds frame_main and the included footer tab bar, and passes its
 * view model down to the footer binding. setViewModel and invalidateAll set dirty bits and request
 * a rebind. executeBindings then forwards the view model and always runs the footer's pending
 * bindings, and invalidation, pending checks and the lifecycle owner all reach the footer too.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.dratelin.app.R;

import viewmodel.ItemActions;

public class MainBindingImpl extends MainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    /**
     * Bit 1 means the footer changed, bit 2 a new view model and bit 4 a full invalidation; the
     * value starts at -1 until invalidateAll sets 4.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, slot 1 the included footer_tab_bar binding and slot 2 frame_main,
        // three slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"footer_tab_bar"}, new int[]{1}, new int[]{R.layout.footer_tab_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_main, 2);
    }

    public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FooterTabBarBinding) bindings[1], (FrameLayout) bindings[2]);
        this.setContainedBinding(this.footerTabBar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // Invalidates the footer too, so its listeners are reattached on the next pass.
        this.footerTabBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the footer is dirty.
        if (this.footerTabBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setViewModel((ItemActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ItemActions viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onFooterChanged((FooterTabBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.footerTabBar.setLifecycleOwner(owner);
    }

    private boolean onFooterChanged(FooterTabBarBinding FooterChanged, int fieldId) {
        // Only fieldId 0 sets bit 1; any other footer change returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ItemActions viewModel = this.viewModel;
        // Mask 6 covers bits 2 and 4: after setViewModel (2 & 6 = 2) or invalidateAll (4 & 6 = 4),
        // the current view model, possibly null, is pushed into the footer. Bit 1 alone skips this
        // step.
        if ((dirtyFlags & 6L) != 0) {
            this.footerTabBar.setViewModel(viewModel);
        }
        // Runs on every pass so the footer applies its own dirty bits too.
        ViewDataBinding.executeBindingsOn(this.footerTabBar);
    }
}
