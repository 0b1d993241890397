/*
 * Handles the server's logout reply: when the reply exists and its error is 0, its message is
 * logged under "SettingAdapter", and anything else is ignored.
 */
package net.dratelin.extra.activity;

import net.dratelin.core.myvne.model.UserHolder;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.LogUtils;

class LogoutCallback implements Callback<UserHolder> {

    final LogoutRunnable runnable;

    LogoutCallback(LogoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResponse(UserHolder response, String error) throws Exception {
        if (response != null && response.error == 0) {
            String message = response.message;
            LogUtils.error("SettingAdapter", message == null ? "" : message);
        }
    }
}
