/*
 * Shows a single caller-supplied view full screen on black inside a FrameLayout that fills the
 * dialog. showView detaches the view from any former parent, adds it, stores a Runnable and shows
 * the dialog. Dismissing runs that Runnable, and the back key dismisses the dialog directly.
 */
package app.article.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class OverlayDialog extends Dialog {
    private FrameLayout container;
    private View overlayView;
    private Runnable dismissAction;

    public OverlayDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
        setTitle(null);
        // Not cancelable, so the back key is handled by onKeyDown instead; the cancel listener
        // below still dismisses the dialog if cancel() is called.
        setCancelable(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The action is null when showView was never called or threw before storing it.
                if (dismissAction != null) {
                    dismissAction.run();
                }
            }
        });
        addContentView(container, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
    }

    public void showView(View overlayView, Runnable runnable) {
        // Do nothing when the hosting activity is already destroyed
        if (!(getContext() instanceof  Activity) || !((Activity) getContext()).isDestroyed()) {
            try {
                // A view can have only one parent, so it is removed from its old one before
                // addView.
                if (overlayView.getParent() != null) {
                    ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                }
                this.overlayView = overlayView;
                overlayView.setBackgroundColor(Color.BLACK);
                container.addView(this.overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                this.dismissAction = runnable;
            } catch (Exception e) {
                e.printStackTrace();
            }
            show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the event and dismisses the dialog, which also runs the stored action.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
