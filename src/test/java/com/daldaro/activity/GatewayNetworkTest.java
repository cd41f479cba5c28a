package com.daldaro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Gateway;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import standin.GatewayStandIn;

/**
 * Tests of the gateway's network settings: sending a Wi-Fi network to the gateway, the rediscovery
 * rounds that follow, and the picks the screen refuses.
 */
public class GatewayNetworkTest extends AppTest {
	private static final String GATEWAY_AP = "iLightsIn-1A2B";
	private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	private final ShadowWifiManager shadowWifi = shadowOf(wifi);

	// The phone on the gateway's own access point, the gateway found there; Settings' first entry opens GateWayActivity.
	private GateWayActivity openNetworkSettings() throws Exception {
		Phone.joinWifi(GATEWAY_AP);
		discoverGateway();
		MainActivity main = startMain();
		main.mListView.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GateWayActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GateWayActivity.class, next).setup().get();
	}

	// The thread the screen started on OK (it runs at once), or null.
	private static Thread uiSleepThread() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof GateWayActivity.UISleepThread && t.isAlive()) {
				return t;
			}
		}
		return null;
	}

	// Ends the sleep the thread is in at once, as if its time had run out (the code catches the interrupt and goes on),
	// and waits until the thread is in its next sleep or has ended. Interrupts only in a sleep of the thread's own.
	private static void passSleep(Thread t) throws Exception {
		// Waits first so the interrupt lands in a sleep, not in the work between two sleeps.
		assertTrue(Phone.waitFor(() -> sleeping(t)));
		t.interrupt();
		// The interrupted flag clears once the sleep throws, so this waits until the thread has
		// woken and moved on. Otherwise the next call could still see this same sleep and
		// interrupt it twice.
		assertTrue(Phone.waitFor(() -> !t.isInterrupted() && (sleeping(t) || !t.isAlive())));
	}

	private static boolean sleeping(Thread t) {
		StackTraceElement[] s = t.getStackTrace();
		// Starts at 1 so that i - 1 is always in range. The innermost frame of the thread's own
		// class decides, and only when Thread.sleep is the frame directly above it.
		for (int i = 1; i < s.length; i++) {
			if (s[i].getClassName().endsWith("UISleepThread")) {
				return s[i - 1].getClassName().equals("java.lang.Thread") && s[i - 1].getMethodName().equals("sleep");
			}
		}
		return false;
	}

	private static byte[] bytes(String s) {
		// ISO-8859-1 turns each char 0-255 into exactly one byte, so the octal escapes give those
		// byte values. For example, \7 is 7 and \10 is 8, the lengths of "HomeNet" and "secret12".
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void homeNetworkGoesToGatewayAndRediscoveryFindsItThere() throws Exception {
		Phone.scanFinds(GATEWAY_AP, "[ESS]", "HomeNet", "[WPA2-PSK-CCMP][ESS]");
		GateWayActivity screen = openNetworkSettings();
		assertTrue(Phone.screen(screen).containsAll(Arrays.asList(GATEWAY_AP, "HomeNet")));
		screen.mListView.performItemClick(null, 1, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.editText1)).setText("secret12");
		ask.findViewById(R.id.btn_ok).performClick();
		Thread t = uiSleepThread();
		// The send runs off the main thread, so the packet is awaited, not read at once.
		assertTrue(Phone.waitFor(() -> gateway.kept(0x70, 0) != null));
		assertArrayEquals(bytes("\1\2\7HomeNet\10secret12"), gateway.kept(0x70, 0)); // id 4: 0x02 for WPA2
		passSleep(t); // 5 s; then WifiAdmin adds and enables the home network
		WifiConfiguration c = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"HomeNet\"", c.SSID);
		assertEquals("\"secret12\"", c.preSharedKey);
		assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertTrue(shadowWifi.isNetworkEnabled(c.networkId));
		Phone.joinWifi(Phone.HOME_SSID); // the phone's Wi-Fi moves to it
		passSleep(t); // 15 s; then the first discovery round, answered by the gateway
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(text(R.string.wifi_connt_success))));
		passSleep(t);
		// After the last sleep the thread must end by itself; join bounds the wait to 1 s.
		t.join(1000);
		assertFalse(t.isAlive());
		Gateway moved = SysApplication.getInstance().getCurrGateway(screen);
		assertArrayEquals(gateway.getMac(), moved.getMacAddress());
		// No gateway is left under the access point's SSID; the one found is the same row with its
		// network changed.
		assertNull(SysApplication.getInstance().getCurrGatewayCheck(bytes(GATEWAY_AP))); // the same row, moved
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(0, back.getIntExtra("mainactivity", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void openNetworkWithoutAnswerFailsAfterAllRounds() throws Exception {
		// Off at the start, so the next assertion shows that the screen turns it on.
		wifi.setWifiEnabled(false);
		gateway.setGatewayId(1);
		Phone.scanFinds("OpenNet", "[ESS]");
		GateWayActivity screen = openNetworkSettings();
		assertTrue(wifi.isWifiEnabled()); // turned on by the screen
		screen.mListView.performItemClick(null, 0, 0); // open network: sent at once, no password asked
		Thread t = uiSleepThread();
		assertTrue(Phone.waitFor(() -> gateway.kept(0x70, 0) != null));
		assertArrayEquals(bytes("\1\60\7OpenNet\0"), gateway.kept(0x70, 0)); // id 1: 0x30 for an open network
		gateway.stop(); // it never shows up on the new network; its address stays silent (no other stand-in takes it)
		// Closed by try-with-resources, so the address is free again for later tests.
		try (DatagramSocket silent = new DatagramSocket(new InetSocketAddress(GatewayStandIn.ADDRESS, GatewayStandIn.PORT))) {
			passSleep(t);
			WifiConfiguration c = wifi.getConfiguredNetworks().get(0);
			assertEquals("\"OpenNet\"", c.SSID);
			assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
			assertTrue(shadowWifi.isNetworkEnabled(c.networkId));
			for (int i = 0; i < 15; i++) { // 15 s, then 14 discovery rounds of 5 s
				passSleep(t);
			}
			t.join(1000);
			assertFalse(t.isAlive());
			assertTrue(Phone.waitFor(() -> Phone.dialog().contains(text(R.string.wifi_connt_filed))));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			// On failure OK leaves the user on this screen; no return to the main screen.
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void emptyScanThenRefreshAndRefusedPicks() throws Exception {
		GateWayActivity screen = openNetworkSettings(); // the scan has found nothing yet
		assertEquals(0, screen.mListView.getAdapter().getCount());
		// Scan order gives the list order: the hidden network is row 0 and the other gateway's
		// access point is row 1.
		Phone.scanFinds("", "[WPA2-PSK-CCMP][ESS]", "iLightsIn-9", "[ESS]");
		screen.findViewById(R.id.btn_sd_input).performClick();
		assertTrue(Phone.screen(screen).contains("iLightsIn-9"));
		Dialog before = ShadowDialog.getLatestDialog();
		screen.mListView.performItemClick(null, 1, 0); // another gateway's own access point: not offered
		// The same dialog object means the click opened nothing.
		assertEquals(before, ShadowDialog.getLatestDialog());
		screen.mListView.performItemClick(null, 0, 0); // a hidden network: its empty SSID is refused
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.editText1)).setText("secret12");
		ask.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.wifi_lag), ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isShowing());
		// A refused SSID starts no sleep thread.
		assertNull(uiSleepThread());
	}
}
