/*
 * Confirmed logout: records a tracking event labelled by the stored login type, starts the server
 * logout, clears the local user and redraws the list.
 */
package net.dratelin.extra.activity;

import net.dratelin.core.DrateLin;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.track.TypeLogin;

class LogoutRunnable implements Runnable {

    final LogoutClickListener listener;

    LogoutRunnable(LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String typeLogin = TypeLogin.getTypeLogin(listener.adapter.context);
        // Any stored type other than "Facebook" is tracked as Google.
        if(typeLogin.equals("Facebook")) DrateLin.trackingLogoutGTM(this.listener.activity, this.listener.user.id, "Facebook");
        else DrateLin.trackingLogoutGTM(this.listener.activity, this.listener.user.id, "Google");
        ApiAdapter.logout(this.listener.activity, new LogoutCallback(this));
        // The local logout runs right after the server call is started, without waiting for its
        // reply.
        MyVnExpress.logout(this.listener.activity.get());
        this.listener.activity.refreshList();
    }
}
