package com.daldaro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** The simulated phone of tests and the launcher: its Wi-Fi (a setting of the host) and what its screen shows. */
public final class Phone {
	public static final String HOME_SSID = "HomeNet";

	private Phone() {
	}

	// Joins a Wi-Fi network as 127.0.0.1/30, so the subnet broadcast the app computes is 127.0.0.3 (the stand-ins).
	public static void joinWifi(String ssid) throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFCFFFFFF; // 255.255.255.252, little-endian as DhcpInfo keeps it
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	// Networks the phone's Wi-Fi scan finds: SSID and capabilities in pairs, e.g. "HomeNet", "[WPA2-PSK-CCMP][ESS]".
	public static void scanFinds(String... ssidCaps) {
		List<ScanResult> found = new ArrayList<ScanResult>();
		// Needs an even number of arguments, or the last SSID throws. BSSIDs end in the pair's
		// index, which keeps them distinct up to ten networks. Every result has level -60 at 2412
		// MHz.
		for (int i = 0; i < ssidCaps.length; i += 2) {
			found.add(ShadowScanResult.newInstance(ssidCaps[i], "00:00:00:00:00:0" + i / 2, ssidCaps[i + 1], -60, 2412));
		}
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
	}

	// Runs the main looper until the condition holds (the app's threads post their replies there), at most 5 s.
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 100 rounds of 50 ms is about 5 s. Returns false instead of failing, so the caller
		// asserts.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	// The texts of the visible views of the activity's window.
	public static List<String> screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	// The texts of the visible views under v; lists and grids show their adapters' items.
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		collect(v, texts);
		return texts;
	}

	// The texts of the dialog shown last, or an empty list.
	public static List<String> dialog() {
		List<String> texts = new ArrayList<String>();
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog gives an empty list, which tests use to check that a cancel closed
		// it.
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : texts;
	}

	// The phone's media store: it scans the file:// picture a camera app is asked to write (apps of target SDK < 30)
	// and answers with the file's own address.
	public static class MediaStore extends ContentProvider {
		/**
		 * Only call answers. arg is the file path, and the reply points at that same file.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void collect(View v, List<String> texts) {
		// Hidden and gone views are skipped along with everything they hold.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		// Adapter views are read from their adapters, so every item counts whether it is on screen
		// or not.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				collect(a.getView(i, null, (ViewGroup) v), texts);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
