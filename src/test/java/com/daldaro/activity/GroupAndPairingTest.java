/*
 * Robolectric tests of adding, editing and deleting groups and of pairing knobs and remotes. Each
 * test seeds devices through AppTest's device helper, walks the screens with next and tick, and
 * then reads group membership and knob tables from DatabaseManager, and bindings, packets and
 * passwords from the gateway. tick clicks a row view rebuilt from the adapter, so selection goes
 * through the row's own listener rather than the list's item click. The click helper here does not
 * idle the looper; Phone.waitFor covers the asynchronous gateway answers.
 */
package com.daldaro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.database.Scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Groups (add, edit, delete, the gateway password of the group screen) and knob, remote and panel pairing. */
public class GroupAndPairingTest extends AppTest {
	/**
	 * Where the tests seed devices and read back groups, knob links and scene entries.
	 */
	private final DatabaseManager db = DatabaseManager.getInstance();

	private static Gateway gw() {
		// The app's current gateway record, whose password and MAC address the tests compare.
		return SysApplication.getInstance().getCurrGateway(RuntimeEnvironment.getApplication());
	}

	// Opens the screen that a started last.
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity a, Class<T> c) {
		// Takes the newest started Intent off the queue, checks its class, and builds the screen
		// with setup().
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return (T) Robolectric.buildActivity(c, i).setup().get();
	}

	// Taps the row of a device list (the row's own click listener).
	private static void tick(ListView list, int pos) {
		// The row is created anew by the adapter, not taken from the visible list, and its
		// layout_knob_device is clicked, which toggles that row's selection.
		list.getAdapter().getView(pos, null, list).findViewById(R.id.layout_knob_device).performClick();
	}

	private static void idle() {
		// Runs the work posted to the main looper, needed after a Gallery selection before the
		// pairing list is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(int id) {
		// No looper idle follows this click, unlike DeviceTest's clickDialog; the tests wait or
		// idle where they need to.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static List<String> members(Device group) {
		List<String> l = new ArrayList<String>();
		// Member names in the order the database returns them.
		for (Device d : DatabaseManager.getInstance().getDeviceOfGroup(group).getmDeviceList()) {
			l.add(d.getDeviceName());
		}
		return l;
	}

	// Top menu "add group", a dimmable group, members picked at the given rows of the list shown.
	private AddGroupActivity addGroup(int... rows) {
		MainActivity main = startMain();
		((GridView) main.findViewById(R.id.gridview_menu)).performItemClick(null, 2, 0);
		AddGroupActivity add = next(main, AddGroupActivity.class);
		add.findViewById(R.id.choose_devicetype_btn).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1)).performItemClick(null, 2, 0);
		add.findViewById(R.id.device_pir_btn).performClick();
		DeviceListexceptGroupActivity pick = next(add, DeviceListexceptGroupActivity.class);
		ListView list = (ListView) pick.findViewById(R.id.devicelist);
		assertEquals(Arrays.asList("Lamp A", "Lamp B", "Lamp C"), Phone.texts(list)); // dimmable lights only
		for (int r : rows) {
			// Each tick toggles one row, so a row ticked twice ends up unticked.
			tick(list, r);
		}
		// button1 returns to AddGroupActivity with the picks, which next then builds.
		pick.findViewById(R.id.button1).performClick();
		return next(pick, AddGroupActivity.class);
	}

	private void lamps() {
		// Three dimmable lights (type 3) at 0x0101 to 0x0103, and one type 1 Strip that the
		// dimmable picker leaves out.
		device("Lamp A", 3, 0, 0x0101);
		device("Lamp B", 3, 0, 0x0102);
		device("Lamp C", 3, 0, 0x0103);
		device("Strip", 1, 0, 0x0104);
	}

	@Test
	public void addGroupJoinsTheChosenMembers() throws Exception {
		discoverGateway();
		lamps();
		AddGroupActivity add = addGroup(0, 2);
		((EditText) add.findViewById(R.id.editText1)).setText("Lamps");
		add.findViewById(R.id.adddevice_savebtn).performClick();
		// Saving sends one join per member, so the test waits for the success dialog.
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(add.getString(R.string.add_success))));
		ShadowDialog.getLatestDialog().onBackPressed(); // only OK leaves it, for a new group with a new address
		assertTrue(Phone.dialog().contains(add.getString(R.string.add_success)));
		Device g = db.getDeviceListOfToGroup().getmDeviceList().get(0);
		assertEquals("Lamps", g.getDeviceName());
		assertEquals(99, g.getDeviceType());
		// Rows 0 and 2 are Lamp A and Lamp C. Each binding reads member>group/03: with the group
		// at 0x7001, the strings are 0101>7001/03 and 0103>7001/03.
		assertEquals(Arrays.asList("Lamp A", "Lamp C"), members(g));
		String to = String.format("%04X/03", g.getDeviceAddress());
		assertEquals(Arrays.asList("0101>" + to, "0103>" + to), new ArrayList<String>(gateway.bindings()));
		assertArrayEquals(gw().getMacAddress(), g.getGatewayMacAddr());
		// Area 0 holds the four lights plus the new group, five rows in all.
		assertEquals(5, db.getDeviceListOfArea(db.getAreaList().getAreaArrayList().get(0)).getmDeviceList().size());
		List<Scene> scenes = db.getSceneList().getSceneArrayList();
		// Scenes 0 and 1 get a five-byte entry for the group, with 100 and 0 as the second byte.
		assertArrayEquals(new byte[] { 0x11, 100, 0, 0, 0 }, db.getScenelightingofDevice(g, scenes.get(0)));
		assertArrayEquals(new byte[] { 0x11, 0, 0, 0, 0 }, db.getScenelightingofDevice(g, scenes.get(1)));
	}

	@Test
	public void addGroupRefusesAnEmptyOrTakenNameAndEndsWhenPacketsTimeOut() throws Exception {
		discoverGateway();
		lamps();
		AddGroupActivity add = addGroup(0, 1);
		add.findViewById(R.id.adddevice_savebtn).performClick();
		// First an empty name, then lamp a, which clashes with Lamp A when case is ignored;
		// neither creates a group.
		assertTrue(Phone.dialog().contains(add.getString(R.string.add_fail_name)));
		((EditText) add.findViewById(R.id.editText1)).setText("lamp a");
		add.findViewById(R.id.adddevice_savebtn).performClick();
		assertTrue(Phone.dialog().contains(add.getString(R.string.add_fail_ov)));
		assertEquals(0, db.getDeviceListOfToGroup().getmDeviceList().size());
		gateway.stop(); // no acks: each join times out
		((EditText) add.findViewById(R.id.editText1)).setText("Lamps");
		add.findViewById(R.id.adddevice_savebtn).performClick();
		// SysApplication.PacketNum is 2, one for each ticked member.
		assertEquals(2, SysApplication.PacketNum);
		assertTrue(Phone.dialog().contains(add.getString(R.string.deal)));
		// The save still ends with the success dialog once both joins have timed out.
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(add.getString(R.string.add_success))));
		assertEquals(1, gateway.received().size()); // the discovery only
	}

	// Top menu "groups", the first group of the list.
	private EditGroupActivity editGroup() {
		MainActivity main = startMain();
		((GridView) main.findViewById(R.id.gridview_menu)).performItemClick(null, 3, 0);
		DeviceListActivity list = next(main, DeviceListActivity.class);
		((ListView) list.findViewById(R.id.devicelist)).performItemClick(null, 0, 0);
		return next(list, EditGroupActivity.class);
	}

	private Device lampsGroup() {
		lamps();
		// The group address 0x7001 appears in the packets below as 0x70, 0x01.
		Device g = device("Lamps", 99, 0, 0x7001);
		// Device rows 0 and 2 are Lamp A and Lamp C, in the order lamps inserts them.
		db.AddGroupDeviceData_AddGroup(g, db.getDeviceList().getmDeviceList().get(0));
		db.AddGroupDeviceData_AddGroup(g, db.getDeviceList().getmDeviceList().get(2));
		return g;
	}

	@Test
	public void editGroupRenamesAndChangesItsMembers() throws Exception {
		discoverGateway();
		Device g = lampsGroup();
		EditGroupActivity edit = editGroup();
		edit.findViewById(R.id.editdevice_newdevice).performClick();
		DeviceListexceptGroupActivity pick = next(edit, DeviceListexceptGroupActivity.class);
		ListView list = (ListView) pick.findViewById(R.id.devicelist);
		tick(list, 0); // Lamp A leaves
		tick(list, 1); // Lamp B joins
		pick.findViewById(R.id.button1).performClick();
		EditGroupActivity save = next(pick, EditGroupActivity.class);
		EditText name = (EditText) save.findViewById(R.id.device_et);
		assertEquals("Lamps", name.getText().toString());
		name.setText("");
		save.findViewById(R.id.editdevice_savebtn).performClick();
		// An empty name is refused, and so is Lamp B, which is taken; neither save changes the
		// members.
		assertTrue(Phone.dialog().contains(save.getString(R.string.update_fail_name)));
		name.setText("Lamp B");
		save.findViewById(R.id.editdevice_savebtn).performClick();
		assertTrue(Phone.dialog().contains(save.getString(R.string.update_fail_ov)));
		assertEquals(Arrays.asList("Lamp A", "Lamp C"), members(g));
		name.setText("Hall");
		save.findViewById(R.id.editdevice_savebtn).performClick();
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(save.getString(R.string.update_success))));
		assertEquals(Arrays.asList("Lamp B", "Lamp C"), members(g));
		assertEquals("Hall", db.getDeviceListOfToGroup().getmDeviceList().get(0).getDeviceName());
		// Only members that change get a packet: Lamp A, leaving, gets 0xA1 (-95) and Lamp B,
		// joining, gets 0xA3 (-93), both followed by 3 and the group address 0x70, 0x01; Lamp C
		// stays in and gets nothing.
		assertArrayEquals(new byte[] { -95, 3, 0x70, 1, 0 }, gateway.lastState(0x0101));
		assertArrayEquals(new byte[] { -93, 3, 0x70, 1, 0 }, gateway.lastState(0x0102));
		assertNull(gateway.lastState(0x0103));
	}

	@Test
	public void groupScreenSetsTheGatewayPasswordAndDeletesTheGroup() throws Exception {
		// Gateway id 1 shows the password entry on the group screen and makes the list query the
		// password, which is one of the four packets counted at the end.
		gateway.setGatewayId(1);
		discoverGateway();
		Device g = lampsGroup();
		EditGroupActivity edit = editGroup();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.editdevice_passwordset).getVisibility());
		edit.findViewById(R.id.editdevice_passwordset).performClick();
		EditText pwd = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1);
		// The field starts out as eight zeros.
		assertEquals("00000000", pwd.getText().toString());
		pwd.setText("abc12");
		click(R.id.btn_ok); // too short: nothing sent
		edit.findViewById(R.id.editdevice_passwordset).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).setText("abc123");
		click(R.id.btn_ok);
		// A six-character password is stored padded with NULs to eight bytes, both in the app's
		// gateway record and on the gateway.
		byte[] stored = "abc123\0\0".getBytes("UTF-8");
		assertTrue(Phone.waitFor(() -> Arrays.equals(stored, gw().getPassWord())));
		assertArrayEquals(stored, gateway.getPassword());

		edit.findViewById(R.id.editdevice_delbtn).performClick();
		click(R.id.btn_ok);
		assertTrue(Phone.dialog().contains(edit.getString(R.string.del_success)));
		assertEquals(0, db.getDeviceListOfToGroup().getmDeviceList().size());
		assertEquals(0, members(g).size());
		assertTrue(Phone.waitFor(() -> gateway.kept(0x12, 0x7001) != null));
		// The 0x12 record kept for 0x7001 is 0 followed by the address, 0x70 then 0x01.
		assertArrayEquals(new byte[] { 0, 0x70, 1 }, gateway.kept(0x12, 0x7001));
		click(R.id.btn_ok);
		// The second OK opens the list again in group mode.
		assertTrue(shadowOf(edit).getNextStartedActivity().getBooleanExtra("DeviceType_Group", false));
		assertEquals(4, gateway.received().size()); // discovery, the list's password query, the password, the alarms
	}

	@Test
	public void pairingBindsAndUnbindsPerKnobAndChannel() throws Exception {
		discoverGateway();
		Device knob = device("Knob", 8, 0, 0x0201);
		Device remote = device("Remote", 6, 0, 0x0210);
		Device dim = device("Dim", 3, 0, 0x0101);
		device("RGB", 1, 0, 0x0102);
		Device curtain = device("Curtain", 15, 0, 0x0103);
		MainActivity main = startMain();
		((ListView) main.views.get(2).findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		PairingActivity p = next(main, PairingActivity.class);
		ListView list = (ListView) p.findViewById(R.id.pairing_listview);
		// The first knob, Knob (type 8), offers Dim and Curtain but not RGB.
		assertEquals(Arrays.asList("Dim", "Curtain"), Phone.texts(list));
		tick(list, 0);
		p.findViewById(R.id.time_sequence).performClick();
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(p.getString(R.string.pair_succ))));
		// Pairing stores Dim under the knob's channel 0.
		assertTrue(db.SeleteKnobDeviceTable(knob, (byte) 0, dim.getDeviceIndex()));

		Gallery knobs = (Gallery) p.findViewById(R.id.pairing_gallery);
		knobs.setSelection(1);
		idle();
		((Gallery) p.findViewById(R.id.chann_layout)).setSelection(1); // channel 2
		// Gallery item 1 is Remote; channel gallery index 1 is stored as channel 2.
		idle();
		tick(list, 1);
		p.findViewById(R.id.time_sequence).performClick();
		assertTrue(Phone.waitFor(() -> gateway.bindings().size() == 2 && Phone.dialog().contains(p.getString(R.string.pair_succ))));
		assertTrue(db.SeleteKnobDeviceTable(remote, (byte) 2, curtain.getDeviceIndex()));
		// Bindings read member>controller/type: Curtain (0x0103, type 15, hence 0F) is bound to
		// 0x0211, Remote's 0x0210 plus one, while Dim keeps 0201/03.
		assertEquals(Arrays.asList("0101>0201/03", "0103>0211/0F"), new ArrayList<String>(gateway.bindings()));

		knobs.setSelection(0);
		idle();
		tick(list, 0); // Dim was paired: now unpaired
		p.findViewById(R.id.time_sequence).performClick();
		// Unpairing leaves one binding and no counted packets, and it removes Dim's knob row.
		assertTrue(Phone.waitFor(() -> gateway.bindings().size() == 1 && SysApplication.PacketNum == 0));
		assertFalse(db.SeleteKnobDeviceTable(knob, (byte) 0, dim.getDeviceIndex()));
		// Dim receives 0xA1 (-95), then 3, then the knob address 0x0201 as 0x02, 0x01.
		assertArrayEquals(new byte[] { -95, 3, 2, 1, 0 }, gateway.lastState(0x0101));
	}

	@Test
	public void eachKnobKindListsTheDevicesItCanControl() throws Exception {
		discoverGateway();
		// Each pair is a knob type and sub-type; knob i sits at 0x0200 + i and at gallery item i.
		int[][] knobs = { { 13, 0 }, { 82, 0 }, { 9, 0 }, { 62, 0 }, { 5, 4 }, { 5, 0 }, { 101, 0 } };
		for (int i = 0; i < knobs.length; i++) {
			device("K" + i, knobs[i][0], knobs[i][1], 0x0200 + i);
		}
		String[] names = { "RGB", "OnOff", "Dim", "CCT", "Curtain", "Switch", "Plant", "Dims" };
		int[] types = { 1, 2, 3, 4, 15, 53, 33, 99 };
		for (int i = 0; i < types.length; i++) {
			device(names[i], types[i], 0, 0x0100 + i);
		}
		Gateway other = new Gateway();
		other.setMacAddress(new byte[6]);
		db.addGateway(other);
		// Far, a dimmable light on a second gateway, appears in none of the lists below, which
		// hold only devices of the current gateway.
		db.AddGateWayDevice(device("Far", 3, 0, 0x0110).getDeviceIndex(), other.getGateWayInfoIndex());
		PairingActivity p = Robolectric.buildActivity(PairingActivity.class).setup().get();
		List<List<String>> lists = new ArrayList<List<String>>();
		for (int i = 0; i < knobs.length; i++) {
			((Gallery) p.findViewById(R.id.pairing_gallery)).setSelection(i);
			idle();
			lists.add(Phone.texts(p.findViewById(R.id.pairing_listview)));
		}
		// One list per knob, in gallery order: for example, type 13 offers only RGB, while type
		// 101 offers Dim, CCT, Curtain and Dims.
		assertEquals(Arrays.asList(Arrays.asList("RGB"), Arrays.asList("Curtain"), Arrays.asList("Dim", "CCT", "Dims"),
				Arrays.asList("OnOff", "Curtain", "Switch"), Arrays.asList("OnOff", "Switch"),
				Arrays.asList("RGB", "OnOff", "Dim", "CCT", "Switch", "Dims"), Arrays.asList("Dim", "CCT", "Curtain", "Dims")), lists);
	}
}
