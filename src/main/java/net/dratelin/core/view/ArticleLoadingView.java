/*
 * Shimmer placeholder that covers a parent view while an article loads. The constructor inflates
 * content only for LoadingType.FULL_LARGE, picking the night-mode layout when ConfigUtils reports
 * night mode. startLoadIn attaches the view full-size on top of the parent and starts the shimmer.
 * stopLoad detaches it and stops the shimmer.
 */
package net.dratelin.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.dratelin.core.R;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.view.model.LoadingType;

public class ArticleLoadingView extends FrameLayout {

    private ShimmerFrameLayout shimmerFrameLayout;

    public ArticleLoadingView(Context context, LoadingType loadingType) {
        super(context);

        // Any other type inflates nothing and leaves shimmerFrameLayout null.
        switch (loadingType) {
            case FULL_LARGE:
                LayoutInflater.from(context).inflate(
                        ConfigUtils.isNightMode(context) ? R.layout.view_article_loading_nm_2 :
                                R.layout.view_article_loading, this);

                shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
                break;

            default:
                break;
        }
    }

    public void startLoadIn(ViewGroup parent) {
        try {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Adding a view that already has a parent throws. The catch absorbs that, so a second
            // startLoadIn without a stopLoad in between does nothing further.
            parent.addView(this, layoutParams);

            bringToFront();
            shimmerFrameLayout.startShimmer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLoad() {
        // Acts only while the view is attached, so a second call does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            shimmerFrameLayout.stopShimmer();
        }
    }

}
