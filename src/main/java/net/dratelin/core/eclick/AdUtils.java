/*
 * Starts loading a top banner ad into a given ad view on one background thread that all calls
 * share. The listener is attached to the view's ad view before the load is queued, so the result
 * either sets the view's load flag or logs the error. The queued task holds only weak references
 * to the view and the banner. Tasks run one at a time in the order they were submitted.
 */
package net.dratelin.core.eclick;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import net.dratelin.core.eclick.dfp.MastheadDfpBanner;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.core.util.LogUtils;

public class AdUtils {

    /**
     * Static single-thread executor, so banner loads from every caller are serialized.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void preLoadAdsTopBanner(MastheadDfpBanner dfpBanner, DfpView dfpView, boolean isDetail) {
        // A null banner makes the call do nothing; dfpView is used directly, so it must not be
        // null.
        if (dfpBanner != null) {
            dfpView.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    //Quảng cáo đã đóng
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    LogUtils.error("eeeeeeeeeeeeeeee", "-----" + adError.toString());
                }

                @Override
                public void onAdLoaded() {
                    // Sets the view's load flag only after a successful load; a failure only logs.
                    dfpView.setLoad(true);
                }
            });

            executorService.execute(new LoadDfpTopBanner(dfpView, dfpBanner, isDetail));
        }
    }

    private static class LoadDfpTopBanner implements Runnable {

        /**
         * Weak references let the view and banner be collected while the task waits in the queue;
         * if either is gone when the task runs, it logs and skips the load.
         */
        private WeakReference<DfpView> mDfpView;
        private WeakReference<MastheadDfpBanner> mDfpAd;
        /**
         * Passed through unchanged to loadAdsTopBanner.
         */
        private boolean isDetail;


        public LoadDfpTopBanner(DfpView dfpView, MastheadDfpBanner dfpBanner, boolean isDetail) {
            mDfpView = new WeakReference<>(dfpView);
            mDfpAd = new WeakReference<>(dfpBanner);
            this.isDetail = isDetail;
        }


        @Override
        public void run() {
            DfpView dfpView = mDfpView.get();
            MastheadDfpBanner dfpBanner = mDfpAd.get();
            if (dfpView != null && dfpBanner != null) {
                dfpView.loadAdsTopBanner(dfpBanner, dfpBanner.getMastheadSize(), isDetail);
            } else {
                LogUtils.error("eeeeeeeeeeeeeeee", "-----Failed to load ad: View or Ad is null");
            }
        }
    }
}
