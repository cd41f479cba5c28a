package com.daldaro.activity;

import android.os.Environment;

import com.daldaro.activity.action.SysApplication;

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

	protected MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// The app looks for gateways (MainActivity's discovery broadcast) and stores the stand-in.
	protected void discoverGateway() throws Exception {
		MainActivity.UDPScannerIp(GatewayStandIn.ADDRESS, GatewayStandIn.PORT);
		Phone.waitFor(() -> SysApplication.getInstance().getCurrGateway(SysApplication.getInstance()) != null);
	}
}
