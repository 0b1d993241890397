/*
 * A view that takes up layout space but draws nothing. The constructors turn a default VISIBLE
 * state into INVISIBLE, draw is empty, and onMeasure sizes the view to its suggested minimum
 * within the parent's limits.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class InvisibleView extends View {
    @Deprecated
    public InvisibleView(Context context) {
        this(context, null);
    }

    @Deprecated
    public InvisibleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Deprecated
    public InvisibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only VISIBLE is changed, so a GONE visibility set from the attributes stays GONE.
        if (this.getVisibility() == VISIBLE) {
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * With a desired size of 50: AT_MOST 30 gives 30, EXACTLY 200 gives 200, and UNSPECIFIED gives
     * 50.
     */
    private static int measureDimension(int desiredSize, int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, size);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            default:
                result = desiredSize;
        }
        return result;
    }

    /**
     * With super.draw never called, no background, content or foreground is painted, even if the
     * view is later made visible.
     */
    @SuppressLint("MissingSuperCall")
    @Deprecated
    @Override
    public void draw(Canvas canvas) { }

    @Deprecated
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureDimension(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        int h = measureDimension(getSuggestedMinimumHeight(),
                heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

}
