package com.daldaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GatewayStandIn;

/**
 * Starts the app as a phone does and prints what its screen shows (README: the start command). It joins the simulated
 * Wi-Fi, starts the gateway stand-in, opens the activity the manifest names as MAIN/LAUNCHER, prints each page of the
 * main screen, then opens the top menu, which looks for the gateway, and prints the gateway the app stored.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		gateway.start();
		try {
			Phone.joinWifi(Phone.HOME_SSID);
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			// The class comes from the manifest. The cast below fails if the launcher activity is
			// not MainActivity.
			Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
					.setup().get();
			MainActivity main = (MainActivity) activity;
			GridView bottomMenu = (GridView) main.findViewById(R.id.scene_area_set);
			for (int page = 0; page < main.views.size(); page++) {
				// Passing the child view switches the main screen to that page, as a tap would.
				bottomMenu.performItemClick(bottomMenu.getChildAt(page), page, 0);
				System.out.println("== " + ((TextView) main.findViewById(R.id.scene_tv)).getText() + " ==");
				System.out.println(Phone.texts(main.views.get(page)));
			}
			main.findViewById(R.id.btn_menu_adddivce).performClick();
			System.out.println("== Menu ==");
			System.out.println(Phone.texts(main.findViewById(R.id.gridview_menu)));
			// The result is not checked: if the gateway isn't found in time, the line below prints
			// "No gateway found".
			Phone.waitFor(() -> SysApplication.getInstance().getCurrGateway(main) != null);
			Gateway gw = SysApplication.getInstance().getCurrGateway(main);
			System.out.println(gw == null ? "No gateway found"
					: "Gateway " + gw.getGateWayId() + " on " + new String(gw.getSSID(), "UTF-8") + " at " + new String(gw.getIP(), "UTF-8"));
		} finally {
			gateway.stop();
		}
	}
}
