package com.dalteria.utility.general;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class ViewUtility {

	/*
	 * Sets the height of an ExpandableListView that sits in a ScrollView to the height of all its rows.
	 * group is the group about to be expanded or collapsed (its rows are counted as after the toggle);
	 * an index out of range toggles nothing.
	 */
	public static void setListViewHeightBasedOnChildren(ExpandableListView listView, int group) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		if (adapter == null) {
			return;
		}
		// Width is exact and height unspecified, so each row reports its full height. The list
		// must already be laid out, because getWidth() is 0 before that.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int groupCount = adapter.getGroupCount();
		int height = 0;
		int rows = 0;
		for (int i = 0; i < groupCount; i++) {
			View groupView = adapter.getGroupView(i, listView.isGroupExpanded(i), null, listView);
			groupView.measure(widthSpec, heightSpec);
			height += groupView.getMeasuredHeight();
			rows++;

			// XOR with the toggled group. For example, if group 1 is collapsed and group is 1, its
			// children are counted as if it were expanded.
			boolean expanded = listView.isGroupExpanded(i) != (i == group);
			if (expanded) {
				for (int j = 0; j < adapter.getChildrenCount(i); j++) {
					// The adapter may draw its last child differently, so the flag matches what
					// the list would pass.
					View childView = adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView);
					childView.measure(widthSpec, heightSpec);
					height += childView.getMeasuredHeight();
					rows++;
				}
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider between each pair of rows. For example, 3 rows of 100 px with a 2 px divider
		// give 304. Padding is not added.
		params.height = height + listView.getDividerHeight() * Math.max(rows - 1, 0);
		listView.setLayoutParams(params);
	}
}
