/*
 * Holds the views of the footer tab bar layout as public final fields, together with the
 * ItemActions view model that subclasses wire the tabs to. The constructor only stores each view
 * under its field name and passes the binding component, root and observed-field count to
 * ViewDataBinding. setViewModel is left to the concrete binding, which decides how the model
 * reaches the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import viewmodel.ItemActions;

/**
 * Binding for the footer tab bar included in the main layout. The four tab click targets report to
 * the view model.
 */
public abstract class FooterTabBarBinding extends ViewDataBinding {
    public final ImageView homeIcon;
    public final ImageView photoIcon;
    public final ImageView starsIcon;
    public final ImageView videoIcon;
    public final ConstraintLayout homeTab;
    public final ConstraintLayout photoTab;
    public final ConstraintLayout starsTab;
    public final ConstraintLayout videoTab;
    public final TextView homeText;
    public final TextView photoText;
    public final TextView starsText;
    public final TextView videoText;
    public final View footerBackground;
    public final View footerTabs;
    public final View footerContent;
    public final View footerBottom;
    public final LinearLayout viewHome;
    public final ImageView footerLine;
    public final LinearLayout viewPhoto;
    public final LinearLayout viewStars;
    public final LinearLayout viewVideo;
    /**
     * Protected so the concrete binding can read the model when it binds.
     */
    protected ItemActions viewModel;

    /**
     * Parameters arrive in layout order and are renamed when stored. ic* become *Icon, tabs*
     * become *Tab and tv* become *Text. view1 to view4 become the footer background, tabs, content
     * and bottom views, and viewLine becomes footerLine. Passing same-typed arguments in another
     * order compiles but swaps fields.
     */
    protected FooterTabBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icHome, ImageView icPhoto, ImageView icStars, ImageView icVideo,
            ConstraintLayout tabsHome, ConstraintLayout tabsPhoto, ConstraintLayout tabsStars, ConstraintLayout tabsVideo,
            TextView tvHome, TextView tvPhoto, TextView tvStars, TextView tvVideo,
            View view1, View view2, View view3, View view4,
            LinearLayout viewHome, ImageView viewLine, LinearLayout viewPhoto, LinearLayout viewStars, LinearLayout viewVideo) {
        // _localFieldCount is the number of observable fields the concrete binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.homeIcon = icHome;
        this.photoIcon = icPhoto;
        this.starsIcon = icStars;
        this.videoIcon = icVideo;
        this.homeTab = tabsHome;
        this.photoTab = tabsPhoto;
        this.starsTab = tabsStars;
        this.videoTab = tabsVideo;
        this.homeText = tvHome;
        this.photoText = tvPhoto;
        this.starsText = tvStars;
        this.videoText = tvVideo;
        this.footerBackground = view1;
        this.footerTabs = view2;
        this.footerContent = view3;
        this.footerBottom = view4;
        this.viewHome = viewHome;
        this.footerLine = viewLine;
        this.viewPhoto = viewPhoto;
        this.viewStars = viewStars;
        this.viewVideo = viewVideo;
    }

    public abstract void setViewModel(ItemActions viewModel);
}
