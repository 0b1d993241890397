// Stands in for com.google.firebase:firebase-iid FirebaseInstanceId, whose tokens come from Play services (a device service).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

/**
 * Issues a token per install: made at the first request for a sender and scope and kept in the
 * app's private storage, so it stays until the app's data is cleared.
 */
public class FirebaseInstanceId {

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences tokens = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
            String key = authorizedEntity + "|" + scope;
            String token = tokens.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
