package app.bundle;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A request sent with a data bundle whose answer completes a Task. Subclasses turn the answer
 * bundle into the result.
 */
abstract class BaseDataTask<T> {
    final int requestId;
    final int what;
    final Bundle data;
    private final TaskCompletionSource<T> completion = new TaskCompletionSource<>();

    BaseDataTask(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    abstract boolean isRetryable();

    abstract void onBundleResult(Bundle bundle);

    final void setResult(T result) {
        completion.setResult(result);
    }

    final Task<T> getTask() {
        return completion.getTask();
    }
}
