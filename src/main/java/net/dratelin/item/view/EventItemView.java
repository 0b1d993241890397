/*
 * A list cell showing event banners in a ViewPager. refresh loads the event setting from
 * DynamicConfig once, then either collapses the cell to a height of 1 while offline or sizes the
 * pager from that setting and the EventHolder given to the constructor and sets a fresh
 * BannerAdapter. The adapter builds one page per entry in holder.banners. Each page is either a
 * JavaScript-enabled web widget or a thumbnail image that opens its URL in ActivityWebView. A
 * widget that fails to load its main frame also collapses the whole cell to a height of 1.
 */
package net.dratelin.item.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.EventBanner;
import net.dratelin.core.config.model.EventConfig;
import net.dratelin.core.config.model.EventHolder;
import net.dratelin.core.config.model.EventSetting;
import net.dratelin.core.model.Article;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import res.IdRes;
import res.LayoutRes;

public class EventItemView extends BaseCellView {

    private ViewPager viewPager;
    private EventSetting setting;
    private EventHolder holder;

    /**
     * The base constructor has already inflated item_event before holder is assigned here; a null
     * holder gives the adapter zero pages.
     */
    public EventItemView(Context context, EventHolder holder) {
        super(context);

        this.holder = holder;
        viewPager = findViewById(IdRes.viewpager);
    }

    @Override
    public void refresh(Article article) {

        try {

            // The setting is cached in the field and fetched again only while it is still null.
            if (setting == null) {
                EventConfig config = DynamicConfig.getEventConfig(getContext());

                if (config != null) {
                    setting = config.getSetting();
                }
            }

            // Offline, the cell is shrunk to a height of 1 and no adapter is set. Online, it
            // wraps its pager again.
            if (!AppUtils.isNetworkAvailable(getContext()) && getLayoutParams() != null) {
                getLayoutParams().height = 1;
                return;
            }
            if (getLayoutParams() != null) {
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            setting.applySizeIgnorePadding(holder, viewPager);
            // A new adapter on each refresh rebuilds every banner page.
            viewPager.setAdapter(new BannerAdapter());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return LayoutRes.item_event;
    }

    private class BannerAdapter extends PagerAdapter {

        /**
         * Removes the page view, which is also the key object returned by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return holder == null ? 0 : holder.banners.size();
        }

        /**
         * Inflates one page with no parent and adds it to the pager at index 0. A null banner or a
         * null setting still adds a page, with the views as the layout left them.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutRes.item_banner, null);

            ImageView imageView = (ImageView) view.findViewById(IdRes.image_banner);
            View overlay = view.findViewById(IdRes.overlay);
            WebView webView = (WebView) view.findViewById(IdRes.webView);
            final EventBanner banner = holder.banners.get(position);

            if (banner != null) {

                try {

                    if (setting != null) {

                        // A widget banner swaps the image for a WebView loading banner.widget;
                        // other banners show the thumbnail image.
                        if (banner.typeIsWidget()) {
                            imageView.setVisibility(GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setFocusableInTouchMode(false);
                            webView.setWebViewClient(new WebViewClient() {

                                // The older error callback reports main-page failures only. It
                                // collapses the outer event cell (these calls refer to
                                // EventItemView, not the page) to a height of 1 with zero minimum
                                // height.
                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                                    if (getLayoutParams() != null)
                                        getLayoutParams().height = 1;

                                    setMinimumHeight(0);
                                }

                                // The newer callback also fires for sub-resources such as images,
                                // so only main-frame failures collapse the cell.
                                @Override
                                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                    if (!request.isForMainFrame()) return;

                                    if (getLayoutParams() != null)
                                        getLayoutParams().height = 1;

                                    setMinimumHeight(0);
                                }

                                // Every navigation inside the widget opens in ActivityWebView, and
                                // returning true keeps the widget itself on its first page. This
                                // requires an Activity context; a failure is printed and the link
                                // is dropped.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                    try {
                                        ActivityWebView.show((Activity) getContext(), url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    return true;
                                }
                            });

                            webView.loadUrl(banner.widget);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);

                            // Side padding, converted from dp, is added only when the holder is
                            // not marked full-width.
                            if (!holder.is_full)
                                imageView.setPadding(AppUtils.dp2px(setting.padding), 0, AppUtils.dp2px(setting.padding), 0);

                            setting.applySize(holder, imageView);

                            imageView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        ActivityWebView.show((Activity) getContext(), banner.url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // A positive holder.line shows the overlay view, tinted for night or
                            // day mode; otherwise it is hidden.
                            if (holder.line > 0) {
                                overlay.setVisibility(View.VISIBLE);
                                overlay.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#333333" : "#F3F3F3"));
                            } else {
                                overlay.setVisibility(GONE);
                            }

                            Glide.with(getContext()).load(banner.thumbnail).into(imageView);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            container.addView(view, 0);
            return view;
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
