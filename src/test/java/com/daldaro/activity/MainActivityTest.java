/*
 * Checks MainActivity right after startMain: a fresh install shows three pages, the built-in
 * scenes and the "All devices" area, and tapping the top menu button leads the app to store a
 * gateway whose SSID and IP match the simulated Wi-Fi.
 */
package com.daldaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Gateway;

import org.junit.Test;

public class MainActivityTest extends AppTest {
	@Test
	public void freshInstallShowsBuiltInScenesAndArea() {
		MainActivity main = startMain();
		assertEquals(3, main.views.size());
		assertTrue(Phone.screen(main).containsAll(java.util.Arrays.asList("All On", "All Off")));
		GridView areas = (GridView) main.views.get(1).findViewById(R.id.areaview);
		assertEquals(2, areas.getAdapter().getCount()); // "All devices" and the "+" tile
		assertEquals("All devices", main.mAreaList.get(0).getAreaName());
	}

	@Test
	public void topMenuFindsTheGateway() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_menu_adddivce).performClick();
		// waitFor idles the main looper and polls up to 100 times at 50 ms, so the assert fails if
		// no gateway is stored within about 5 s.
		assertTrue(Phone.waitFor(() -> SysApplication.getInstance().getCurrGateway(main) != null));
		Gateway gw = SysApplication.getInstance().getCurrGateway(main);
		assertEquals("HomeNet", new String(gw.getSSID(), "UTF-8"));
		assertEquals("127.0.0.3", new String(gw.getIP(), "UTF-8"));
	}
}
