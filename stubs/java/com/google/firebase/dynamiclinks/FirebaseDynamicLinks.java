// Stands in for com.google.firebase:firebase-dynamic-links FirebaseDynamicLinks (not served by the registry).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Reads the link straight from the intent's data; there is no link service to resolve short links.
 * An intent without data gives a null result, as the SDK does when no link is pending.
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        return Tasks.forResult(data != null ? new PendingDynamicLinkData(data) : null);
    }
}
