/*
 * Exposes the views of the auto-play setting layout as public final fields, each set once by the
 * constructor from the views the concrete binding found. No variables are declared here, so this
 * class binds nothing into these views itself.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the auto-play setting screen: three radio choices under a header with a back button.
 */
public abstract class ActivityAutoPlayBinding extends ViewDataBinding {
    public final RadioButton autoPlayAllConnection;
    public final RadioButton autoPlayDisable;
    public final RadioButton autoPlayOnlyWifi;
    public final View backButton;
    public final View contentLayout;
    public final View divider1;
    public final View divider2;
    public final TextView headerText;
    public final View rootLayout;
    public final TextView titleText;

    /**
     * Each argument is stored under its own name, so the subclass must pass them in exactly this
     * order. The seven plain View parameters can be swapped without any compile error.
     */
    protected ActivityAutoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioButton autoPlayAllConnection,
            RadioButton autoPlayDisable,
            RadioButton autoPlayOnlyWifi,
            View backButton,
            View contentLayout,
            View divider1,
            View divider2,
            TextView headerText,
            View rootLayout,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoPlayAllConnection = autoPlayAllConnection;
        this.autoPlayDisable = autoPlayDisable;
        this.autoPlayOnlyWifi = autoPlayOnlyWifi;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.headerText = headerText;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
