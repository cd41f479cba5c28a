package com.daldaro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.database.Scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main screen's jobs: scenes, areas, settings, top menu, sensor readings, back key, first-run export. */
public class MainScreenTest extends AppTest {
	/**
	 * The same instance the activity reads, so rows added here before startMain show on the screen
	 * it builds.
	 */
	private final DatabaseManager db = DatabaseManager.getInstance();

	/**
	 * Saves a scene with only a name and returns the object passed to addScene, so callers can add
	 * devices to it.
	 */
	private Scene scene(String name) {
		Scene s = new Scene();
		s.setSceneName(name);
		db.addScene(s);
		return s;
	}

	private Area area(String name) {
		Area a = new Area();
		a.setAreaName(name);
		db.addArea(a);
		return a;
	}

	/**
	 * Up to five parameter values, zero-padded to five bytes and each cut to a byte, so 255 is
	 * stored as -1; six or more throw ArrayIndexOutOfBoundsException. The bytes are set on d
	 * itself before AddSceneDevice, so a later call for d in another scene replaces them on the
	 * object.
	 */
	private void inScene(Scene s, Device d, int... p) {
		byte[] b = new byte[5];
		for (int i = 0; i < p.length; i++) {
			b[i] = (byte) p[i];
		}
		d.setSceneParams(b);
		db.AddSceneDevice(s, d);
	}

	/**
	 * Read fresh from the database on each call, so it reflects deletes and re-creations done by
	 * the screen's menus.
	 */
	private List<String> names() {
		List<String> l = new ArrayList<String>();
		for (Scene s : db.getSceneList().getSceneArrayList()) {
			l.add(s.getSceneName());
		}
		return l;
	}

	/**
	 * Uses a view built by the adapter rather than a laid-out child, so the item needs no layout
	 * pass; the id passed is always 0.
	 */
	private static void tap(AdapterView<?> g, int pos) {
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, 0);
	}

	/**
	 * Calls the grid's long-click listener directly; a grid with none throws NullPointerException.
	 */
	private static void press(AdapterView<?> g, int pos) {
		g.getOnItemLongClickListener().onItemLongClick(g, g.getAdapter().getView(pos, null, g), pos, 0);
	}

	/**
	 * Clicks a button of the most recently created dialog; with no dialog, or none holding that
	 * id, it throws NullPointerException.
	 */
	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Each call pops one intent. The short class name loses its dot, e.g. ".AreaItemActivity"
	 * gives "AreaItemActivity"; null means nothing was started since the last pop.
	 */
	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replace(".", "");
	}

	/**
	 * Page 0 of main.views holds the scenes grid, page 1 the areas grid, page 2 the settings list.
	 */
	private static GridView scenes(MainActivity m) {
		return (GridView) m.views.get(0).findViewById(R.id.sceneview);
	}

	private static GridView areas(MainActivity m) {
		return (GridView) m.views.get(1).findViewById(R.id.areaview);
	}

	@Test
	public void sceneTapSendsTheStoredStateOfEachDeviceAndGroup() throws Exception {
		discoverGateway();
		Device light = device("Lamp", 4, 0, 0x0101);
		Device group = device("Lamps", 100, 0, 0x0102);
		// Lamp becomes a member of the group, so its own entry in the scene is expected to be left
		// out of what is sent.
		db.AddGroupDeviceData_AddGroup(group, light);
		Device rgb = device("Strip", 1, 0, 0x0103);
		Device module = device("Heater", 5, 3, 0x0104);
		Scene s = scene("Evening");
		inScene(s, light, 17, 80, 30);
		inScene(s, group, 17, 60, 40);
		inScene(s, rgb, -64, 255, 10, 0, 90);
		inScene(s, module, 0, 1);
		MainActivity main = startMain();
		// Position 2 is Evening: positions 0 and 1 hold the built-in All On and All Off.
		tap(scenes(main), 2);
		// All three sends are awaited together, so their order is not checked.
		assertTrue(Phone.waitFor(() -> gateway.kept(0x34, 0x0104) != null && gateway.lastState(0x0103) != null
				&& gateway.lastState(0x0102) != null));
		// The group's stored 17,60,40,0,0 arrives with its last byte set to 1.
		assertArrayEquals(new byte[] { 17, 60, 40, 0, 1 }, gateway.lastState(0x0102));
		assertNull(gateway.lastState(0x0101)); // a member of a group of the scene goes with its group
		assertArrayEquals(new byte[] { -64, -1, 10, 0, 90 }, gateway.lastState(0x0103));
		assertArrayEquals(new byte[] { 1, 4, 1 }, gateway.kept(0x34, 0x0104));
	}

	@Test
	public void sceneMenuEditsAndDownloadsToAKnob() throws Exception {
		discoverGateway();
		device("Knob", 7, 0, 0x0201);
		Device light = device("Lamp", 4, 0, 0x0202);
		Scene empty = scene("Empty");
		inScene(scene("Evening"), light, 17, 80, 30);
		Scene big = scene("Big");
		// Big gets 21 devices, the case that the download refuses with sce_download_top.
		for (int i = 0; i < 21; i++) {
			inScene(big, device("Lamp" + i, 4, 0, 0x0210 + i), 17, 50);
		}
		MainActivity main = startMain();
		press(scenes(main), 0); // "All On": only download and the built-in scenes
		assertFalse(Phone.dialog().contains(main.getString(R.string.edit)));
		// Positions here: 0 All On, 1 All Off, 2 Empty, 3 Evening, 4 Big, 5 the add tile. Empty
		// has no devices, so its download is refused with scene_nodevice.
		press(scenes(main), 2);
		click(R.id.input_btn);
		assertTrue(Phone.dialog().contains(main.getString(R.string.scene_nodevice)));
		press(scenes(main), 4);
		click(R.id.input_btn);
		assertTrue(Phone.dialog().contains(main.getString(R.string.sce_download_top)));
		// Evening, with one lamp, passes both checks and starts SceneInputActivity with the scene
		// as a serializable extra.
		press(scenes(main), 3);
		click(R.id.input_btn);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(SceneInputActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Evening", ((Scene) i.getSerializableExtra("scene")).getSceneName());
		press(scenes(main), 2);
		click(R.id.editor_btn);
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(EditSceneActivity.class.getName(), i.getComponent().getClassName());
		// Compared by scene index rather than by object identity.
		assertEquals(empty.getSceneInfoIndex(), ((Scene) i.getSerializableExtra("scene")).getSceneInfoIndex());
		// The tile after the five scenes is the add tile, which opens AddSceneActivity.
		tap(scenes(main), 5);
		assertEquals("AddSceneActivity", started(main));
	}

	@Test
	public void deletingASceneRecreatesMissingAllOnAndAllOff() throws Exception {
		discoverGateway();
		Device light = device("Lamp", 4, 0, 0x0301);
		db.deleteScene(db.getSceneList().getSceneArrayList().get(0)); // "All On" lost, e.g. by an import
		scene("Evening");
		MainActivity main = startMain();
		// With All On gone, the list is All Off, Evening, so position 1 is Evening.
		press(scenes(main), 1);
		click(R.id.delete_btn);
		click(R.id.btn_cancel);
		assertTrue(Phone.dialog().isEmpty());
		// Cancel leaves the list as it was and closes the dialog.
		assertEquals(Arrays.asList("All Off", "Evening"), names());
		press(scenes(main), 1);
		click(R.id.delete_btn);
		click(R.id.btn_ok);
		// Deleting Evening leaves no All On, so it is created again, after All Off.
		assertEquals(Arrays.asList("All Off", "All On"), names());
		assertTrue(Phone.dialog().contains(main.getString(R.string.del_success)));
		Scene allOn = db.getSceneList().getSceneArrayList().get(1);
		// The re-created All On includes the existing lamp with 17,100,50,0,0.
		assertArrayEquals(new byte[] { 17, 100, 50, 0, 0 }, db.getScenelightingofDevice(light, allOn));
		// Two scenes plus the add tile.
		assertEquals(3, scenes(main).getAdapter().getCount());
	}

	@Test
	public void deleteAllKeepsAllOnAndAllOff() throws Exception {
		scene("Evening");
		scene("Night");
		MainActivity main = startMain();
		press(scenes(main), 0); // no lights nor knobs: "All On" has no menu
		assertTrue(Phone.dialog().isEmpty());
		// Position 2 is Evening; the delete-all button sits in every scene's menu.
		press(scenes(main), 2);
		click(R.id.deleteall_btn);
		click(R.id.btn_cancel);
		assertTrue(Phone.dialog().isEmpty());
		assertEquals(4, names().size());
		// Position 3 is Night; confirming deletes every scene but All On and All Off, kept in that
		// order.
		press(scenes(main), 3);
		click(R.id.deleteall_btn);
		click(R.id.btn_ok);
		assertEquals(Arrays.asList("All On", "All Off"), names());
		assertEquals(3, scenes(main).getAdapter().getCount());
	}

	// The scene menu's "add the default scenes", confirmed.
	private MainActivity addBuiltInScenes() {
		MainActivity main = startMain();
		// Callers create a light first: with neither lights nor knobs All On has no menu and the
		// click would fail.
		press(scenes(main), 0);
		click(R.id.addscene_btn);
		click(R.id.btn_ok);
		return main;
	}

	@Test
	public void builtInScenesAreCreatedAgainWithTheLights() throws Exception {
		Device light = device("Lamp", 4, 0, 0x0401);
		scene("Relax");
		MainActivity main = addBuiltInScenes();
		// Relax already existed and still appears once among the built-in scenes.
		assertEquals(Arrays.asList("All On", "All Off", "Energizer", "Relax", "Concentrate", "Reading"), names());
		Scene reading = db.getSceneList().getSceneArrayList().get(5);
		// Reading, at index 5, holds the lamp at 17,100,60,0,0.
		assertArrayEquals(new byte[] { 17, 100, 60, 0, 0 }, db.getScenelightingofDevice(light, reading));
		assertTrue(Phone.screen(main).contains("Reading"));

		// with an RGB light the colour scenes come too, "Sea" once however often they are added
		device("Strip", 1, 0, 0x0402);
		// Added twice more once an RGB light exists: the colour scene Sea must not be duplicated.
		addBuiltInScenes();
		addBuiltInScenes();
		assertEquals(1, Collections.frequency(names(), "Sea"));
		Scene sea = db.getSceneList().getSceneArrayList().get(names().indexOf("Sea"));
		// Sea's first device is the RGB strip.
		assertEquals("Strip", db.getDeviceListofScene(sea).getmDeviceList().get(0).getDeviceName());
	}

	@Test
	public void areaTapOpensTheAreaOrTellsItIsEmpty() throws Exception {
		device("Lamp", 4, 0, 0x0501);
		// Attic gets no devices.
		area("Attic");
		MainActivity main = startMain();
		// Position 1 is Attic: an empty area shows area_nodevice and starts nothing.
		tap(areas(main), 1);
		assertTrue(Phone.dialog().contains(main.getString(R.string.area_nodevice)));
		assertNull(started(main));
		tap(areas(main), 0);
		assertEquals("AreaItemActivity", started(main));
		// Opening an area hands it over through SysApplication.mArea, the very object in
		// mAreaList.
		assertSame(main.mAreaList.get(0), SysApplication.mArea);
		// Position 2, after All devices and Attic, is the add tile.
		tap(areas(main), 2);
		assertEquals("AddAreaActivity", started(main));
	}

	@Test
	public void areaMenuEditsAndDeletes() throws Exception {
		area("Kitchen");
		MainActivity main = startMain();
		press(areas(main), 0); // "All devices" has no menu
		assertTrue(Phone.dialog().isEmpty());
		press(areas(main), 1);
		// Editing also goes through SysApplication.mArea, checked by its name.
		click(R.id.editor_btn);
		assertEquals("EditAreaActivity", started(main));
		assertEquals("Kitchen", SysApplication.mArea.getAreaName());
		press(areas(main), 1);
		click(R.id.delete_btn);
		click(R.id.btn_ok);
		// Only All devices is left; the grid shows it and the add tile.
		assertEquals(1, db.getAreaList().getAreaArrayList().size());
		assertEquals(2, areas(main).getAdapter().getCount());
	}

	@Test
	public void resetAllAreasLeavesAllDevicesWithEveryDevice() throws Exception {
		device("Lamp", 4, 0, 0x0601);
		Area kitchen = area("Kitchen");
		Device b = device("Strip", 1, 0, 0x0602);
		// Reworks the area links by hand before the reset, which must still leave All devices with
		// both devices.
		db.deleteAreaDeviceForAreaIndex((short) 1);
		db.addAreaDeviceTable(b, kitchen);
		MainActivity main = startMain();
		press(areas(main), 1);
		// The delete-all button of an area menu resets every area; Cancel must change nothing.
		click(R.id.deleteall_btn);
		click(R.id.btn_cancel);
		assertTrue(Phone.dialog().isEmpty());
		assertEquals(2, db.getAreaList().getAreaArrayList().size());
		press(areas(main), 1);
		click(R.id.deleteall_btn);
		click(R.id.btn_ok);
		List<Area> left = db.getAreaList().getAreaArrayList();
		assertEquals(1, left.size());
		assertEquals("All devices", left.get(0).getAreaName());
		assertEquals(2, db.getDeviceListOfArea(left.get(0)).getmDeviceList().size());
		assertEquals(2, areas(main).getAdapter().getCount());
	}

	// Opens every entry of the settings list on the Wi-Fi ssid with a gateway of that id (0: none), with a knob or not.
	private List<String> settings(String ssid, int id, boolean knob) throws Exception {
		Phone.joinWifi(ssid);
		// An id of 0 stores no gateway and no knob, whatever knob says.
		if (id > 0) {
			Gateway g = new Gateway();
			g.setGateWayId(id);
			g.setSSID(ssid.getBytes("UTF-8"));
			g.setMacAddress(ssid.getBytes("UTF-8"));
			g.setPassWord(new byte[8]);
			g.setIP("127.0.0.3".getBytes("UTF-8"));
			db.addGateway(g);
			if (knob) {
				device("Knob", 7, 0, 0x0700 + ssid.length() * 8 + id); // an address of its own per network
			}
		}
		MainActivity main = startMain();
		ListView list = (ListView) main.views.get(2).findViewById(R.id.setting_list);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Cleared per entry, so Phone.dialog sees only a dialog this entry opened, not one
			// left from the previous entry.
			ShadowDialog.reset();
			list.performItemClick(null, i, 0);
			String s = started(main);
			// Each entry records the activity it started, "password" if it showed a dialog
			// instead, or "-" if it did neither.
			opened.add(s != null ? s : Phone.dialog().isEmpty() ? "-" : "password");
		}
		main.finish();
		return opened;
	}

	@Test
	public void settingsEntriesOpenTheirScreens() throws Exception {
		List<String> common = Arrays.asList("InputDataActivity", "OutputDataActivity", "GuideActivity", "AppInfoActivity");
		// The four common entries are always last. Worked cases: id 1 with a knob adds
		// PairingActivity; id 3 without a knob adds the password dialog; id 4 with a knob adds
		// both; an SSID starting "iLightsIn-" also puts GateWayActivity first.
		assertEquals(common, settings("Flat", 0, false));
		assertEquals(join(Arrays.asList("PairingActivity"), common), settings("Home1", 1, true));
		assertEquals(join(Arrays.asList("password"), common), settings("Home3", 3, false));
		assertEquals(join(Arrays.asList("PairingActivity", "password"), common), settings("Home4", 4, true));
		assertEquals(join(Arrays.asList("GateWayActivity", "PairingActivity"), common), settings("iLightsIn-1", 1, true));
		assertEquals(join(Arrays.asList("GateWayActivity", "password"), common), settings("iLightsIn-3", 3, false));
		assertEquals(join(Arrays.asList("GateWayActivity", "PairingActivity", "password"), common), settings("iLightsIn-4", 4, true));
	}

	private static List<String> join(List<String> a, List<String> b) {
		List<String> l = new ArrayList<String>(a);
		l.addAll(b);
		return l;
	}

	/**
	 * The password tests expect the first settings entry to be the gateway password dialog once
	 * discoverGateway has run.
	 */
	private static void passwordDialog(MainActivity main) {
		((ListView) main.views.get(2).findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
	}

	/**
	 * Fills a text field of the most recently created dialog.
	 */
	private static void type(int id, String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	@Test
	public void gatewayPasswordIsSetAndStored() throws Exception {
		discoverGateway();
		passwordDialog(startMain());
		// pass_rllt is hidden here, and only the new and repeat fields are filled.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.pass_rllt).getVisibility());
		type(R.id.editText2, "abc123");
		type(R.id.editText3, "abc123");
		click(R.id.btn_ok);
		// The six-character password is expected padded with zero bytes to eight.
		byte[] pwd = "abc123\0\0".getBytes("UTF-8");
		assertTrue(Phone.waitFor(() -> Arrays.equals(pwd,
				SysApplication.getInstance().getCurrGateway(RuntimeEnvironment.getApplication()).getPassWord())));
		assertArrayEquals(pwd, gateway.getPassword());
		assertFalse(SysApplication.boolsetpswd);
	}

	@Test
	public void gatewayPasswordEntryIsChecked() throws Exception {
		gateway.setPassword("abc123".getBytes("UTF-8"));
		discoverGateway();
		MainActivity main = startMain();
		// Each case trips one check, giving the matching tip: empty new fields give
		// password_isempty, "abc" twice gives password_err, a wrong current password gives
		// curr_pswd_err, and a repeat unlike the new one gives new_pswd_err.
		String[][] cases = { { "abc123", "", "" }, { "abc123", "abc", "abc" }, { "abc124", "xyz789", "xyz789" },
				{ "abc123", "xyz789", "xyz788" } };
		int[] tips = { R.string.password_isempty, R.string.password_err, R.string.curr_pswd_err, R.string.new_pswd_err };
		for (int i = 0; i < cases.length; i++) {
			passwordDialog(main);
			type(R.id.editText1, cases[i][0]);
			type(R.id.editText2, cases[i][1]);
			type(R.id.editText3, cases[i][2]);
			click(R.id.btn_ok);
			assertTrue(Phone.dialog().contains(main.getString(tips[i])));
		}
		Thread.sleep(300);
		assertEquals(1, gateway.received().size()); // the discovery only
	}

	@Test
	public void topMenuOpensItsScreens() throws Exception {
		gateway.stop(); // no gateway on this Wi-Fi
		MainActivity main = startMain();
		GridView menu = (GridView) main.findViewById(R.id.gridview_menu);
		// Without a gateway, add device (0) and add group (2) show adddevice_error and start
		// nothing.
		tap(menu, 0);
		assertTrue(Phone.dialog().contains(main.getString(R.string.adddevice_error)));
		tap(menu, 2);
		assertTrue(Phone.dialog().contains(main.getString(R.string.adddevice_error)));
		assertNull(started(main));
		// Device list (1) opens DeviceListActivity with DeviceType_Group false and
		// back_to_activity 0, the scenes page; group list (3) sets DeviceType_Group true.
		tap(menu, 1);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), i.getComponent().getClassName());
		assertFalse(i.getBooleanExtra("DeviceType_Group", true));
		assertEquals(0, i.getIntExtra("back_to_activity", -1));
		tap(menu, 3);
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("DeviceType_Group", false));

		gateway = new standin.GatewayStandIn();
		gateway.start();
		discoverGateway();
		main = startMain();
		// Page 1 is selected next, so the scan started from it passes back_to_activity 1.
		menu = (GridView) main.findViewById(R.id.gridview_menu);
		((GridView) main.findViewById(R.id.scene_area_set)).performItemClick(null, 1, 0);
		tap(menu, 0);
		// editor_btn of the add-device dialog starts the scanner for a result.
		click(R.id.editor_btn);
		scan(main, "41000x2");
		// "41000x2" is refused with qrcode_err, while "4100042" yields device type 4 and address
		// 42.
		assertTrue(Phone.dialog().contains(main.getString(R.string.qrcode_err)));
		tap(menu, 0);
		click(R.id.editor_btn);
		scan(main, "4100042");
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(ZxingToAddDeviceActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("back_to_activity", -1));
		Device scanned = (Device) i.getSerializableExtra("mDevice");
		assertEquals(4, scanned.getDeviceType());
		assertEquals(42, scanned.getDeviceAddress());
		main = startMain();
		menu = (GridView) main.findViewById(R.id.gridview_menu);
		tap(menu, 0);
		// delete_btn of the same dialog starts AddDeviceActivity instead of the scanner.
		click(R.id.delete_btn);
		assertEquals("AddDeviceActivity", started(main));
		tap(menu, 2);
		assertEquals("AddGroupActivity", started(main));
	}

	// The scanner started for result answers with the code it read.
	private static void scan(MainActivity main, String code) {
		// Pops the pending startActivityForResult, checks that it targets the scanner, and answers
		// RESULT_OK with the code under "result".
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.zxing.activity.CaptureActivity", scan.getComponent().getClassName());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	@Test
	public void sensorReadingIsShown() throws Exception {
		discoverGateway();
		MainActivity main = startMain();
		// 23.5 and 41.2 are expected on screen as "T: 23.5℃" and "H: 41.2%".
		gateway.pushSensor(0x0801, 23.5f, 41.2f);
		assertTrue(Phone.waitFor(() -> Phone.screen(main).contains("T: 23.5℃")));
		assertTrue(Phone.screen(main).contains("H: 41.2%"));
	}

	@Test
	public void backKeyAsksAndExits() {
		MainActivity main = startMain();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // the release doesn't go back past the question
		assertTrue(Phone.dialog().contains(main.getString(R.string.finishask)));
		click(R.id.btn_cancel);
		assertFalse(main.isFinishing());
		// A down press alone brings the question up again.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.btn_ok);
		assertTrue(main.isFinishing());
		// OK finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void firstRunOffersTheExportToTheGateway() throws Exception {
		discoverGateway();
		device("Lamp", 4, 0, 0x0901);
		// A group (type 100) besides the lamp.
		device("Lamps", 100, 0, 0x0902);
		MainActivity main = startMain();
		// First start on this SSID with a gateway offers the export.
		assertTrue(Phone.dialog().contains(main.getString(R.string.putoutto_getway)));
		click(R.id.btn_ok);
		assertTrue(Phone.waitFor(() -> gateway.deviceList().length > 1));
		assertArrayEquals(new byte[] { 1, 4, 0, 9, 1, 4, 'L', 'a', 'm', 'p' }, gateway.deviceList());
		// The SSID is stored as a flag, and the next start on it offers no export.
		assertTrue(DataStorage.getInstance(main).getBoolean(Phone.HOME_SSID));
		ShadowDialog.reset();
		startMain();
		assertTrue(Phone.dialog().isEmpty());
	}
}
