package net.dratelin.item.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {

    private final float minScale;
    private final float maxScale;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.minScale = 0.2f;
        this.maxScale = 1.0f;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Calls scrollHorizontallyBy with a delta of 0 so its scale pass runs once after
        // super.onLayoutChildren has placed the children.
        this.scrollHorizontallyBy(0, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returns 0 without scrolling or rescaling whenever getOrientation() is not 0.
        if (getOrientation() != 0) return 0;
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        float midpoint = getWidth() / 2.f;
        float d0 = 1.f * midpoint;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            // Distance is clamped to d0, so scale runs from 1.0 at the centre down to about 0.8.
            float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            // With getWidth() = 1080, midpoint = 540; a child centred at 270 gives d = 270 and scale = 1
            // - 0.2 * 0.5 = 0.9.
            float scale = maxScale - 0.19999999f * (d - 0.0f) / (d0 - 0);
            // X and Y are offset differently, so the example child gets scaleX 0.96 and scaleY
            // 0.87.
            child.setScaleX(scale + 0.06f);
            child.setScaleY(scale - 0.03f);
        }
        return scrolled;
    }

}
