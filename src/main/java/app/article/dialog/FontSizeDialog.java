/*
 * Shows a dialog of four radio options for text size, with the option matching the stored size
 * index checked. When the user picks a new option, it stores that option's index, passes the
 * resulting base size to the caller's callback and sends a tracking event with the size name. The
 * constructor does all the work: it inflates the layout, presets the check, attaches listeners,
 * sizes the window and shows it. showFontSizeDialog only constructs the dialog.
 */
package app.article.dialog;

import res.LayoutIds;
import res.StyleRes;
import res.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import net.dratelin.core.DrateLin;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.task.SimpleCallback;
import net.dratelin.core.util.AppUtils;

public class FontSizeDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    private SimpleCallback<Float> callback;
    private View contentView;
    private Context context;

    private FontSizeDialog(Context context, SimpleCallback<Float> callback) {
        super(context, StyleRes.font_size_theme);
        this.callback = callback;
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.font_size_dialog, null);
        RadioButton smallOption = (RadioButton) inflate.findViewById(ViewIds.small_option);
        RadioButton mediumOption = (RadioButton) inflate.findViewById(ViewIds.medium_option);
        RadioButton largeOption = (RadioButton) inflate.findViewById(ViewIds.large_option);
        RadioButton largestOption = (RadioButton) inflate.findViewById(ViewIds.largest_option);
        contentView = inflate;
        // Indexes 0 to 3 map to small through largest; any other value leaves every option
        // unchecked.
        int baseIndex = FontSizeUtils.getBaseIndex(context);
        if (baseIndex == 0) {
            smallOption.setChecked(true);
        }
        if (baseIndex == 1) {
            mediumOption.setChecked(true);
        }
        if (baseIndex == 2) {
            largeOption.setChecked(true);
        }
        if (baseIndex == 3) {
            largestOption.setChecked(true);
        }
        // Listeners are attached only after the preset check, so that initial setChecked does not
        // store a value or call the callback.
        smallOption.setOnCheckedChangeListener(this);
        mediumOption.setOnCheckedChangeListener(this);
        largeOption.setOnCheckedChangeListener(this);
        largestOption.setOnCheckedChangeListener(this);
        if (FontSizeDialog.this.getWindow() != null) {
            WindowManager.LayoutParams attributes = FontSizeDialog.this.getWindow().getAttributes();
            // Gravity 1 is Gravity.CENTER_HORIZONTAL.
            attributes.gravity = 1;
            FontSizeDialog.this.getWindow().setAttributes(attributes);
        }
        FontSizeDialog.this.setTitle(null);
        FontSizeDialog.this.setOnCancelListener(null);
        // The width is the shorter screen side minus AppUtils.dp2px(32.0), so it fits either
        // orientation. A height of -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()) - AppUtils.dp2px(32.0), -2);
        FontUtils.validateFonts(contentView);
        addContentView(contentView, layoutParams);
        // The dialog shows itself from the constructor, so callers never hold a reference to it.
        show();
    }

    public static void showFontSizeDialog(Context context, SimpleCallback<Float> callback) {
        new FontSizeDialog(context, callback);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events for a button that became unchecked are ignored, so only the newly checked option
        // stores a value and reports it.
        if (!isChecked) {
            return;
        }
        // If the id matches none of the four options, nothing is stored, but the callback and
        // tracking still run with "Medium".
        String textSize = "Medium";
        if (buttonView.getId() == ViewIds.small_option) {
            FontSizeUtils.updateValue(buttonView.getContext(), 0);
            textSize = "Small";
        } else if (buttonView.getId() == ViewIds.medium_option) {
            FontSizeUtils.updateValue(buttonView.getContext(), 1);
            textSize = "Medium";
        } else if (buttonView.getId() == ViewIds.large_option) {
            FontSizeUtils.updateValue(buttonView.getContext(), 2);
            textSize = "Large";
        } else if (buttonView.getId() == ViewIds.largest_option) {
            FontSizeUtils.updateValue(buttonView.getContext(), 3);
            textSize = "Largest";
        }
        // The base size is read after updateValue, so it reflects the new choice; for example,
        // picking the large option stores 2 and then reports the size for index 2.
        callback.onResponse(FontSizeUtils.getBaseSize(context));
        DrateLin.trackingChangeTextGTM(getContext(), textSize);
    }
}
