/*
 * Logout button handler: it opens a confirmation dialog, and confirming runs a LogoutRunnable,
 * which reads this listener's adapter, activity and user.
 */
package net.dratelin.extra.activity;

import android.view.View;

import net.dratelin.core.dialog.ConfirmDialog;
import net.dratelin.core.myvne.model.User;

class LogoutClickListener implements View.OnClickListener {

    final ActivitySetting.SettingAdapter adapter;
    final ActivitySetting activity;
    final User user;

    LogoutClickListener(ActivitySetting.SettingAdapter adapter, ActivitySetting activity, User user) {
        this.adapter = adapter;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Nothing is logged out unless the confirm button is pressed; the dialog is built on
        // activity.get().
        new ConfirmDialog(this.activity.get())
                .title("Đăng xuất")
                .content("Bạn chắc rằng mình muốn đăng xuất?")
                .confirmText("Có").doneText("Không")
                .confirm(new LogoutRunnable(this))
                .show();
    }
}
