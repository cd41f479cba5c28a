package com.soldavel.hls.database;

import android.graphics.Bitmap;

/** In-memory cache entry: a scaled bulb background picture and the path it was loaded from. */
public class BitmapDao
{
	private Bitmap bitmap;
	private String path;
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
