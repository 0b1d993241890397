/*
 * Wraps a BaseAdapter in a GroupingAdapter; the wrapped adapter's items carry the days 5, 5, 7, 5
 * as group ids. The test checks the item count, the sections, the items per section and the header
 * view of a section. It then appends a day and checks, from inside a DataSetObserver, that the
 * sections are already rebuilt when observers hear of the change.
 */
package widget.grouped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Items with equal group ids form one section, in order of first occurrence, and the sections
 * follow the data when it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupingAdapterTest {

    /**
     * Item ids are positions while group ids are the stored days, so the two differ. getView
     * labels a row by position and getItemView by day, which shows which method built a view.
     */
    private static final class Days extends BaseAdapter implements GroupableListAdapter {
        final List<Long> days = new ArrayList<>(List.of(5L, 5L, 7L, 5L));
        final Context context = RuntimeEnvironment.getApplication();

        @Override public int getCount() { return days.size(); }
        @Override public Object getItem(int position) { return days.get(position); }
        @Override public long getItemId(int position) { return position; }
        @Override public long getItemGroupId(int position) { return days.get(position); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText("item " + position);
            return view;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText("day " + days.get(position));
            return view;
        }
    }

    @Test
    public void groupsItemsBySectionAndRegroupsOnChange() {
        Days days = new Days();
        GroupingAdapter adapter = new GroupingAdapter(days);

        assertEquals(4, adapter.getCount());
        assertEquals(2, adapter.getSectionCount());
        // Days 5, 5, 7, 5 give section 0 for day 5 with positions 0, 1 and 3, including the
        // non-adjacent 3. Section 1, for day 7, holds only position 2.
        assertEquals(3, adapter.getItemCountInSection(0));
        assertEquals(1, adapter.getItemCountInSection(1));
        // The header of section 1 comes from getItemView of its day-7 item, not from getView.
        assertEquals("day 7", ((TextView) adapter.getGroupedView(1, null, null)).getText().toString());

        // A one-element array lets the anonymous observer record a result in a local it could not
        // reassign.
        boolean[] changed = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = adapter.getItemCountInSection(1) == 2;
            }
        });
        // The days become 5, 5, 7, 5, 7, so the day-7 section grows to 2 while the day-5 section
        // keeps 3.
        days.days.add(7L);
        days.notifyDataSetChanged();

        assertTrue(changed[0]);
        assertEquals(2, adapter.getSectionCount());
        assertEquals(3, adapter.getItemCountInSection(0));
    }
}
