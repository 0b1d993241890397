/*
 * Feeds every touch the view gets into one GestureDetector, whose callbacks decide the gesture and
 * call the overridable hooks. onTouch returns the detector's verdict, so a consumed event stops
 * here.
 */
package common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches a list cell gets itself into tap, long press and horizontal swipe callbacks.
 * It takes the whole gesture, so subclasses re-dispatch taps as clicks.
 */
public abstract class SwipeGestureListener implements View.OnTouchListener {
    /**
     * Minimums for a swipe: horizontal travel in view pixels, and horizontal speed in pixels per
     * second as GestureDetector reports it.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector detector;

    public SwipeGestureListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this listener;
                // returning false here would drop the later moves and the up.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                SwipeGestureListener.this.onLongPress();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling without its start event is not treated as a swipe.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx -150, dy 40 and velocityX -800 give a left swipe; dx 90 fails the
                // distance test, so the fling is not consumed.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx < 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * The hooks do nothing by default; subclasses override only the ones they need.
     */
    public void onTap() {
    }

    public void onLongPress() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
