/*
 * A frame view that inflates the masthead cell and, when loadAd is called, fetches the top banner
 * for its category and shows it once it has loaded. loadAd stops early when the ad core or the
 * banner is null, or when the AdsUtils insert check fails. Otherwise it creates a fresh ad view,
 * attaches a listener and queues the load on one background thread shared by every instance. The
 * ad view joins the container only in onAdLoaded, so a failed load leaves the box empty.
 */
package net.dratelin.core.eclick;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import net.dratelin.core.R;
import net.dratelin.core.eclick.dfp.MastheadDfpBanner;
import net.dratelin.core.eclick.dfp.MastheadDfpCore;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.core.util.AdsUtils;
import net.dratelin.core.util.LogUtils;

public class MastheadAdBox extends FrameLayout {

    private FrameLayout viewAd;
    private Context mContext;
    private MastheadDfpBanner dfpAd;
    private int categoryId;

    /**
     * Static, so loads from all boxes run one at a time in submission order.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public MastheadAdBox(Context mContext, int categoryId) {
        super(mContext);
        this.mContext = mContext;
        this.categoryId = categoryId;
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cell_masthead, this);
        this.viewAd = findViewById(R.id.ads_container);
    }



    /**
     * Synchronized on the box, so concurrent calls on one instance do not interleave; each call
     * that passes the checks replaces dfpAd and creates a new DfpView.
     */
    public synchronized void loadAd() {
        try {
            MastheadDfpCore ads = MastheadDfpCore.getInstance(getContext());
            if (ads == null) {
                return;
            }
            this.dfpAd = ads.getTopBannerAds(categoryId);
            if (dfpAd == null) {
                return;
            }
            // The banner's txtDetail decides through AdsUtils whether this ad may be inserted;
            // false leaves the box empty.
            boolean isCheck = AdsUtils.checkInsertAds(getContext(), dfpAd.txtDetail);
            if (!isCheck) {
                return;
            }
            final DfpView dfpView = new DfpView(mContext);
            // The load flag starts false and is set true only in onAdLoaded.
            dfpView.setLoad(false);
            dfpView.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    //Quảng cáo đã đóng
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    LogUtils.error("eeeeeeeeeeeeeeee", "---11--" + adError.toString());

                }

                @Override
                public void onAdLoaded() {
                    super.onAdClosed() ;
                    dfpView.setLoad(true);
                    // The parent check keeps a view that is already attached from being added
                    // again if onAdLoaded fires more than once; adding a view that already has a
                    // parent throws IllegalStateException.
                    if (dfpView.getParent() == null) {
                        viewAd.addView(dfpView);
                    }
                }
            });
            executorService.execute(new LoadDfp(dfpView, dfpAd));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class LoadDfp implements Runnable {

        /**
         * Weak references: if the view or the banner is collected before the queued task runs, the
         * task logs and skips the load.
         */
        private WeakReference<DfpView> mDfpView;
        private WeakReference<MastheadDfpBanner> mDfpAd;

        public LoadDfp(DfpView dfpView, MastheadDfpBanner dfpBanner) {
            mDfpView = new WeakReference<>(dfpView);
            mDfpAd = new WeakReference<>(dfpBanner);
        }

        @Override
        public void run() {
            DfpView dfpView = mDfpView.get();
            MastheadDfpBanner dfpBanner = mDfpAd.get();
            if (dfpView != null && dfpBanner != null) {
                // Always passes true for the detail flag, unlike AdUtils, which takes it from its
                // caller.
                dfpView.loadAdsTopBanner(dfpBanner, dfpBanner.getMastheadSize(),true);
            } else {
                LogUtils.error("eeeeeeeeeeeeeeee", "-----Failed to load ad: View or Ad is null");
            }
        }
    }
}
