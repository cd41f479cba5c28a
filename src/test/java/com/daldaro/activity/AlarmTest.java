/*
 * Drives the alarm screens through the UI against a networked gateway. It checks both the bytes
 * the gateway keeps and what the screens show when reopened. Each test sets the gateway id,
 * discovers the gateway and adds one device at ADDR. alarms() then opens whichever alarm screen
 * the gateway id selects and waits until its query is handled. The helpers turn screens into plain
 * strings (days() from text colour, rows() from adapter-built rows), so assertions compare simple
 * lists.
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
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Alarms: the two-slot screen of gateways 1 and 3, the alarm list and the new-alarm screen of gateway 4. */
public class AlarmTest extends AppTest {
	/**
	 * In the kept payloads this address appears high byte first, as 0x12, 0x02.
	 */
	private static final int ADDR = 0x1202;
	/**
	 * Index 0 is Sunday: days() reports "Sun" for week_button2_1 and "Fri" for the sixth button,
	 * and add() relies on this order when it maps Calendar.DAY_OF_WEEK onto the array.
	 */
	private static final int[] WEEK1 = { R.id.week_button1_1, R.id.week_button1_2, R.id.week_button1_3,
			R.id.week_button1_4, R.id.week_button1_5, R.id.week_button1_6, R.id.week_button1_7 };
	private static final int[] WEEK2 = { R.id.week_button2_1, R.id.week_button2_2, R.id.week_button2_3,
			R.id.week_button2_4, R.id.week_button2_5, R.id.week_button2_6, R.id.week_button2_7 };

	// Taps the device's alarm entry on the area screen (its drawer closed by a tap); waits for the gateway's answer.
	private static <T extends Activity> T alarms(Class<T> type) throws Exception {
		AreaItemActivity area = openArea(0);
		ListView shown = (ListView) area.findViewById(R.id.listView1);
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shown.getChildAt(0).findViewById(R.id.imageView9).performClick();
		T screen = next(area, type);
		// This is the dialog shown by the screen just opened; waiting for it to close means the
		// gateway's answer, or its absence, has been handled before any field is read.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(Phone.waitFor(() -> !progress.isShowing()));
		return screen;
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static void time(View in, String hour, String minute) {
		((EditText) in.findViewById(R.id.edit_s)).setText(hour);
		((EditText) in.findViewById(R.id.edit_f)).setText(minute);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// The weekdays shown selected.
	private static String days(Activity a, int[] ids) {
		String s = "";
		for (int id : ids) {
			Button b = (Button) a.findViewById(id);
			// A selected day is drawn in white; each match adds its label and a space, and trim()
			// drops the last space, so no selection gives "".
			s += b.getCurrentTextColor() == Color.WHITE ? b.getText() + " " : "";
		}
		return s.trim();
	}

	// Each row of the alarm list: its time and action.
	private static List<String> rows(AlarmSetListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.alarmset_list);
		List<String> rows = new ArrayList<String>();
		// A screen without an adapter yields an empty list; getView with a null convert view
		// builds every row, including rows not laid out on screen.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			rows.add(((TextView) row.findViewById(R.id.tv_alarm_timestr)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_close1)).getText());
		}
		return rows;
	}

	// Adds an alarm at "hh:mm" on Wednesdays (today's preset day unticked), with the action of that dialog button.
	private static AlarmSetListActivity add(AlarmSetListActivity list, String time, int action, boolean repeat) {
		click(list, R.id.btn_addalarmset);
		AlarmSetNewActivity add = next(list, AlarmSetNewActivity.class);
		// The time must be "hh:mm": the first two characters are the hour and everything after the
		// colon is the minute.
		time(add.getWindow().getDecorView(), time.substring(0, 2), time.substring(3));
		// DAY_OF_WEEK is 1 for Sunday, so minus one is today's button, and this tap unticks the
		// day preset for today. If today is Wednesday (4), this hits week_button1_4 and the next
		// tap ticks it again, so every run ends with Wednesday alone.
		click(add, WEEK1[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
		click(add, R.id.week_button1_4);
		// Action 0 keeps the screen's default action, listed as "Stop".
		if (action != 0) {
			click(add, R.id.imageViewsdasgf);
			dialog().findViewById(action).performClick();
			dialog().findViewById(R.id.save).performClick();
		}
		if (!repeat) {
			click(add, R.id.pass_rlltb);
		}
		click(add, R.id.save);
		// Saving leads to a new list screen, which callers must use instead of the old one.
		return next(add, AlarmSetListActivity.class);
	}

	@Test
	public void twoAlarmsOfGatewayThreeAreSavedAndShownAgain() throws Exception {
		// Gateway id 3 makes alarms() land on the two-slot AlarmSetActivity; the list tests leave
		// the id unset and get AlarmSetListActivity.
		gateway.setGatewayId(3);
		discoverGateway();
		device("Lamp", 4, 0, ADDR, 0x11, 0x64);
		AlarmSetActivity alarm = alarms(AlarmSetActivity.class);
		click(alarm, R.id.checkBox1);
		click(alarm, R.id.alarm_text);
		time(dialog(), "07", "05");
		dialog().findViewById(R.id.btn_ok).performClick();
		click(alarm, R.id.week_button1_2);
		click(alarm, R.id.week_button1_6);
		click(alarm, R.id.imageView1);
		((SeekBar) dialog().findViewById(R.id.seekBar1)).setProgress(60); // brightness
		((SeekBar) dialog().findViewById(R.id.seekBar2)).setProgress(30); // colour temperature 100 - 30
		dialog().findViewById(R.id.save).performClick();
		click(alarm, R.id.checkBox2);
		click(alarm, R.id.week_button2_1);
		click(alarm, R.id.week_button2_6);
		click(alarm, R.id.imageView2);
		View tone = dialog();
		tone.findViewById(R.id.imageView13).performClick();
		ListView effects = (ListView) dialog().findViewById(R.id.listView1);
		effects.performItemClick(effects.getAdapter().getView(2, null, effects), 2, 0); // the third effect, code 5
		tone.findViewById(R.id.save).performClick();
		click(alarm, R.id.save);
		Phone.waitFor(() -> gateway.kept(0x10, ADDR) != null);
		// Two 11-byte slots. The first has address 0x12 0x02, enabled 1, time 7:05, days 0x22
		// (Monday 0x02 plus Friday 0x20, with Sunday as bit 0), then the frame 0x11, 60, 70 from
		// the dialog. The second has time 0:00, days 0x21 for Sunday and Friday, and the effect
		// frame 0xC1 with code 5.
		assertArrayEquals(new byte[] { 0x12, 0x02, 1, 7, 5, 0x22, 0x11, 60, 70, 0, 0,
				0x12, 0x02, 1, 0, 0, 0x21, (byte) 0xC1, 5, 1, 1, 1 }, gateway.kept(0x10, ADDR));
		next(alarm, AreaItemActivity.class);
		// Reopening queries the gateway again, so the fields checked below come from what it kept,
		// not from the previous screen.
		alarm = alarms(AlarmSetActivity.class);
		assertEquals(Arrays.asList("07", "05", "60%", "70%"), Arrays.asList(text(alarm, R.id.textView1_1),
				text(alarm, R.id.textView1_2), text(alarm, R.id.tv_close1), text(alarm, R.id.tv_close1_1)));
		assertEquals("Mon Fri", days(alarm, WEEK1));
		assertEquals("Sun Fri", days(alarm, WEEK2));
		ImageView effect = (ImageView) alarm.findViewById(R.id.effect_alarm2);
		// Effect code 5 is shown with the candela drawable.
		assertEquals(R.drawable.candela, shadowOf(effect.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unansweredQueryShowsTheGatewayTip() throws Exception {
		gateway.setGatewayId(1);
		discoverGateway();
		device("Bulb", 1, 0, ADDR, 0x11, 0x64);
		gateway.stop();
		AlarmSetActivity alarm = alarms(AlarmSetActivity.class);
		// With the gateway stopped, the query is never answered and the first dialog text is the
		// adddevice_error tip.
		assertEquals(alarm.getString(R.string.adddevice_error), Phone.dialog().get(0));
	}

	@Test
	public void alarmListOfGatewayFourIsEditedAndKept() throws Exception {
		discoverGateway();
		device("Curtain", 15, 0, ADDR, 0x11, 0x64);
		AlarmSetListActivity list = alarms(AlarmSetListActivity.class);
		assertEquals(0, rows(list).size());
		list = add(list, "06:15", 0, false);
		list = add(list, "07:15", R.id.button3, true);
		list = add(list, "08:15", R.id.button1, true);
		// The newest alarm is listed first; button1 gives "Up", button3 "Down" and the default
		// "Stop".
		assertEquals(Arrays.asList("08:15 Up", "07:15 Down", "06:15 Stop"), rows(list));
		ListView lv = (ListView) list.findViewById(R.id.alarmset_list);
		lv.getChildAt(0).findViewById(R.id.checkBox1).performClick(); // switched off
		// A long press on the second row, 07:15, opens the delete dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 0);
		dialog().findViewById(R.id.delete_btn).performClick();
		assertEquals(Arrays.asList("08:15 Up", "06:15 Stop"), rows(list));
		click(list, R.id.save);
		Phone.waitFor(() -> gateway.kept(0x12, ADDR) != null);
		// A count of 2 and the address come first, then a 9-byte record per alarm: flag, hour,
		// minute, day byte and action frame. Wednesday is 0x08; the repeating 08:15 alarm has 0x88
		// and the one-off 06:15 alarm 0x08. The first record's flag is 0 because its box was
		// switched off.
		byte[] sent = { 2, 0x12, 0x02, 0, 8, 15, (byte) 0x88, 0x11, 1, 0, 0, 0, 1, 6, 15, 0x08, 0x11, 0, 0, 0, 0 };
		// The payload is padded with zeros to 93 bytes, 3 + 10 × 9, room for ten records.
		assertArrayEquals(Arrays.copyOf(sent, 93), gateway.kept(0x12, ADDR));
		next(list, AreaItemActivity.class);
		assertEquals(Arrays.asList("08:15 Up", "06:15 Stop"), rows(alarms(AlarmSetListActivity.class)));
	}

	@Test
	public void fullListRefusesMoreAndAnEditedAlarmMovesToTheTop() throws Exception {
		discoverGateway();
		device("Dimmer", 3, 0, ADDR, 0x11, 0x64);
		AlarmSetListActivity list = alarms(AlarmSetListActivity.class);
		// Adds 10:00 to 19:00, all repeating, which fills all ten records.
		for (int n = 0; n < 10; n++) {
			list = add(list, "1" + n + ":00", 0, true);
		}
		click(list, R.id.btn_addalarmset);
		// The eleventh add is refused with the aftertimenew_info message, and no screen is
		// started.
		assertEquals(list.getString(R.string.aftertimenew_info), Phone.dialog().get(0));
		assertNull(shadowOf(list).getNextStartedActivity());
		ListView lv = (ListView) list.findViewById(R.id.alarmset_list);
		// Rows run newest first (19, 18, 17, 16, 15), so position 4 is 15:00.
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 0);
		AlarmSetNewActivity edit = next(list, AlarmSetNewActivity.class);
		assertEquals("15", ((EditText) edit.findViewById(R.id.edit_s)).getText().toString());
		assertEquals("Wed", days(edit, WEEK1));
		click(edit, R.id.imageViewsdasgf);
		((SeekBar) dialog().findViewById(R.id.seekBar1)).setProgress(40);
		dialog().findViewById(R.id.save).performClick();
		click(edit, R.id.save);
		List<String> rows = rows(next(edit, AlarmSetListActivity.class));
		// The edited alarm moves to the top with its new 40 % brightness and the others keep their
		// order. The count stays 10, so editing replaces the record rather than adding one.
		assertEquals(Arrays.asList("15:00 40%", "19:00 0%", "18:00 0%", "17:00 0%", "16:00 0%", "14:00 0%"),
				rows.subList(0, 6));
		assertEquals(10, rows.size());
	}
}
