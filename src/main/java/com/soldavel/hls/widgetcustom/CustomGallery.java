package com.soldavel.hls.widgetcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** Gallery of bulb pictures in a device row (R.layout.hue_bulb). */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
