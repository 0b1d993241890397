/*
 * Serves as the refresh host's content. It finds the scrollable view inside that content, decides
 * whether a forward or backward swipe may start, and shifts content, header and footer by
 * translationY as the spinner offset changes. setUpComponent locates the scroll target and, when a
 * header or footer is given, wraps them with the content in a new FrameLayout that becomes
 * swipeView. On each press, onActionDown picks touchTarget by hit testing and stores the local
 * point that touchState consults. After a gesture, scrollContentWhenFinished may return this
 * helper as an animator listener that scrolls touchTarget by each animated delta.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.LinkedList;

import app.listener.FlagListener;

import com.scwang.smart.refresh.layout.api.RefreshContent;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.DesignUtil;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class NestedSwipeHelper implements RefreshContent, FlagListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Header and footer moved into the wrapper; they follow only positive and only negative
     * offsets respectively.
     */
    protected View topView;
    protected View bottomView;
    /**
     * Last value applied during the post-gesture scroll; each animator update scrolls by the
     * difference from it.
     */
    protected int scrollOffset = 0;
    protected boolean swipeForward = true;
    protected boolean swipeBackward = true;
    protected SwipeTouchState touchState = new SwipeTouchState();
    /**
     * The view whose scroll position decides swipes and which receives the final scroll; it starts
     * as the content and is narrowed by resolveTarget and hit testing.
     */
    protected View touchTarget;
    /**
     * contentView is never reassigned and is where moveSpinner looks up header and footer ids;
     * swipeView becomes the FrameLayout wrapper once setUpComponent adds one.
     */
    protected View contentView;
    protected View swipeView;

    public NestedSwipeHelper(View target) {
        touchTarget = target;
        swipeView = contentView = target;
    }

    /**
     * Forward swiping is gated by canRefresh. Backward swiping is gated by canLoadMore.
     */
    @Override
    public boolean canRefresh() {
        return swipeForward && touchState.canRefresh(swipeView);
    }

    @Override
    public boolean canLoadMore() {
        return swipeBackward && touchState.canLoadMore(swipeView);
    }

    @Override
    public void setUpComponent(@NonNull RefreshKernel host, @Nullable View header, @Nullable View footer) {
        // 查找滚动目标视图
        resolveTarget(swipeView, host);
        // Without a header or footer the content stays in place and swipeView remains the original
        // view.
        if (header != null || footer != null) {
            topView = header;
            bottomView = footer;

            // 用FrameLayout包裹内容视图，头部放在顶部，尾部放在底部
            ViewGroup parent2 = new FrameLayout(swipeView.getContext());
            ViewGroup.LayoutParams layoutParams0 = swipeView.getLayoutParams();
            // A view can have only one parent, so the content leaves the host before going into
            // the wrapper, which then takes its old layout params; -1 means MATCH_PARENT for both
            // sides.
            host.getRefreshLayout().getLayout().removeView(swipeView);
            parent2.addView(swipeView, -1, -1);
            host.getRefreshLayout().getLayout().addView(parent2, layoutParams0);
            swipeView = parent2;
            if (header != null) {
                header.setClickable(true);// 阻断点击事件
                ViewGroup.LayoutParams params = header.getLayoutParams();
                ViewGroup viewGroup = (ViewGroup) header.getParent();
                // 原位置放入占位视图
                int index = viewGroup.indexOfChild(header);
                viewGroup.removeView(header);
                // The Space placeholder reuses the header's params with its measured height, so
                // the header's old slot keeps that height.
                params.height = SmartUtil.measureViewHeight(header);
                viewGroup.addView(new Space(swipeView.getContext()), index, params);
                parent2.addView(header);
            }
            if (footer != null) {
                footer.setClickable(true);
                ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
                ViewGroup viewGroup = (ViewGroup) footer.getParent();
                // 原位置放入占位视图
                int footerIndex = viewGroup.indexOfChild(footer);
                viewGroup.removeView(footer);
                // Copied before the height below is overwritten, so the footer keeps its original
                // height while the Space gets the measured one.
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(layoutParams);
                layoutParams.height = SmartUtil.measureViewHeight(footer);
                viewGroup.addView(new Space(swipeView.getContext()), footerIndex, layoutParams);
                params2.gravity = Gravity.BOTTOM;
                parent2.addView(footer, params2);
            }
        }
    }

    @Override
    public View getView() {
        return swipeView;
    }

    @Override
    public void onFlagsChanged(boolean forward, boolean backward) {
        swipeForward = forward;
        swipeBackward = backward;
    }

    /**
     * A SwipeTouchState replaces the current one; any other decider becomes its delegate, so the
     * existing touchPoint and interceptEnabled stay in place.
     */
    @Override
    public void setScrollBoundaryDecider(ScrollBoundaryDecider delegate) {
        if (delegate instanceof SwipeTouchState) {
            touchState = (SwipeTouchState) delegate;
        } else {
            touchState.delegate = delegate;
        }
    }

    @Override
    public void onActionDown(MotionEvent event) {
        // offset to local coordinate
        PointF point = new PointF(event.getX(), event.getY());
        point.offset(-swipeView.getLeft(), -swipeView.getTop());
        // Unless touchTarget is the wrapper itself, the touch picks the top-most child under the
        // finger and keeps the previous target when none is hit; for example, a press at (100,
        // 300) on a swipeView whose top is 50 tests (100, 250).
        if (touchTarget != swipeView) {
            touchTarget = hitTestChild(swipeView, point, touchTarget);
        }
        // No point is stored when the target is swipeView itself, so SmartUtil decides without
        // one.
        touchState.touchPoint = touchTarget == swipeView ? null : point;
    }

    @Override
    public View getScrollableView() {
        return touchTarget;
    }

    /**
     * A header or footer found by id inside the content takes the offset instead of the content.
     * For example, offset -40 with a footer found gives footer -40, content 0, bottomView -40 and
     * topView 0. Moving back the other way resets any leftover translation to 0.
     */
    @Override
    public void moveSpinner(int offset, @IdRes int headerId, @IdRes int footerId) {
        boolean headerFooterIntercepted = false;
        if (headerId != View.NO_ID) {
            View header = contentView.findViewById(headerId);
            if (header != null) {
                if (offset > 0) {
                    header.setTranslationY(offset);
                    headerFooterIntercepted = true;
                } else if (header.getTranslationY() > 0) {
                    header.setTranslationY(0);
                }
            }
        }

        if (footerId != View.NO_ID) {
            View footer = contentView.findViewById(footerId);
            if (footer != null) {
                if (offset < 0) {
                    footer.setTranslationY(offset);
                    headerFooterIntercepted = true;
                } else if (footer.getTranslationY() < 0) {
                    footer.setTranslationY(0);
                }
            }
        }

        if (!headerFooterIntercepted) {
            contentView.setTranslationY(offset);
        } else {
            contentView.setTranslationY(0);
        }
        if (topView != null) {
            topView.setTranslationY(Math.max(0, offset));
        }
        if (bottomView != null) {
            bottomView.setTranslationY(Math.min(0, offset));
        }
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enable) {
        touchState.interceptEnabled = enable;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int scrollDir) {
        // Returns this as an updater only when touchTarget can still scroll that way: scrollDir <
        // 0 needs room downward and > 0 needs room upward. scrollOffset is seeded with scrollDir.
        if (touchTarget != null && scrollDir != 0 && ((scrollDir < 0 && touchTarget.canScrollVertically(1)) || (scrollDir > 0 && touchTarget.canScrollVertically(-1)))) {
            scrollOffset = scrollDir;
            return this;
        }
        return null;
    }

    /**
     * 查找滚动目标视图
     */
    protected void resolveTarget(View target, @NonNull RefreshKernel verticalHost) {
        // Outside edit mode each found target goes to DesignUtil.checkCoordinatorLayout; in the
        // layout editor that check is skipped.
        boolean editMode = swipeView.isInEditMode();
        View lastTarget = null;
        // Keeps descending while the found view is a NestedScrollingParent but not a
        // NestedScrollingChild. The first pass may match the start view itself; later passes only
        // match its descendants.
        while (lastTarget == null || (lastTarget instanceof NestedScrollingParent && !(lastTarget instanceof NestedScrollingChild))) {
            target = findScrollTarget(target, lastTarget == null);
            //找不到新的目标
            if (target == lastTarget) {
                break;
            }
            if (!editMode) {
                DesignUtil.checkCoordinatorLayout(target, verticalHost, this);
            }
            lastTarget = target;
        }
        if (lastTarget != null) {
            touchTarget = lastTarget;
        }
    }

    /**
     * 反向遍历子视图，返回触摸点所在的最上层子视图
     */
    protected View hitTestChild(View parentView, PointF point, View lastTarget) {
        // Tests children from last to first, since later children draw on top. ViewPagers and
        // non-scrollable children are searched further in, and that search returns lastTarget when
        // nothing deeper is hit.
        if (parentView instanceof ViewGroup && point != null) {
            ViewGroup parentGroup = (ViewGroup) parentView;
            int childCount = parentGroup.getChildCount();
            PointF pointF = new PointF();
            while (childCount > 0) {
                View childAt = parentGroup.getChildAt(childCount - 1);
                if (SmartUtil.isTransformedTouchPointInView(parentGroup, childAt, point.x, point.y, pointF)) {
                    if (childAt instanceof ViewPager || !SmartUtil.isScrollableView(childAt)) {
                        //记录偏移量，offset到子视图坐标系后，还原会去
                        point.offset(pointF.x, pointF.y);
                        childAt = hitTestChild(childAt, point, lastTarget);
                        point.offset(-pointF.x, -pointF.y);
                    }
                    return childAt;
                }
                childCount--;
            }
        }
        return lastTarget;
    }

    /**
     * 广度优先查找滚动视图
     */
    protected View findScrollTarget(@NonNull View parent, boolean checkSelf) {
        // Breadth-first, so a shallower scrollable view wins over a deeper one. parent counts only
        // when checkSelf is true, and parent itself is returned when nothing scrollable is found,
        // which is how resolveTarget knows it cannot go deeper.
        View lastTarget = null;
        LinkedList<View> queue = new LinkedList<>(Collections.singletonList(parent));
        while (!queue.isEmpty() && lastTarget == null) {
            View poll = queue.poll();
            if (poll == null || ((checkSelf || poll != parent) && SmartUtil.isScrollableView(poll))) {
                lastTarget = poll;
            } else if (poll instanceof ViewGroup) {
                ViewGroup pg = (ViewGroup) poll;
                for (int i = 0; i < pg.getChildCount(); i++) {
                    queue.add(pg.getChildAt(i));
                }
            }
        }
        View target = lastTarget != null ? lastTarget : parent;
        return target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With scrollOffset at 0, values 10 then 25 scroll the target by 10, then by 15.
        int currentY = (int) animation.getAnimatedValue();
        try {
            if (touchTarget instanceof AbsListView) {
                SmartUtil.scrollListBy((AbsListView) touchTarget, currentY - scrollOffset);
            } else {
                touchTarget.scrollBy(0, currentY - scrollOffset);
            }
        } catch (Throwable e) {
        }
        // Advances even when the scroll above failed, so the next delta does not count the failed
        // part twice.
        scrollOffset = currentY;
    }
}
