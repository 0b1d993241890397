/*
 * Checks where DividerDecoration paints a divider view for one list item and where it clips it, by
 * reading pixels from a real bitmap. Native graphics mode lets the canvas draw actual pixels. The
 * list is 320 by 200 with 16 px of padding on each side. The red divider is 300 by 10 with a 24 px
 * right margin. The item whose top-left the divider is drawn at spans (0, 40) to (300, 50).
 */
package decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stickyheaders.LinearStickyHeaderHelper;

/**
 * The divider is drawn at the item's top-left, clipped to the list's
 * padding less the divider's right margin in a vertical list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DividerDecorationTest {

    @Test
    public void drawsTheDividerAtTheItemInsideThePadding() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // With a width of 320, this padding leaves x from 16 to 304 inside the list.
        list.setPadding(16, 0, 16, 0);
        list.layout(0, 0, 320, 200);

        View divider = new View(context);
        divider.setBackgroundColor(Color.RED);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(300, 10);
        // The margin pulls the clip's right edge in to 320 - 16 - 24 = 280, so x = 279 is the last
        // red column.
        params.rightMargin = 24;
        divider.setLayoutParams(params);
        // The divider is laid out at its own size before drawing, because a view that was never
        // laid out has zero size and draws nothing.
        divider.layout(0, 0, 300, 10);

        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        new DividerDecoration(new LinearStickyHeaderHelper())
                .drawDivider(list, new Canvas(bitmap), divider, new Rect(0, 40, 300, 50));

        // The row y = 45 lies inside the item's rows 40 to 49, and a fresh ARGB_8888 bitmap reads
        // 0 wherever nothing was painted.
        assertEquals(Color.RED, bitmap.getPixel(100, 45));
        assertEquals(Color.RED, bitmap.getPixel(279, 45));
        // Clipped: the left padding, and right of 320 - 16 - 24.
        assertEquals(0, bitmap.getPixel(10, 45));
        // x = 285 lies past the clip edge at 280, even though the divider itself reaches 300.
        assertEquals(0, bitmap.getPixel(285, 45));
        // Above and below the item.
        assertEquals(0, bitmap.getPixel(100, 39));
        assertEquals(0, bitmap.getPixel(100, 50));
    }
}
