/*
 * Robolectric tests that drive the device screens the way a user would: open the main menu, pick a
 * type or feed in a QR code, type a name, save, and then check what DatabaseManager stored and
 * which packets the gateway received. The helpers chain a menu click, a dialog click, next to
 * build the screen just started, and clicks on that screen's views. click and clickDialog idle the
 * main looper, so posted work runs before the assertions. All tests share the DatabaseManager held
 * in DB, plus the gateway field and the startMain, discoverGateway and device helpers inherited
 * from AppTest. Packets reach the gateway asynchronously, so checks on them go through
 * Phone.waitFor.
 */
package com.daldaro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;
import com.soldavel.hls.datadeal.DevicePacket;
import com.zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Devices: add by hand and by QR code, the device and group lists, edit device; against the gateway stand-in. */
public class DeviceTest extends AppTest {
	/**
	 * The DatabaseManager from getInstance, shared by every helper and test here; whatever the
	 * screens save is read back from it, so the assertions see the app's own stored state.
	 */
	private static final DatabaseManager DB = DatabaseManager.getInstance();

	// Opens the top menu of main and clicks its entry.
	private static void topMenu(MainActivity main, int position) {
		// Presses the menu button before the grid click, as a user would; the positions used in
		// this class are 0 (add device), 1 (device list), 2 (add group) and 3 (group list).
		main.findViewById(R.id.btn_menu_adddivce).performClick();
		((GridView) main.findViewById(R.id.gridview_menu)).performItemClick(null, position, 0);
	}

	// Add device, by hand: the type picked in the picker.
	private AddDeviceActivity addByHand(int picker) {
		MainActivity main = startMain();
		// Entry 0 opens a dialog: its delete_btn leads to adding by hand, while scan uses the same
		// dialog's editor_btn for the QR path.
		topMenu(main, 0);
		clickDialog(R.id.delete_btn);
		AddDeviceActivity add = next(main, AddDeviceActivity.class);
		// The type picker is the latest dialog; picker item 0 gives type 1 in addDeviceByHand, and
		// item 5 gives the three-channel switch of type 53.
		click(add, R.id.choose_devicetype_btn);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1)).performItemClick(null, picker, 0);
		return add;
	}

	// Opens the screen that from started last, with the Intent from put.
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the Intent it returns, so each started screen can be
		// taken only once; a screen that is started but never taken stays queued for the next
		// call.
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails with both class names if a different screen was started, instead of building the
		// wrong one.
		assertEquals(c.getName(), i.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so the views are ready for
		// findViewById.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted, such as dialogs and handler
		// messages, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickDialog(int id) {
		// Acts only on the most recent dialog, so call it while the wanted dialog is the newest
		// one.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Device stored(String name) {
		// Exact, case-sensitive match that returns the first device with that name; it returns
		// null when none matches, so a getter called on the result then throws and fails the test.
		for (Device d : DB.getDeviceList().getmDeviceList()) {
			if (d.getDeviceName().equals(name)) {
				return d;
			}
		}
		return null;
	}

	private static List<String> names(List<Device> list) {
		List<String> n = new ArrayList<String>();
		for (Device d : list) {
			n.add(d.getDeviceName());
		}
		return n;
	}

	/**
	 * Same lookup for scenes by name, with null when no scene has that name.
	 */
	private static Scene scene(String name) {
		for (Scene s : DB.getSceneList().getSceneArrayList()) {
			if (s.getSceneName().equals(name)) {
				return s;
			}
		}
		return null;
	}

	// Add device, scan: the camera sees a PNG frame with the QR code of text; the scanner answers main.
	private static void scan(MainActivity main, String text) throws Exception {
		// The 200 by 200 matrix maps one bit to one pixel: a set bit becomes black (0) and a clear
		// bit white (0xFFFFFF), giving a plain black-on-white code.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		// The frame goes to a temporary PNG, and its path goes into the capture.frame system
		// property before the scanner screen is created.
		File f = File.createTempFile("frame", ".png");
		ImageIO.write(img, "png", f);
		System.setProperty("capture.frame", f.getPath());
		topMenu(main, 0);
		clickDialog(R.id.editor_btn);
		Intent i = shadowOf(main).getNextStartedActivity();
		// Only create() is run; the result code and Intent are read right after it and handed to
		// main through receiveResult, then the looper idles so that main reacts, either by
		// starting ZxingToAddDeviceActivity or by showing Invalid QR code.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, i).create().get();
		shadowOf(main).receiveResult(i, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The password the app keeps for the current gateway.
	private static String appPassword() throws Exception {
		// The bytes are decoded as UTF-8, so a password padded with NUL bytes does not compare
		// equal to the bare text.
		return new String(SysApplication.getInstance().getCurrGateway(SysApplication.getInstance()).getPassWord(), "UTF-8");
	}

	private static List<String> listed(Activity a) {
		return Phone.texts(a.findViewById(R.id.devicelist));
	}

	// Clicks a row of the list: the screen it opens.
	private static <T extends Activity> T row(Activity list, int position, Class<T> c) {
		((ListView) list.findViewById(R.id.devicelist)).performItemClick(null, position, 0);
		// performItemClick goes through the list's item listener, which starts the row's screen;
		// next then takes that Intent and builds the screen.
		return next(list, c);
	}

	@Test
	public void addDeviceByHand() throws Exception {
		discoverGateway();
		Area kitchen = new Area();
		kitchen.setAreaName("Kitchen");
		DB.addArea(kitchen);
		AddDeviceActivity add = addByHand(0); // RGBW light
		// shown is the address text the screen offers before saving; the saved address must print
		// the same way.
		String shown = Phone.texts(add.findViewById(R.id.device_addr)).get(0);
		((Spinner) add.findViewById(R.id.choose_area_btn)).setSelection(1);
		// Saving with the name still empty is refused first; the spinner index 1 chosen above is
		// the Kitchen area added at the start.
		click(add, R.id.adddevice_savebtn);
		assertEquals("Please enter a name.", Phone.dialog().get(0));
		((EditText) add.findViewById(R.id.editText1)).setText("Lamp");
		click(add, R.id.adddevice_savebtn);
		assertEquals("Added successfully.", Phone.dialog().get(0));

		Device lamp = stored("Lamp");
		assertEquals(1, lamp.getDeviceType());
		assertArrayEquals(gateway.getMac(), lamp.getGatewayMacAddr());
		// The address keeps its low 16 bits and prints as four lower-case hex digits: 20001 gives
		// 0x4e21, and -1 gives 0xffff.
		assertEquals(String.format("0x%04x", lamp.getDeviceAddress() & 0xFFFF), shown);
		assertTrue(names(DB.getDeviceListOfArea(kitchen).getmDeviceList()).contains("Lamp"));
		// The new device sits both in Kitchen and in area 0.
		assertTrue(names(DB.getDeviceListOfArea(DB.getAreaList().getAreaArrayList().get(0)).getmDeviceList()).contains("Lamp"));
		// Each scene holds a five-byte entry for the new light, compared byte for byte against the
		// expected rows.
		assertArrayEquals(new byte[] { (byte) 0xC2, 1, 0, 0, 0 }, DB.getScenelightingofDevice(lamp, scene("All On")));
		assertArrayEquals(new byte[] { (byte) 0xC2, 0, 0, 0, 0 }, DB.getScenelightingofDevice(lamp, scene("All Off")));
		assertArrayEquals(new byte[] { (byte) 0xC0, (byte) 0xFF, 0x0F, 0, 0x64 }, DB.getScenelightingofDevice(lamp, scene("Sunset")));
		assertTrue(names(DB.getDeviceListofScene(scene("Reading")).getmDeviceList()).contains("Lamp"));
		assertTrue(names(DB.getDeviceListofScene(scene("Sea")).getmDeviceList()).contains("Lamp"));
		// The report reaches the gateway asynchronously, hence the wait before lastState is read;
		// its second byte equals the device type, which is 1 here and 22 in the QR-code test.
		assertTrue(Phone.waitFor(() -> gateway.lastState(lamp.getDeviceAddress()) != null));
		assertArrayEquals(new byte[] { (byte) 0xA0, 1, 0, 0, 0 }, gateway.lastState(lamp.getDeviceAddress()));

		ShadowDialog.getLatestDialog().onBackPressed(); // only OK leaves it, for a new device with a new address
		assertEquals("Added successfully.", Phone.dialog().get(0));
		// After OK, the same screen accepts a new name; lamp differs from Lamp only in case and is
		// still refused, so the name check ignores case.
		clickDialog(R.id.btn_ok);
		((EditText) add.findViewById(R.id.editText1)).setText("lamp");
		click(add, R.id.adddevice_savebtn);
		assertEquals("This name already exists.", Phone.dialog().get(0));
	}

	@Test
	public void addDeviceByQrCode() throws Exception {
		discoverGateway();
		MainActivity main = startMain();
		// 2212345 reads as type 22 and address 12345, and the screen shows both the address and
		// the type's name before saving.
		scan(main, "2212345");
		ZxingToAddDeviceActivity add = next(main, ZxingToAddDeviceActivity.class);
		assertTrue(Phone.screen(add).containsAll(Arrays.asList("12345", "RGBW music light")));
		((EditText) add.findViewById(R.id.editText1)).setText("Music");
		click(add, R.id.adddevice_savebtn);
		assertEquals("Added successfully.", Phone.dialog().get(0));
		Device music = stored("Music");
		assertEquals(22, music.getDeviceType());
		assertEquals(12345, music.getDeviceAddress());
		assertTrue(Phone.waitFor(() -> gateway.lastState(12345) != null));
		assertArrayEquals(new byte[] { (byte) 0xA0, 22, 0, 0, 0 }, gateway.lastState(12345));

		main = startMain();
		scan(main, "2212345"); // the same device again
		add = next(main, ZxingToAddDeviceActivity.class);
		((EditText) add.findViewById(R.id.editText1)).setText("Music 2");
		click(add, R.id.adddevice_savebtn);
		// The same type and address under a new name is refused.
		assertEquals("Failed to add.", Phone.dialog().get(0));

		main = startMain();
		// A code that is not seven digits ends on main with the error dialog and no add screen.
		scan(main, "HELLO");
		assertEquals("Invalid QR code.", Phone.dialog().get(0));
	}

	@Test
	public void deviceListSortsAndQueriesTheGatewayPassword() throws Exception {
		// Gateway id 1 makes opening a device from the list query the gateway password, which is
		// checked further down.
		gateway.setGatewayId(1);
		discoverGateway();
		device("Curtain", 15, 0, 20001);
		device("Bulb", 1, 0, 20002);
		device("Dimmer", 3, 0, 20003);
		// 0x61 is 97, the group type, so Group is kept out of the device list and shown only under
		// menu entry 3.
		device("Group", 0x61, 0, 20004);
		MainActivity main = startMain();
		topMenu(main, 1);
		DeviceListActivity list = next(main, DeviceListActivity.class);
		click(list, R.id.time_sequence);
		assertEquals(Arrays.asList("Curtain", "Bulb", "Dimmer"), listed(list));
		// time_sequence keeps insertion order, while sequence orders by type: Bulb 1, Dimmer 3,
		// Curtain 15, which differs from alphabetical order (Bulb, Curtain, Dimmer).
		click(list, R.id.sequence);
		assertEquals(Arrays.asList("Bulb", "Dimmer", "Curtain"), listed(list));

		// The new password is set on the gateway before the row click, so the query's answer
		// carries it.
		gateway.setPassword("secret12".getBytes("UTF-8"));
		((ListView) list.findViewById(R.id.devicelist)).performItemClick(null, 1, 0);
		// the answer is stored before the edit screen listens
		assertTrue(Phone.waitFor(() -> appPassword().equals("secret12")));
		// Row 1 in type order is Dimmer.
		EditDeviceActivity edit = next(list, EditDeviceActivity.class);
		assertEquals("Dimmer", ((EditText) edit.findViewById(R.id.device_et)).getText().toString());

		main = startMain();
		topMenu(main, 3);
		list = next(main, DeviceListActivity.class);
		assertEquals(Arrays.asList("Group"), listed(list));
		assertTrue(Phone.screen(list).contains("Group list"));
	}

	@Test
	public void editDevice() throws Exception {
		gateway.setGatewayId(1);
		discoverGateway();
		Device bulb = device("Bulb", 1, 0, 20001);
		Device knob = device("Knob", 8, 0, 20002);
		Device group = device("Group", 0x61, 0, 20003);
		// The bulb is made a group member and linked to knob channel 1, so that clearing and
		// deleting have links to undo.
		DB.AddGroupDeviceData_AddGroup(group, bulb);
		DB.AddKnobDeviceTable(knob, (byte) 1, bulb.getDeviceIndex());
		MainActivity main = startMain();
		topMenu(main, 1);
		DeviceListActivity list = next(main, DeviceListActivity.class);
		click(list, R.id.time_sequence);
		EditDeviceActivity edit = row(list, 0, EditDeviceActivity.class);
		((EditText) edit.findViewById(R.id.device_et)).setText("Lamp");
		click(edit, R.id.editdevice_savebtn);
		assertEquals("Updated successfully.", Phone.dialog().get(0));
		clickDialog(R.id.btn_ok);
		// OK on the success dialog goes back to the list, where the group (type 0x61) stays
		// hidden.
		list = next(edit, DeviceListActivity.class);
		assertEquals(Arrays.asList("Lamp", "Knob"), listed(list));

		// clear the bindings of the lamp: 0xA2 to the lamp, it leaves its group
		edit = row(list, 0, EditDeviceActivity.class);
		click(edit, R.id.editdevice_clearpair);
		clickDialog(R.id.btn_ok);
		assertTrue(Phone.waitFor(() -> gateway.lastState(20001) != null && gateway.lastState(20001)[0] == (byte) 0xA2));
		// The lamp's group membership is gone from the database as well.
		assertEquals(0, DB.getDeviceOfGroup(group).getmDeviceList().size());

		// the password entry
		click(edit, R.id.editdevice_passwordset);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).setText("pass1234");
		clickDialog(R.id.btn_ok);
		// Both the gateway and the app's stored copy must end up with the new password.
		assertTrue(Phone.waitFor(() -> new String(gateway.getPassword(), "UTF-8").equals("pass1234")));
		assertTrue(Phone.waitFor(() -> appPassword().equals("pass1234")));

		// delete the lamp: its alarms are cleared on the gateway, its knob link is gone
		click(edit, R.id.editdevice_delbtn);
		clickDialog(R.id.btn_ok);
		assertEquals("Deleted successfully.", Phone.dialog().get(0));
		assertTrue(Phone.waitFor(() -> gateway.kept(0x12, 20001) != null && gateway.kept(0x12, 20001)[0] == 0));
		// The knob's channel 1 list has lost the deleted bulb.
		assertEquals(0, DB.getDeviceOfKnob(knob, 1).getmDeviceList().size());
		// The second OK leaves for the device list, where only Knob remains.
		clickDialog(R.id.btn_ok);
		list = next(edit, DeviceListActivity.class);
		assertEquals(Arrays.asList("Knob"), listed(list));

		// remove the knob's binding: 0xA1
		edit = row(list, 0, EditDeviceActivity.class);
		click(edit, R.id.editdevice_clearpair);
		clickDialog(R.id.btn_ok);
		assertTrue(Phone.waitFor(() -> gateway.lastState(0) != null));
		// Sent to address 0 and ending with the knob's address split high byte first: 20002 is
		// 0x4E22, so 0x4E then 0x22.
		assertArrayEquals(new byte[] { (byte) 0xA1, 3, (byte) (20002 >> 8), (byte) 20002, 0 }, gateway.lastState(0));
	}

	@Test
	public void groupCandidates() throws Exception {
		discoverGateway();
		device("Bulb", 1, 0, 20001);
		device("Dimmer", 3, 0, 20002);
		device("Spot", 1, 0, 20003);
		MainActivity main = startMain();
		topMenu(main, 2);
		AddGroupActivity group = next(main, AddGroupActivity.class);
		// device_pir_btn opens the member picker; with the default RGBW type only type 1 devices
		// are offered, so Dimmer (type 3) is left out.
		click(group, R.id.device_pir_btn);
		DeviceListexceptGroupActivity pick = next(group, DeviceListexceptGroupActivity.class);
		assertEquals(Arrays.asList("Bulb", "Spot"), listed(pick)); // RGBW lights only, for an RGBW group
		click(pick, R.id.all_select);
		click(pick, R.id.button1);
		// button1 does not just finish the picker: it starts AddGroupActivity with the chosen
		// devices under DeviceList, each with isIschoose set.
		Intent back = shadowOf(pick).getNextStartedActivity();
		assertEquals(AddGroupActivity.class.getName(), back.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<Device> chosen = (List<Device>) back.getSerializableExtra("DeviceList");
		assertEquals(Arrays.asList("Bulb", "Spot"), names(chosen));
		assertTrue(chosen.get(0).isIschoose() && chosen.get(1).isIschoose());

		// the RGBW group is saved with its address as shown, and joins the colour scenes
		group = Robolectric.buildActivity(AddGroupActivity.class, back).setup().get();
		// The group screen is built from the picker's Intent, and its shown address must match the
		// saved one in the same format as for hand adds.
		String shown = Phone.texts(group.findViewById(R.id.device_addr)).get(0);
		((EditText) group.findViewById(R.id.editText1)).setText("Colours");
		click(group, R.id.adddevice_savebtn);
		Device saved = stored("Colours");
		assertEquals(String.format("0x%04x", saved.getDeviceAddress() & 0xFFFF), shown);
		assertTrue(names(DB.getDeviceListofScene(scene("Sea")).getmDeviceList()).contains("Colours"));
	}

	// A switch of n channels is stored as n devices, name_1..name_n at consecutive addresses.
	@Test
	public void switchAddsOneDevicePerChannel() throws Exception {
		discoverGateway();
		AddDeviceActivity add = addByHand(5); // 3-channel switch
		((EditText) add.findViewById(R.id.editText1)).setText("Wall");
		click(add, R.id.adddevice_savebtn);
		Device first = stored("Wall_1");
		assertEquals(53, first.getDeviceType());
		for (int i = 2; i <= 3; i++) {
			Device d = stored("Wall_" + i);
			assertEquals(53, d.getDeviceType());
			// Each channel's address is the first one's plus its number minus one: with Wall_1 at
			// a, Wall_3 is at a + 2.
			assertEquals(first.getDeviceAddress() + i - 1, d.getDeviceAddress());
			assertArrayEquals(new byte[] { 0x11, 0x64, 0, 0, 0 }, DB.getScenelightingofDevice(d, scene("All On")));
		}
		// Exactly three rows, with no extra device for the switch as a whole.
		assertEquals(3, DB.getDeviceList().getmDeviceList().size());
	}

	// MainActivity reads 7 digits: the type from one digit (2nd digit 1) or two, 52/55 sensors, an address up to 65500.
	@Test
	public void qrCodeRules() throws Exception {
		discoverGateway();
		// Each row is code, type, sub-type, address. In 1165500 the second digit is 1, so the type
		// is the single digit 1 and the address 65500. 1500007 gives the two-digit type 15 and
		// address 7. 5500042 and 5200042 start with 55 and 52, stored as type 5 with sub-type 4 or
		// 2.
		String[][] valid = { { "1165500", "1", "0", "65500" }, { "1500007", "15", "0", "7" }, { "5500042", "5", "4", "42" },
				{ "5200042", "5", "2", "42" } };
		ZxingToAddDeviceActivity add = null;
		for (String[] v : valid) {
			MainActivity main = startMain();
			scan(main, v[0]);
			add = next(main, ZxingToAddDeviceActivity.class);
			Device d = (Device) add.getIntent().getSerializableExtra("mDevice");
			// The code serves as the failure message; the three fields are compared as one string,
			// with the address masked to 16 bits.
			assertEquals(v[0], v[1] + "/" + v[2] + "/" + v[3], d.getDeviceType() + "/" + d.getSubDeviceType() + "/" + (d.getDeviceAddress() & 0xFFFF));
		}
		// a sensor is not in the type picker: saved with the type and sub-type of its code
		assertTrue(Phone.screen(add).contains("Sensor"));
		((EditText) add.findViewById(R.id.editText1)).setText("Motion");
		// add still holds the screen of the last code, 5200042, so Motion is saved as 5/2/42.
		click(add, R.id.adddevice_savebtn);
		assertEquals("5/2/42", stored("Motion").getDeviceType() + "/" + stored("Motion").getSubDeviceType() + "/" + stored("Motion").getDeviceAddress());
		// 1165501 has an address above 65500 and 11-2345 contains a non-digit; both stop on main,
		// with no screen started.
		for (String code : new String[] { "1165501", "11-2345" }) {
			MainActivity main = startMain();
			scan(main, code);
			assertEquals(code, "Invalid QR code.", Phone.dialog().get(0));
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void editDeviceRules() throws Exception {
		discoverGateway(); // gateway id 4: no password query, no password entry
		device("Bulb", 1, 0, 20001);
		device("Spot", 1, 0, 20002);
		device("Dimmer", 3, 0, 40321); // added by QR code 3140321: its type is fixed
		MainActivity main = startMain();
		topMenu(main, 1);
		DeviceListActivity list = next(main, DeviceListActivity.class);
		click(list, R.id.time_sequence);
		// In time order, row 2 is Dimmer, whose type button is disabled; row 0, Bulb, keeps it
		// enabled.
		assertFalse(row(list, 2, EditDeviceActivity.class).findViewById(R.id.choose_devicetype_btn).isEnabled());
		EditDeviceActivity edit = row(list, 0, EditDeviceActivity.class);
		assertTrue(edit.findViewById(R.id.choose_devicetype_btn).isEnabled());
		assertEquals(View.GONE, edit.findViewById(R.id.editdevice_passwordset).getVisibility());
		EditText name = (EditText) edit.findViewById(R.id.device_et);
		name.setText("");
		click(edit, R.id.editdevice_savebtn);
		assertEquals("Please enter a name.", Phone.dialog().get(0));
		// SPOT matches Spot only when case is ignored, so it counts as taken; BULB is accepted
		// because its only match is the device being edited.
		name.setText("SPOT");
		click(edit, R.id.editdevice_savebtn);
		assertEquals("This name already exists.", Phone.dialog().get(0));
		name.setText("BULB"); // its own name
		click(edit, R.id.editdevice_savebtn);
		assertEquals("Updated successfully.", Phone.dialog().get(0));
		assertTrue(stored("BULB") != null);
		click(edit, R.id.editdevice_clearpair);
		clickDialog(R.id.btn_ok);
		assertTrue(Phone.waitFor(() -> gateway.lastState(20001) != null));
		// No packet the gateway received on this gateway id carries command 0x66.
		for (DevicePacket p : gateway.received()) {
			assertTrue(p.getCommand() != 0x66);
		}
	}
}
