package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for the camera QR scanner (DESIGN.md "Stand-ins"): the camera is the device. The frame is the PNG file
 * named by the system property "capture.frame"; its QR code is decoded with com.google.zxing and returned as extra
 * "result" with RESULT_OK. No file or no code gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = null;
		String path = System.getProperty("capture.frame");
		Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
		if (frame != null) {
			int w = frame.getWidth();
			int h = frame.getHeight();
			int[] pixels = new int[w * h];
			frame.getPixels(pixels, 0, w, 0, 0, w, h);
			try {
				text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
			} catch (Exception e) {
				text = null;
			}
		}
		if (text != null) {
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			setResult(RESULT_OK, new Intent().putExtras(bundle));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
