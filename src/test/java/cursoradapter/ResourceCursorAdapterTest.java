/*
 * The Titles adapter inflates simple_list_item_1 for every row and binds column 1 as its text.
 * titles builds a cursor of the titles that start with a prefix. The test reads rows and drop-down
 * rows, then runs a CursorFilter whose query provider calls titles. It pumps the main looper until
 * the filter's callback reports that it is done.
 */
package cursoradapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rows and drop-down rows are inflated from the one layout, and the filter runs the query in
 * the background and swaps the cursor on the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceCursorAdapterTest {

    private static final String[] TITLES = {"Bão số 3", "Giá vàng", "Bóng đá"};

    private static final class Titles extends ResourceCursorAdapter implements CursorFilter.CursorFilterClient {
        Titles(Context context, Cursor cursor) {
            // The last argument, false, leaves the cursor without auto-requery.
            super(context, android.R.layout.simple_list_item_1, cursor, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view).setText(cursor.getString(1));
        }
    }

    /**
     * Rows get _id i + 1. An empty prefix keeps all three titles, while "B" keeps "Bão số 3" and
     * "Bóng đá".
     */
    private static Cursor titles(String prefix) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
        for (int i = 0; i < TITLES.length; i++) {
            if (TITLES[i].startsWith(prefix)) {
                cursor.addRow(new Object[]{i + 1, TITLES[i]});
            }
        }
        return cursor;
    }

    @Test
    public void showsRowsAndFiltersThemInTheBackground() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        Titles adapter = new Titles(context, titles(""));
        // Position 1 of the full cursor is the second title.
        assertEquals("Giá vàng", ((TextView) adapter.getView(1, null, list)).getText().toString());
        // Drop-down rows use the same layout and binding as the list rows.
        assertEquals("Bão số 3", ((TextView) adapter.getDropDownView(0, null, list)).getText().toString());

        adapter.setFilterQueryProvider(constraint -> titles(constraint.toString()));
        boolean[] done = {false};
        new CursorFilter(adapter).filter("B", count -> done[0] = true);
        long deadline = System.currentTimeMillis() + 10_000;
        // The cursor swap is posted to the main looper, so the loop runs it by idling the looper.
        // The loop stops at the filter's callback or after 10 s.
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, adapter.getCount());
        // After filtering with "B", position 1 is "Bóng đá".
        assertEquals("Bóng đá", ((TextView) adapter.getView(1, null, list)).getText().toString());
    }
}
