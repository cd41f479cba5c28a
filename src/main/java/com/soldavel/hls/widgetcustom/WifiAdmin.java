package com.soldavel.hls.widgetcustom;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/** Helper over WifiManager for GateWayActivity: Wi-Fi state, the scanned networks, joining a network. */
public class WifiAdmin {
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	// WifiManager.WIFI_STATE_*: 1 = disabled
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	public void openWifi() {
		mWifiManager.setWifiEnabled(true);
	}

	// The last scan results (a copy, never null); also starts a new scan for the next call.
	public List<ScanResult> getWifiList() {
		List<ScanResult> list = mWifiManager.getScanResults();
		mWifiManager.startScan();
		return list == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(list);
	}

	// type 1: open, 3: WPA/WPA2-PSK
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	// Adds the network and connects to it; true on success.
	public boolean addNetwork(WifiConfiguration wcg) {
		int id = mWifiManager.addNetwork(wcg);
		return id != -1 && mWifiManager.enableNetwork(id, true);
	}
}
