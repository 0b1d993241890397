/*
 * Presents a GroupableListAdapter's items regrouped so that items with the same group id sit
 * together. Groups come in order of first appearance, items keep their original order inside each
 * group, and each group is one section. Groups are rebuilt on every change of the wrapped adapter,
 * before this adapter notifies its own observers, which keeps them in step with the data.
 */
package widget.grouped;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupingAdapter extends BaseAdapter implements SectionedListAdapter {
	
	private GroupableListAdapter adapter;
	private List<Group> groups;
	
	public GroupingAdapter(GroupableListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new RegroupObserver());
        groups = buildGroups(adapter);
    }
	
	private final class RegroupObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			groups = buildGroups(adapter);
			notifyDataSetChanged();
		}
		@Override
		public void onInvalidated() {
			groups = buildGroups(adapter);
			notifyDataSetInvalidated();
		}
	}
	
	@Override
	public View getGroupedView(int position, View convertView, ViewGroup parent) {
		// Here position is a section index, and the group's view is that of its first item.
		Group group = groups.get(position);
		return adapter.getItemView(group.getFirstPosition(), convertView, parent);
	}
	
	/**
	 * Example: group ids [A, B, A] give group A with positions [0, 2] and group B with [1].
	 */
	protected List<Group> buildGroups(GroupableListAdapter adapter){
		Map<Long, Group> map = new HashMap<Long, Group>();
		List<Group> list = new ArrayList<Group>();
		for(int i=0; i<adapter.getCount(); i++){
			long gid = adapter.getItemGroupId(i);
			Group group = map.get(gid);
			if(group == null){
				group = new Group(i);
				list.add(group);
			}
			group.addItem();
			group.positions.add(i);
			map.put(gid, group);
		}
		return list;
	}
	
	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(toAdapterPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(toAdapterPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(toAdapterPosition(position), convertView, parent);
	}
	
	/**
	 * With groups A [0, 2] and B [1], position 1 maps to 2 and position 2 maps to 1; a position
	 * past every group is returned unchanged.
	 */
	private int toAdapterPosition(int position){
		int offset = position;
		for(Group group : groups){
			if(offset < group.getItemCount()){
				return group.positions.get(offset);
			}
			offset -= group.getItemCount();
		}
		return position;
	}
	
	@Override
	public int getSectionCount() {
		return groups.size();
	}
	
	@Override
	public int getItemCountInSection(int section) {
		return groups.get(section).getItemCount();
	}
	
	private class Group{
		private int firstPosition;
		/**
		 * Always equals positions.size(), since buildGroups calls addItem once for each position
		 * it adds.
		 */
		private int itemCount;
		private List<Integer> positions = new ArrayList<Integer>();
		
		public Group(int position){
			firstPosition = position;
			itemCount = 0;
		}
		
		public int getItemCount(){
			return itemCount;
		}
		
		public int getFirstPosition(){
			return firstPosition;
		}
		
		public void addItem(){
			itemCount++;
		}
	}
}
