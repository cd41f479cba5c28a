package com.daldaro.activity;

import android.os.Environment;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.GatewayStandIn;

/** Each test: the phone on the home Wi-Fi, the gateway stand-in running; helpers that start the app as a phone does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected GatewayStandIn gateway;

	@Before
	public void startPhone() throws Exception {
		// Joined before the gateway starts, so discovery stores the home SSID.
		Phone.joinWifi(Phone.HOME_SSID);
		Robolectric.setupContentProvider(Phone.MediaStore.class, android.provider.MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its SD card
		gateway = new GatewayStandIn();
		gateway.start();
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	// A device in "All devices", in the current state p if given, linked to the current gateway if there is one; the
	// stored row is returned (with its gateway data), as the app reads it back.
	static Device device(String name, int type, int sub, int addr, int... p) {
		Device d = new Device();
		d.setDeviceName(name);
		d.setDeviceType((short) type);
		d.setSubDeviceType((short) sub);
		d.setDeviceAddress((short) addr);
		d.setChannelMark((short) 1);
		if (p.length > 0) {
			// Five param bytes: the values of p fill the front and the rest stay 0. More than five
			// values throw.
			byte[] params = new byte[5];
			for (int i = 0; i < p.length; i++) {
				params[i] = (byte) p[i];
			}
			d.setCurrentParams(params);
		}
		DatabaseManager db = DatabaseManager.getInstance();
		db.addDevice(d, db.getAreaList().getAreaArrayList().get(0));
		Gateway g = SysApplication.getInstance().getCurrGateway(SysApplication.getInstance());
		if (g != null) {
			db.AddGateWayDevice(d.getDeviceIndex(), g.getGateWayInfoIndex());
		}
		// Read back so the caller sees the row with its gateway data.
		return db.getDeviceInforIndex(d.getDeviceIndex());
	}

	protected MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// The app looks for gateways (MainActivity's discovery broadcast) and stores the stand-in.
	protected void discoverGateway() throws Exception {
		MainActivity.UDPScannerIp(GatewayStandIn.ADDRESS, GatewayStandIn.PORT);
		// Discovery replies arrive asynchronously; this waits until the reply has stored the
		// current gateway.
		Phone.waitFor(() -> SysApplication.getInstance().getCurrGateway(SysApplication.getInstance()) != null);
	}
}
