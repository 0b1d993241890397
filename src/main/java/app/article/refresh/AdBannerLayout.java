/*
 * Hosts one banner ad slot: it inflates a layout with a placeholder image, an ad container, a
 * label and a hidden tag-code line, then loads the ad picked by placement and index from the
 * dynamic DFP config. Each load method takes the banner at adIndex and builds a DfpView whose
 * listener hides the placeholder once the ad arrives. It then starts a background thread that runs
 * AdLoadTask. Both load methods are synchronized on the instance and share the banner and
 * loaderThread fields. Any exception during setup is printed and swallowed, so a failed lookup
 * simply shows no ad.
 */
package app.article.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ad.LayoutIds;
import ad.ViewIds;

import com.google.android.gms.ads.AdListener;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.eclick.dfp.DfpBanner;
import net.dratelin.core.eclick.dfp.DfpCore;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;

public class AdBannerLayout extends FrameLayout {

    private FrameLayout adContainer;
    /**
     * Index into the placement's banner list; it stays 0 until setIndexAds is called. An index
     * past the list end throws inside the load methods, where the catch prints it and nothing
     * loads.
     */
    private int adIndex;
    private TextView adLabel;

    private DfpBanner banner;

    /**
     * Only the most recent loader thread is referenced; each new load interrupts the previous one
     * and drops it.
     */
    private Thread loaderThread = null;

    private ImageView placeholderImage;
    private TextView tagCodeText;
    private int placement;
    private Context context;

    public AdBannerLayout(Context context, int placement) {
        super(context);
        this.context = context;
        this.placement = placement;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.adBanner, this);
        this.placeholderImage = view.findViewById(ViewIds.placeholderImage);
        this.adContainer = view.findViewById(ViewIds.adContainer);
        this.adLabel = view.findViewById(ViewIds.adLabel);
        this.adLabel.setText("Quảng cáo");
        this.tagCodeText = view.findViewById(ViewIds.tagCode);
        // The tag-code line keeps a 40dp minimum height and starts hidden; only a loaded detail ad
        // with tag codes enabled in config makes it visible.
        this.tagCodeText.setMinimumHeight(AppUtils.dp2px(40.0));
        this.tagCodeText.setVisibility(View.GONE);
    }

    /**
     * load ads by banner opj and load view
     */
    public synchronized void loadDetailAd() {
        try {
            final DfpCore dfpCore = DynamicConfig.getDetailDfpConfig(getContext()).getDfpCore(placement);
            // The banner field is assigned inside the condition, and the listener reads that field
            // when the callback fires. A null core or a null list entry skips loading entirely.
            if (dfpCore != null && (banner = (DfpBanner) dfpCore.getBanners().get(adIndex)) != null) {
                final DfpView dfpView = new DfpView(context);
                // The view counts as not loaded until onAdLoaded sets the flag to true.
                dfpView.setLoad(false);
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdClosed();
                        dfpView.setLoad(true);
                        placeholderImage.setVisibility(View.GONE);
                        // Android rejects adding a view that already has a parent, so the view is
                        // attached only when it has none.
                        if (dfpView.getParent() == null) {
                            adContainer.addView(dfpView);
                        }

                        if (ConfigUtils.isShowTagCodeGoogle(context)) {
                            tagCodeText.setText(banner.base);
                            tagCodeText.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Replaces any earlier loader: the old thread is interrupted and its reference
                // cleared before a new one starts.
                if (loaderThread != null) {
                    loaderThread.interrupt();
                    loaderThread = null;
                }

                // The ad request runs off the UI thread, and AdLoadTask holds the view and banner
                // only through weak references.
                loaderThread = new Thread(new AdLoadTask(dfpView, banner, context));
                loaderThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load ads by banner opj and load view
     */
    public synchronized void loadNextpageAd(FrameLayout nextBanner, TextView nextTag) {
        try {
            // Next-page ads hide this layout's own label and put the ad view into the caller's
            // nextBanner instead.
            adLabel.setVisibility(View.GONE);

            final DfpCore dfpCore = DynamicConfig.getNextpageDfpConfig(getContext()).getDfpCore(placement);
            if (dfpCore != null && (banner = (DfpBanner) dfpCore.getBanners().get(adIndex)) != null) {
                if (nextBanner != null) {
                    nextBanner.removeAllViews();
                }
                final DfpView dfpView = new DfpView(context);
                dfpView.setLoad(false);
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdClosed();
                        dfpView.setLoad(true);
                        placeholderImage.setVisibility(View.GONE);
                        // The view is added to nextBanner before loading starts, so getParent is
                        // already non-null here and the view is not moved into adContainer.
                        if (dfpView.getParent() == null) {
                            adContainer.addView(dfpView);
                        }
                    }
                });

                // The banner's base text goes into the caller's tag view right away rather than
                // after the ad loads.
                nextTag.setText(banner.base);
                nextBanner.addView(dfpView);

                if (loaderThread != null) {
                    loaderThread.interrupt();
                    loaderThread = null;
                }

                loaderThread = new Thread(new AdLoadTask(dfpView, banner, context));
                loaderThread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call before a load method to pick a banner other than the first.
     */
    public void setIndexAds(int index) {
        adIndex = index;
    }

    /**
     * Weak references let the view and banner be garbage collected if nothing else holds them
     * before the thread runs, in which case run returns without loading.
     */
    private static class AdLoadTask implements Runnable {
        private WeakReference viewRef;
        private WeakReference bannerRef;
        private Context context;

        public AdLoadTask(DfpView dfpView, DfpBanner banner, Context context) {
            viewRef = new WeakReference<>(dfpView);
            bannerRef = new WeakReference<>(banner);
            this.context = context;
        }

        @Override
        public void run() {
            DfpView view = (DfpView) viewRef.get();
            DfpBanner adBanner = (DfpBanner) bannerRef.get();
            if (view == null || adBanner == null) {
                return;
            }
            // The size passed to loadAds comes from the banner's getRandomSize.
            view.loadAds(adBanner, adBanner.getRandomSize(), context);
        }
    }
}
