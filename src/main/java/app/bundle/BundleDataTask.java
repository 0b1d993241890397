/*
 * Takes the nested "data" bundle from a result bundle as this task's result, using Bundle.EMPTY
 * when it is absent; the task is never retried.
 */
package app.bundle;

import android.os.Bundle;

final class BundleDataTask extends BaseDataTask<Bundle> {
    BundleDataTask(int getsrc, int id, Bundle data) {
        super(getsrc, 1, data);
    }

    @Override
    final boolean isRetryable() {
        return false;
    }

    @Override
    final void onBundleResult(Bundle bundle) {
        bundle = bundle.getBundle("data");
        this.setResult(bundle == null ? Bundle.EMPTY : bundle);
    }
}
