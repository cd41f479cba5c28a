/*
 * Two-level list adapter that draws one remembered child as selected. setItemChecked stores that
 * child's group and child positions and refreshes the list. getChildView then sets or clears the
 * selected state on each child view it returns. Group states are kept in a separate sparse map
 * keyed by group position.
 */
package com.soldavel.hls.widgetcustom;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

/** Adapter of the device tree: groups are device types, children device names; marks the checked child. */
public class MyExpandableListAdapter extends SimpleExpandableListAdapter {

	/**
	 * Maps a group position to its last recorded state, and holds no entry for a group that was
	 * never set.
	 */
	private final SparseIntArray groupClickStatus = new SparseIntArray();
	/**
	 * A value of -1 matches no position, so no child is drawn selected until setItemChecked is
	 * called.
	 */
	private int checkedGroup = -1;
	private int checkedChild = -1;

	public MyExpandableListAdapter(Context context, MyExpandableListView listView,
			List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom,
			int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
	}

	/** Records a group's state (1 = expanded). */
	public void setGroupClickStatus(int groupPosition, int status) {
		groupClickStatus.put(groupPosition, status);
	}

	/** Marks the child as the current device. */
	public void setItemChecked(int groupPosition, int childPosition) {
		checkedGroup = groupPosition;
		checkedChild = childPosition;
		// The refresh rebuilds the visible rows through getChildView, so the old checked row loses
		// its selection and the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// Set on every call, whether true or false, because a recycled view may still carry
		// another row's selected state. For example, with (2,0) checked, only group 2's first
		// child is selected.
		v.setSelected(groupPosition == checkedGroup && childPosition == checkedChild);
		return v;
	}
}
