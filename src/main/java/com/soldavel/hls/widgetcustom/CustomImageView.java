package com.soldavel.hls.widgetcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Bulb picture of a gallery cell (R.layout.blub_llt). */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
