/*
 * A full-width placeholder frame showing the same light grey three-dot spinner as the article web
 * view, centred horizontally 12 dp below its top edge. With fullHeight, it also keeps a minimum
 * height of the screen height minus the title bar, so it fills the space under the title bar while
 * content loads.
 */
package app.article.view;

import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;

/**
 * LoadingFrameView
 * <p>
 * Using for loading
 */
public class LoadingFrameView extends FrameLayout {

    /**
     * LoadingFrameView
     *
     * @param context    activity context
     * @param fullHeight fill the screen below the title bar
     */
    public LoadingFrameView(Context context, boolean fullHeight) {
        super(context);
        // Every instance gets the same fixed id, ViewIds.loadingFrame, so callers can locate the
        // frame by id.
        setId(ViewIds.loadingFrame);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setPadding(0, AppUtils.dp2px(12.0), 0, 0);
        if (fullHeight) {
            // With fullHeight, the context must be an Activity, because of the cast; other
            // contexts throw. With a 1920 px screen and a 168 px title bar, the minimum height is
            // 1752 px.
            setMinimumHeight((int) AppUtils.getScreenHeight() - DeviceUtils.getTitleBarHeight((Activity) context));
        }

        // Progress
        SpinKitView spinner = new SpinKitView(context);
        spinner.setColor(Color.parseColor("#DDDDDD"));
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        // The spinner wraps its size and is centred horizontally; the 12 dp top padding sets its
        // vertical position.
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(spinner, params);
    }
}
