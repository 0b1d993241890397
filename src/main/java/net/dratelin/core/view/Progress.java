/*
 * Keeps at most one blocking progress dialog for the whole app in a static field. open closes any
 * dialog already showing, then builds, fills and shows a new one, and records the class of the
 * context that opened it. close dismisses whatever is showing. close(Class) dismisses it only when
 * that class opened it, so a screen can drop its own spinner without closing one opened by another
 * screen. Both close paths clear the static field, so the next open starts fresh.
 */
package net.dratelin.core.view;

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
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.util.AppUtils;

public class Progress
        extends Dialog {
    /**
     * The single live dialog, or null when none is showing.
     */
    private static Progress instance;
    private TextView messageView;
    /**
     * Class of the creating context, compared by close(Class) to decide ownership.
     */
    private Class parentClass;

    private Progress(Context context) {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(localLayoutParams);
        setTitle(null);
        // Back presses cannot dismiss it; only close or close(Class) does.
        setCancelable(false);
        setOnCancelListener(null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        View progressbarView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        messageView = (TextView) progressbarView.findViewById(R.id.message);
        parentClass = context.getClass();
        addContentView(progressbarView, params);
    }

    public static void close() {
        if (Progress.instance != null) {
            Progress.instance.dismiss();
            Progress.instance = null;
        }
    }

    public static void close(Class cls) {
        try {
            if (Progress.instance != null && Progress.instance.parentClass.equals(cls)) {
                Progress.instance.dismiss();
                Progress.instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void open(Context context) {
        open(context, null);
    }

    public static void open(Context context, String message) {
        try {
            Progress.close();
            Progress.instance = new Progress(context);
            // A null message leaves the message view as the layout inflated it. With text, the
            // view is made visible, widened to the screen width and given the app fonts.
            if (message != null) {
                Progress.instance.messageView.setText(message);
                Progress.instance.messageView.getLayoutParams().width = (int) AppUtils.getScreenWidth();
                Progress.instance.messageView.setVisibility(View.VISIBLE);
                FontUtils.validateFonts(Progress.instance.messageView);
            }
            Progress.instance.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
