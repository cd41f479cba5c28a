package com.soldavel.hls.widgetcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView of the edit screens (only declared as a field type). */
public class ScrollViewCustom extends ScrollView {

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
