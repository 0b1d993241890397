/*
 * Binds the footer tab bar: it maps the layout's views, attaches one click handler to each of the
 * four tab views, and turns each click into the matching ItemActions tab call. The constructor
 * builds the handlers and calls invalidateAll, and the next executeBindings sets the listeners.
 * onTabClick reads the view model when a tap arrives, so replacing the view model never needs the
 * listeners set again. mDirtyFlags, guarded by this, is shared by the setters and executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.dratelin.app.R;

import callback.ClickHandler;
import viewmodel.ItemActions;

public class FooterTabBarBindingImpl extends FooterTabBarBinding implements ClickHandler.OnClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mboundView0;
    private final View.OnClickListener mCallback_1; // 4 - stars
    private final View.OnClickListener mCallback_2; // 2 - video
    private final View.OnClickListener mCallback_3; // 3 - photo
    private final View.OnClickListener mCallback_4; // 1 - home
    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; only bit 2 makes executeBindings
     * do work. It starts at -1, with every bit set, until the constructor's invalidateAll sets it
     * to 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps view ids to slots 5 to 21 of the array that mapBindings fills, which is why that
        // array is sized 22; slots 0 to 4 are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_line, 5);
        sViewsWithIds.put(R.id.tabs_home, 6);
        sViewsWithIds.put(R.id.view_1, 7);
        sViewsWithIds.put(R.id.ic_home, 8);
        sViewsWithIds.put(R.id.tv_home, 9);
        sViewsWithIds.put(R.id.tabs_video, 10);
        sViewsWithIds.put(R.id.view_2, 11);
        sViewsWithIds.put(R.id.ic_video, 12);
        sViewsWithIds.put(R.id.tv_video, 13);
        sViewsWithIds.put(R.id.tabs_photo, 14);
        sViewsWithIds.put(R.id.view_3, 15);
        sViewsWithIds.put(R.id.ic_photo, 16);
        sViewsWithIds.put(R.id.tv_photo, 17);
        sViewsWithIds.put(R.id.tabs_stars, 18);
        sViewsWithIds.put(R.id.view_4, 19);
        sViewsWithIds.put(R.id.ic_stars, 20);
        sViewsWithIds.put(R.id.tv_stars, 21);
    }

    public FooterTabBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FooterTabBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[8], (ImageView) bindings[16], (ImageView) bindings[20], (ImageView) bindings[12], (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[14], (ConstraintLayout) bindings[18], (ConstraintLayout) bindings[10], (TextView) bindings[9], (TextView) bindings[17], (TextView) bindings[21], (TextView) bindings[13], (View) bindings[7], (View) bindings[11], (View) bindings[15], (View) bindings[19],
                (LinearLayout) bindings[1], (ImageView) bindings[5], (LinearLayout) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tags of the root and the four tab views before setRootTag attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.viewHome.setTag(null);
        this.viewPhoto.setTag(null);
        this.viewStars.setTag(null);
        this.viewVideo.setTag(null);
        this.setRootTag(root);
        this.mCallback_1 = new ClickHandler(this, 4);
        this.mCallback_2 = new ClickHandler(this, 2);
        this.mCallback_3 = new ClickHandler(this, 3);
        this.mCallback_4 = new ClickHandler(this, 1);
        // Leaves bit 2 set so the first pass attaches the click listeners.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 2 alone already triggers everything
            // executeBindings does.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted and other ids return false; a value that is not an
        // ItemActions throws ClassCastException.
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
            // Bit 1 only schedules a pass that clears the flag; the listeners are left as they
            // are.
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change made during binding sets
            // fresh bits and schedules another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            this.viewHome.setOnClickListener(this.mCallback_4);
            this.viewPhoto.setOnClickListener(this.mCallback_3);
            this.viewStars.setOnClickListener(this.mCallback_1);
            this.viewVideo.setOnClickListener(this.mCallback_2);
        }
    }

    /**
     * Dispatches on the flag each ClickHandler was built with. The view model is copied to a local
     * before the null check, so taps do nothing until one is set, and unknown flags are ignored.
     */
    @Override
    public final void onTabClick(int flag, View view) {
        final ItemActions viewModel;
        switch (flag) {
            case 4:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectStarsTab();
                }
                break;
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPhotoTab();
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectVideoTab();
                }
                break;
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectHomeTab();
                }
                break;
            default:
                break;
        }
    }
}
