/*
 * Implements the web-view binding for a layout with no binding variables or expressions: it
 * resolves views once at construction, and its rebind cycle only clears a dirty flag. The static
 * id table tells mapBindings which array slot each child view goes into. The private constructor
 * then casts those slots to the field types the base class expects.
 */
package net.dratelin.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.dratelin.core.R;

public class ActivityWebViewBindingImpl extends ActivityWebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 holds the root
     * LinearLayout, which is why mapBindings is asked for 12 slots for 11 ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_content, 1);
        sViewsWithIds.put(R.id.refreshView, 2);
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.close, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.browser, 9);
        sViewsWithIds.put(R.id.share, 10);
        sViewsWithIds.put(R.id.more, 11);
    }

    public ActivityWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type. For example, R.id.webView was mapped to 3, so bindings[3]
     * becomes the WebView field; a wrong slot number would show up as a ClassCastException here.
     */
    private ActivityWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[9]
            , (ImageView) bindings[7]
            , (View) bindings[5]
            , (ImageView) bindings[11]
            , (ProgressBar) bindings[4]
            , (SwipeRefreshLayout) bindings[2]
            , (ImageView) bindings[10]
            , (TextView) bindings[8]
            , (Toolbar) bindings[6]
            , (RelativeLayout) bindings[1]
            , (WebView) bindings[3]
            );
        // Clears the root's tag once mapBindings has used it; setRootTag then associates this
        // binding with the root view.
        this.activityWebView.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind pass, which has nothing to
        // evaluate.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x1 replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true, whatever the id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The local field count is 0, so no observable fields are tracked and a field change never
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, so hasPendingBindings returns false after each pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
