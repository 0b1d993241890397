package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import offsets.ItemOffsets;
import stickyheaders.LayoutDirectionHelper;

public class DividerDecoration {

    /**
     * This rect is reused on every draw instead of being allocated each time.
     */
    private final Rect clipBounds = new Rect();
    private final LayoutDirectionHelper directionHelper;
    private final ItemOffsets offsetHelper;

    public DividerDecoration(LayoutDirectionHelper directionHelper) {
        this(directionHelper, new ItemOffsets());
    }

    private DividerDecoration(
            LayoutDirectionHelper directionHelper,
            ItemOffsets offsetHelper) {
        this.directionHelper = directionHelper;
        this.offsetHelper = offsetHelper;
    }

    private void computeDividerBounds(Rect outRect, RecyclerView parent, View child) {
        // Fill in the child's offsets first; one side of them is then
        // subtracted from the parent's padded area.
        offsetHelper.applyOffsets(outRect, child);
        // In a vertical list the child's right offset is cut from the right edge. Otherwise its
        // bottom offset is cut from the bottom edge.
        if (directionHelper.getOrientation(parent) == RecyclerView.VERTICAL) {
            // With width 1080, right padding 16 and a right offset of 24, the clip's right edge is
            // 1040.
            outRect.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - outRect.right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            outRect.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - outRect.bottom);
        }
    }

    public void drawDivider(RecyclerView parent, Canvas canvas, View dividerView, Rect itemRect) {
        // Paired with restore, so the clip and translation don't leak into later drawing on this
        // canvas.
        canvas.save();

        // Clip the drawing when the layout manager's flag is set.
        if (parent.getLayoutManager().getClipToPadding()) {
            // Clip bounds appropriate for drawing the divider view.
            computeDividerBounds(clipBounds, parent, dividerView);
            canvas.clipRect(clipBounds);
        }
        // The translation comes after the clip, so the clip stays in parent coordinates while the
        // divider draws at the item's top-left.
        canvas.translate(itemRect.left, itemRect.top);
        dividerView.draw(canvas);
        canvas.restore();
    }
}
