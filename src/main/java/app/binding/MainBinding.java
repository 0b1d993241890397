/*
 * Declares the main screen binding: it exposes the included footer tab bar binding and the
 * frameMain container, keeps the ItemActions view model for subclasses, and leaves setViewModel to
 * them.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import viewmodel.ItemActions;

public abstract class MainBinding extends ViewDataBinding {
    public final FooterTabBarBinding footerTabBar;
    public final FrameLayout frameMain;
    protected ItemActions viewModel;

    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount, FooterTabBarBinding footerTabBar, FrameLayout frameMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerTabBar = footerTabBar;
        this.frameMain = frameMain;
    }

    public abstract void setViewModel(ItemActions viewModel);

}
