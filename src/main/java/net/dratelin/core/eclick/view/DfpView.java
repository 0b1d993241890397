/*
 * Wraps one Google Ad Manager banner view, created at construction and centered horizontally, and
 * loads it once from either a DfpBanner or a MastheadDfpBanner. Each load method records its
 * banner and size, then on the hosting Activity's UI thread sets the ad unit and size, builds a
 * fresh request and loads it when the unit id is non-blank. The stored banner doubles as a guard
 * so repeat calls of the same kind are ignored. After destroy no ad is loaded. The load and error
 * flags are only stored here for callers to set and read.
 */
package net.dratelin.core.eclick.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Arrays;
import java.util.List;

import net.dratelin.core.eclick.dfp.DfpBanner;
import net.dratelin.core.eclick.dfp.MastheadDfpBanner;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.LogUtils;

/**
 * @brief Holder for google adview with some custom properties.
 */
public class DfpView extends FrameLayout {

    /**
     * Null after destroy; every load path checks this before touching the ad view.
     */
    private AdManagerAdView adView;
    private boolean load;
    private boolean error;
    /**
     * Builder for the latest request, recreated on each load.
     */
    private AdManagerAdRequest.Builder adRequest;
    private AdSize adSize;
    /**
     * Set by loadAds and also acts as its once-only guard; cleared by destroy.
     */
    private DfpBanner dfpAd;
    /**
     * Same role as dfpAd, for loadAdsTopBanner.
     */
    private MastheadDfpBanner mastheadDfpBanner;

    public DfpView(Context context) {
        super(context);
        initialize(context);
    }

    public DfpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DfpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void checkTouchMode(View v) {
        if (v == null)
            return;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                checkTouchMode(g.getChildAt(i));
        }
    }

    /**
     * Every constructor calls this, so the ad view exists from construction until destroy.
     */
    private void initialize(Context context) {
        adView = new AdManagerAdView(context);
        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(adView, adViewParams);

        checkTouchMode(this);

    }
    /**
     * Detaches the listeners and video options, destroys the ad view and clears the stored
     * banners, size and request; with adView null afterwards, later load calls make no request.
     */
    public void destroy() {
          if(adView!=null)
          {
              if(adRequest != null){
                  adRequest = null;
              }
              adSize = null;
              dfpAd = null;
              mastheadDfpBanner = null;
              adView.setAdListener(null);
              adView.setAppEventListener(null);
              adView.setVideoOptions(null);
              adView.destroy();
              adView = null;
          }
        removeView(adView);
    }

    public AdManagerAdView getAdView() {
        return adView;
    }

    public boolean isError() {
        return error;
    }

    public boolean isLoad() {
        return load;
    }

    /*
     * Load ads for google adview.
     */
    public void loadAds(final DfpBanner dfpAd, final AdSize adSize, final Context context) {

        try {
            // Only the first banner is accepted; later calls return without reloading, even with a
            // different banner or size.
            if (this.dfpAd != null)
                return;
            if(adView == null){
                return;
            }
            this.dfpAd = dfpAd;
            this.adSize = adSize;

            // When the view's context is not an Activity, the banner and size are stored but no
            // request is made, and the guard above still blocks later calls.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the task because destroy may run between posting
                        // and running it.
                        if(adView == null){
                            return;
                        }
                        // getTag resolves the ad unit id with the context passed in, not the
                        // view's own context.
                        String dfpUnitId = DfpView.this.dfpAd.getTag(context);
                        adView.setAdSizes(adSize);
                        adView.setAdUnitId(dfpUnitId);

                        adRequest = new AdManagerAdRequest.Builder();

                        // For development, use the device id of testing
                        if (AppUtils.isDebugMode()) {
                            // In debug builds the listed devices are registered as test devices
                            // globally through MobileAds before the request is built.
                            List<String> list = Arrays.asList("0D5EB6C83C526AD2A2D5D16DA6720C9A", "6A8367DA605A76853ACF62A93830A882");
                            RequestConfiguration.Builder builder = new RequestConfiguration.Builder()
                                    .setTestDeviceIds(list);
                            MobileAds.setRequestConfiguration(builder.build());
                        }

                        // A blank unit id skips loading, leaving the ad view configured but empty.
                        if (!dfpUnitId.trim().equals("")) {
                            adView.loadAd(adRequest.build());
                        }
                    }
                });
            }
        }catch (Exception e){
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so this catch only sees the task's exceptions in the first case.
            e.printStackTrace();
        }

    }
    /**
     * Masthead variant of loadAds: isDetail picks the unit id txtDetail, otherwise txtFolder.
     * Unlike loadAds it stores the banner even after destroy, but the task then finds no ad view
     * and loads nothing.
     */
    public void loadAdsTopBanner(final MastheadDfpBanner mastheadDfpBanner, final AdSize adSize, boolean isDetail) {

        try {
            if (this.mastheadDfpBanner != null){
                return;
            }

            this.mastheadDfpBanner = mastheadDfpBanner;
            this.adSize = adSize;

            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adView != null){
                            String dfpUnitId = "";
                            if(isDetail){
                                dfpUnitId = DfpView.this.mastheadDfpBanner.txtDetail;
                            }else{
                                dfpUnitId = DfpView.this.mastheadDfpBanner.txtFolder;
                            }
                            adView.setAdSizes(adSize);
                            adView.setAdUnitId(dfpUnitId);
                            LogUtils.error("ttttttttttttttttt----"+dfpUnitId+"======"+adSize.toString());

                            adRequest = new AdManagerAdRequest.Builder();

                            // For development, use the device id of testing
                            if (AppUtils.isDebugMode()) {
                                List<String> list = Arrays.asList("0D5EB6C83C526AD2A2D5D16DA6720C9A", "6A8367DA605A76853ACF62A93830A882");
                                RequestConfiguration.Builder builder = new RequestConfiguration.Builder()
                                        .setTestDeviceIds(list);
                                MobileAds.setRequestConfiguration(builder.build());
                            }

                            // As in loadAds, a blank unit id means no request.
                            if (!dfpUnitId.trim().equals("")) {
                                if (adView != null)
                                    adView.loadAd(adRequest.build());
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

}
