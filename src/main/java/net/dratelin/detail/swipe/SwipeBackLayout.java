/*
 * Implements swipe-to-close for an activity by handling raw touch events itself, reusing only
 * ViewDragHelper's edge constants. Both touch callbacks feed a velocity tracker and pass each
 * event to handleTouch. A down event picks the edge, and movement past the slop along that edge's
 * axis translates the target view. Up hands the final offset to settle, which either slides the
 * view off and finishes the activity or slides it back.
 */
package net.dratelin.detail.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import net.dratelin.core.util.AppUtils;
import net.dratelin.core.video.VideoPlayer;

/**
 * Wraps an activity's content so a drag from an enabled edge (ViewDragHelper.EDGE_* flags) moves
 * the target view along and closes the activity once it is dragged far or flung.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private int edgeFlags = ViewDragHelper.EDGE_LEFT;
    /**
     * Part of the width (or height) from an edge where a drag may start; 0 means a thin edge.
     */
    private float edgeFraction;
    private int targetViewId = View.NO_ID;
    private VideoPlayer videoPlayer;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY;
    /**
     * Holds 0 when no drag can start in the current gesture; otherwise it holds the edge flag the
     * gesture started at.
     */
    private int activeEdge;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the platform minimum, so only a brisk flick closes the activity without
        // passing the third-of-size mark.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * Moves the window's content into this layout. edgeFraction 1 lets a drag start anywhere.
     */
    public void attachToActivity(Activity activity, float edgeFraction) {
        this.activity = activity;
        this.edgeFraction = edgeFraction;
        // Reparenting happens only once; a later call only updates the activity and the fraction.
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // The decor view's first child is the window content. It moves under this layout, and
            // this layout takes its place in the decor.
            View content = decor.getChildAt(0);
            decor.removeView(content);
            addView(content);
            decor.addView(this);
        }
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /**
     * Drags that start on the player stay with the player (seek bar, controls).
     */
    public void setmVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    private View getTarget() {
        View target = targetViewId != View.NO_ID ? findViewById(targetViewId) : null;
        // Falls back to the first child when no id is set or the id is not found under this
        // layout.
        return target != null ? target : getChildAt(0);
    }

    private int edgeAt(float x, float y) {
        // For example, a width of 1080 and an edgeFraction of 0.1 give a 108 px strip. With left
        // and right enabled, a down at x 50 picks left and one at x 1000 picks right.
        float sizeX = edgeFraction > 0 ? edgeFraction * getWidth() : AppUtils.dp2px(20);
        float sizeY = edgeFraction > 0 ? edgeFraction * getHeight() : AppUtils.dp2px(20);
        // The checks run left, right, top, bottom, and the first match wins. With edgeFraction 1
        // and left enabled, every touch picks left.
        if ((edgeFlags & ViewDragHelper.EDGE_LEFT) != 0 && x <= sizeX) return ViewDragHelper.EDGE_LEFT;
        if ((edgeFlags & ViewDragHelper.EDGE_RIGHT) != 0 && x >= getWidth() - sizeX) return ViewDragHelper.EDGE_RIGHT;
        if ((edgeFlags & ViewDragHelper.EDGE_TOP) != 0 && y <= sizeY) return ViewDragHelper.EDGE_TOP;
        if ((edgeFlags & ViewDragHelper.EDGE_BOTTOM) != 0 && y >= getHeight() - sizeY) return ViewDragHelper.EDGE_BOTTOM;
        return 0;
    }

    private boolean isOverPlayer(MotionEvent event) {
        if (videoPlayer == null || !videoPlayer.isShown()) {
            return false;
        }
        int[] location = new int[2];
        videoPlayer.getLocationOnScreen(location);
        // Compares raw screen coordinates with the player's position on screen, so the test holds
        // wherever the player sits in the view hierarchy.
        return event.getRawX() >= location[0] && event.getRawX() < location[0] + videoPlayer.getWidth()
                && event.getRawY() >= location[1] && event.getRawY() < location[1] + videoPlayer.getHeight();
    }

    private boolean isHorizontal() {
        return activeEdge == ViewDragHelper.EDGE_LEFT || activeEdge == ViewDragHelper.EDGE_RIGHT;
    }

    /**
     * Distance dragged away from the active edge, 0 when dragged back past it.
     */
    private float offset(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (activeEdge) {
            case ViewDragHelper.EDGE_LEFT:
                return Math.max(0, dx);
            case ViewDragHelper.EDGE_RIGHT:
                return Math.min(0, dx);
            case ViewDragHelper.EDGE_TOP:
                return Math.max(0, dy);
            default:
                return Math.min(0, dy);
        }
    }

    /**
     * Returns whether this layout is dragging, i.e. takes the gesture from its children.
     */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // No edge is chosen without an activity to finish, or when the touch lands on a
                // shown player.
                activeEdge = activity == null || isOverPlayer(event) ? 0 : edgeAt(downX, downY);
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeEdge == 0) {
                    break;
                }
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (!dragging) {
                    // For example, on the left edge with a slop of 16, a move of dx 30, dy 10
                    // starts a drag. A move of dx 30, dy 40 does not start one yet. A move of dx
                    // -30 gives an offset of 0 and cannot start one.
                    dragging = Math.abs(offset(event)) > touchSlop && (isHorizontal() ? dx > dy : dy > dx);
                }
                if (dragging) {
                    if (isHorizontal()) {
                        getTarget().setTranslationX(offset(event));
                    } else {
                        getTarget().setTranslationY(offset(event));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancel settles with offset 0, which always slides the target back.
                    settle(event.getActionMasked() == MotionEvent.ACTION_UP ? offset(event) : 0);
                }
                // Resetting here makes the next down start a fresh gesture, and this method
                // returns false once the gesture ends.
                activeEdge = 0;
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * Slides the target out and closes the activity when dragged over a third of the way or flung
     * away from the edge; otherwise slides it back.
     */
    private void settle(float offset) {
        // Gives pixels per second. track has already fed this event, so the tracker exists here.
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = isHorizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
        int size = isHorizontal() ? getWidth() : getHeight();
        // For example, with a width of 1080, an offset of 400 exceeds 360 and closes. An offset of
        // 200 closes only if the velocity beats minFlingVelocity in the offset's direction.
        boolean close = offset != 0 && (Math.abs(offset) > size / 3f
                || (Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(offset)));
        float end = close ? Math.signum(offset) * size : 0;
        View target = getTarget();
        (isHorizontal() ? target.animate().translationX(end) : target.animate().translationY(end))
                .setDuration(200)
                .withEndAction(close ? new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        // Finishes without a window exit animation, since the content has already
                        // slid away.
                        activity.overridePendingTransition(0, 0);
                    }
                } : null)
                .start();
    }

    private void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        // Returning true once dragging takes the gesture from the children, which receive a
        // cancel, and sends the rest of it to onTouchEvent.
        return handleTouch(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is fed here as well, because once this layout takes the gesture, or no child
        // does, the events reach only onTouchEvent.
        track(event);
        // Keeps receiving the gesture while a drag may still start from the edge.
        boolean fromEdge = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        return handleTouch(event) || (fromEdge && activeEdge != 0);
    }
}
