/*
 * Robolectric tests of device timers reached from the area screen. Gateways of id 1 and 3 open
 * TimerSetActivity with two fixed timers, and id 4 opens TimerSetListActivity with up to ten. Each
 * test places a device at ADDR, opens the timer screen through openTimer, sets delays and
 * brightness through dialogs and saves, then reads the bytes the gateway kept for command 0x20
 * (two timers) or 0x22 (the list). Reopening the screen checks that the saved timers are read
 * back. The click, next and openArea helpers come from AreaTest.
 */
package com.daldaro.activity;

import static com.daldaro.activity.AreaTest.click;
import static com.daldaro.activity.AreaTest.next;
import static com.daldaro.activity.AreaTest.openArea;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Timers: the two timers of gateways 1 and 3 (TimerSetActivity), the timer list of gateway 4 (TimerSetList/New). */
public class TimerTest extends AppTest {
	/**
	 * Saved timer records begin with this address as 0x12, 0x02.
	 */
	private static final int ADDR = 0x1202;

	// A dimmer on a gateway of this id, in "All devices".
	private void dimmer(int gatewayId) throws Exception {
		gateway.setGatewayId(gatewayId);
		discoverGateway();
		device("Dimmer", 3, 0, ADDR, 0x11, 0x64);
	}

	// The device's timer entry on the area screen, and the screen it opens once the gateway has answered.
	private <T extends Activity> T openTimer(Class<T> screen) throws Exception {
		AreaItemActivity area = openArea(0);
		((ListView) area.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.imageView11).performClick();
		T t = next(area, screen);
		// waitFor's result is not checked, so the screen is returned even when the gateway never
		// answers; noAnswerShowsTheConnectionTip depends on that.
		Phone.waitFor(() -> !SysApplication.boolgettime && !SysApplication.boolNewgettime);
		return t;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Each timer's delay (hours, minutes) and action.
	private static List<String> shown(TimerSetActivity t) {
		// Timer 1's hours, minutes and action, then the same three for timer 2.
		return Arrays.asList(text(t, R.id.textView1_1), text(t, R.id.textView1_2), text(t, R.id.tv_close1),
				text(t, R.id.textView2_1), text(t, R.id.textView2_2), text(t, R.id.tv_close2));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	// The dimmer's action dialog: brightness in percent, then its save.
	private static void brightness(int percent) {
		((SeekBar) dialog().findViewById(R.id.seekBar1)).setProgress(percent);
		dialog().findViewById(R.id.save).performClick();
	}

	private byte[] kept(int cmd) throws Exception {
		// waitFor's result is ignored here too, so the caller gets null if nothing was kept.
		Phone.waitFor(() -> gateway.kept(cmd, ADDR) != null);
		return gateway.kept(cmd, ADDR);
	}

	@Test
	public void twoTimersAreSavedAndReadBack() throws Exception {
		dimmer(3);
		TimerSetActivity t = openTimer(TimerSetActivity.class);
		((CheckBox) t.findViewById(R.id.checkBox1)).performClick();
		click(t, R.id.alarm_text);
		((EditText) dialog().findViewById(R.id.edit_s)).setText("1");
		((EditText) dialog().findViewById(R.id.edit_f)).setText("30");
		dialog().findViewById(R.id.btn_ok).performClick();
		click(t, R.id.imageView1);
		brightness(40);
		((CheckBox) t.findViewById(R.id.checkBox2)).performClick();
		click(t, R.id.alarm_text_2);
		// Timer 2 steps from 00:00: the hour goes up to 01, and the minute goes down, wrapping to
		// 59.
		dialog().findViewById(R.id.btn_add_s).performClick();
		dialog().findViewById(R.id.btn_del_f).performClick();
		dialog().findViewById(R.id.btn_ok).performClick();
		click(t, R.id.imageView2);
		brightness(70);
		assertEquals(Arrays.asList("01", "30", "40%", "01", "59", "70%"), shown(t));
		click(t, R.id.save);
		// Two 11-byte records, one per timer: address 0x12 0x02, 1, hours, minutes, 0, 0x11,
		// brightness, then three zeros; 1 h 30 min at 40 % puts 1, 30 and 40 in place.
		assertArrayEquals(new byte[] { 0x12, 0x02, 1, 1, 30, 0, 0x11, 40, 0, 0, 0, 0x12, 0x02, 1, 1, 59, 0, 0x11, 70, 0, 0, 0 }, kept(0x20));
		// Saving returns to the area screen, and reopening the timer screen reads the same two
		// timers back.
		assertEquals(AreaItemActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		t = openTimer(TimerSetActivity.class);
		assertTrue(((CheckBox) t.findViewById(R.id.checkBox1)).isChecked());
		assertEquals(Arrays.asList("01", "30", "40%", "01", "59", "70%"), shown(t));
	}

	@Test
	public void colourTimersSavedUneditedKeepAllFourValues() throws Exception {
		gateway.setGatewayId(3);
		discoverGateway();
		Device lamp = device("Lamp", 1, 0, ADDR);
		// Two records in the same 11-byte layout, with -64 (0xC0) and four values in the last four
		// bytes: 1 to 4, then 5 to 8.
		byte[] timers = { 0x12, 0x02, 1, 0, 10, 0, -64, 1, 2, 3, 4, 0x12, 0x02, 1, 0, 20, 0, -64, 5, 6, 7, 8 };
		// Sent as one command 0x20 packet of 22 bytes, so the gateway keeps them as the lamp's
		// timers.
		DeviceSocket.getInstance().send(Message.createMessage((byte) 1, DevicePacket.createGatewayPacket((byte) 1, (byte) 0x20,
				(short) 22, (short) 0, timers), lamp.getGatewayMacAddr(), lamp.getGatewayPassword(), lamp.getGatewaySSID(), SysApplication.getInstance()));
		byte[] reported = kept(0x20); // as the lamp reports them
		click(openTimer(TimerSetActivity.class), R.id.save);
		// The test waits until the gateway's copy is a new array, meaning the save has arrived,
		// then requires byte-for-byte equality, so all four values of each timer survive an
		// unedited save.
		Phone.waitFor(() -> gateway.kept(0x20, ADDR) != reported);
		assertArrayEquals(timers, gateway.kept(0x20, ADDR));
	}

	@Test
	public void noAnswerShowsTheConnectionTip() throws Exception {
		dimmer(1);
		gateway.stop();
		TimerSetActivity t = openTimer(TimerSetActivity.class);
		// With the gateway stopped, the screen shows the connection tip and leaves the first hour
		// at 00.
		assertEquals(Arrays.asList(t.getString(R.string.adddevice_error), t.getString(R.string.ok)), Phone.dialog());
		assertEquals("00", text(t, R.id.textView1_1));
	}

	// Adds a timer on TimerSetNewActivity: its delay and the dimmer's brightness; back on the list.
	private TimerSetListActivity add(TimerSetListActivity list, String hours, String minutes, int percent) {
		// Refused when the list already holds ten timers, since no TimerSetNewActivity is started
		// then.
		click(list, R.id.btn_addalarmset);
		TimerSetNewActivity n = next(list, TimerSetNewActivity.class);
		((EditText) n.findViewById(R.id.edit_s)).setText(hours);
		((EditText) n.findViewById(R.id.edit_f)).setText(minutes);
		click(n, R.id.imageViewsdasgf);
		brightness(percent);
		click(n, R.id.save);
		return next(n, TimerSetListActivity.class);
	}

	@Test
	public void timerListIsEditedAndSaved() throws Exception {
		dimmer(4);
		TimerSetListActivity list = openTimer(TimerSetListActivity.class);
		list = add(list, "00", "05", 60);
		list = add(list, "02", "10", 20);
		list = add(list, "01", "00", 80);
		ListView rows = (ListView) list.findViewById(R.id.alarmset_list);
		// Newest first: the timer added last (1 h 0 min, 80 %) heads the list.
		assertEquals(Arrays.asList("After 1 h 0 min", "80%", "After 2 h 10 min", "20%", "After 0 h 5 min", "60%"), Phone.texts(rows));
		rows.getChildAt(1).findViewById(R.id.checkBox1).performClick(); // switched off
		// Long-pressing row 0 and deleting removes the 1 h 0 min timer.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		dialog().findViewById(R.id.delete_btn).performClick();
		click(list, R.id.save);
		byte[] l = kept(0x22);
		// Count 2, the address once, then 9 bytes per timer: on flag, hours, minutes, 0, 0x11,
		// brightness and three zeros. The switched-off 2 h 10 min timer has flag 0 and 0 h 5 min
		// has 1. Only the first 21 bytes are compared.
		assertArrayEquals(new byte[] { 2, 0x12, 0x02, 0, 2, 10, 0, 0x11, 20, 0, 0, 0, 1, 0, 5, 0, 0x11, 60, 0, 0, 0 }, Arrays.copyOf(l, 21));
		list = openTimer(TimerSetListActivity.class);
		assertEquals(Arrays.asList("After 2 h 10 min", "20%", "After 0 h 5 min", "60%"), Phone.texts(list.findViewById(R.id.alarmset_list)));
		click(list, R.id.btn_addalarmset);
		TimerSetNewActivity n = next(list, TimerSetNewActivity.class);
		((EditText) n.findViewById(R.id.edit_f)).setText(""); // the minutes cleared: the hours still step down, from 00 to 23
		n.findViewById(R.id.btn_del_s).performClick();
		assertEquals("23", ((EditText) n.findViewById(R.id.edit_s)).getText().toString());
	}

	@Test
	public void tenTimersAtMostAndAnEditedTimerMovesToTheTop() throws Exception {
		dimmer(4);
		TimerSetListActivity list = openTimer(TimerSetListActivity.class);
		for (int i = 1; i <= 10; i++) {
			list = add(list, "00", "" + i, 10 * i);
		}
		click(list, R.id.btn_addalarmset);
		// An eleventh add is refused with the afterdelaynew_info dialog, and no screen starts.
		assertEquals(list.getString(R.string.afterdelaynew_info), Phone.dialog().get(0));
		assertNull(shadowOf(list).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.alarmset_list);
		rows.performItemClick(rows.getChildAt(4), 4, 0); // "After 0 h 6 min", 60 %
		TimerSetNewActivity n = next(list, TimerSetNewActivity.class);
		// Rows run newest first, from 10 minutes down to 1, so row 4 is the timer added with i =
		// 6.
		assertEquals(Arrays.asList("06", "60%"), Arrays.asList(((EditText) n.findViewById(R.id.edit_f)).getText().toString(), text(n, R.id.tv_close1)));
		n.findViewById(R.id.btn_add_f).performClick();
		click(n, R.id.save);
		list = next(n, TimerSetListActivity.class);
		// The edited timer, now at 7 minutes, moves to the top and keeps 60 %; the 20 texts are
		// still ten timers of two texts each.
		assertEquals(Arrays.asList("After 0 h 7 min", "60%", "After 0 h 10 min", "100%"), Phone.texts(list.findViewById(R.id.alarmset_list)).subList(0, 4));
		assertEquals(20, Phone.texts(list.findViewById(R.id.alarmset_list)).size());
	}
}
