/*
 * Decides scroll boundaries for NestedSwipeHelper: a delegate, when set, answers both questions;
 * otherwise SmartUtil checks the target against the last touch point.
 */
package app.swipe;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class SwipeTouchState implements ScrollBoundaryDecider {
    public ScrollBoundaryDecider delegate;
    public PointF touchPoint;
    /**
     * Passed to SmartUtil.canLoadMore and set through setEnableLoadMoreWhenContentNotFull.
     */
    public boolean interceptEnabled = true;

    @Override
    public boolean canRefresh(View target) {
        return delegate != null ? delegate.canRefresh(target) : SmartUtil.canRefresh(target, touchPoint);
    }

    @Override
    public boolean canLoadMore(View target) {
        return delegate != null ? delegate.canLoadMore(target) : SmartUtil.canLoadMore(target, touchPoint, interceptEnabled);
    }
}
