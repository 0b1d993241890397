package swipeback;

import android.app.Activity;

import net.dratelin.detail.swipe.SwipeBackLayout;

/**
 * Installs a SwipeBackLayout around an activity's content: create it in onCreate, attach it at the
 * latest in onPostCreate.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * The view that follows the drag; without it the whole content moves.
     */
    public void setTargetViewId(int targetViewId) {
        swipeBackLayout.setTargetViewId(targetViewId);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Attaches with a thin drag edge unless the activity already attached the layout itself.
     */
    public void onPostCreate() {
        if (swipeBackLayout.getParent() == null) {
            swipeBackLayout.attachToActivity(activity, 0f);
        }
    }
}
