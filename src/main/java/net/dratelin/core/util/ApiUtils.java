/*
 * Refreshes the signed-in user's session through ApiAdapter and, once that call answers, requests
 * a JWT token. The session result is merged into the stored user before the token request starts.
 */
package net.dratelin.core.util;

import android.content.Context;

import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.myvne.model.UserHolder;
import net.dratelin.core.task.Callback;

public class ApiUtils {
    public static void updateSessionToken(final Context context) {
        ApiAdapter.updateSession(context, new Callback<UserHolder>() {
            @Override
            public void onResponse(UserHolder userHolder, String error) throws Exception {
                // If the response carries no email, the stored user's email is copied in before
                // the user is saved.
                if (userHolder != null && userHolder.user != null) {
                    User user = MyVnExpress.getUser(context);
                    if (userHolder.user.email == null) userHolder.user.email = user.email;
                    MyVnExpress.updateUser(userHolder.user, context);
                }
                // The token request runs even when the session response was empty or failed, and
                // its result is ignored here.
                ApiAdapter.getJwtToken(context, new Callback<UserHolder>() {

                    @Override
                    public void onResponse(UserHolder data, String error) throws Exception {
                    }
                });
            }
        });
    }
}
