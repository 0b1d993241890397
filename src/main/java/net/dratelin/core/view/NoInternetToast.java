/*
 * Styled Snackbar used as a toast-like message over an Activity's content view. All the work
 * happens in the private constructor. The two static show methods create a throwaway instance, one
 * with the no-network string and one with any string resource id. The snackbar lasts LENGTH_LONG.
 * Any failure while building or showing it is caught and printed, so the caller gets no error and
 * no message.
 */
package net.dratelin.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import net.dratelin.core.R;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.TextUtils;

public class NoInternetToast {

    private NoInternetToast(Activity context, int message) {
        try {
            Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), context.getString(message), Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blur_dark_AA));
            snackbarLayout.setPadding(AppUtils.dp2px(16), 0, AppUtils.dp2px(16), 0);

            TextView tvSnackBar = snackbarLayout.findViewById(R.id.snackbar_text);
            // A minimum width equal to the screen width lets the centered text span the whole bar.
            tvSnackBar.setMinimumWidth((int) AppUtils.getScreenWidth());
            tvSnackBar.setTextColor(Color.WHITE);
            tvSnackBar.setText(context.getString(message));
            TextUtils.setTextSize(tvSnackBar, R.dimen.text_size_7pt);
            // Adds 4 dp of line spacing, converted to pixels with the display's density, and keeps
            // the multiplier at 1.
            tvSnackBar.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()), 1f);
            snackbar.show();
            tvSnackBar.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Activity context) {
        new NoInternetToast(context, R.string.message_no_network);
    }

    public static void show(Activity context, int message) {
        new NoInternetToast(context, message);
    }

}
