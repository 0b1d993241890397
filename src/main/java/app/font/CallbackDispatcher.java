/*
 * Delivers a TypefaceLoader result to a font request callback by posting it to the given Handler,
 * so the callback runs on that handler's thread. dispatchResult chooses the success or failure
 * notification from the result's status code, and both notify methods post and return at once.
 */
package app.font;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

class CallbackDispatcher {
    private final FontsContractCompat.FontRequestCallback callback;
    private final Handler handler;

    CallbackDispatcher(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    private void notifyError(final int statusCode) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CallbackDispatcher.this.callback.onTypefaceRequestFailed(statusCode);
            }
        });
    }

    private void notifySuccess(final Typeface typeface) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CallbackDispatcher.this.callback.onTypefaceRetrieved(typeface);
            }
        });
    }

    /**
     * Status code 0 is success; any other code goes to onTypefaceRequestFailed unchanged.
     */
    void dispatchResult(TypefaceLoader.LoadResult loadResult) {
        if (loadResult.isSuccess()) {
            notifySuccess(loadResult.typeface);
        } else {
            notifyError(loadResult.statusCode);
        }
    }
}
