/*
 * A list adapter whose items carry a group id and can render an item's grouped view.
 */
package widget.grouped;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface GroupableListAdapter extends ListAdapter {
	long getItemGroupId(int position);
	View getItemView(int position, View convertView, ViewGroup parent);
}
