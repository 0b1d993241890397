/*
 * Builds a SmartRefreshLayout holding a vertical LinearLayout with a header above a ScrollView,
 * then hands it to NestedSwipeHelper. setUpComponent must run first; it locates the scrolling
 * child and puts a wrapper between the layout and the content. The checks after it cover spinner
 * moves, the refresh flags, and the update listener that scrolls the target.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The helper finds the scrolling child, moves a fixed header into a wrapper (leaving a
 * placeholder), moves header and content with the spinner, and scrolls the target by the
 * animator's deltas.
 */
@RunWith(RobolectricTestRunner.class)
public class NestedSwipeHelperTest {

    /**
     * Subclass that exposes the layout's protected mKernel, which setUpComponent needs.
     */
    private static final class Host extends SmartRefreshLayout {
        Host(Context context) {
            super(context);
        }

        RefreshKernel kernel() {
            return mKernel;
        }
    }

    @Test
    public void wrapsTheContentAndMovesAndScrollsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Host host = new Host(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setText("Tin mới");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        content.addView(header, new LinearLayout.LayoutParams(-1, -2));
        ScrollView scroll = new ScrollView(context);
        View page = new View(context);
        page.setMinimumHeight(1000);
        scroll.addView(page);
        // A 200 px window over a 1000 px page gives the scroll view 800 px of range.
        content.addView(scroll, new LinearLayout.LayoutParams(-1, 200));
        host.addView(content);

        NestedSwipeHelper helper = new NestedSwipeHelper(content);
        helper.setUpComponent(host.kernel(), header, null);

        assertSame(scroll, helper.getScrollableView());
        ViewGroup wrapper = (ViewGroup) helper.getView();
        // The header and the content become children of one wrapper, and the wrapper takes the
        // content's place under the host.
        assertSame(host, wrapper.getParent());
        assertSame(wrapper, content.getParent());
        assertSame(wrapper, header.getParent());
        // A Space holds the header's old slot at the top of the content.
        assertTrue(content.getChildAt(0) instanceof Space);

        helper.moveSpinner(40, View.NO_ID, View.NO_ID);
        // A downward move of 40 shifts the header and the content together.
        assertEquals(40f, header.getTranslationY(), 0f);
        assertEquals(40f, content.getTranslationY(), 0f);
        helper.moveSpinner(-30, View.NO_ID, View.NO_ID);
        // On an upward move of -30 only the content shifts; the header stays at 0.
        assertEquals(0f, header.getTranslationY(), 0f);
        assertEquals(-30f, content.getTranslationY(), 0f);

        helper.onFlagsChanged(false, true);
        // With these flags the helper reports that it cannot refresh.
        assertFalse(helper.canRefresh());

        // The scroll view needs a measured and laid-out size before scrollBy can move it.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 320, 200);
        ValueAnimator.AnimatorUpdateListener listener = helper.scrollContentWhenFinished(-5);
        ValueAnimator animator = ValueAnimator.ofInt(-5, 45);
        animator.setCurrentFraction(1f);
        listener.onAnimationUpdate(animator);
        // The listener was made with -5, and the animator ends at 45. 45 - (-5) = 50 px, so the
        // scroll view moves by 50.
        assertEquals(50, scroll.getScrollY());
    }
}
