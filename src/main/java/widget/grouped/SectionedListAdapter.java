/*
 * A list adapter that also reports sections, each section's item count and a per-section view.
 */
package widget.grouped;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface SectionedListAdapter extends ListAdapter {
	int getSectionCount();
	int getItemCountInSection(int section);
	View getGroupedView(int position, View convertView, ViewGroup parent);
}
