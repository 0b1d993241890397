/*
 * Builds a non-cancelable dialog from the dialog_confirm layout, with a title, a message and two
 * buttons, configured through chained setters that each return the same dialog. The constructor
 * inflates the layout and looks up all four text views, so any setter can be called right after
 * construction. Each button dismisses the dialog and then runs its stored action if one is set.
 * The actions are read at click time, so an action set after show still takes effect.
 */
package net.dratelin.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dratelin.core.R;
import net.dratelin.core.util.AppUtils;

public class ConfirmDialog extends Dialog {

    /**
     * Runs after the ok button dismisses the dialog; when null, the click only dismisses.
     */
    private Runnable confirmAction;

    private Runnable doneAction;

    private TextView titleView;

    private TextView contentView;

    private TextView doneView;

    private TextView confirmView;

    public ConfirmDialog(final Context context) {
        super(context, R.style.TransparentProgressDialog);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(params);
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        setTitle(null);
        // With cancelable off, the back key and outside touches do not close the dialog, so the
        // two buttons are the only way out.
        setCancelable(false);
        setOnCancelListener(null);
        // The width is the screen width less AppUtils.dp2px(32), and the height follows the
        // content.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.dp2px(32), ViewGroup.LayoutParams.WRAP_CONTENT);
        final View view = inflater.inflate(R.layout.dialog_confirm, null);
        addContentView(view, layoutParams);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        // The done action and its text are bound to the view with the cancel id.
        doneView = (TextView) findViewById(R.id.cancel);
        confirmView = (TextView) findViewById(R.id.ok);

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the action runs, so the action always runs with
                // the dialog already closing.
                dismiss();
                if (doneAction != null) {
                    doneAction.run();
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (confirmAction != null) {
                    confirmAction.run();
                }
            }
        });
    }

    public ConfirmDialog confirm(final Runnable runnable) {
        confirmAction = runnable;
        // Passing null clears the action but leaves the button's current visibility unchanged.
        if (runnable != null) {
            confirmView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog confirmText(String text) {
        // A null text keeps both the current label and the current visibility.
        if (text != null) {
            confirmView.setText(text);
            confirmView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog content(String text) {
        // Null is turned into an empty string, so content(null) clears any earlier message instead
        // of keeping it.
        if (text == null) {
            text = "";
        }
        contentView.setText(text);
        return this;
    }

    public ConfirmDialog done(final Runnable runnable) {
        doneAction = runnable;
        return this;
    }

    /**
     * Unlike confirmText, this never changes the button's visibility.
     */
    public ConfirmDialog doneText(String text) {
        if (text != null) {
            doneView.setText(text);
        }
        return this;
    }

    public ConfirmDialog title(String text) {
        // Blank titles are ignored; for example "  " trims to length 0, so the title view keeps
        // its previous text and visibility.
        if (text != null && text.trim().length() > 0) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
