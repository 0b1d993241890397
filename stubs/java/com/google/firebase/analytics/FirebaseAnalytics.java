// Stands in for com.google.firebase:firebase-analytics FirebaseAnalytics (not served by the registry).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Accepts events and user properties and sends nothing anywhere.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }
}
