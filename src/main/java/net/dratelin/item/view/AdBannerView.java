/*
 * Shows one DFP ad cell. loadBanner picks a banner from the dynamic config, using the core index
 * given at construction and the position passed in. It builds a DfpView for that banner and starts
 * a background thread that asks the view to load it. When the ad loads, the listener hides the
 * placeholder image and adds the ad view to the container if it has no parent. When ConfigUtils
 * allows it, the listener also shows the banner's base value in the tag text. Each loadBanner call
 * interrupts any earlier loader thread before it starts a new one.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.eclick.dfp.DfpBanner;
import net.dratelin.core.eclick.dfp.DfpCore;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;

/**
 * Hiển thị ô quảng cáo DFP lấy từ cấu hình động
 */
public class AdBannerView extends BaseCellView {
    private ImageView image;
    private FrameLayout container;
    private TextView label;
    private TextView tagText;
    /**
     * Holds the thread started by the latest loadBanner call; it stays null until the first call.
     */
    private Thread loaderThread = null;
    private DfpBanner banner;
    private Context context;
    /**
     * Picks which DfpCore in the dynamic DFP config supplies the banners.
     */
    private int coreIndex;

    public AdBannerView(Context context, int coreIndex) {
        super(context);
        this.context = context;
        this.coreIndex = coreIndex;
        initViews();
    }

    @Override
    public int getCustomLayout() {
        return R.layout.i_ad_banner;
    }

    @Override
    public void refresh(Article article) {

    }

    /**
     * Called from the constructor, so the ids below must exist in the inflated cell. The label
     * gets a fixed text, and the tag text stays hidden until onAdLoaded shows it.
     */
    public void initViews() {
        image = findViewById(R.id.image);
        container = findViewById(R.id.container);
        label = findViewById(R.id.label);
        label.setText("Quảng cáo");
        tagText = findViewById(R.id.tag);
        tagText.setMinimumHeight(AppUtils.dp2px(40.0));
        tagText.setVisibility(View.GONE);
    }

    /**
     * Synchronized, so two calls on the same view cannot both swap banner and loaderThread at
     * once.
     */
    public synchronized void loadBanner(int position) {
        try {
            // Any exception here, for example from getBanners().get(position), is caught below and
            // only printed, and the cell is left as it was.
            DfpCore dfpCore = DynamicConfig.getDfpConfig(getContext()).getDfpCore(coreIndex);
            if (dfpCore != null) {
                banner = dfpCore.getBanners().get(position);
                if (banner != null) {
                    DfpView view = new DfpView(context);
                    // The view stays marked as not loaded until onAdLoaded sets it to true.
                    view.setLoad(false);
                    view.getAdView().setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdLoaded() {
                            view.setLoad(true);
                            image.setVisibility(View.GONE);
                            // The parent check keeps the same DfpView from being added twice if
                            // onAdLoaded fires again; adding a view that already has a parent
                            // would throw.
                            if (view.getParent() == null) {
                                container.addView(view);
                            }
                            if (ConfigUtils.isShowTagCodeGoogle(context)) {
                                // This reads the banner field when the callback runs, and a later
                                // loadBanner call may have replaced that field by then.
                                tagText.setText(banner.base);
                                tagText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Interrupting only signals the old thread. If that thread has already called
                    // loadAds, the interrupt does not cancel the call.
                    if (loaderThread != null) {
                        loaderThread.interrupt();
                        loaderThread = null;
                    }
                    loaderThread = new Thread(new AdLoaderTask(view, banner, context));
                    loaderThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class AdLoaderTask implements Runnable {
        /**
         * Through weak references the task keeps neither the view nor the banner alive; if either
         * has been collected, run returns without loading.
         */
        private WeakReference<DfpView> viewRef;
        private WeakReference<DfpBanner> bannerRef;
        /**
         * Held strongly, so the context lives as long as the task.
         */
        private Context context;

        public AdLoaderTask(DfpView view, DfpBanner banner, Context context) {
            viewRef = new WeakReference<>(view);
            bannerRef = new WeakReference<>(banner);
            this.context = context;
        }

        @Override
        public void run() {
            // Runs on the loader thread and asks the banner for a size from getRandomSize. Does
            // nothing once the view or the banner is gone.
            DfpView view = viewRef.get();
            DfpBanner banner = bannerRef.get();
            if (view == null || banner == null) {
                return;
            }
            view.loadAds(banner, banner.getRandomSize(), context);
        }
    }
}
