package com.soldavel.hls.widgetcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/** ExpandableListView that keeps a group header view (the pinned header of the area's device tree). */
public class MyExpandableListView extends ExpandableListView {

	private View headerView;

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(View view) {
		headerView = view;
	}
}
