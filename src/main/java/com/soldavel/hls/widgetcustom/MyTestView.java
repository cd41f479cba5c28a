package com.soldavel.hls.widgetcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Colour preview of a lamp: a filled arc of the constructor size (upper half by default, full oval with -360). */
public class MyTestView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect;
	private int sweepangle = -180;

	public MyTestView(Context context, int color, int width, int height) {
		super(context);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		rect = new RectF(0, 0, width, height);
	}

	public void setsweepangle(int sweepangle) {
		this.sweepangle = sweepangle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(rect, 0, sweepangle, true, paint);
	}
}
