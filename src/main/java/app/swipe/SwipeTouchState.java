package app.swipe;

import android.graphics.PointF;
import android.view.View;

import contract.SwipeTouchDelegate;

import util.SwipeViewUtils;

/**
 * A set delegate answers both checks. touchPoint and interceptEnabled are only used when no
 * delegate is set.
 */
public class SwipeTouchState implements SwipeTouchDelegate {
    public SwipeTouchDelegate delegate;
    public PointF touchPoint;
    public boolean interceptEnabled = true;

    @Override
    public boolean canSwipeView(View target) {
        return delegate != null ? delegate.canSwipeView(target) : SwipeViewUtils.canSwipeView(target, touchPoint);
    }

    @Override
    public boolean canScrollView(View target) {
        return delegate != null ? delegate.canScrollView(target) : SwipeViewUtils.canScrollView(target, touchPoint, interceptEnabled);
    }
}
