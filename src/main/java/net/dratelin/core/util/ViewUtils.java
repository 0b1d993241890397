/*
 * Tears down views before they are discarded and reads padding up the view hierarchy. cleanView
 * walks a tree depth-first: it releases video players, detaches WebView clients, clears images and
 * removes children.
 */
package net.dratelin.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.dratelin.core.video.VideoEngine;

public class ViewUtils {

    public static void cleanView(View view) {
        cleanView(view, false);
    }

    public static void cleanView(View view, boolean ignoreTag) {
        if (view == null) {
            return;
        }

        if (!ignoreTag) {
            // Child views are cleaned through the one-argument overload, so their tags are cleared
            // even when ignoreTag is true.
            view.setTag(null);
        }

        // A VideoEngine is matched first, so if it is also a ViewGroup its children are not
        // walked.
        if (view instanceof VideoEngine) {
            VideoEngine vew = (VideoEngine) view;

            vew.releasePlayer();
        } else if (view instanceof WebView) {
            WebView wvw = (WebView) view;

            wvw.setWebChromeClient(null);
            wvw.setWebViewClient(null);

            wvw.loadUrl("about:blank");
        } else if (view instanceof ViewGroup) {
            ViewGroup vgr = (ViewGroup) view;

            // Every child is cleaned before removeAllViews detaches them.
            int childCount = vgr.getChildCount();

            for (int i = 0; i < childCount; i++) {
                cleanView(vgr.getChildAt(i));
            }

            /** Children of an AdapterView are not removed */
            if (!(view instanceof AdapterView)) {
                vgr.removeAllViews();
            }
        } else if (view instanceof ImageView) {
            ImageView imw = (ImageView) view;

            imw.setImageDrawable(null);
        }
    }

    public static int getTotalHorizontalPadding(View view) {
        if (view != null) {
            int padding = view.getPaddingLeft() + view.getPaddingRight();

            try {
                if (view.getParent() instanceof View) {
                    // Padding is summed up through every ancestor that is a View: left and right
                    // padding of 8 and 8 on the view and 16 and 16 on its parent gives 48. The
                    // walk stops at the first parent that is not a View.
                    return padding + getTotalHorizontalPadding((View) view.getParent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return padding;
        }

        return 0;
    }

    public static void pauseMediaInWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        try {
            /** Pause and resume the WebView through reflection, reloading in between */
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);

            webView.reload();

            Class.forName("android.webkit.WebView").getMethod("onResume").invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
