/*
 * Exercises each device type's row on the area screen through simulated taps and seek-bar touches.
 * Tests check the frame the gateway last received for ADDR and the params the app stores for the
 * device. Each test discovers the gateway, adds one device, opens the area, then acts on the
 * device's row or the area menu. In the sensor tests, a switch tap leaves a kept payload under a
 * sensor-specific command. The menu button there asks the module for its mode; the reply fills a
 * dialog that the test edits, then checks again after a second query.
 */
package com.daldaro.activity;

import static com.daldaro.activity.AreaTest.click;
import static com.daldaro.activity.AreaTest.openArea;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.GatewayStandIn;

/** The device controls of the area screen (AreaItemActivity), against the gateway stand-in. */
public class AreaItemTest extends AppTest {
	/**
	 * The gateway indexes its last frame and kept payloads by this address; sensor payloads begin
	 * with it as 0x12, 0x02.
	 */
	private static final int ADDR = 0x1202;
	/**
	 * Set by open(); menu(), queryMode() and started() read it, so they must come after open().
	 */
	private AreaItemActivity area;
	/**
	 * Set by add(); stored() reads this device's params, so add() or open(name, type, sub) must
	 * run first.
	 */
	private Device device;

	// "All devices" holds the device, linked to the discovered gateway.
	private Device add(String name, int type, int sub) throws Exception {
		// Discovery comes first so that device() finds a current gateway and links the new device
		// to it.
		discoverGateway();
		// The device starts with params 0x11, 0x64, the state the switch and toggle tests change.
		return device = device(name, type, sub, ADDR, 0x11, 0x64);
	}

	// Opens the area from the Areas page and returns the device's row; a tap on the screen closes the drawer.
	private View open() {
		area = openArea(0);
		ListView shown = (ListView) area.findViewById(R.id.listView1);
		shown.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		// The area holds only this device, so its row is the first child.
		return shown.getChildAt(0);
	}

	private View open(String name, int type, int sub) throws Exception {
		add(name, type, sub);
		return open();
	}

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	private static void tap(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	// The user taps the seek bar at percent of its track.
	private static void slide(View row, int id, int percent) {
		SeekBar sb = (SeekBar) row.findViewById(id);
		// The touch point lies inside the padded track: with width 200, paddings of 10 and 40 %, x
		// = 10 + 180 × 0.4 = 82.
		float x = sb.getPaddingLeft() + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * percent / 100f;
		// A down then an up at the same point acts as a tap there, moving the bar to that spot.
		sb.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, sb.getHeight() / 2));
		sb.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, sb.getHeight() / 2));
	}

	// Picks an item of the list dialog shown last.
	private static void choose(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The item view is built with getView so the click listener receives a real row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	// The menu entry of the area screen, then OK to its question.
	private void menu(int entry) {
		click(area, R.id.menu_areaitem);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
	}

	// The stand-in holds the device frame [opcode, p1..p4] sent last.
	private void sent(int... frame) throws Exception {
		// The casts let callers write opcodes above 127: 0xC2 becomes the byte -62, the value the
		// gateway holds.
		byte[] f = new byte[frame.length];
		for (int i = 0; i < f.length; i++) {
			f[i] = (byte) frame[i];
		}
		// The equality is polled because the frame reaches the gateway asynchronously; the assert
		// afterwards reports the mismatch if it never arrives.
		Phone.waitFor(() -> Arrays.equals(f, gateway.lastState(ADDR)));
		assertArrayEquals(f, gateway.lastState(ADDR));
	}

	// The device's params as stored.
	private byte[] stored() {
		return DatabaseManager.getInstance().getlightingofDevice(device);
	}

	private byte[] kept(int cmd) throws Exception {
		Phone.waitFor(() -> gateway.kept(cmd, ADDR) != null);
		return gateway.kept(cmd, ADDR);
	}

	private String started() {
		// Each call takes the next started intent from the shadow's queue, so successive checks
		// see successive screens.
		return shadowOf(area).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rgbMusicBulbControls() throws Exception {
		View row = open("Party", 22, 0);
		// The first tap turns the mode on (1), the second turns it off (0).
		tap(row, R.id.button4);
		sent(0xC2, 1, 0, 0, 1);
		tap(row, R.id.button4);
		sent(0xC2, 0, 0, 0, 1);
		slide(row, R.id.seekBar1, 40);
		sent(0xC0, 0xFF, 0xF5, 0xD2, 40); // the warm white, at 40 %
		View cell = ((ViewGroup) row.findViewById(R.id.gallery3)).getChildAt(0);
		// The touch records where the picture was pressed; the item click then picks the colour at
		// that point.
		cell.findViewById(R.id.imageView0).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		((AdapterView<?>) row.findViewById(R.id.gallery3)).performItemClick(cell, 0, 0);
		sent(0xC0, 0xFF, 0, 0, 40); // red, the top left corner of the bulb picture
		assertArrayEquals(gateway.lastState(ADDR), stored());
		menu(R.id.setinit_color_btn);
		// The default-colour entry sends 0x90 with the current red, green and blue.
		sent(0x90, 0xFF, 0, 0, 0);
		tap(row, R.id.imageView13);
		assertEquals(Arrays.asList("Jump", "Alarm", "Flash", "Fade", "Candle"), Phone.dialog());
		// Index 2 is "Flash".
		choose(2);
		tap(row, R.id.imageView15);
		choose(4);
		sent(0xC1, 3, 5, 1, 1); // Flash, every 5 s
		tap(row, R.id.imageView16);
		sent(0xC1, 3, 5, 0, 1); // stopped
		// The stored params keep the effect but carry 0 in the last byte where the frame had 1.
		assertArrayEquals(new byte[] { (byte) 0xC1, 3, 5, 0, 0 }, stored());
		tap(row, R.id.btn_music);
		sent(0xC7, 0, 0, 0, 0); // music mode was on (channel mark 1)
		assertEquals(0, DatabaseManager.getInstance().getDeviceList().getmDeviceList().get(0).getChannelMark());
	}

	@Test
	public void dimmerSwitchAndBrightness() throws Exception {
		View row = open("Dimmer", 3, 0);
		// The device starts at 0x64, so the tap switches it off.
		tap(row, R.id.image_switch);
		sent(0x11, 0, 0, 0, 0);
		slide(row, R.id.seekBar1, 30);
		sent(0x11, 30, 0, 0, 0);
		assertArrayEquals(gateway.lastState(ADDR), stored());
	}

	@Test
	public void colourTemperatureAndItsDefault() throws Exception {
		View row = open("Warm", 4, 0);
		slide(row, R.id.seekBar2, 70);
		// The frame carries 100 minus the bar's 70 %, that is 30.
		sent(0x11, 100, 30, 0, 1);
		assertArrayEquals(new byte[] { 0x11, 100, 30, 0, 0 }, stored());
		menu(R.id.setinit_color_btn);
		// The default entry sends 0x90 with that same 30.
		sent(0x90, 30, 0, 0, 0);
	}

	@Test
	public void curtainOpenStopCloseAndReverse() throws Exception {
		View row = open("Curtain", 15, 0);
		// button1 sends 1, button2 sends 0 and button3 sends 2, each with 1 in the last byte.
		tap(row, R.id.button1);
		sent(0x11, 1, 0, 0, 1);
		tap(row, R.id.button2);
		sent(0x11, 0, 0, 0, 1);
		tap(row, R.id.button3);
		sent(0x11, 2, 0, 0, 1);
		assertArrayEquals(gateway.lastState(ADDR), stored());
		menu(R.id.setinit_color_btn);
		// For a curtain the same menu entry sends 0x91 with no parameters.
		sent(0x91, 0, 0, 0, 0);
	}

	@Test
	public void multiChannelSwitchSendsItsChannelMark() throws Exception {
		// The mark is stored before open() so the row reads 4, which then appears in the last byte
		// of each frame.
		add("Hall", 53, 0).setChannelMark((short) 4);
		DatabaseManager.getInstance().updateDevice(device);
		View row = open();
		tap(row, R.id.imageView4);
		sent(0x11, 0, 0, 0, 4);
		// A second tap switches it back on at 100.
		tap(row, R.id.imageView4);
		sent(0x11, 100, 0, 0, 4);
		assertArrayEquals(gateway.lastState(ADDR), stored());
	}

	@Test
	public void alarmAndTimerScreensFollowTheGatewayId() throws Exception {
		gateway.setGatewayId(3);
		View row = open("Bulb", 1, 0);
		// With gateway id 3, the alarm and timer entries open the single screens and hand the
		// device over through SysApplication fields.
		tap(row, R.id.imageView9);
		assertEquals(AlarmSetActivity.class.getName(), started());
		assertEquals("Bulb", SysApplication.mDevice.getDeviceName());
		tap(row, R.id.imageView11);
		assertEquals(TimerSetActivity.class.getName(), started());
		assertEquals("Bulb", SysApplication.time_mDevice.getDeviceName());
		gateway.setGatewayId(4);
		// Discovery runs again so the app stores the new id; once the current gateway reports 4,
		// the entries open the list screens.
		MainActivity.UDPScannerIp(GatewayStandIn.ADDRESS, GatewayStandIn.PORT);
		Phone.waitFor(() -> SysApplication.getInstance().getCurrGateway(area).getGateWayId() == 4);
		tap(row, R.id.imageView9);
		assertEquals(AlarmSetListActivity.class.getName(), started());
		tap(row, R.id.imageView11);
		assertEquals(TimerSetListActivity.class.getName(), started());
	}

	// Asks the module for its mode (the menu button); the dialog shows the gateway's reply.
	private Dialog queryMode() throws Exception {
		click(area, R.id.menu_areaitem);
		// The dialog gets its OK button only once the reply has arrived.
		Phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void lightSensorModuleSwitchAndMode() throws Exception {
		View row = open("Sensor", 5, 0);
		tap(row, R.id.imageView4);
		// The switch tap leaves a payload under command 0x3A holding the address and 0.
		assertArrayEquals(new byte[] { 0x12, 0x02, 0 }, kept(0x3A));
		Dialog mode = queryMode();
		List<String> shown = Phone.dialog(); // mode, its note, min, max, delay
		// Index 1, the mode's note, is skipped.
		assertEquals(Arrays.asList("Mode A", "10%", "10%", "5 s"), Arrays.asList(shown.get(0), shown.get(2), shown.get(3), shown.get(4)));
		tap(mode.getWindow().getDecorView(), R.id.tv_modea);
		// Index 1 is mode B, which the kept payload carries in byte 2.
		choose(1);
		tap(mode.getWindow().getDecorView(), R.id.btn_ok);
		Phone.waitFor(() -> gateway.kept(0x3D, ADDR)[2] == 1);
		mode = queryMode();
		assertEquals("Mode B", Phone.dialog().get(0));
		// mode B with its box ticked: shown ticked when asked again
		((CheckBox) mode.findViewById(R.id.chkbox_select)).setChecked(true);
		tap(mode.getWindow().getDecorView(), R.id.btn_ok);
		// The ticked box shows up as 1 in byte 10 of the kept payload.
		Phone.waitFor(() -> gateway.kept(0x3D, ADDR)[10] == 1);
		mode = queryMode();
		assertTrue(((CheckBox) mode.findViewById(R.id.chkbox_select)).isChecked());
		// mode C shows the level the module holds
		tap(mode.getWindow().getDecorView(), R.id.tv_modea);
		choose(2);
		assertEquals("Level 1", ((TextView) mode.findViewById(R.id.textViewe)).getText().toString());
	}

	@Test
	public void motionSensorSwitchAndMode() throws Exception {
		View row = open("Motion", 5, 1);
		tap(row, R.id.imageView4);
		assertArrayEquals(new byte[] { 0x12, 0x02, 0 }, kept(0x30));
		View mode = queryMode().getWindow().getDecorView();
		assertEquals(Arrays.asList("0", "1", "10", "1", "OK", "Cancel"), Phone.dialog());
		((TextView) mode.findViewById(R.id.et_s)).setText("0");
		tap(mode, R.id.btn_ok);
		// A time of 0 is refused and nothing is kept under 0x3E.
		assertEquals("Please enter a time between 1 and 255 seconds.", Phone.dialog().get(0));
		assertNull(gateway.kept(0x3E, ADDR));
		((TextView) mode.findViewById(R.id.et_s)).setText("30");
		tap(mode, R.id.textViewd);
		choose(1);
		tap(mode, R.id.btn_ok);
		// The address, then the dialog's values; the 30 s delay is the last byte.
		assertArrayEquals(new byte[] { 0x12, 0x02, 5, 1, 10, 30 }, kept(0x3E));
		queryMode();
		// A fresh query shows the kept values.
		assertEquals(Arrays.asList("5", "1", "10", "30", "OK", "Cancel"), Phone.dialog());
	}

	@Test
	public void temperatureSensorSwitchAndThresholds() throws Exception {
		View row = open("Thermo", 5, 3);
		tap(row, R.id.imageView4);
		assertArrayEquals(new byte[] { 0x12, 0x02, 0 }, kept(0x34));
		View mode = queryMode().getWindow().getDecorView();
		assertEquals(Arrays.asList("0 ℃", "5 ℃", "OK", "Cancel"), Phone.dialog());
		tap(mode, R.id.textViewb);
		// Index 3 of the threshold list shows as 20 ℃ after the next query.
		choose(3);
		tap(mode, R.id.btn_ok);
		// Only waits for the 0x32 payload before querying again.
		kept(0x32);
		queryMode();
		assertEquals(Arrays.asList("0 ℃", "20 ℃", "OK", "Cancel"), Phone.dialog());
	}

	@Test
	public void modeReplyForAnotherDeviceShowsTheAddressError() throws Exception {
		add("Sensor 1", 5, 0);
		// A second sensor one address higher, 0x1203, in the same area.
		device("Sensor 2", 5, 0, ADDR + 1, 0x11, 0x64);
		open();
		click(area, R.id.menu_areaitem); // the reply is on its way while the user picks the other sensor
		click(area, R.id.panelHandle);
		ExpandableListView tree = (ExpandableListView) area.findViewById(R.id.home_expandableListView);
		// Child 1 of group 0 is the second sensor; getFlatListPosition turns that packed position
		// into the row index the click needs.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		// Polls until the mismatch text appears; the dialog then holds only that text and OK.
		Phone.waitFor(() -> Phone.dialog().contains("Device address mismatch."));
		assertEquals(Arrays.asList("Device address mismatch.", "OK"), Phone.dialog());
	}
}
