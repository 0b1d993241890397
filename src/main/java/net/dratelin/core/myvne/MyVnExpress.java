package net.dratelin.core.myvne;

import android.app.Activity;
import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import net.dratelin.core.R;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.util.AppUtils;

/**
 * The signed-in account: the User (with its session) is kept as JSON in prefs, and the Facebook
 * and Google sign-in clients are built here.
 */
public final class MyVnExpress {

    private static final String KEY = "my_account";
    private static final String KEY_USER = "user";

    private static CallbackManager callbackManager;

    private MyVnExpress() {
    }

    /**
     * Null when nobody is signed in.
     */
    public static User getUser(Context context) {
        try {
            String json = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY_USER, null);
            if (json != null) return AppUtils.GSON.fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isLoggedIn(Context context) {
        return getUser(context) != null;
    }

    public static String getUserId(Context context) {
        User user = getUser(context);
        return user != null ? user.id : null;
    }

    /**
     * Replaces the stored user; a null user signs out.
     */
    public static void updateUser(User user, Context context) {
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER, user != null ? AppUtils.GSON.toJson(user) : null).apply();
    }

    /**
     * Drops the stored user and signs out of Facebook and Google.
     */
    public static void logout(Activity activity) {
        updateUser(null, activity);
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getGoogleApiClient(activity).signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public static void initCallbackManager() {
        if (callbackManager == null) callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Asks for the id token (sent on to the sign-in backend), the email and the profile.
     */
    public static GoogleSignInClient getGoogleApiClient(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        return GoogleSignIn.getClient(activity, options);
    }

    /**
     * Key of an email login's credentials; null without a username (social logins).
     */
    public static String get(String username, String password) {
        if (username == null) return null;
        return AppUtils.md5(username + ":" + (password != null ? password : ""));
    }
}
