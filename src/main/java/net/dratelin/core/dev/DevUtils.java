/*
 * Developer diagnostics: a stopwatch kept in static fields, a scratch URL holder, and two dialogs
 * showing device brand and model, device ids, push token, and app and Android versions, each with
 * a share action. getInfo builds the plain-text report used for sharing and by the simpler dialog.
 * showInfoDialogInfo fills a custom layout field by field, lets the user long-press values to copy
 * them, and toggles a config flag from an icon. Both dialogs cast the given Context to Activity
 * when sharing, so callers need to pass an Activity.
 */
package net.dratelin.core.dev;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import net.dratelin.core.R;
import net.dratelin.core.notify.NotifyManager;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class DevUtils {

    private static final String LOG = "DEVELOPER_CHECKING";
    /**
     * Static value that lives as long as the process and is shared by every caller of getTempUrl
     * and setTempUrl.
     */
    private static String tempUrl;
    /**
     * Start time in epoch milliseconds, written by initSingleTimeCounter.
     */
    private static long singleTimeCounter;


    /**
     * Logs the milliseconds since the last initSingleTimeCounter call; for example, a start at
     * 1000 and a call at 1350 gives 350. With no prior start the counter is 0, so the logged value
     * is the full current time.
     */
    public static void calculateSingleTime() {
        long calculateTime = (System.currentTimeMillis() - singleTimeCounter);
        LogUtils.error(LOG, "Generate time = " + calculateTime);
    }

    /**
     * Puts text on the clipboard as plain text. The toast appears only when a label is given, and
     * any failure, such as a missing clipboard service, is printed instead of thrown.
     */
    private static void copyText(Context context, String label, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            if (label != null) {
                Toast.makeText(context, label + " copied successfully", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the shareable report: one "- Name: value" line per item, separated by blank lines,
     * with no trailing newline after the Android version.
     */
    private static String getInfo(Context context) {
        String data = "";
        data += "- Device: " + DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel() + "\n\n";
        data += "- Device Id: " + DeviceUtils.getDeviceId(context) + "\n\n";
        data += "- Device Id (Real): " + DeviceUtils.getRealDeviceId(context) + "\n\n";
        data += "- Token: " + NotifyManager.getToken(context) + "\n\n";
        data += "- App version: " + AppUtils.getAppVersion(context) + "\n\n";
        data += "- Android version: " + DeviceUtils.getAndroidVersion();
        return data;
    }

    /**
     * Opens the "developer" preferences file, returning null if the call throws.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        try {
            return context.getSharedPreferences("developer", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTempUrl() {
        return tempUrl;
    }

    public static void initSingleTimeCounter() {
        singleTimeCounter = System.currentTimeMillis();
    }


    public static void setTempUrl(String tempUrl) {
        DevUtils.tempUrl = tempUrl;
    }

    /**
     * Non-cancelable, so back presses and outside taps do not close it; Share passes the getInfo
     * text to AppUtils.share.
     */
    public static void showInfoDialog(Context context) {
        String dataInfo = getInfo(context);
        new MaterialDialog.Builder(context)
                .content(dataInfo)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .contentColor(Color.parseColor("#333333"))
                .negativeColor(Color.parseColor("#999999"))
                .positiveText("Share")
                .negativeText("Close")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppUtils.share((Activity) context, dataInfo);
                    }
                }).show();
    }


    /**
     * Shares the getInfo text, while each view below reads its own value separately, so the shared
     * text lacks the build code shown on screen.
     */
    public static void showInfoDialogInfo(Context context) {
        final String dataInfo = getInfo(context);
        // Inflated with no parent, so the XML root's layout params are not applied; the window
        // size is set explicitly after show.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_app, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(Html.fromHtml("Device Information"))
                .setView(view)
                .setPositiveButton(Html.fromHtml("<font color='#0590DE'>Close</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(Html.fromHtml("<font color='#DA1E28'><b>Share</b></font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.share((Activity) context, dataInfo);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog's content is installed when it is shown, so the window changes and
        // findViewById lookups below must come after this call.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Stretches the dialog to full screen width while its height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each lookup returns null if the layout lacks that id, so every block below is guarded.
        TextView device_name = dialog.findViewById(R.id.device_name);
        TextView device_id = dialog.findViewById(R.id.device_id);
        TextView device_id_real = dialog.findViewById(R.id.device_id_real);
        TextView token = dialog.findViewById(R.id.token);
        TextView app_version = dialog.findViewById(R.id.app_version);
        TextView android_version = dialog.findViewById(R.id.android_version);
        ImageView tagcode = dialog.findViewById(R.id.display_tagcode);
        if (device_name != null) {
            final String device_name_string = DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel();
            device_name.setText("Device Name: " + device_name_string);
            device_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "Device name", device_name_string);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }


        if (device_id != null) {
            final String device_id_string = DeviceUtils.getDeviceId(context);
            device_id.setText("DeviceId: " + device_id_string);
            device_id.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "DeviceId", device_id_string);
                    return false;
                }
            });
        }

        if (device_id_real != null) {
            final String device_id_real_string = DeviceUtils.getRealDeviceId(context);
            device_id_real.setText("DeviceId (Real): " + device_id_real_string);
            device_id_real.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "DeviceId (Real)", device_id_real_string);
                    return false;
                }
            });
        }


        if (token != null) {
            final String token_string = NotifyManager.getToken(context);
            token.setText("Token: " + token_string);
            token.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "Token", token_string);
                    return false;
                }
            });
        }

        if (app_version != null) {
            // Unlike the shared report, this line appends the build code in parentheses.
            app_version.setText("App version: " + AppUtils.getAppVersion(context)
                    + " (" + AppUtils.getBuildCodeVersion(context) + ")");
        }

        if (android_version != null) {
            android_version.setText("Android version: " + DeviceUtils.getAndroidVersion());
        }

        if (tagcode != null) {
            // Shows the off icon when the flag is false and the on icon when it is true.
            tagcode.setImageResource(!ConfigUtils.isShowTagCodeGoogle(context)
                    ? R.drawable.ic_off
                    : R.drawable.ic_on);
            tagcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag, then reads it back so the icon matches the value
                    // actually stored.
                    ConfigUtils.setShowTagCodeGoogle(context, !ConfigUtils.isShowTagCodeGoogle(context));
                    tagcode.setImageResource(!ConfigUtils.isShowTagCodeGoogle(context)
                            ? R.drawable.ic_off
                            : R.drawable.ic_on);
                }
            });
        }
    }
}
