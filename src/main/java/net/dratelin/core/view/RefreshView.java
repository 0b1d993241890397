/*
 * Subclasses the SmartRefreshLayout pull-to-refresh container only to contain failures. A touch
 * dispatch that throws is reported as handled, and a stack overflow while drawing a child is
 * treated as drawn, so neither crashes the screen.
 */
package net.dratelin.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshView extends SmartRefreshLayout {

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    // Swallows touch dispatch failures and reports the event as consumed
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    // Guards against deep child drawing recursion
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (StackOverflowError e) {
            return true;
        }
    }
}
