/*
 * Waits for the result of the login prompt. On RESULT_OK it runs the pending comment action once
 * and then unregisters itself from the detail activity. Any other result leaves it registered.
 */
package app.article.refresh;

import android.app.Activity;

import net.dratelin.core.base.ExActivity;

class LoginCallback implements ExActivity.ActivityCallback {
    final CommentWebViewClient client;
    final Runnable runnable;

    LoginCallback(CommentWebViewClient client, Runnable runnable) {
        this.client = client;
        this.runnable = runnable;
    }

    @Override
    public void onCallback(int action, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            runnable.run();

            // remove callback
            client.detail.setCallback(null);
        }
    }
}
