// Stands in for com.google.android.gms:play-services-ads admanager.AdManagerAdView (not served by the registry).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;

/**
 * Like AdView it never fills, so the sizes, unit id and listeners it is given go unused.
 */
public final class AdManagerAdView extends AdView {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAppEventListener(AppEventListener appEventListener) {
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        super.loadAd(adRequest);
    }
}
