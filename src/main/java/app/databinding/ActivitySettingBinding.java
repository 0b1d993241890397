/*
 * Exposes the five views of the settings layout as public final fields. ListViewBindingImpl is a
 * concrete binding of it that fills them from the inflated activity_setting layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the settings sheet: a draggable panel holding a header and the settings list.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    public final LinearLayout llSetting;
    public final View lroot;
    public final ListView lvSetting;
    public final TextView txtTitle2;
    public final View v2;

    /**
     * Each argument is stored under its own name, so the subclass must match its binding slots to
     * these parameters by type and order.
     */
    protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llSetting,
            View lroot,
            ListView lvSetting,
            TextView txtTitle2,
            View v2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llSetting = llSetting;
        this.lroot = lroot;
        this.lvSetting = lvSetting;
        this.txtTitle2 = txtTitle2;
        this.v2 = v2;
    }
}
