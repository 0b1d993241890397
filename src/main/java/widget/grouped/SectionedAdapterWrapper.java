/*
 * Passes a plain ListAdapter through unchanged while reporting no sections, and forwards the
 * wrapped adapter's change notifications to its own observers.
 */
package widget.grouped;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class SectionedAdapterWrapper extends BaseAdapter implements SectionedListAdapter {
	
	private ListAdapter adapter;
	
	public SectionedAdapterWrapper(ListAdapter adapter) {
        this.adapter = adapter;
        // dataObserver is declared below, but as a field initializer it is already set when the
        // constructor body runs.
        adapter.registerDataSetObserver(dataObserver);
    }

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}
	
	@Override
	public int getSectionCount() {
		// No sections are reported, so the section methods here return zero or null.
		return 0;
	}
	
	@Override
	public int getItemCountInSection(int section) {
		return 0;
	}
	
	@Override
	public View getGroupedView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
