/*
 * Shows and edits the two daily timer slots of the device held in SysApplication.time_mDevice.
 * onCreate subscribes mHandler to event 21, sends a two-byte read request (command 0x21) through
 * DeviceSocket and shows a wait dialog. mHandler decodes the 22-byte reply into the hour and
 * minute texts, curr_one/curr_two and each slot's panels. The checkboxes enable a slot, and
 * WeightListen opens a time picker or a dialog chosen by device type, whose save replaces curr_one
 * or curr_two and redraws that slot. Saving packs both slots into the same 22-byte layout, sends
 * it with command 0x20 and returns to AreaItemActivity.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyTestView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Slot 1 and slot 2 members mirror each other: names ending in 1, _1 or one belong to slot 1, and
 * those ending in 2, _2 or two belong to slot 2. Nearly every block for slot 1 is repeated for
 * slot 2 with only those members swapped, so a change to one slot usually has to be made to the
 * other as well.
 */
public class TimerSetActivity extends Activity {

	Button btn_back = null;
	Button btn_save = null;

	/**
	 * Enable switches for the two slots. Their listeners, set in onCreate, write off_one or
	 * off_two and show or hide the slot's row and panels.
	 */
	CheckBox checkbox1 = null;
	CheckBox checkbox2 = null;

	/**
	 * Hour and minute of slot 1, always written as two digits. The save case reads them back with
	 * Integer.parseInt, so they must only ever hold digits.
	 */
	TextView textView1_1 = null;
	TextView textView1_2 = null;
	/**
	 * Tile inside alarm_close_rllt1 that is reused for several kinds: the close image, an on or
	 * off image, a brightness percent, or a curtain direction word. Which one it shows depends on
	 * curr_one[0] and the device type.
	 */
	TextView tv_close1 = null;

	/**
	 * Containers that receive the colour preview view when a slot holds kind 0. For every other
	 * kind they stay hidden.
	 */
	RelativeLayout time2_bright = null;
	RelativeLayout time1_bright = null;

	/**
	 * Icons inside effect1 that show the effect, the interval and the started or stopped state of
	 * a kind 1 slot.
	 */
	ImageView effect_alarm1 = null;
	ImageView interval_alarm1 = null;
	ImageView start_alarm1 = null;
	/**
	 * Opens slot 1's setting dialog. It is visible only while the slot is enabled.
	 */
	Button imageView1 = null;

	/**
	 * Panel that holds tv_close1 and tv_close1_1. It is shown for kinds 3, 4 and 5.
	 */
	RelativeLayout alarm_close_rllt1 = null;
	TextView hue_color1 = null;
	LinearLayout effect1 = null;
	TextView textView2_1 = null;
	TextView textView2_2 = null;
	TextView tv_close2 = null;
	/**
	 * Second tiles of each slot, used only by device types 4 and 100 (0x64) to show the
	 * colour-temperature value next to the brightness value.
	 */
	TextView tv_close1_1 = null;
	TextView tv_close2_2 = null;

	ImageView imageView002_1 = null;

	ImageView effect_alarm2 = null;
	ImageView interval_alarm2 = null;
	ImageView start_alarm2 = null;
	Button imageView2 = null;
	RelativeLayout alarm_close_rllt2 = null;
	TextView hue_color2 = null;
	LinearLayout effect2 = null;
	/**
	 * Rows that open the hour and minute dialog. They are enabled only while the matching checkbox
	 * is on, and findViewsById starts them disabled.
	 */
	RelativeLayout alarm_text = null;
	RelativeLayout alarm_text_2 = null;
	/**
	 * Setting of slot 1 in five bytes. Index 0 is a kind: 0 colour, 1 effect, 3 close tile, 4
	 * brightness, 5 switch or curtain state, and 6 is the starting value. Indexes 1 to 4 hold that
	 * kind's values. Save turns index 0 into the type code in data[6]; for example, 6 becomes
	 * 0xC5. It copies indexes 1 to 4 into data[7..10]. Dialog saves replace the whole array, so do
	 * not keep a reference to an earlier array.
	 */
	byte curr_one[] = new byte[] { 6, 0, 0, 0, 100 };
	/**
	 * Same layout for slot 2. Save writes it to data[17..21].
	 */
	byte curr_two[] = new byte[] { 6, 0, 0, 0, 100 };

	/**
	 * dialoga is the colour dialog for types 1 and 0x61. dialog is used by every other setting
	 * dialog, dialog_1 by the effect and interval lists shown on top of them, dialog_2 by the time
	 * picker, and mdialog by the tip. Each handler nulls its field after cancelling, which keeps
	 * the isShowing checks meaningful.
	 */
	AlertDialog dialoga = null;
	Dialog dialog = null;
	Dialog dialog_1 = null;
	Dialog dialog_2 = null;
	Dialog mdialog = null;

	/**
	 * Start and stop toggle shared by the ivb3 button of every setting dialog. Opening a dialog
	 * sets it to true, so the first ivb3 tap starts. Picking an effect or an interval sets start
	 * to 1 and this flag to false, so the next tap then stops.
	 */
	boolean hue_isclick = false;

	/**
	 * Unsigned 0..255 colour of each slot's preview, converted from the signed bytes of curr_one
	 * and curr_two. It is kept in fields so the checkbox listeners can redraw the preview without
	 * converting again.
	 */
	int mR_1 = 0;
	int mG_1 = 0;
	int mB_1 = 0;
	int mR_2 = 0;
	int mG_2 = 0;
	int mB_2 = 0;
	short MASK = 0x0000;
	short MASK_TWO = (short) 0x0000;
	short weekoneMask = 0x0000;
    short weektwoMask = 0x0000;
	/**
	 * Enable flags that save copies into data[2] and data[13]; 0 means off. Read-back stores the
	 * device's byte here, and the checkbox listeners overwrite it with 0 or 1.
	 */
	byte off_one = 0;
	byte off_two = 0;

	/**
	 * Handles the event-21 reply. Handler() without a looper binds to the thread that builds the
	 * activity, which is the UI thread, so the views can be changed directly in here.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 21 is acted on; any other message falls through to the empty default.
			switch (msg.what) {
			case 21: // timer settings read back from the device

					// Unsubscribes at once so that a second reply is not handled, and ends the
					// wait started in onCreate. boolgettime pairs with the true that onCreate sets
					// after sending.
					SysApplication.getInstance().removeEvent("TimerSetActivity", 21);
					stopProgressDialog();
					SysApplication.getInstance().boolgettime = false;
					// arg1 of 0 marks a failed read. Only the tip is shown, and the slots keep
					// their defaults.
					if (msg.arg1 == 0) {
						DialogTip(getResources().getString(R.string.adddevice_error));
					} else {

						byte data[] = (byte[]) msg.obj;
						// A reply shorter than 22 bytes cannot hold both slots, because slot 2's
						// last value sits at index 21.
						if (data == null || data.length < 22) {
							DialogTip(getResources().getString(R.string.adddevice_error));
							return;
						}

						// Each slot starts with its enable flag, at 2 and 13, followed by its hour
						// and minute, at 3,4 and 14,15.
						off_one = data[2];
						off_two = data[13];

						byte TIME1_HOUR = data[3];
						byte TIME1_MIN = data[4];

						byte TIME2_HOUR = data[14];
						byte TIME2_MIN = data[15];
						byte TIME1_DATA[] = new byte[6];
						byte TIME2_DATA[] = new byte[6];


						// Only an enabled slot is decoded. A disabled slot keeps its default
						// curr_one and its unchecked box.
						if (off_one != 0) {
							// If the box was unchecked, this runs checkbox1's listener first. That
							// listener sets off_one to 1 and redraws from the earlier curr_one,
							// and the branches below then set the panels from the reply.
							checkbox1.setChecked(true);

							checkbox1.setBackgroundResource(R.drawable.open);
							alarm_text.setBackgroundResource(R.drawable.alarm_text);
							alarm_text.setEnabled(true);
							imageView1.setVisibility(View.VISIBLE);

							// byte 6 holds the alarm type, bytes 7..10 its values
							TIME1_DATA[0] = data[6];
							TIME1_DATA[1] = data[7];
							TIME1_DATA[2] = data[8];
							TIME1_DATA[3] = data[9];
							TIME1_DATA[4] = data[10];

							// -64 is 0xC0 read as a signed byte, the code save writes for kind 0.
							// Indexes 1 to 3 are red, green and blue, and index 4 is the value the
							// colour dialog's seek bar sets.
							if (TIME1_DATA[0] == -64) {

								curr_one[0] = 0;
								curr_one[1] = TIME1_DATA[1];
								curr_one[2] = TIME1_DATA[2];
								curr_one[3] = TIME1_DATA[3];
								curr_one[4] = TIME1_DATA[4];

								alarm_close_rllt1
										.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.VISIBLE);

								// Java bytes are signed, so channel values above 127 arrive
								// negative, and adding 256 restores 0..255. Example: 200 arrives
								// as -56, and -56 + 256 = 200.
								if (curr_one[1] < 0)
									mR_1 = curr_one[1] + 256;
								else
									mR_1 = curr_one[1];

								if (curr_one[2] < 0)
									mG_1 = curr_one[2] + 256;
								else
									mG_1 = curr_one[2];

								if (curr_one[3] < 0)
									mB_1 = curr_one[3] + 256;
								else
									mB_1 = curr_one[3];

								// Preview in the slot's colour, sized from light_bright_1's
								// current laid-out width and height, with the height passed to the
								// view doubled.
								view_1 = new MyTestView(
										TimerSetActivity.this,
										Color.rgb(mR_1, mG_1, mB_1),
										light_bright_1.getWidth(),
										light_bright_1.getHeight() * 2);
								// The layout params use the image's own size and align to its left
								// and right edges, so the preview lies over light_bright_1 inside
								// time1_bright.
								RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										light_bright_1.getWidth(),
										light_bright_1.getHeight());
								param.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_1.getId());
								param.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_1.getId());

								view_1.setLayoutParams(param);
								// Each decoded or saved colour adds another view to time1_bright.
								// view_1 keeps only the latest one.
								time1_bright.addView(view_1);

								effect1.setVisibility(View.INVISIBLE);
							} else if (TIME1_DATA[0] == -63) {

								// -63 is 0xC1, kind 1. Index 1 is filled below according to the
								// device type, and index 4 is forced to 0.
								curr_one[0] = 1;
								curr_one[2] = TIME1_DATA[2];
								curr_one[3] = TIME1_DATA[3];
								curr_one[4] = 0;

								alarm_close_rllt1
										.setVisibility(View.INVISIBLE);

								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);

								// these device types only offer the reduced effect list
								if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 4
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 100
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 3
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 99) {
									// Device codes 1, 4 and 5 become list positions 1, 2 and 3 of
									// image_ib4, the reverse of what save does; any other code
									// falls back to 1. Example: 4 becomes 2, which shows
									// image_ib4[1].
									if (data[7] == 1) {
										curr_one[1] = 1;
									} else if (data[7] == 4) {
										curr_one[1] = 2;
									} else if (data[7] == 5) {
										curr_one[1] = 3;
									} else {
										curr_one[1] = 1;
									}
									effect_alarm1.setImageDrawable(getResources()
											.getDrawable(image_ib4[curr_one[1]-1]));

								}else {
									// For the other types, the device byte is taken as the 1-based
									// position in image_ib3. setIndexedDrawable leaves the icon
									// unchanged when that position is outside 1..5.
									curr_one[1] = TIME1_DATA[1];
									setIndexedDrawable(effect_alarm1, image_ib3, curr_one[1]);

								}
								// Index 2 is the 1-based interval, drawn from the ten entries of
								// image.
								setIndexedDrawable(interval_alarm1, image, curr_one[2]);

								// 0 shows the stopped icon and 1 the started one. Any other value
								// leaves the icon as the layout had it.
								if (curr_one[3] == 0) {
									start_alarm1.setImageDrawable(getResources()
											.getDrawable(R.drawable.hue_stop));
								} else if (curr_one[3] == 1) {
									start_alarm1.setImageDrawable(getResources()
											.getDrawable(R.drawable.initiate));
								}

							} else if (TIME1_DATA[0] == -62) {
								// -62 is 0xC2, kind 3. Only the close tile is shown, and the
								// values are kept so that save can send them back unchanged.
								curr_one[0] = 3;
								curr_one[1] = TIME1_DATA[1];
								curr_one[2] = TIME1_DATA[2];
								curr_one[3] = TIME1_DATA[3];
								curr_one[4] = 0;

								alarm_close_rllt1.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								tv_close1
										.setBackgroundResource(R.drawable.close_alarm);
								tv_close1.setGravity(Gravity.CENTER);

							} else if (TIME1_DATA[0] == 48
									|| TIME1_DATA[0] == 58
									|| TIME1_DATA[0] == 52) {

								// 48, 58 and 52 are 0x30, 0x3A and 0x34, the codes save writes for
								// device types 5 and 101. They become kind 5, where value 0 is off
								// and 1 is on.
								curr_one[0] = 5;
								curr_one[1] = TIME1_DATA[1];
								curr_one[2] = 0;
								curr_one[3] = 0;
								curr_one[4] = 0;
								alarm_close_rllt1
										.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								tv_close1.setGravity(Gravity.CENTER);

								tv_close1.setText("");

								if (curr_one[1] == 0) {
									tv_close1
											.setBackgroundResource(R.drawable.close);
									// isclick_1 is set to match the state shown. The switch dialog
									// resets it to false when it opens.
									SysApplication.getInstance().isclick_1 = false;

								} else if (curr_one[1] == 1) {
									tv_close1
											.setBackgroundResource(R.drawable.open);
									SysApplication.getInstance().isclick_1 = true;
								}

							} else if (TIME1_DATA[0] == 17) {
								// how the one-key alarm is shown depends on the device type
								if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 3
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 99) {

									// 17 is 0x11, the code save writes for both kind 4 and kind 5.
									// Types 3 and 99 (0x63) keep kind 4 and show a single
									// brightness percent, and the second tile is hidden.
									curr_one[0] = 4;
									curr_one[1] = TIME1_DATA[1];
									curr_one[2] = TIME1_DATA[2];
									curr_one[3] = TIME1_DATA[3];
									curr_one[4] = 0;

									alarm_close_rllt1.setVisibility(View.VISIBLE);
									time1_bright.setVisibility(View.INVISIBLE);
									effect1.setVisibility(View.INVISIBLE);
									tv_close1_1.setVisibility(View.INVISIBLE);
									tv_close1
											.setBackgroundResource(R.drawable.bright_bg);
									// The byte is printed as a signed number, so a brightness of
									// 80 reads "80%".
									tv_close1.setText(TIME1_DATA[1] + "%");
									tv_close1.setPadding(30, 0, 0, 0);

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 4
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 100) {

									// Types 4 and 100 (0x64) show brightness from index 1 and
									// colour temperature from index 2, each in its own tile.
									curr_one[0] = 4;
									curr_one[1] = TIME1_DATA[1];
									curr_one[2] = TIME1_DATA[2];
									curr_one[3] = TIME1_DATA[3];
									curr_one[4] = 0;

									alarm_close_rllt1
											.setVisibility(View.VISIBLE);
									tv_close1_1.setVisibility(View.VISIBLE);
									time1_bright.setVisibility(View.INVISIBLE);
									effect1.setVisibility(View.INVISIBLE);

									tv_close1
											.setBackgroundResource(R.drawable.bright_bg);
									tv_close1_1
											.setBackgroundResource(R.drawable.color_tem_bbg);

									tv_close1.setText(TIME1_DATA[1] + "%");
									tv_close1_1.setText(TIME1_DATA[2] + "%");

									tv_close1.setPadding(30, 0, 0, 0);
									tv_close1_1.setPadding(30, 0, 0, 0);

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 98
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 2) {

									// Types 98 (0x62) and 2 read the 0x11 code as kind 5, where 0
									// is off and 100 is on. Any other value keeps tv_close1's
									// previous background.
									curr_one[0] = 5;
									curr_one[1] = TIME1_DATA[1];
									curr_one[2] = TIME1_DATA[2];
									curr_one[3] = TIME1_DATA[3];
									curr_one[4] = 0;
									alarm_close_rllt1
											.setVisibility(View.VISIBLE);
									time1_bright.setVisibility(View.INVISIBLE);
									effect1.setVisibility(View.INVISIBLE);
									tv_close1.setGravity(Gravity.CENTER);

									tv_close1.setText("");

									if (curr_one[1] == 0) {
										tv_close1
												.setBackgroundResource(R.drawable.close);
										SysApplication.getInstance().isclick_1 = false;
									} else if (curr_one[1] == 100) {
										tv_close1
												.setBackgroundResource(R.drawable.open);
										SysApplication.getInstance().isclick_1 = true;
									}

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 15
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 111) {

									// Types 15 and 111 (0x6f) read it as kind 5 curtain state: 0
									// stop, 1 up, 2 down. Any other value leaves the tile blank
									// because the text was cleared first. A type not listed in
									// this branch leaves curr_one and the panels as they were.
									curr_one[0] = 5;
									curr_one[1] = TIME1_DATA[1];
									curr_one[2] = 0;
									curr_one[3] = 0;
									curr_one[4] = 0;
									alarm_close_rllt1
											.setVisibility(View.VISIBLE);
									time1_bright.setVisibility(View.INVISIBLE);
									effect1.setVisibility(View.INVISIBLE);
									tv_close1.setGravity(Gravity.CENTER);

									tv_close1.setText("");

									if (curr_one[1] == 0) {
										tv_close1.setText(getResources()
												.getString(R.string.stop));
									} else if (curr_one[1] == 1) {
										tv_close1.setText(getResources()
												.getString(R.string.up));
									} else if (curr_one[1] == 2) {
										tv_close1.setText(getResources()
												.getString(R.string.down));
									}
								}

							} else if (TIME1_DATA[0] == -59
									|| TIME1_DATA[0] == 0x00) {
								// -59 is 0xC5, what save writes for the starting kind 6. Both it
								// and 0 hide every panel and leave curr_one as it was.
								alarm_close_rllt1
										.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
							}

							// Single digits are padded to two: 7 becomes "07" and 12 stays "12".
							if (TIME1_HOUR > 0x09)
								textView1_1.setText(TIME1_HOUR + "");
							else
								textView1_1.setText("0" + TIME1_HOUR);

							if (TIME1_MIN > 0x09)
								textView1_2.setText(TIME1_MIN + "");
							else
								textView1_2.setText("0" + TIME1_MIN);

						}

						// Slot 2 repeats slot 1 with each field 11 bytes further on: flag 13, hour
						// 14, minute 15, type 17 and values 18 to 21. Checking the box runs
						// checkbox2's listener, which sets off_two to 1.
						if (off_two != 0) {
							alarm_text_2.setBackgroundResource(R.drawable.alarm_text);
							alarm_text_2.setEnabled(true);
							checkbox2.setChecked(true);
							checkbox2.setBackgroundResource(R.drawable.open);
							imageView2.setVisibility(View.VISIBLE);

							// byte 17 holds the alarm type, bytes 18..21 its values
							TIME2_DATA[0] = data[17];
							// The values start one byte after the type code at 17, just as slot
							// 1's start after 6.
							TIME2_DATA[1] = data[18];
							TIME2_DATA[2] = data[19];
							TIME2_DATA[3] = data[20];
							TIME2_DATA[4] = data[21];

							// 0xC0: colour kind. The channels are converted to unsigned just as
							// for slot 1.
							if (TIME2_DATA[0] == -64) {

								curr_two[0] = 0;
								curr_two[1] = TIME2_DATA[1];
								curr_two[2] = TIME2_DATA[2];
								curr_two[3] = TIME2_DATA[3];
								curr_two[4] = TIME2_DATA[4];

								alarm_close_rllt2
										.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.VISIBLE);

								// Example: a blue byte of -1 becomes 255.
								if (curr_two[1] < 0)
									mR_2 = curr_two[1] + 256;
								else
									mR_2 = curr_two[1];

								if (curr_two[2] < 0)
									mG_2 = curr_two[2] + 256;
								else
									mG_2 = curr_two[2];

								if (curr_two[3] < 0)
									mB_2 = curr_two[3] + 256;
								else
									mB_2 = curr_two[3];

								// Adds another preview view to time2_bright, sized from
								// light_bright_2.
								view_2 = new MyTestView(
										TimerSetActivity.this,
										Color.rgb(mR_2, mG_2, mB_2),
										light_bright_2.getWidth(),
										light_bright_2.getHeight() * 2);
								RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										light_bright_2.getWidth(),
										light_bright_2.getHeight());
								param.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_2.getId());
								param.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_2.getId());

								view_2.setLayoutParams(param);
								time2_bright.addView(view_2);
								effect2.setVisibility(View.INVISIBLE);

							} else if (TIME2_DATA[0] == -63) {

								// 0xC1: effect kind. Index 1 is set below by device type.
								curr_two[0] = 1;
								curr_two[2] = TIME2_DATA[2];
								curr_two[3] = TIME2_DATA[3];
								curr_two[4] = 0;

								alarm_close_rllt2
										.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);

								effect2.setVisibility(View.VISIBLE);

								// these device types only offer the reduced effect list
								if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 4
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 100
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 3
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 99) {
									// Codes 1, 4 and 5 become positions 1 to 3 in image_ib4. Any
									// other code is treated as 1.
									if (data[18] == 1) {
										curr_two[1] = 1;
									} else if (data[18] == 4) {
										curr_two[1] = 2;
									} else if (data[18] == 5) {
										curr_two[1] = 3;
									} else {
										curr_two[1] = 1;
									}
									effect_alarm2.setImageDrawable(getResources()
											.getDrawable(image_ib4[curr_two[1]-1]));

								}else {
									// Full effect list: the byte is used as the image_ib3
									// position, and setIndexedDrawable ignores values outside
									// 1..5.
									curr_two[1] = TIME2_DATA[1];
									setIndexedDrawable(effect_alarm2, image_ib3, curr_two[1]);

								}
								setIndexedDrawable(interval_alarm2, image, curr_two[2]);

								if (curr_two[3] == 0) {
									start_alarm2.setImageDrawable(getResources()
											.getDrawable(R.drawable.hue_stop));
								} else if (curr_two[3] == 1) {
									start_alarm2.setImageDrawable(getResources()
											.getDrawable(R.drawable.initiate));
								}

							} else if (TIME2_DATA[0] == -62) {

								// 0xC2: close tile kind, with the values kept for save.
								curr_two[0] = 3;
								curr_two[1] = TIME2_DATA[1];
								curr_two[2] = TIME2_DATA[2];
								curr_two[3] = TIME2_DATA[3];
								curr_two[4] = 0;

								alarm_close_rllt2
										.setVisibility(View.VISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);
								tv_close2
										.setBackgroundResource(R.drawable.close_alarm);
								tv_close2.setGravity(Gravity.CENTER);

							} else if (TIME2_DATA[0] == 48
									|| TIME2_DATA[0] == 58
									|| TIME2_DATA[0] == 52) {

								// 0x30, 0x3A or 0x34: switch kind 5, where 0 is off and 1 is on.
								curr_two[0] = 5;
								curr_two[1] = TIME2_DATA[1];
								curr_two[2] = 0;
								curr_two[3] = 0;
								curr_two[4] = 0;
								alarm_close_rllt2
										.setVisibility(View.VISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);
								tv_close2
										.setBackgroundResource(R.drawable.close_alarm);
								tv_close2.setGravity(Gravity.CENTER);

								// Text is cleared because the on or off state is shown only by the
								// background image.
								tv_close2.setText("");
								if (curr_two[1] == 0) {
									tv_close2
											.setBackgroundResource(R.drawable.close);
									SysApplication.getInstance().isclick_2 = false;
								} else if (curr_two[1] == 1) {
									tv_close2
											.setBackgroundResource(R.drawable.open);
									SysApplication.getInstance().isclick_2 = true;
								}

							} else if (TIME2_DATA[0] == 17) {
								// how the one-key alarm is shown depends on the device type
								if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 3
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 99) {

									// 0x11 on types 3 or 99: brightness only, and tv_close2_2 is
									// hidden.
									curr_two[0] = 4;
									curr_two[1] = TIME2_DATA[1];
									curr_two[2] = TIME2_DATA[2];
									curr_two[3] = TIME2_DATA[3];
									curr_two[4] = 0;

									alarm_close_rllt2
											.setVisibility(View.VISIBLE);
									tv_close2_2.setVisibility(View.INVISIBLE);
									time2_bright.setVisibility(View.INVISIBLE);
									effect2.setVisibility(View.INVISIBLE);
									tv_close2
											.setBackgroundResource(R.drawable.bright_bg);
									tv_close2.setText(TIME2_DATA[1] + "%");
									tv_close2.setPadding(30, 0, 0, 0);

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 4
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 100) {

									// 0x11 on types 4 or 100: brightness and colour-temperature
									// percentages.
									curr_two[0] = 4;
									curr_two[1] = TIME2_DATA[1];
									curr_two[2] = TIME2_DATA[2];
									curr_two[3] = TIME2_DATA[3];
									curr_two[4] = 0;

									alarm_close_rllt2
											.setVisibility(View.VISIBLE);
									tv_close2_2.setVisibility(View.VISIBLE);
									time2_bright.setVisibility(View.INVISIBLE);
									effect2.setVisibility(View.INVISIBLE);

									tv_close2
											.setBackgroundResource(R.drawable.bright_bg);
									tv_close2_2
											.setBackgroundResource(R.drawable.color_tem_bbg);

									tv_close2.setText(TIME2_DATA[1] + "%");
									tv_close2_2.setText(TIME2_DATA[2] + "%");

									tv_close2.setPadding(30, 0, 0, 0);
									tv_close2_2.setPadding(30, 0, 0, 0);

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 98
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 2) {

									// 0x11 on types 2 or 98: on or off, where 100 means on.
									curr_two[0] = 5;
									curr_two[1] = TIME2_DATA[1];
									curr_two[2] = TIME2_DATA[2];
									curr_two[3] = TIME2_DATA[3];
									curr_two[4] = 0;
									alarm_close_rllt2
											.setVisibility(View.VISIBLE);
									time2_bright.setVisibility(View.INVISIBLE);
									effect2.setVisibility(View.INVISIBLE);
									tv_close2
											.setBackgroundResource(R.drawable.close_alarm);
									tv_close2.setGravity(Gravity.CENTER);

									tv_close2.setText("");
									if (curr_two[1] == 0) {
										tv_close2
												.setBackgroundResource(R.drawable.close);
										SysApplication.getInstance().isclick_2 = false;
									} else if (curr_two[1] == 100) {
										tv_close2
												.setBackgroundResource(R.drawable.open);
										SysApplication.getInstance().isclick_2 = true;
									}

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 15
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 111) {

									// 0x11 on types 15 or 111: curtain stop, up or down as 0, 1 or
									// 2.
									curr_two[0] = 5;
									curr_two[1] = TIME2_DATA[1];
									curr_two[2] = 0;
									curr_two[3] = 0;
									curr_two[4] = 0;
									alarm_close_rllt2
											.setVisibility(View.VISIBLE);
									time2_bright.setVisibility(View.INVISIBLE);
									effect2.setVisibility(View.INVISIBLE);
									tv_close2
											.setBackgroundResource(R.drawable.close_alarm);
									tv_close2.setGravity(Gravity.CENTER);

									tv_close2.setText("");
									if (curr_two[1] == 0) {
										tv_close2.setText(getResources()
												.getString(R.string.stop));
									} else if (curr_two[1] == 1) {
										tv_close2.setText(getResources()
												.getString(R.string.up));
									} else if (curr_two[1] == 2) {
										tv_close2.setText(getResources()
												.getString(R.string.down));
									}
								}

							} else if (TIME2_DATA[0] == -59
									|| TIME2_DATA[0] == 0x00) {
								// 0xC5 or 0: every panel of slot 2 is hidden.
								alarm_close_rllt2
										.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

							}

							// Same two-digit padding as slot 1, for example 5 becomes "05".
							if (TIME2_HOUR > 0x09)
								textView2_1.setText(TIME2_HOUR + "");
							else
								textView2_1.setText("0" + TIME2_HOUR);

							if (TIME2_MIN > 0x09)
								textView2_2.setText(TIME2_MIN + "");
							else
								textView2_2.setText("0" + TIME2_MIN);

						}

					}
					break;
			default:
				break;
			}
		}
	};
	/**
	 * Latest colour preview added to each slot's bright container.
	 */
	View view_1 = null;
	View view_2 = null;
	/**
	 * Images whose laid-out size sets the size and position of the previews.
	 */
	ImageView light_bright_1;
	ImageView light_bright_2;

	/**
	 * 1-based effect and interval picks. They are shared by all setting dialogs of a slot and kept
	 * between openings, so picking an effect reuses the current interval and the other way round.
	 * Both start at 1, so the first pick always has a valid partner.
	 */
	int effect_1 = 1;
	int delay_1 = 1;
	int effect_2 = 1;
	int delay_2 = 1;
	/**
	 * Last start state chosen with ivb3 or set by a pick: 1 started, 0 stopped.
	 */
	int isstart_1 = 0;
	int isstart_2 = 0;
	/**
	 * Scaled colour picture from the most recent pick in a colour dialog. It is recycled by the
	 * dialog's save, by the screen's save case and in onDestroy.
	 */
	Bitmap bitmap = null;
	/**
	 * Ten interval icons. Interval position p, from 1 to 10, uses image[p-1].
	 */
	int image[] = { R.drawable.time_interval_1, R.drawable.time_interval_2,
			R.drawable.time_interval_3, R.drawable.time_interval_4,
			R.drawable.time_interval_5, R.drawable.time_interval_6,
			R.drawable.time_interval_7, R.drawable.time_interval_8,
			R.drawable.time_interval_9, R.drawable.time_interval_10 };
	/**
	 * Five effect icons for the full list shown by the colour dialog, 1-based like image.
	 */
	int image_ib3[] = { R.drawable.effect_saltus, R.drawable.call_police,
			R.drawable.effect_glint, R.drawable.effect_shade,
			R.drawable.candela };
	/**
	 * Three effect icons for the short list used by types 3, 4, 99 and 100. Device codes 1, 4 and
	 * 5 map to positions 1, 2 and 3.
	 */
	int image_ib4[] = { R.drawable.effect_saltus, R.drawable.effect_shade,
			R.drawable.candela };
	/**
	 * Colour last taken from the picture. Each colour dialog resets it to 255, 245, 210, and the
	 * seek bar copies it into curr when it switches curr to kind 0.
	 */
	int m_rgbr = 0xff;
	int m_rgbg = 0xf5;
	int m_rgbb = 0xd2;
	/**
	 * Screen size read in onCreate. The colour dialogs' touch handler accepts only boxes in the
	 * top half of the screen.
	 */
	DisplayMetrics DM = null;
	/**
	 * Picker box worked out on touch down and applied by the click that follows. Its right and
	 * bottom edges also choose the pixel that is sampled.
	 */
	int newrs = 0;
	int newbs = 0;
	int newls = 0;
	int newts = 0;
	/**
	 * Obtained in onCreate and used by every dialog that inflates a layout.
	 */
	LayoutInflater inflater = null;
	/**
	 * Wait dialog shown from the request in onCreate until the reply arrives or the activity ends.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Shows ids[pos-1] for a 1-based pos in 1..ids.length and does nothing otherwise. Example:
	 * with five ids, pos 3 shows ids[2], while pos 0 or 6 leaves the image unchanged.
	 */
	private void setIndexedDrawable(ImageView view, int[] ids, int pos) {
		if (pos >= 1 && pos <= ids.length) {
			view.setImageDrawable(getResources().getDrawable(ids[pos - 1]));
		}
	}

// Timer screen: wires the two alarm switches and requests the device's timer settings.
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The order matters: layout and views first, then the listeners, then the event
        // subscription, then the request, so the reply always finds its handler and its views
        // ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timerset);
        // The views must exist before any listener below reads them.
        findViewsById();
        SysApplication.getInstance().addActivity(this);
        // The inflater is kept for every dialog layout that WeightListen inflates.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The database is set up only when its helper is still missing, so returning to this
        // screen does not set it up twice.
        if(DatabaseManager.getInstance().mDBHelper == null){
            DatabaseManager.getInstance().DatabaseInit(TimerSetActivity.this);
        }
        // Screen size for the colour dialogs' touch bounds.
        DM = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(DM);

        // Turning off sets off_one to 0, greys and disables the row and hides all three panels.
        // Turning on sets off_one to 1 and redraws from curr_one for the current device type, so a
        // slot that is switched off and on again shows its last setting. If the kind does not
        // match the type's branch, the panels stay hidden.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides every panel so that nothing of the slot stays visible while it is off.
                if(isChecked == false){
                    off_one = 0;
                    alarm_text.setBackgroundResource(R.drawable.time_text_fasle);
                    alarm_text.setEnabled(false);
                    imageView1.setVisibility(View.INVISIBLE);
                    checkbox1.setBackgroundResource(R.drawable.close);
                    alarm_close_rllt1.setVisibility(View.INVISIBLE);
                    time1_bright.setVisibility(View.INVISIBLE);
                    effect1.setVisibility(View.INVISIBLE);
                }else{
                    // Saved as 1 whatever the device had sent.
                    off_one = 1;
                    alarm_text.setBackgroundResource(R.drawable.alarm_text);
                    alarm_text.setEnabled(true);
                    imageView1.setVisibility(View.VISIBLE);
                    checkbox1.setBackgroundResource(R.drawable.open);
                    // 0x61 is 97. The type pairs tested here (1/0x61, 2/0x62, 5/0x65, 0x0f/0x6f,
                    // 3/0x63, 4/0x64) are the same pairs WeightListen uses to choose a dialog.
                    if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x01
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x61){
                        // Kind 0 redraws the preview from the cached mR_1, mG_1 and mB_1, which
                        // adds one more view to time1_bright.
                        if(curr_one[0] == 0x00){
                            // colour preview drawn over the brightness image
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.VISIBLE);
                            view_1 = new MyTestView(TimerSetActivity.this, Color.rgb(mR_1,mG_1, mB_1), light_bright_1.getWidth(),light_bright_1.getHeight()*2);
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(light_bright_1.getWidth(),light_bright_1.getHeight());
                            param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
                            param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());
                            view_1.setLayoutParams(param);
                            time1_bright.addView(view_1);
                        }else if(curr_one[0] == 0x01){
                            // effect, interval and start state
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            // Kind 1 shows the effect panel with icons taken from curr_one.
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.VISIBLE);
                            // This needs curr_one[1] in 1..5 and curr_one[2] in 1..10 to index the
                            // icon arrays.
                            effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib3[curr_one[1]-1]));
                            interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                            if(curr_one[3] == 0x00){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_one[3] == 0x01){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }else if(curr_one[0] == 0x03){
                            // Kind 3 shows the close tile.
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            tv_close1.setBackgroundResource(R.drawable.close_alarm);
                            tv_close1.setGravity(Gravity.CENTER);
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x02
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x62){
                        // on/off state: 0 is off, 100 is on
                        if(curr_one[0] == 0x05){
                            // Types 2 and 0x62 redraw only a kind 5 setting. Its background
                            // follows the 0-off, 100-on values, and any other value keeps the
                            // previous image.
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            tv_close1.setGravity(Gravity.CENTER);
                            tv_close1.setText("");
                            if(curr_one[1]==0x00){
                                tv_close1.setBackgroundResource(R.drawable.close);
                            }else if(curr_one[1]==100){
                                tv_close1.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x05
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x65){
                        // on/off state: 0 is off, 1 is on
                        if(curr_one[0] == 0x05){
                            // Types 5 and 0x65 use 0 for off and 1 for on.
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            tv_close1.setGravity(Gravity.CENTER);
                            tv_close1.setText("");
                            if(curr_one[1]==0x00){
                                tv_close1.setBackgroundResource(R.drawable.close);
                            }else if(curr_one[1]==0x01){
                                tv_close1.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x0f
                            ||SysApplication.getInstance().time_mDevice.getDeviceType() == 0x6f){
                        // stop / up / down
                        if(curr_one[0] == 0x05){
                            // Curtain types redraw the stop, up or down word for kind 5.
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            tv_close1.setBackgroundResource(R.drawable.close_alarm);
                            tv_close1.setGravity(Gravity.CENTER);
                            if(curr_one[1]==0x00){
                                tv_close1.setText(getResources().getString(R.string.stop));
                            }else if(curr_one[1]==0x01){
                                tv_close1.setText(getResources().getString(R.string.up));
                            }else if(curr_one[1]==0x02){
                                tv_close1.setText(getResources().getString(R.string.down));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x03
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x63){
                        // Types 3 and 0x63 never show the colour container, whatever the kind.
                        time1_bright.setVisibility(View.INVISIBLE);
                        if(curr_one[0] == 0x04){
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            // The percent goes into alarm_close_rllt1's first child, styled like
                            // tv_close1 in the reply handler.
                            TextView tv_bright_text1 = (TextView) alarm_close_rllt1.getChildAt(0);
                            tv_bright_text1.setBackgroundResource(R.drawable.bright_bg);
                            tv_bright_text1.setText(curr_one[1]+"%");
                            tv_bright_text1.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_one[0] == 0x01){
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.VISIBLE);
                            effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib4[curr_one[1]-1]));
                            interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                            if(curr_one[3] == 0x00){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_one[3] == 0x01){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x04
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x64){
                        if(curr_one[0] == 0x04){
                            // brightness and colour temperature
                            effect1.setVisibility(View.INVISIBLE);
                            // Types 4 and 0x64 show brightness and colour temperature for kind 4,
                            // or the effect panel for kind 1 with the three-entry image_ib4.
                            time1_bright.setVisibility(View.INVISIBLE);
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            tv_close1_1.setVisibility(View.VISIBLE);
                            tv_close1.setBackgroundResource(R.drawable.bright_bg);
                            tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg);
                            tv_close1.setText(curr_one[1]+"%");
                            tv_close1_1.setText(curr_one[2]+"%");
                            tv_close1.setPadding(30, 0, 0, 0);
                            tv_close1_1.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_one[0] == 0x01){
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.VISIBLE);
                            effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib4[curr_one[1]-1]));
                            interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                            if(curr_one[3] == 0x00){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_one[3] == 0x01){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                }
            }
        });

        // Same behaviour as checkbox1's listener, for slot 2's views, curr_two and off_two.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Turning off stores 0 in off_two, greys the row and hides slot 2's panels.
                if(isChecked == false){
                    off_two = 0;
                    alarm_text_2.setBackgroundResource(R.drawable.time_text_fasle);
                    alarm_text_2.setEnabled(false);
                    imageView2.setVisibility(View.INVISIBLE);
                    checkbox2.setBackgroundResource(R.drawable.close);
                    alarm_close_rllt2.setVisibility(View.INVISIBLE);
                    effect2.setVisibility(View.INVISIBLE);
                    time2_bright.setVisibility(View.INVISIBLE);
                }else{
                    // Turning on stores 1 and redraws from curr_two according to the device type.
                    off_two = 1;
                    alarm_text_2.setBackgroundResource(R.drawable.alarm_text);
                    alarm_text_2.setEnabled(true);
                    imageView2.setVisibility(View.VISIBLE);
                    checkbox2.setBackgroundResource(R.drawable.open);
                    // Colour types: kind 0 preview, kind 1 effect panel, kind 3 close tile.
                    if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x01
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x61){
                        if(curr_two[0] == 0x00){
                            // colour preview drawn over the brightness image
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.VISIBLE);
                            view_2 = new MyTestView(TimerSetActivity.this, Color.rgb(mR_2,mG_2, mB_2), light_bright_2.getWidth(),light_bright_2.getHeight()*2);
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(light_bright_2.getWidth(),light_bright_2.getHeight());
                            param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_2.getId());
                            param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_2.getId());
                            view_2.setLayoutParams(param);
                            time2_bright.addView(view_2);
                            effect2.setVisibility(View.INVISIBLE);
                        }else if(curr_two[0] == 0x01){
                            // effect, interval and start state
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.VISIBLE);
                            effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib3[curr_two[1]-1]));
                            interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
                            if(curr_two[3] == 0x00){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_two[3] == 0x01){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }else if(curr_two[0] == 0x03){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setBackgroundResource(R.drawable.close_alarm);
                            tv_close2.setGravity(Gravity.CENTER);
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x02
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x62){
                        // on/off state: 0 is off, 100 is on
                        if(curr_two[0] == 0x05){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setGravity(Gravity.CENTER);
                            tv_close2.setText("");
                            if(curr_two[1]==0x00){
                                tv_close2.setBackgroundResource(R.drawable.close);
                            }else if(curr_two[1]==100){
                                tv_close2.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x05
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x65){
                        // on/off state: 0 is off, 1 is on
                        if(curr_two[0] == 0x05){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setGravity(Gravity.CENTER);
                            tv_close2.setText("");
                            if(curr_two[1]==0x00){
                                tv_close2.setBackgroundResource(R.drawable.close);
                            }else if(curr_two[1]==0x01){
                                tv_close2.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x0f
                            ||SysApplication.getInstance().time_mDevice.getDeviceType() == 0x6f){
                        // stop / up / down
                        if(curr_two[0] == 0x05){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setBackgroundResource(R.drawable.close_alarm);
                            tv_close2.setGravity(Gravity.CENTER);
                            if(curr_two[1]==0x00){
                                tv_close2.setText(getResources().getString(R.string.stop));
                            }else if(curr_two[1]==0x01){
                                tv_close2.setText(getResources().getString(R.string.up));
                            }else if(curr_two[1]==0x02){
                                tv_close2.setText(getResources().getString(R.string.down));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x03
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x63){
                        time2_bright.setVisibility(View.INVISIBLE);
                        // For types 3 and 0x63, kind 4 writes its percent into alarm_close_rllt2's
                        // first child.
                        if(curr_two[0] == 0x04){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            TextView tv_bright_text2 = (TextView) alarm_close_rllt2.getChildAt(0);
                            tv_bright_text2.setBackgroundResource(R.drawable.bright_bg);
                            tv_bright_text2.setText(curr_two[1]+"%");
                            tv_bright_text2.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_two[0] == 0x01){
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.VISIBLE);
                            effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib4[curr_two[1]-1]));
                            interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
                            if(curr_two[3] == 0x00){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_two[3] == 0x01){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x04
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x64){
                        // For types 4 and 0x64, kind 4 shows two percentages and kind 1 shows the
                        // short effect list.
                        if(curr_two[0] == 0x04){
                            // brightness and colour temperature
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            tv_close2_2.setVisibility(View.VISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            tv_close2.setBackgroundResource(R.drawable.bright_bg);
                            tv_close2_2.setBackgroundResource(R.drawable.color_tem_bbg);
                            tv_close2.setText(curr_two[1]+"%");
                            tv_close2_2.setText(curr_two[2]+"%");
                            tv_close2.setPadding(30, 0, 0, 0);
                            tv_close2_2.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_two[0] == 0x01){
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.VISIBLE);
                            effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib4[curr_two[1]-1]));
                            interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
                            if(curr_two[3] == 0x00){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_two[3] == 0x01){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                }
            }
        });
        // Subscribes before sending so that the reply to event 21 cannot arrive before mHandler is
        // registered.
        SysApplication.getInstance().subscibeEvent("TimerSetActivity",21,mHandler);
        // The dialog stays until mHandler or onDestroy calls stopProgressDialog.
        startProgressDialog(getResources().getString(R.string.deal));
        // request the timer settings of the device at this address
        byte[] data = new byte[2];
        // Big-endian address bytes. Example: address 0x0102 gives 0x01 then 0x02.
        data[0] = (byte) (SysApplication.getInstance().time_mDevice.getDeviceAddress()>>8);
        data[1] = (byte) (SysApplication.getInstance().time_mDevice.getDeviceAddress()&0xff);
        // Gateway packet with command byte 0x21 and the two address bytes as payload. The save
        // case uses command 0x20 with the full 22-byte layout.
        DevicePacket packet = DevicePacket.createGatewayPacket((byte)1, (byte)0x21, (short)data.length, (short)0, data);
        // Wraps the packet together with the gateway MAC address, password and SSID stored on the
        // device object.
        com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)1, packet, SysApplication.getInstance().time_mDevice.getGatewayMacAddr(),
                SysApplication.getInstance().time_mDevice.getGatewayPassword(),
                SysApplication.getInstance().time_mDevice.getGatewaySSID(),
                TimerSetActivity.this);
        // No reply is awaited here. The answer comes back through the event-21 subscription.
        DeviceSocket.getInstance().send(msg);
        // Set after sending and cleared by mHandler when the reply arrives.
        SysApplication.getInstance().boolgettime = true;
    }

	@Override
	protected void onDestroy() {
		// Unsubscribing stops event 21 from reaching mHandler once the views are gone.
		super.onDestroy();
		SysApplication.getInstance().removeEvent("TimerSetActivity", 21);
		dialoga = null;
		dialog = null;
		dialog_1 = null;
		dialog_2 = null;
		mdialog = null;
		// After this the curr arrays and icon tables are null, so none of the screen's listeners
		// may run again.
		curr_one = null;
		curr_two = null;
		view_1 = null;
		view_2 = null;
		image = null;
		image_ib3 = null;
		image_ib4 = null;
		// Frees the colour picture if a colour dialog left one behind.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		// Closes the wait dialog when the reply never came.
		stopProgressDialog();
		DM = null;
		// Only asks the runtime to collect, after dropping the references above.
		System.gc();
	};

	/**
	 * Shows one message with an OK button. Any tip already showing is cancelled first, so at most
	 * one tip is open at a time.
	 */
	private void DialogTip(String curr) {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		// A new view is inflated for each tip, so the OK listener always belongs to the dialog
		// being shown.
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(curr);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		// Back closes the tip, but a touch outside it does not.
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		// OK cancels and nulls mdialog, the same way a later DialogTip would.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}
	
	/**
	 * The dialog is created on first use only, so msg takes effect only then. Later calls show the
	 * same dialog again until stopProgressDialog drops it.
	 */
	private void startProgressDialog(String msg) {
		// Null means there is no current dialog, either never shown or already stopped.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	/**
	 * Dismisses the dialog and drops it. A second call finds null and does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Binds every field view of activity_timerset and attaches the click listeners. onCreate runs
	 * this before anything touches the views.
	 */
	private void findViewsById() {
		
		btn_back = (Button) findViewById(R.id.btn_back_zigbeeset);
		btn_save = (Button) findViewById(R.id.save);

		checkbox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkbox2 = (CheckBox) findViewById(R.id.checkBox2);
		textView1_1 = (TextView) findViewById(R.id.textView1_1);
		textView1_2 = (TextView) findViewById(R.id.textView1_2);
		tv_close1 = (TextView) findViewById(R.id.tv_close1);
		effect_alarm1 = (ImageView) findViewById(R.id.effect_alarm1);
		interval_alarm1 = (ImageView) findViewById(R.id.interval_alarm1);
		start_alarm1 = (ImageView) findViewById(R.id.start_alarm1);
		imageView1 = (Button) findViewById(R.id.imageView1);
		alarm_close_rllt1 = (RelativeLayout) findViewById(R.id.alarm_close_rllt1);
		hue_color1 = (TextView) findViewById(R.id.hue_color1);
		effect1 = (LinearLayout) findViewById(R.id.effect1);
		time1_bright = (RelativeLayout) findViewById(R.id.time1_bright);
		time2_bright = (RelativeLayout) findViewById(R.id.time2_bright);
		alarm_text = (RelativeLayout) findViewById(R.id.alarm_text);
		alarm_text_2 = (RelativeLayout) findViewById(R.id.alarm_text_2);
		light_bright_1 = (ImageView) findViewById(R.id.light_bright_1);
		light_bright_2 = (ImageView) findViewById(R.id.light_bright_2);
		textView2_1 = (TextView) findViewById(R.id.textView2_1);
		textView2_2 = (TextView) findViewById(R.id.textView2_2);
		tv_close2 = (TextView) findViewById(R.id.tv_close2);
		effect_alarm2 = (ImageView) findViewById(R.id.effect_alarm2);
		interval_alarm2 = (ImageView) findViewById(R.id.interval_alarm2);
		start_alarm2 = (ImageView) findViewById(R.id.start_alarm2);
		imageView2 = (Button) findViewById(R.id.imageView2);
		alarm_close_rllt2 = (RelativeLayout) findViewById(R.id.alarm_close_rllt2);
		hue_color2 = (TextView) findViewById(R.id.hue_color2);
		effect2 = (LinearLayout) findViewById(R.id.effect2);
		tv_close1_1 = (TextView) findViewById(R.id.tv_close1_1);
		tv_close2_2 = (TextView) findViewById(R.id.tv_close2_2);
		// The time rows cannot be clicked until their checkbox is turned on.
		alarm_text.setEnabled(false);
		alarm_text_2.setEnabled(false);
		// Each clickable gets its own WeightListen. The class has no fields and dispatches only on
		// the view's id.
		imageView1.setOnClickListener(new WeightListen());
		imageView2.setOnClickListener(new WeightListen());
		btn_back.setOnClickListener(new WeightListen());	
		alarm_text.setOnClickListener(new WeightListen());
		alarm_text_2.setOnClickListener(new WeightListen());
		btn_save.setOnClickListener(new WeightListen());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to AreaItemActivity with the same device extra that the back button sends,
		// then finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_back = new Intent(TimerSetActivity.this,
					AreaItemActivity.class);
			SysApplication application2 = SysApplication.getInstance();
			intent_back.putExtra("mDevice", application2.time_mDevice);
			startActivity(intent_back);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		// The super call still runs after finish for back and for every other key.
		return super.onKeyDown(keyCode, event);
	}

// Timer settings screen. WeightListen handles the click events of the timer, alarm and
// light setting buttons, including the dialogs opened by those buttons and the packet
// built when the settings are saved.
	class WeightListen implements OnClickListener {
		/**
		 * Dispatches on the clicked view's id. The back and save cases leave the screen, and every
		 * other case opens a dialog whose own listeners change the slot state later.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			// Returns without sending anything, so edits made on this screen are dropped.
			case R.id.btn_back_zigbeeset: {
				Intent intent = new Intent(TimerSetActivity.this,AreaItemActivity.class);				
                intent.putExtra("mDevice", SysApplication.getInstance().time_mDevice);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			}
			
			// Builds the 22-byte write from both slots, sends it and leaves. The layout for each
			// slot is: address high and low, enable flag, hour, minute, a zero byte, a type code,
			// then four values. Slot 2 starts at index 11.
			case R.id.save: {
				
                // 保存定时信息zigbee
				if(bitmap != null && !bitmap.isRecycled()) 
					{bitmap.recycle();
					bitmap = null;
					}
				// Frees the colour picture left by a colour dialog before leaving. The new array
				// starts zeroed, so any byte not assigned below is sent as 0.
				byte[] data = new byte[22];
				// Address high byte, then the low byte masked to 8 bits, as in the read request.
				data[0] = (byte) (SysApplication.getInstance().time_mDevice
						.getDeviceAddress() >> 8);
				data[1] = (byte) (SysApplication.getInstance().time_mDevice
						.getDeviceAddress() & 0xFF);
				// 0 when the slot is off. When it is on, the checkbox listener has stored 1, or
				// the reply's nonzero byte if the box was already on.
				data[2] = off_one;
				// Reads the text kept in two-digit form. Example: "07" becomes 7.
				data[3] = (byte) Integer.parseInt(textView1_1.getText()
						.toString());
				data[4] = (byte) Integer.parseInt(textView1_2.getText()
						.toString());
				// Fixed zero between the time and the type code. Read-back never looks at this
				// byte.
				data[5] = 0;
				
				// Kind to type code: 0 gives 0xC0, 1 gives 0xC1, 3 gives 0xC2, 4 or 5 give 0x11,
				// and 6 gives 0xC5. Read-back reverses this mapping.
				if (curr_one[0] == 0)
					data[6] = (byte) 0xC0;
				else if(curr_one[0] == 1)
					data[6] = (byte) 0xC1;
				else if(curr_one[0] == 3)
					data[6] = (byte) 0xC2;
				else if(curr_one[0] == 4||curr_one[0] == 5)
					data[6] = (byte) 0x11;
				else if(curr_one[0] == 6)
					data[6] = (byte) 0xC5;

				// Types 5 and 101 ignore the kind. Type 5 picks a code by sub-device type, 1
				// giving 0x30, 3 giving 0x34 and any other 0x3A, while 101 always sends 0x30.
				// Read-back treats all three codes as kind 5.
				if (SysApplication.getInstance().time_mDevice.getDeviceType() == 5) {
					
					if(SysApplication.getInstance().time_mDevice.getSubDeviceType()==1)
					   data[6] = (byte) 0x30;
					else if(SysApplication.getInstance().time_mDevice.getSubDeviceType()==3)
					  data[6] = (byte) 0x34;
					else
					  data[6] = (byte) 0x3A;
				} 
				else if(SysApplication.getInstance().time_mDevice.getDeviceType() ==101)
				 data[6] = (byte) 0x30;
				
				
				// For types 3, 4, 99 and 100, an effect position 1, 2 or 3 is sent as device code
				// 0x01, 0x04 or 0x05, and kind 4 sends its brightness as it is. Any other kind
				// leaves data[7] at 0. All other types copy curr_one[1] directly.
				if (SysApplication.getInstance().time_mDevice.getDeviceType() == 100||SysApplication.getInstance().time_mDevice.getDeviceType()==4||SysApplication.getInstance().time_mDevice.getDeviceType()==3||SysApplication.getInstance().time_mDevice.getDeviceType()==99 ) {
				if(curr_one[0]==1)
				{if(curr_one[1]==1)
				   data[7]=(byte) 0x01;
					else if(curr_one[1]==2)
				   data[7]=(byte) 0x04;
				else if(curr_one[1]==3)
					data[7]=(byte) 0x05;}
				else if(curr_one[0]==4)
					data[7]=curr_one[1];}
				else
				   data[7] =curr_one[1];
				   
				   // The remaining three values are copied unchanged for every type.
				   data[8] = curr_one[2];
				   data[9] = curr_one[3];
				   data[10] = curr_one[4];
				   

				// Slot 2 repeats the address, then its own flag, time and zero byte.
				data[11] = (byte) (SysApplication.getInstance().time_mDevice
						.getDeviceAddress() >> 8);
				data[12] = (byte) (SysApplication.getInstance().time_mDevice
						.getDeviceAddress() & 0xFF);
				// 0 when slot 2 is off.
				data[13] = off_two;
				data[14] = (byte) Integer.parseInt(textView2_1.getText()
						.toString());
				data[15] = (byte) Integer.parseInt(textView2_2.getText()
						.toString());
				data[16] = 0;
				
				// Same kind-to-code mapping for slot 2.
				if (curr_two[0] == 0)
					data[17] = (byte) 0xC0;
				else if(curr_two[0] == 1)
					data[17] = (byte) 0xC1;
				else if(curr_two[0] == 3)
					data[17] = (byte) 0xC2;
				else if(curr_two[0] == 4||curr_two[0] == 5)
					data[17] = (byte) 0x11;
				else if(curr_two[0] == 6)
					data[17] = (byte) 0xC5;
				// Same type 5 and 101 override, applied to slot 2's code at 17.
				if (SysApplication.getInstance().time_mDevice.getDeviceType() == 5) {
					
					if(SysApplication.getInstance().time_mDevice.getSubDeviceType()==1)
					   data[17] = (byte) 0x30;
					else if(SysApplication.getInstance().time_mDevice.getSubDeviceType()==3)
					  data[17] = (byte) 0x34;
					else
					  data[17] = (byte) 0x3A;
				} 
				else if(SysApplication.getInstance().time_mDevice.getDeviceType() ==101)
				 data[17] = (byte) 0x30;
				
				// Same effect-code mapping for slot 2, into data[18].
				if (SysApplication.getInstance().time_mDevice.getDeviceType() == 100||SysApplication.getInstance().time_mDevice.getDeviceType()==4||SysApplication.getInstance().time_mDevice.getDeviceType()==3||SysApplication.getInstance().time_mDevice.getDeviceType()==99 ) {
				if(curr_two[0]==1)
				{if(curr_two[1]==1)
				   data[18]=(byte) 0x01;
					else if(curr_two[1]==2)
				   data[18]=(byte) 0x04;
				else if(curr_two[1]==3)
					data[18]=(byte) 0x05;}
				else if(curr_two[0]==4)
					data[18]=curr_two[1];}
				else
				   data[18] =curr_two[1];
				   
				   // Slot 2's last three values fill indexes 19 to 21, which is why the reply
				   // check asks for 22 bytes.
				   data[19] = curr_two[2];
				   data[20] = curr_two[3];
				   data[21] = curr_two[4];

				// Command 0x20 with the 22-byte payload. The length argument is data.length, which
				// is 22.
				DevicePacket packet = DevicePacket.createGatewayPacket(
						(byte) 0x01, (byte) 0x20,
						(short) data.length, (short) 0, data);
				com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message
						.createMessage(
								(byte) 0x01,
								packet,
								SysApplication.getInstance().time_mDevice
										.getGatewayMacAddr(),
								SysApplication.getInstance().time_mDevice
										.getGatewayPassword(),
								SysApplication.getInstance().time_mDevice
										.getGatewaySSID(), TimerSetActivity.this);
				// Sent without waiting for a reply. The screen leaves right away.
				DeviceSocket.getInstance().send(msg);

				// Goes back to AreaItemActivity the same way the back button does.
				Intent intent1 = new Intent(TimerSetActivity.this,
						AreaItemActivity.class);
				intent1.putExtra("mDevice",SysApplication.getInstance().time_mDevice);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;

			}
			
			// Time picker for slot 1. The fields start at "00" rather than at the current time,
			// and OK writes the result into textView1_1 and textView1_2.
			case R.id.alarm_text: {
				
				// A fresh view and fresh listeners are created for each opening.
				View view = inflater.inflate(R.layout.timeset, null);
				final EditText ets = (EditText) view
						.findViewById(R.id.edit_s);
				// At most two characters, so a typed value stays between 0 and 99. The steppers
				// below wrap anything outside the clock range.
				ets.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
				SysApplication.getInstance().SetEditTypehour(ets);
				final EditText etf = (EditText) view
						.findViewById(R.id.edit_f);
				etf.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
				SysApplication.getInstance().SetEditTypeminute(etf);
				Button btn_adds = (Button) view.findViewById(R.id.btn_add_s);
				Button btn_addf = (Button) view.findViewById(R.id.btn_add_f);
				Button btn_dels = (Button) view.findViewById(R.id.btn_del_s);
				Button btn_delf = (Button) view.findViewById(R.id.btn_del_f);
				Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				
                // Each opening starts at 00:00.
                ets.setText("00");
                etf.setText("00");
				dialog_2 = new Dialog(
						TimerSetActivity.this, R.style.Theme_dialog);
				dialog_2.setCancelable(true);
				dialog_2.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
				dialog_2.setContentView(view);
				dialog_2.show();

				// Cancel closes the dialog without touching the slot's time.
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != dialog_2 && dialog_2.isShowing()) {
							dialog_2.cancel();
							dialog_2 = null;
						}
					}
				});
				// OK closes the dialog first, then copies both fields, padded to two digits.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (null != dialog_2 && dialog_2.isShowing()) {
							dialog_2.cancel();
							dialog_2 = null;
						}
						
						// An empty field counts as 0, so OK never writes an empty time that save
						// could not parse.
						String str_s=ets.getText().toString();
						int i_s;
						if(str_s.equals(""))
							i_s=0;
						else
							 i_s=Integer.parseInt(str_s);
						
						{
							// Example: "7" gives "07" and "15" stays "15".
							if(i_s<=9)
								textView1_1.setText("0"+i_s);
							else if(i_s>9)
					    		textView1_1.setText(i_s+"");
						}
						
						// Minute field, handled the same way as the hour.
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals(""))
							i_f=0;
						else
							 i_f=Integer.parseInt(str_f);
						
						{
							if(i_f<=9)
								textView1_2.setText("0"+i_f);
							else if(i_f>9)
					    		textView1_2.setText(i_f+"");
						}
					}
				});
				// Hour up with wrap-around: "05" becomes "06", "23" becomes "00", and a typed
				// value above 23 becomes "00".
				btn_adds.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_s=ets.getText().toString();
						int i_s;
						// Empty is treated as -1, so one step up gives 0.
						if(str_s.equals(""))
							i_s=-1;
						else
							 i_s=Integer.parseInt(str_s);
						
						if(i_s==23)
							i_s=0;
						else if(i_s<23)
							i_s=i_s+1;
						else
							i_s=0;
						{
							if(i_s<=9)
								ets.setText("0"+i_s);
							else if(i_s>9)
								ets.setText(i_s+"");
						}

					}
				});
				// Hour down with wrap-around: "00" becomes "23", "10" becomes "09", and a typed
				// value of 24 or more becomes "00".
				btn_dels.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_s=ets.getText().toString();
						int i_s;
						// Empty is treated as 1, so one step down gives 0.
						if(str_s.equals(""))
							i_s=1;
						else
							 i_s=Integer.parseInt(str_s);
						if(i_s==0)
							i_s=23;
						else if(i_s<24)
							i_s=i_s-1;
						else
							i_s=0;
						{
							if(i_s<=9)
								ets.setText("0"+i_s);
							else if(i_s>9)
								ets.setText(i_s+"");
						}
					}
				});
				// Minute up: "59" wraps to "00", and empty counts as -1, so it steps to "00".
				btn_addf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals(""))
							i_f=-1;
						else
							 i_f=Integer.parseInt(str_f);

						if(i_f==59)
							i_f=0;
						else if(i_f<59)
							i_f=i_f+1;
						else
							i_f=0;
						
						{
							if(i_f<=9)
								etf.setText("0"+i_f);
							else if(i_f>9)
								etf.setText(i_f+"");
						}
					}
				});
				// Minute down: "00" wraps to "59", 60 or more becomes "00", and empty counts as 1,
				// so it steps to "00".
				btn_delf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals(""))
							i_f=1;
						else
							 i_f=Integer.parseInt(str_f);
						
						if(i_f==0)
							i_f=59;
						else if(i_f<60)
							i_f=i_f-1;
						else
							i_f=0;
					
						{
							if(i_f<=9)
								etf.setText("0"+i_f);
							else if(i_f>9)
								etf.setText(i_f+"");
						}
					}
				});
				// Everything further happens in the dialog's own listeners.
				break;
				
			}
			
			// 设备1
			case R.id.imageView1: {

				// The dialog is chosen by device type: switch for 2/0x62/5/0x65, two-slider light
				// for 4/0x64, dimmer for 3/0x63, curtain for 0x0f/0x6f, and colour for 1/0x61. Any
				// other type opens nothing.
				if (SysApplication.getInstance().time_mDevice.getDeviceType() == 2
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x62||
							SysApplication.getInstance().time_mDevice.getDeviceType() == 5
							|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x65) {
					// On or off switch dialog. Save stores kind 5 with the on or off value.
					View view = inflater.inflate(R.layout.switch_light, null);
					dialog = new Dialog(TimerSetActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					final Button save = (Button) view
							.findViewById(R.id.save);
					// Starts as kind 5 off, so saving without a tap stores off.
					final byte[] curr = { 5, 0, 0, 0, 0 };
					final Button button1 = (Button) view
							.findViewById(R.id.button1);
					
					// Reset on each opening, so the first tap always turns on, whatever the slot
					// held before.
					SysApplication.getInstance().isclick_1=false;

					button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each tap flips between off (index 1 = 0) and on, and changes the
							// button image to match.
							if (SysApplication.getInstance().isclick_1 == true) {
								
								curr[0] = 5;
								curr[1] = 0;
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
								button1
										.setBackgroundResource(R.drawable.close);							
								SysApplication.getInstance().isclick_1 = false;
							} else if (SysApplication.getInstance().isclick_1 == false) {
								// The on value depends on type. Type 5 fails the outer test and
								// gets 1, type 101 (0x65) passes it and matches the inner test,
								// getting 1, and types 2 and 98 (0x62) keep 100.
								curr[0] = 5;
								curr[1] = 100;
								// device types 5 and 101 take 1 as the "on" value
							     if (SysApplication.getInstance().time_mDevice.getDeviceType()!= 5) {
							    	 if (SysApplication.getInstance().time_mDevice.getDeviceType()== 101)
							    		 curr[1] = (byte) 1;
							     }
							    else
							    	curr[1] = (byte) 1;
							     curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
								button1.setBackgroundResource(R.drawable.open);								
								SysApplication.getInstance().isclick_1 = true;
							}
						}
					});

					// Adopts the dialog's array as slot 1's setting and draws the on or off tile.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A new array is made for each opening, so this dialog's later changes
							// cannot reach an earlier setting.
							curr_one = curr;

							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							// Any nonzero value, whether 1 or 100, shows the on image.
							if(curr_one[1]==0)
								tv_close1.setBackgroundResource(R.drawable.close);
							else
								tv_close1.setBackgroundResource(R.drawable.open);
							
							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}

					});
				}
				
				else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 4
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x64) 
				{

					// Light dialog for types 4 and 0x64. Brightness and colour temperature give
					// kind 4, while an effect pick gives kind 1.
					View view = inflater.inflate(R.layout.lighttoning_two, null);
					dialog = new Dialog(TimerSetActivity.this, R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					final SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					final SeekBar seekBar2 = (SeekBar) view
							.findViewById(R.id.seekBar2);
					SeekBar seekBar3 = (SeekBar) view
							.findViewById(R.id.seekBar3);

					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);

					Button save = (Button) view.findViewById(R.id.save);
					// Starts as kind 4 with both values at 0, so saving untouched stores 0% and
					// 0%.
					final byte[] curr = { 4, 0, 0, 0, 0 };
					// The next ivb3 tap will start the effect.
					hue_isclick = true;
					seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						// Brightness comes straight from the bar. curr[2] is left as it is.
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							curr[0] = 4;
							curr[1] = (byte) progress;
							curr[3] = 0;
							curr[4] = 0;

						}
					});
					seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Colour temperature is stored reversed. Example: bar 30 gives 70.
							curr[0] = 4;
							curr[2] = (byte) (100 - progress);
							curr[3] = 0;
							curr[4] = 0;

						}
					});
					seekBar3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progre, boolean fromUser) {
							// Sets both values from one bar, for example 40 gives 40 and 60. It
							// then moves the other two bars, and if their positions change, their
							// own listeners write the same values again.
							curr[0] = 4;
							curr[1] = (byte) progre;
							curr[2] = (byte) (100 - progre);
							curr[3] = 0;
							curr[4] = 0;
							seekBar1.setProgress(progre);
							seekBar2.setProgress(progre);

						}
					});

					// Opens the short effect list. Picking an item switches curr to kind 1 with
					// the current interval and start set to 1.
					ivb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.hue_effect_color);

							// Needs hue_effect_color to have no more entries than image_ib4's
							// three icons.
							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							// arg2 is 0-based. It is raised by one for the stored position, then
							// lowered again to pick the icon. Example: row 1 stores effect 2 and
							// shows image_ib4[1].
							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									effect_1= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_1;
									ivb1.setImageDrawable(getResources()
											.getDrawable(image_ib4[--arg2]));
									curr[2] = (byte) delay_1;
									// A pick always starts the effect. hue_isclick goes false so
									// the next ivb3 tap stops it.
									isstart_1=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_1;
									curr[4] = 0;
									if (null != dialog_1 && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Interval list with the ten icons of image. Picking an item switches to kind
					// 1 with the current effect.
					ivb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.time_interval);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									
									// Row 0 stores interval 1 and row 9 stores interval 10.
									delay_1= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_1;
									curr[4] = 0;
									ivb2.setImageDrawable(getResources().getDrawable(
											image[--arg2]));

									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Re-applies the current effect and interval as kind 1 and flips the start
					// state, showing the matching icon.
					ivb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte) effect_1;
							curr[2] = (byte) delay_1;
							curr[4] = 0;
							if (hue_isclick) {
								isstart_1=1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.initiate));
							} else {
								isstart_1=0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.hue_stop));
							}
						}
					});
					// Adopts the dialog's array and redraws slot 1. Kind 1 shows the effect panel,
					// and any other kind shows the two percentages.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							curr_one = curr;
							

                              // Kind 1 here always comes from a pick or an ivb3 tap, so indexes 1
                              // and 2 are both 1-based positions.
                              if(curr_one[0]==1)
                              {
								
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
                           	    effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib4[curr_one[1]-1]));
                           	    interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                           	    if(curr_one[3] == 0)
                           		  start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                           	    else if(curr_one[3] == 1)
                           		  start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                              }
                              else
								{
									
									alarm_close_rllt1.setVisibility(View.VISIBLE);	
									tv_close1_1.setVisibility(View.VISIBLE);
									effect1.setVisibility(View.INVISIBLE);
									time1_bright.setVisibility(View.INVISIBLE);
									
								    tv_close1.setBackgroundResource(R.drawable.bright_bg);
									tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg);
								    
									// Shows the raw values. After the slider example above this
									// reads "40%" and "60%".
									tv_close1.setText((curr_one[1])+"%");
									tv_close1_1.setText((curr_one[2])+"%");
									
									tv_close1.setPadding(30, 0, 0, 0);
									
									tv_close1_1.setPadding(30, 0, 0, 0);
									
								}
								

							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}

					});
				}

				else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 3
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x63)
				{

					// Dimmer dialog for types 3 and 0x63. Brightness only gives kind 4, and an
					// effect pick gives kind 1.
					View view = inflater.inflate(R.layout.dimmer_setting, null);
					dialog = new Dialog(TimerSetActivity.this, R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					Button save = (Button) view.findViewById(R.id.save);
					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);
					hue_isclick = true;
					// Starts as kind 4 at 0%.
					final byte[] curr = { 4, 0, 0, 0, 0 };

					seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Brightness from the bar, with the other values cleared. Moving it
							// after an effect pick switches back to kind 4.
							curr[0] = 4;
							curr[1] = (byte) progress;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;

						}
					});

					// Same short effect list and pick handling as the two-slider light dialog.
					ivb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.hue_effect_color);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// Example: row 2 stores effect 3 and shows image_ib4[2].
									effect_1= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_1;
									ivb1.setImageDrawable(getResources()
											.getDrawable(image_ib4[--arg2]));
									curr[2] = (byte) delay_1;
									isstart_1=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_1;
									curr[4] = 0;
									if (null != dialog_1 && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Interval list. A pick stores the 1-based row as delay_1 and keeps the
					// current effect.
					ivb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.time_interval);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									delay_1= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_1;
									curr[4] = 0;
									ivb2.setImageDrawable(getResources().getDrawable(
											image[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Start and stop toggle, the same as in the light dialog.
					ivb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte) effect_1;
							curr[2] = (byte) delay_1;
							curr[4] = 0;
							if (hue_isclick) {
								isstart_1=1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.initiate));
							} else {
								isstart_1=0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.hue_stop));
							}
						}
					});
					// Adopts the dialog's array. Kind 4 writes the percent into
					// alarm_close_rllt1's first child, and kind 1 shows the effect panel.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							curr_one = curr;
							// The colour container is never shown for this device type.
							time1_bright.setVisibility(View.INVISIBLE);
							if (curr[0] == 4) {
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								// Styled like the tile that the reply handler fills for type 3.
								TextView textview = (TextView) alarm_close_rllt1
										.getChildAt(0);
								textview.setBackgroundResource(R.drawable.bright_bg);
								textview.setText((curr_one[1]) + "%");
								textview.setPadding(30, 0, 0, 0);
							} else if (curr[0] == 1) {
								// The effect panel uses the short image_ib4 list for this type.
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib4[curr_one[1]-1]));
								interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
								if(curr_one[3] == 0)
									start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
								else if(curr_one[3] == 1)
									start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
							}

							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}

					});
				}

				else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 0x0f
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x6f)
				{

					// Curtain dialog for types 0x0f and 0x6f. Each button stores kind 5 with a
					// direction, and save shows the matching word.
					View view = inflater.inflate(R.layout.curtain_light2, null);
					dialog = new Dialog(TimerSetActivity.this, R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					Button save = (Button) view.findViewById(R.id.save);
					// Starts as stop (0), which matches the highlighted middle button.
					final byte[] curr = { 5, 0, 0, 0, 0 };
					final Button button1 = (Button) view
							.findViewById(R.id.button1);
					final Button button2 = (Button) view
							.findViewById(R.id.button2);
					final Button button3 = (Button) view
							.findViewById(R.id.button3);

					// curr[1]: 1 = up, 0 = stop, 2 = down
					button1.setOnClickListener(new View.OnClickListener() {
						// The chosen button is highlighted in blue and the other two are greyed.
						@Override
						public void onClick(View v) {
							button1.setTextColor(0xff65CFED);
							button2.setTextColor(0xff6D6D6D);
							button3.setTextColor(0xff6D6D6D);
							curr[0] = 5;
							curr[1] = 1;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					// Stop: index 1 = 0.
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							button2.setTextColor(0xff65CFED);
							button1.setTextColor(0xff6D6D6D);
							button3.setTextColor(0xff6D6D6D);
							curr[0] = 5;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					// Down: index 1 = 2.
					button3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							button3.setTextColor(0xff65CFED);
							button2.setTextColor(0xff6D6D6D);
							button1.setTextColor(0xff6D6D6D);
							curr[0] = 5;
							curr[1] = 2;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					// The initial highlight marks stop, matching the starting curr.
					button1.setTextColor(0xff6D6D6D);
					button2.setTextColor(0xff65CFED);
					button3.setTextColor(0xff6D6D6D);

					// Adopts the array and writes the direction word into tv_close1. A value
					// outside 0..2 leaves it blank.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							curr_one = curr;

							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if(curr_one[1]==0)
								tv_close1.setText(getResources().getString(R.string.stop));
							else if(curr_one[1]==1)
								tv_close1.setText(getResources().getString(R.string.up));
							else if(curr_one[1]==2)
								tv_close1.setText(getResources().getString(R.string.down));

							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}

					});
				}

				else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 1
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x61) {
                        
					// Colour dialog for types 1 and 0x61. The user picks a colour from a picture,
					// an effect with interval and start state, or the close button, and save
					// stores kind 0, 1 or 3.
					View view = LayoutInflater.from(TimerSetActivity.this).inflate(
							R.layout.activity_huemode, null);
					// An AlertDialog with its view set without spacing, held in dialoga rather
					// than dialog.
					dialoga = new AlertDialog.Builder(TimerSetActivity.this).create();
					dialoga.setView(view, 0, 0, 0, 0);
					dialoga.setCancelable(true);
					dialoga.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialoga.show();

					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);
					// rllt_1 holds the colour picture, and iv_1 is the picker image moved over it.
					final RelativeLayout rllt_1 = (RelativeLayout) view
							.findViewById(R.id.relativeLayout3);
					final SeekBar seekbar_1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					final ImageView iv_1 = (ImageView) view
							.findViewById(R.id.imageView1);
					// The drag handler uses scroll to stop the dialog from scrolling while the
					// picker moves.
					final ScrollView scroll = (ScrollView) view
							.findViewById(R.id.scrollview);
					final Button close_btn = (Button) view
							.findViewById(R.id.close_btn);
					final Button save = (Button) view
							.findViewById(R.id.save);
					// Starts as kind 3 (close) with index 4 at 100, so saving untouched stores the
					// close tile.
					final byte[] curr = { 3, 0, 0, 0, 100 };

					// Default colour used when the seek bar switches to kind 0 before any pixel
					// has been picked.
					m_rgbr = 255;
					m_rgbg = 245;
					m_rgbb = 210;
					// The first ivb3 tap starts the effect.
					hue_isclick = true;
					
					seekbar_1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Index 4 always follows the bar. Any other kind switches to kind 0
							// with the last picked or default colour. Example: bar 40 from kind 3
							// gives 0, -1, -11, -46, 40, which is 255, 245, 210 as signed bytes.
							curr[4] = (byte) (progress);
							if (curr[0] != 0) {
								curr[0] = 0;
								curr[1] = (byte) (m_rgbr);
								curr[2] = (byte) (m_rgbg);
								curr[3] = (byte) (m_rgbb);
							}

						}
					});
					// Remember where a touch landed on the colour picture, so the click can move the picker there.
					rllt_1.setOnTouchListener(new OnTouchListener() {
						// On touch down, works out a picker-sized box with its top-left at the
						// touch point, clamped to the picture. It only stores the box, and the
						// click listener applies it.
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:

								// Right and bottom edges are derived from the picker's current
								// size.
								int r = 0, b = 0, l = 0, t = 0;
								l = (int) event.getX();
								t = (int) event.getY();
								r = l + iv_1.getWidth();
								b = t + iv_1.getHeight();
								// Example clamp: a picture 600 wide, a picker 60 wide and a touch
								// at x = 580 gives r = 640, which moves the box to 540..600.
								if (l <= 0) {

									l = 0;
									r = iv_1.getWidth();
								}
								if (r >= rllt_1.getWidth()) {

									l = rllt_1.getWidth() - iv_1.getWidth();
									r = rllt_1.getWidth();
								}
								if (t <= 0) {

									t = 0;
									b = iv_1.getHeight();
								}

								if (b >= rllt_1.getHeight()) {

									t = rllt_1.getHeight() - iv_1.getHeight();
									b = rllt_1.getHeight();
								}

								// The box is kept only if it lies in the top half of the screen
								// within the fixed margins and is not all zeros. Otherwise the
								// previous box stays.
								if (r <= DM.widthPixels
										&& b <= (DM.heightPixels / 2)
										&& l >= 0
										&& t >= 0
										&& !(l == 0 && t == 0 && r == 0 && b == 0)
										&& l <= (DM.widthPixels - 17)
										&& t <= ((DM.heightPixels / 2) - 23)) {
									newbs = b;
									newls = l;
									newrs = r;
									newts = t;
									// Logs the accepted box edges.
									Log.i("newls:", " " + newls);
									Log.i("newt:", " " + newts);
									Log.i("newr:", " " + newrs);
									Log.i("newb:", " " + newbs);
								}
								break;

							}
							// Returns false so the touch is not consumed and the click listener
							// still fires.
							return false;
						}
					});

					// Moves the picker to the stored box, samples the picture under it and
					// switches curr to kind 0 with that colour.
					rllt_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Lays the picker out directly at the touch box, without a new layout
							// pass.
							iv_1.layout(newls, newts, newrs, newbs);
							int mW = iv_1.getWidth();
							int mH = iv_1.getHeight();
							// If the picker has not been laid out, its natural measured size is
							// used instead of 0.
							if (mW == 0 || mH == 0) {
								int w = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								int h = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								iv_1.measure(w, h);

								mW = iv_1.getMeasuredWidth();
								mH = iv_1.getMeasuredHeight();

							}
							// Decodes the picture afresh and scales it to rllt_1's size, so pixel
							// coordinates match touch coordinates.
							Bitmap bitmap_temp = BitmapFactory.decodeResource(
									getResources(), R.drawable.bulb_timerordelay);
							bitmap = Bitmap.createScaledBitmap(bitmap_temp,
									rllt_1.getWidth(), rllt_1.getHeight(),
									true);
							// The unscaled copy is freed once the scaled one exists.
							if (null != bitmap_temp && !bitmap_temp.isRecycled()) {
								bitmap_temp.recycle();
								System.gc();
							}

							// Stops without changing curr when the box's right or bottom edge lies
							// outside the picture or closer to its origin than the picker's size.
							if (bitmap.isRecycled() || null == bitmap
									|| newrs > bitmap.getWidth()
									|| newrs < mW
									|| newbs > bitmap.getHeight()
									|| newbs < mH)
								return;

							// Samples one pixel near the middle of the picker's bottom edge.
							// Example: right edge 300 and picker width 60 give x = 300 - 30 + 1 =
							// 271, at the row just above the bottom edge.
							int xcolor = bitmap.getPixel(newrs - (mW / 2) + 1,
									newbs - 1);
							// A pure black pixel is skipped, so the colour and kind picked before
							// it stay.
							if (Color.red(xcolor) == 0
									&& Color.green(xcolor) == 0
									&& Color.blue(xcolor) == 0) {

							} else {
								// Keeps the colour in m_rgb so a later seek-bar move reuses it.
								m_rgbr = Color.red(xcolor);
								m_rgbg = Color.green(xcolor);
								m_rgbb = Color.blue(xcolor);
								curr[0] = 0;
								curr[1] = (byte) m_rgbr;
								curr[2] = (byte) m_rgbg;
								curr[3] = (byte) m_rgbb;
							}

							// Sets brightness to 100 when the bar reads 0 or no longer matches
							// curr[4]. Setting the bar also runs its listener, which writes the
							// same 100.
							if (seekbar_1.getProgress() == 0
									|| curr[4] != seekbar_1.getProgress()) {

								seekbar_1.setProgress(100);
								curr[4] = 100;
							}
						}
					});
					// Drags the picker over the picture. Each move shifts it by the finger's
					// travel, clamps it to the picture and samples the pixel under it.
					iv_1.setOnTouchListener(new OnTouchListener() {
						// Last finger position in screen coordinates, updated after every move so
						// each step uses only its own travel.
						int startX = 0;
						int startY = 0;
						int newr = 0, newb = 0, newl = 0, newt = 0;

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							// Keeps the ScrollView from taking the gesture while the picker is
							// dragged.
							scroll.requestDisallowInterceptTouchEvent(true);

							switch (event.getAction()) {

							case MotionEvent.ACTION_DOWN:

								// Raw coordinates are used so that moving the picker does not
								// change the reference point.
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
								break;
							case MotionEvent.ACTION_MOVE:

								int movedX = (int) event.getRawX();
								int movedY = (int) event.getRawY();
								int distanceX = movedX - startX;
								int distanceY = movedY - startY;

								// Example: right edge 200, bottom 150 and a move of +10, -5 give a
								// new right of 210 and a new bottom of 145, with left and top
								// derived from the picker's size.
								int r = iv_1.getRight();
								int b = iv_1.getBottom();
								newr = r + distanceX;
								newb = b + distanceY;
								newl = newr - iv_1.getWidth();
								newt = newb - iv_1.getHeight();

								// Clamped to the picture the same way as the touch box.
								if (newl <= 0) {

									newl = 0;
									newr = iv_1.getWidth();
								}
								if (newr >= rllt_1.getWidth()) {

									newl = rllt_1.getWidth() - iv_1.getWidth();
									newr = rllt_1.getWidth();
								}
								if (newt <= 0) {

									newt = 0;
									newb = iv_1.getHeight();
								}

								if (newb >= rllt_1.getHeight()) {

									newt = rllt_1.getHeight()
											- iv_1.getHeight();
									newb = rllt_1.getHeight();
								}

								// Moves the picker at once, without a layout pass.
								iv_1.layout(newl, newt, newr, newb);

								// Same measured-size fallback as the click handler.
								int mW = iv_1.getWidth();
								int mH = iv_1.getHeight();
								if (mW == 0 || mH == 0) {
									int w = View.MeasureSpec.makeMeasureSpec(
											0, View.MeasureSpec.UNSPECIFIED);
									int h = View.MeasureSpec.makeMeasureSpec(
											0, View.MeasureSpec.UNSPECIFIED);
									iv_1.measure(w, h);

									mW = iv_1.getMeasuredWidth();
									mH = iv_1.getMeasuredHeight();

								}

								// Resets the reference so the next move is measured from here.
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();

								// Decodes and scales the picture again on every move event, as the
								// click handler does.
								Bitmap bitmap_temp = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.bulb_timerordelay);
								bitmap = Bitmap.createScaledBitmap(
										bitmap_temp, rllt_1.getWidth(),
										rllt_1.getHeight(), true);
								if (null != bitmap_temp
										&& !bitmap_temp.isRecycled()) {
									bitmap_temp.recycle();
									System.gc();
								}

								// Outside the picture, the picker still moves, but curr keeps its
								// colour.
								if (bitmap.isRecycled() || null == bitmap
										|| newr > bitmap.getWidth()
										|| newr < mW
										|| newb > bitmap.getHeight()
										|| newb < mH)
									break;

								// Here the sample lies one pixel left of the middle. Example: 300
								// - 30 - 1 = 269.
								int xcolor = bitmap.getPixel(newr
										- (mW / 2) - 1, newb - 1);
								if (Color.red(xcolor) == 0
										&& Color.green(xcolor) == 0
										&& Color.blue(xcolor) == 0) {

								} else {
									m_rgbr = Color.red(xcolor);
									m_rgbg = Color.green(xcolor);
									m_rgbb = Color.blue(xcolor);
									curr[0] = 0;
									curr[1] = (byte) (m_rgbr);
									curr[2] = (byte) (m_rgbg);
									curr[3] = (byte) (m_rgbb);
								}

								// Same reset of brightness to 100 as the click handler.
								if (seekbar_1.getProgress() == 0
										|| seekbar_1.getProgress() != curr[4]) {
									curr[4] = 100;
									seekbar_1.setProgress(100);
								}

								break;
							}
							// Returns true so this picker consumes the whole gesture.
							return true;
						}
					});
					// Full effect list with the five image_ib3 icons. A pick switches to kind 1,
					// sets start to 1 and sets index 4 to 0.
					ivb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.hue_effect);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								// Needs hue_effect to have at most five entries, one per icon.
								map.put("imgItem", image_ib3[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// Row 0 stores effect 1 and shows image_ib3[0].
									effect_1= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_1;
									curr[4] = 0;
									ivb1.setImageDrawable(getResources().getDrawable(
											image_ib3[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Interval list, stored as 1-based delay_1 with the current effect kept.
					ivb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.time_interval);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									delay_1= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_1;
									curr[4] = 0;
									ivb2.setImageDrawable(getResources().getDrawable(
											image[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Toggles the start state and keeps kind 1 with the current effect and
					// interval.
					ivb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte) effect_1;
							curr[2] = (byte) delay_1;
							curr[4] = 0;
							if (hue_isclick) {
								isstart_1=1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.initiate));
							} else {
								isstart_1=0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.hue_stop));
							}
						}
					});
					// Close button: kind 3 with every value cleared. Read-back shows this kind as
					// the close tile.
					close_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 3;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					// Frees the picture and adopts the dialog's array. It then draws the colour
					// preview for kind 0, the effect panel for kind 1, the close tile for kind 3,
					// and nothing for any other kind.
					save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != bitmap && !bitmap.isRecycled())
								bitmap.recycle();
							// A new array per opening keeps earlier settings unchanged.
							curr_one = curr;
							if (curr_one[0] == 0) {
								
								// Kind 0: the signed colour bytes are converted back to 0..255 for
								// the preview.
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright
										.setVisibility(View.VISIBLE);
								
								// colour bytes are unsigned
								if(curr_one[1] < 0){ 
									mR_1 = (curr_one[1] + 256);
								} else { 
									mR_1 = curr_one[1];
								}
								if(curr_one[2] < 0){ 
									mG_1 = curr_one[2] + 256;
								} else {
									mG_1 = curr_one[2];
								}
								if(curr_one[3] < 0){ 
									mB_1 = curr_one[3] + 256;
								} else { 
									mB_1 = curr_one[3];
								}
								
								effect1.setVisibility(View.INVISIBLE);
								  // Adds another preview view sized from light_bright_1, as
								  // read-back does.
								  view_1 = new MyTestView(
										TimerSetActivity.this, Color.rgb(mR_1,
												mG_1, mB_1), light_bright_1
												.getWidth(), light_bright_1
												.getHeight() * 2);// 创建视图。
								RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
										light_bright_1.getWidth(),
										light_bright_1.getHeight());
								p.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_1.getId());
								p.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_1.getId());
								view_1.setLayoutParams(p);
								time1_bright
										.addView(view_1);
							
							} else if(curr_one[0] == 1){

								// Kind 1 uses the five-entry image_ib3, so indexes 1 and 2 must be
								// 1-based positions within the icon arrays.
								alarm_close_rllt1
										.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1
										.setImageDrawable(getResources()
												.getDrawable(
														image_ib3[curr_one[1] - 1]));
								interval_alarm1
										.setImageDrawable(getResources()
												.getDrawable(
														image[curr_one[2] - 1]));

								if (curr_one[3] == 0) {
									start_alarm1
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.hue_stop));
								} else if (curr_one[3] == 1) {
									start_alarm1
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.initiate));
								}
							}
							 else if(curr_one[0] == 3){
								
									// Kind 3 shows only the close tile.
									alarm_close_rllt1.setVisibility(View.VISIBLE);
									time1_bright.setVisibility(View.INVISIBLE);
									effect1.setVisibility(View.INVISIBLE);
									tv_close1.setBackgroundResource(R.drawable.close_alarm);
									tv_close1.setGravity(Gravity.CENTER);
								}
							else {
								
								// Any other kind hides all three panels.
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
							}

							// The colour dialog lives in dialoga, so that is the field closed and
							// nulled here.
							if (null != dialoga && dialoga.isShowing()) {
								
								dialoga.cancel();
								dialoga = null;
							}
						}
					});
				}

				break;
			}
			
			// Time picker for slot 2. It behaves like slot 1's picker but writes to textView2_1
			// and textView2_2.
			case R.id.alarm_text_2: {
				
				View view = inflater.inflate(R.layout.timeset, null);
				final EditText ets = (EditText) view
						.findViewById(R.id.edit_s);
				ets.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
				SysApplication.getInstance().SetEditTypehour(ets);
				final EditText etf = (EditText) view
						.findViewById(R.id.edit_f);
				etf.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
				SysApplication.getInstance().SetEditTypeminute(etf);
				Button btn_adds = (Button) view.findViewById(R.id.btn_add_s);
				Button btn_addf = (Button) view.findViewById(R.id.btn_add_f);
				Button btn_dels = (Button) view.findViewById(R.id.btn_del_s);
				Button btn_delf = (Button) view.findViewById(R.id.btn_del_f);
				Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				
                // Starts at 00:00 each time.
                ets.setText("00");
                etf.setText("00");
				dialog_2 = new Dialog(
						TimerSetActivity.this, R.style.Theme_dialog);
				dialog_2.setCancelable(true);
				dialog_2.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
				dialog_2.setContentView(view);
				dialog_2.show();

				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != dialog_2 && dialog_2.isShowing()) {
							dialog_2.cancel();
							dialog_2 = null;
						}
					}
				});
				// OK pads and copies both fields; an empty field counts as 0.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (null != dialog_2 && dialog_2.isShowing()) {
							dialog_2.cancel();
							dialog_2 = null;
						}
						
						String str_s=ets.getText().toString();
						int i_s;
						if(str_s.equals(""))
							i_s=0;
						else
							 i_s=Integer.parseInt(str_s);
						
						{
							if(i_s<=9)
								textView2_1.setText("0"+i_s);
							else if(i_s>9)
								textView2_1.setText(i_s+"");
						}
						
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals(""))
							i_f=0;
						else
							 i_f=Integer.parseInt(str_f);
						
						{
							if(i_f<=9)
								textView2_2.setText("0"+i_f);
							else if(i_f>9)
								textView2_2.setText(i_f+"");
						}
					}
				});
				// Hour up with wrap-around from 23 to 00.
				btn_adds.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_s=ets.getText().toString();
						int i_s;
						if(str_s.equals(""))
							i_s=-1;
						else
							 i_s=Integer.parseInt(str_s);
						
						if(i_s==23)
							i_s=0;
						else if(i_s<23)
							i_s=i_s+1;
						else
							i_s=0;
						
						{
							if(i_s<=9)
								ets.setText("0"+i_s);
							else if(i_s>9)
								ets.setText(i_s+"");
						}

					}
				});
				// Hour down with wrap-around from 00 to 23.
				btn_dels.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_s=ets.getText().toString();
						int i_s;
						if(str_s.equals(""))
							i_s=1;
						else
							 i_s=Integer.parseInt(str_s);
						if(i_s==0)
							i_s=23;
						else if(i_s<24)
							i_s=i_s-1;
						else
							i_s=0;
						
						{
							if(i_s<=9)
								ets.setText("0"+i_s);
							else if(i_s>9)
								ets.setText(i_s+"");
						}
					}
				});
				// Minute up with wrap-around from 59 to 00.
				btn_addf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals(""))
							i_f=-1;
						else
							 i_f=Integer.parseInt(str_f);

						if(i_f==59)
							i_f=0;
						else if(i_f<59)
							i_f=i_f+1;
						else
							i_f=0;
						
						{
							if(i_f<=9)
								etf.setText("0"+i_f);
							else if(i_f>9)
								etf.setText(i_f+"");
						}
					}
				});
				// Minute down with wrap-around from 00 to 59.
				btn_delf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals(""))
							i_f=1;
						else
							 i_f=Integer.parseInt(str_f);
						if(i_f==0)
							i_f=59;
						else if(i_f<60)
							i_f=i_f-1;
						else
							i_f=0;
						
						{
							if(i_f<=9)
								etf.setText("0"+i_f);
							else if(i_f>9)
								etf.setText(i_f+"");
						}
					}
				});
				break;

			}
			
			// Slot 2 setting dialogs, chosen by the same device-type pairs as for slot 1. Each
			// save replaces curr_two and redraws slot 2's panels.
			case R.id.imageView2: {

				if (SysApplication.getInstance().time_mDevice.getDeviceType() == 2
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x62||
							SysApplication.getInstance().time_mDevice.getDeviceType() == 5
							|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x65) {

					View view = inflater.inflate(R.layout.switch_light, null);
					dialog = new Dialog(TimerSetActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					final Button save = (Button) view
							.findViewById(R.id.save);
					// Starts as kind 5 off.
					final byte[] curr = { 5, 0, 0, 0, 0 };
					final Button button1 = (Button) view
							.findViewById(R.id.button1);
					// Reset on opening so the first tap turns on.
					SysApplication.getInstance().isclick_2=false;

					// Flips between off and the type's on value, 1 for types 5 and 101 and 100
					// otherwise.
					button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SysApplication.getInstance().isclick_2 == true) {
								
								curr[0] = 5;
								curr[1] = 0;
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
								button1
										.setBackgroundResource(R.drawable.close);
								
								SysApplication.getInstance().isclick_2 = false;
							} else if (SysApplication.getInstance().isclick_2 == false) {
								curr[0] = 5;
								curr[1] = 100;
								// device types 5 and 101 take 1 as the "on" value
							     if (SysApplication.getInstance().time_mDevice.getDeviceType()!= 5) {
							    	 if (SysApplication.getInstance().time_mDevice.getDeviceType()== 101)
							    		 curr[1] = (byte) 1;
							     }
							    else
							    	curr[1] = (byte) 1;
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
								button1.setBackgroundResource(R.drawable.open);		
								SysApplication.getInstance().isclick_2=true;
							}
						}
					});

					// Adopts the array as curr_two and draws the on or off tile.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							curr_two = curr;

							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");
							// Any nonzero value shows the on image.
							if(curr_two[1]==0)
								tv_close2.setBackgroundResource(R.drawable.close);
							else
								tv_close2.setBackgroundResource(R.drawable.open);
							if (null != dialog && dialog.isShowing()) {
								
								dialog.cancel();
								dialog = null;
							}
							
						}

					});

				}  else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 4
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x64) {

					// Two-slider light dialog for slot 2, with the same sliders as slot 1.
					View view = inflater.inflate(R.layout.lighttoning_two, null);
					dialog = new Dialog(TimerSetActivity.this, R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					final SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					final SeekBar seekBar2 = (SeekBar) view
							.findViewById(R.id.seekBar2);
					SeekBar seekBar3 = (SeekBar) view
							.findViewById(R.id.seekBar3);

					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);
					hue_isclick = true;

					Button save = (Button) view.findViewById(R.id.save);
					// Starts as kind 4 at 0% and 0%.
					final byte[] curr = { 4, 0, 0, 0, 0 };

					// Brightness only. curr[2] keeps its value.
					seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							curr[0] = 4;
							curr[1] = (byte) progress;
							curr[3] = 0;
							curr[4] = 0;

						}
					});
					// Reversed colour temperature. Example: 25 gives 75.
					seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							curr[0] = 4;
							curr[2] = (byte) (100 - progress);
							curr[3] = 0;
							curr[4] = 0;

						}
					});
					// One bar sets both values and moves the other two bars.
					seekBar3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progre, boolean fromUser) {
							curr[0] = 4;
							curr[1] = (byte) progre;
							curr[2] = (byte) (100 - progre);
							curr[3] = 0;
							curr[4] = 0;
							seekBar1.setProgress(progre);
							seekBar2.setProgress(progre);

						}
					});

					// Short effect list for slot 2, updating effect_2 and the shared hue_isclick.
					ivb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.hue_effect_color);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {

									// Stores the 1-based row as effect_2.
									effect_2= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_2;
									curr[2] = (byte) delay_2;
									isstart_2=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_2;
									// Slot 2 picks set index 4 to 1, which save sends in data[21].
									// Slot 1 picks set it to 0.
									curr[4] = 1;

									ivb1.setImageDrawable(getResources().getDrawable(
											image_ib4[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Interval list for slot 2, updating delay_2.
					ivb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.time_interval);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									delay_2= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_2;
									curr[2] = (byte) delay_2;
									isstart_2=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_2;
									// Index 4 is set to 1 here as well.
									curr[4] = 1;

									ivb2.setImageDrawable(getResources().getDrawable(
											image[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Start and stop toggle for slot 2. Index 4 goes back to 0.
					ivb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte) effect_2;
							curr[2] = (byte) delay_2;
							curr[4] = 0;
							if (hue_isclick) {
								isstart_2=1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.initiate));
							} else {
								isstart_2=0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.hue_stop));
							}
						}
					});
					// Adopts the array as curr_two. Kind 1 shows the effect panel, and any other
					// kind shows the two percentages.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							curr_two = curr;

							// Kind 1 needs 1-based positions for image_ib4 and image.
							if(curr_two[0]==1)
							{
							
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.VISIBLE);
							effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib4[curr_two[1]-1]));
							interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
							if(curr_two[3] == 0)
							  start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
							else if(curr_two[3] == 1)
						      start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
							}
							else
								{
									
									// Non-effect kinds show brightness and colour temperature side
									// by side.
									alarm_close_rllt2.setVisibility(View.VISIBLE);
									
									tv_close2_2.setVisibility(View.VISIBLE);
									effect2.setVisibility(View.INVISIBLE);
									time2_bright.setVisibility(View.INVISIBLE);
									
								    tv_close2.setBackgroundResource(R.drawable.bright_bg);
									tv_close2_2.setBackgroundResource(R.drawable.color_tem_bbg);
								    
									tv_close2.setText((curr_two[1])+"%");
									tv_close2_2.setText((curr_two[2])+"%");
									
									tv_close2.setPadding(30, 0, 0, 0);
									tv_close2_2.setPadding(30, 0, 0, 0);
									
								}
							

							if (null != dialog && dialog.isShowing()) {
								
								dialog.cancel();
								dialog = null;
							}

						}

					});
				} else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 3
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x63) {

					// Dimmer dialog for slot 2, types 3 and 0x63.
					View view = inflater.inflate(R.layout.dimmer_setting, null);
					dialog = new Dialog(TimerSetActivity.this, R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					Button save = (Button) view.findViewById(R.id.save);
					// Starts as kind 4 at 0%.
					final byte[] curr = { 4, 0, 0, 0, 0 };
					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);
					hue_isclick = true;

					// Brightness only, with the other values cleared.
					seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							curr[0] = 4;
							curr[1] = (byte) progress;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;

						}
					});

					// Short effect list for the slot 2 dimmer.
					ivb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.hue_effect_color);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									effect_2= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_2;
									curr[2] = (byte) delay_2;
									isstart_2=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_2;
									// Index 4 is set to 1 for slot 2's effect picks.
									curr[4] = 1;
									ivb1.setImageDrawable(getResources().getDrawable(
											image_ib4[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Interval list for the slot 2 dimmer.
					ivb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.time_interval);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									delay_2= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_2;
									curr[2] = (byte) delay_2;
									isstart_2=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_2;
									curr[4] = 1;
									ivb2.setImageDrawable(getResources().getDrawable(
											image[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Start and stop toggle for the slot 2 dimmer.
					ivb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte) effect_2;
							curr[2] = (byte) delay_2;
							curr[4] = 0;
							if (hue_isclick) {
								isstart_2=1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.initiate));
							} else {
								isstart_2=0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.hue_stop));
							}
						}
					});
					// Adopts the array. Kind 4 shows the percent in the panel's first child, and
					// kind 1 shows the effect panel.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							curr_two = curr;
							time2_bright.setVisibility(View.INVISIBLE);
							// The colour container was already hidden just above, for either kind.
							if (curr_two[0] == 4) {
								alarm_close_rllt2.setVisibility(View.VISIBLE);
								effect2.setVisibility(View.INVISIBLE);
								TextView textview = (TextView) alarm_close_rllt2
										.getChildAt(0);
								textview.setBackgroundResource(R.drawable.bright_bg);
								textview.setText((curr_two[1]) + "%");
								textview.setPadding(30, 0, 0, 0);
							} else if (curr_two[0] == 1) {
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.VISIBLE);
								effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib4[curr_two[1]-1]));
								interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
								if(curr_two[3] == 0)
									start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
								else if(curr_two[3] == 1)
									start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
							}

							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}

					});
				} else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 0x0f
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x6f) {

					// Curtain dialog for slot 2, types 0x0f and 0x6f.
					View view = inflater.inflate(R.layout.curtain_light2, null);
					dialog = new Dialog(TimerSetActivity.this, R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialog.show();

					Button save = (Button) view.findViewById(R.id.save);
					// Starts as stop, matching the highlighted middle button.
					final byte[] curr = { 5, 0, 0, 0, 0 };
					final Button button1 = (Button) view
							.findViewById(R.id.button1);
					final Button button2 = (Button) view
							.findViewById(R.id.button2);
					final Button button3 = (Button) view
							.findViewById(R.id.button3);

					// curr[1]: 1 = up, 0 = stop, 2 = down
					button1.setOnClickListener(new View.OnClickListener() {
						// Up: index 1 = 1, with this button highlighted.
						@Override
						public void onClick(View v) {
							button3.setTextColor(0xff6D6D6D);
							button2.setTextColor(0xff6D6D6D);
							button1.setTextColor(0xff65CFED);
							curr[0] = 5;
							curr[1] = 1;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							button1.setTextColor(0xff6D6D6D);
							button3.setTextColor(0xff6D6D6D);
							button2.setTextColor(0xff65CFED);
							curr[0] = 5;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					button3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							button1.setTextColor(0xff6D6D6D);
							button2.setTextColor(0xff6D6D6D);
							button3.setTextColor(0xff65CFED);
							curr[0] = 5;
							curr[1] = 2;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					// Initial highlight on stop.
					button1.setTextColor(0xff6D6D6D);
					button2.setTextColor(0xff65CFED);
					button3.setTextColor(0xff6D6D6D);

					// Writes the direction word into tv_close2. A value outside 0..2 leaves it
					// blank.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							curr_two = curr;

							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");
							if(curr_two[1]==0)
								tv_close2.setText(getResources().getString(R.string.stop));
							else if(curr_two[1]==1)
								tv_close2.setText(getResources().getString(R.string.up));
							else if(curr_two[1]==2)
								tv_close2.setText(getResources().getString(R.string.down));

							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}

					});
				} else if (SysApplication.getInstance().time_mDevice.getDeviceType() == 1
						|| SysApplication.getInstance().time_mDevice.getDeviceType() == 0x61) {
					
					// Colour dialog for slot 2, with the same picture, seek bar, lists and close
					// button as slot 1.
					View view = LayoutInflater.from(TimerSetActivity.this).inflate(
							R.layout.activity_huemode, null);
					dialoga = new AlertDialog.Builder(TimerSetActivity.this).create();
					dialoga.setView(view, 0, 0, 0, 0);
					dialoga.setCancelable(true);
					dialoga.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
					dialoga.show();

					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);
					final RelativeLayout rllt_1 = (RelativeLayout) view
							.findViewById(R.id.relativeLayout3);
					final SeekBar seekbar_1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					final ImageView iv_1 = (ImageView) view
							.findViewById(R.id.imageView1);
					final ScrollView scroll = (ScrollView) view
							.findViewById(R.id.scrollview);
					final Button close_btn = (Button) view
							.findViewById(R.id.close_btn);
					final Button save = (Button) view
							.findViewById(R.id.save);
					// Starts as kind 3 with index 4 at 100.
					final byte[] curr = { 3, 0, 0, 0, 100 };

					// Default colour until a pixel is picked.
					m_rgbr = 255;
					m_rgbg = 245;
					m_rgbb = 210;
					hue_isclick = true;
					
					// The bar sets index 4 and switches to kind 0 with the stored colour.
					seekbar_1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							curr[4] = (byte) (progress);
							if (curr[0] != 0) {
								curr[0] = 0;
								curr[1] = (byte) (m_rgbr);
								curr[2] = (byte) (m_rgbg);
								curr[3] = (byte) (m_rgbb);
							}

						}
					});
					// Remember where a touch landed on the colour picture, so the click can move the picker there.
					rllt_1.setOnTouchListener(new OnTouchListener() {
						// Stores a clamped picker-sized box at the touch point for the click that
						// follows.
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:

								int r = 0, b = 0, l = 0, t = 0;
								l = (int) event.getX();
								t = (int) event.getY();
								r = l + iv_1.getWidth();
								b = t + iv_1.getHeight();
								if (l <= 0) {

									l = 0;
									r = iv_1.getWidth();
								}
								if (r >= rllt_1.getWidth()) {

									l = rllt_1.getWidth() - iv_1.getWidth();
									r = rllt_1.getWidth();
								}
								if (t <= 0) {

									t = 0;
									b = iv_1.getHeight();
								}

								if (b >= rllt_1.getHeight()) {

									t = rllt_1.getHeight() - iv_1.getHeight();
									b = rllt_1.getHeight();
								}

								// The box is accepted only inside the top half of the screen and
								// the fixed margins.
								if (r <= DM.widthPixels
										&& b <= (DM.heightPixels / 2)
										&& l >= 0
										&& t >= 0
										&& !(l == 0 && t == 0 && r == 0 && b == 0)
										&& l <= (DM.widthPixels - 17)
										&& t <= ((DM.heightPixels / 2) - 23)) {
									newbs = b;
									newls = l;
									newrs = r;
									newts = t;
									Log.i("newls:", " " + newls);
									Log.i("newt:", " " + newts);
									Log.i("newr:", " " + newrs);
									Log.i("newb:", " " + newbs);
								}
								break;

							}
							return false;
						}
					});

					// Moves the picker to the stored box and samples the picture under it.
					rllt_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike slot 1's handler, this uses the picker's current size
							// directly, with no measured fallback.
							iv_1.layout(newls, newts, newrs, newbs);
							// Decodes and scales the picture to rllt_1's size.
							Bitmap bitmap_temp = BitmapFactory.decodeResource(
									getResources(), R.drawable.bulb_timerordelay);
							bitmap = Bitmap.createScaledBitmap(bitmap_temp,
									rllt_1.getWidth(), rllt_1.getHeight(),
									true);
							if (null != bitmap_temp && !bitmap_temp.isRecycled()) {
								bitmap_temp.recycle();
								System.gc();
							}

							// Stops when the box lies outside the picture or closer to its origin
							// than the picker's size.
							if (bitmap.isRecycled() || null == bitmap
									|| newrs > bitmap.getWidth()
									|| newrs < iv_1.getWidth()
									|| newbs > bitmap.getHeight()
									|| newbs < iv_1.getHeight())
								return;

							// Samples near the middle of the bottom edge. Example: right 300 and
							// width 60 give x = 271.
							int xcolor = bitmap.getPixel(newrs - (iv_1.getWidth() / 2) + 1,
									newbs - 1);
							if (Color.red(xcolor) == 0
									&& Color.green(xcolor) == 0
									&& Color.blue(xcolor) == 0) {

							} else {
								m_rgbr = Color.red(xcolor);
								m_rgbg = Color.green(xcolor);
								m_rgbb = Color.blue(xcolor);
								curr[0] = 0;
								curr[1] = (byte) m_rgbr;
								curr[2] = (byte) m_rgbg;
								curr[3] = (byte) m_rgbb;
							}

							// Brightness is set back to 100 when the bar is at 0 or out of step
							// with curr[4].
							if (seekbar_1.getProgress() == 0
									|| curr[4] != seekbar_1.getProgress()) {

								seekbar_1.setProgress(100);
								curr[4] = 100;
							}
						}
					});
					// Drag handler for slot 2's picker.
					iv_1.setOnTouchListener(new OnTouchListener() {
						int startX = 0;
						int startY = 0;
						int newr = 0, newb = 0, newl = 0, newt = 0;

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							// Keeps the ScrollView from taking the drag.
							scroll.requestDisallowInterceptTouchEvent(true);

							switch (event.getAction()) {

							case MotionEvent.ACTION_DOWN:

								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
								break;
							// Each move shifts the picker by the finger's travel since the last
							// event.
							case MotionEvent.ACTION_MOVE:

								int movedX = (int) event.getRawX();
								int movedY = (int) event.getRawY();
								int distanceX = movedX - startX;
								int distanceY = movedY - startY;

								// Right and bottom edges move first, and left and top are derived
								// from the picker's size.
								int r = iv_1.getRight();
								int b = iv_1.getBottom();
								newr = r + distanceX;
								newb = b + distanceY;
								newl = newr - iv_1.getWidth();
								newt = newb - iv_1.getHeight();

								if (newl <= 0) {

									newl = 0;
									newr = iv_1.getWidth();
								}
								if (newr >= rllt_1.getWidth()) {

									newl = rllt_1.getWidth() - iv_1.getWidth();
									newr = rllt_1.getWidth();
								}
								if (newt <= 0) {

									newt = 0;
									newb = iv_1.getHeight();
								}

								if (newb >= rllt_1.getHeight()) {

									newt = rllt_1.getHeight()
											- iv_1.getHeight();
									newb = rllt_1.getHeight();
								}

								// Applies the clamped box at once.
								iv_1.layout(newl, newt, newr, newb);

								// Resets the reference point for the next move.
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();

								// Decodes and scales the picture again on each move.
								Bitmap bitmap_temp = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.bulb_timerordelay);
								bitmap = Bitmap.createScaledBitmap(
										bitmap_temp, rllt_1.getWidth(),
										rllt_1.getHeight(), true);
								if (null != bitmap_temp
										&& !bitmap_temp.isRecycled()) {
									bitmap_temp.recycle();
									System.gc();
								}

								// Outside the picture, the colour is not changed.
								if (bitmap.isRecycled() || null == bitmap
										|| newr > bitmap.getWidth()
										|| newr < iv_1.getWidth()
										|| newb > bitmap.getHeight()
										|| newb < iv_1.getHeight())
									break;

								// Samples one pixel left of the middle of the bottom edge.
								int xcolor = bitmap.getPixel(newr
										- (iv_1.getWidth() / 2) - 1, newb - 1);
								if (Color.red(xcolor) == 0
										&& Color.green(xcolor) == 0
										&& Color.blue(xcolor) == 0) {

								} else {
									m_rgbr = Color.red(xcolor);
									m_rgbg = Color.green(xcolor);
									m_rgbb = Color.blue(xcolor);
									curr[0] = 0;
									curr[1] = (byte) (m_rgbr);
									curr[2] = (byte) (m_rgbg);
									curr[3] = (byte) (m_rgbb);
								}

								// Brightness is set back to 100 when the bar is at 0 or out of
								// step with curr[4].
								if (seekbar_1.getProgress() == 0
										|| seekbar_1.getProgress() != curr[4]) {
									curr[4] = 100;
									seekbar_1.setProgress(100);
								}

								break;
							}
							return true;
						}
					});
					// Full effect list with image_ib3 for slot 2.
					ivb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.hue_effect);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib3[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// Row 0 stores effect_2 = 1.
									effect_2= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_2;
									curr[2] = (byte) delay_2;
									isstart_2=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_2;
									curr[4] = 0;
									ivb1.setImageDrawable(getResources().getDrawable(
											image_ib3[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Interval list for slot 2's colour dialog.
					ivb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
							String[] list_str = getResources().getStringArray(
									R.array.time_interval);

							for (int i = 0; i < list_str.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", list_str[i]);
								list.add(map);
							}

							View view = inflater.inflate(R.layout.spinnerdialog,
									null);

							dialog_1 = new Dialog(TimerSetActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);// 设置透明区域不可取消对话框
							dialog_1.show();
							ListView listView = (ListView) view
									.findViewById(R.id.listView1);
							SimpleAdapter adapter = new SimpleAdapter(
									TimerSetActivity.this,
									(List<HashMap<String, Object>>) list,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" },
									new int[] { R.id.device_img, R.id.skjnjg });
							listView.setAdapter(adapter);

							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// Stores the 1-based row as delay_2.
									delay_2= ++arg2;
									curr[0] = 1;
									curr[1] = (byte) effect_2;
									curr[2] = (byte) delay_2;
									isstart_2=1;
									hue_isclick = false;
									ivb3.setImageDrawable(getResources().getDrawable(
											R.drawable.initiate));
									curr[3] = (byte) isstart_2;
									curr[4] = 0;
									ivb2.setImageDrawable(getResources().getDrawable(
											image[--arg2]));
									if (null != dialog_1 && dialog_1.isShowing()) {
										
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});

					// Start and stop toggle for slot 2's colour dialog.
					ivb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte) effect_2;
							curr[2] = (byte) delay_2;
							curr[4] = 0;
							if (hue_isclick) {
								isstart_2=1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.initiate));
							} else {
								isstart_2=0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageDrawable(getResources().getDrawable(
										R.drawable.hue_stop));
							}
						}
					});
					// Close button: kind 3 with every value cleared.
					close_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							curr[0] = 3;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
					// Frees the picture, adopts the array as curr_two and redraws slot 2 according
					// to kind.
					save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != bitmap && !bitmap.isRecycled())
								bitmap.recycle();
							// A new array per opening, as for slot 1.
							curr_two = curr;
							// Kind 0: builds the preview from the unsigned channels.
							if (curr_two[0] == 0) {
								
								alarm_close_rllt2.setVisibility(View.INVISIBLE);	
								time2_bright
										.setVisibility(View.VISIBLE);

								// colour bytes are unsigned
								if(curr_two[1] < 0){ 
									// Example: -46 becomes 210.
									mR_2 = (curr_two[1] + 256);
								} else { 
									mR_2 = curr_two[1];
								}
								if(curr_two[2] < 0){ 
									mG_2 = curr_two[2] + 256;
								} else {
									mG_2 = curr_two[2];
								}
								if(curr_two[3] < 0){ 
									mB_2 = curr_two[3] + 256;
								} else { 
									mB_2 = curr_two[3];
								}
								
								effect2.setVisibility(View.INVISIBLE);								
								
								// Adds another preview view to time2_bright, sized from
								// light_bright_2.
								view_2 = new MyTestView(
										TimerSetActivity.this, Color.rgb(mR_2,
												mG_2, mB_2), light_bright_2
												.getWidth(), light_bright_2
												.getHeight() * 2);// 创建视图。
								RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
										light_bright_2.getWidth(),
										light_bright_2.getHeight());
								p.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_2.getId());
								p.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_2.getId());
								view_2.setLayoutParams(p);
								time2_bright
										.addView(view_2);
							} else if(curr_two[0] == 1){

								// Kind 1 draws from the five-entry image_ib3.
								alarm_close_rllt2
										.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.VISIBLE);
								effect_alarm2
										.setImageDrawable(getResources()
												.getDrawable(
														image_ib3[curr_two[1] - 1]));
								interval_alarm2
										.setImageDrawable(getResources()
												.getDrawable(
														image[curr_two[2] - 1]));

								if (curr_two[3] == 0) {
									start_alarm2
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.hue_stop));
								} else if (curr_two[3] == 1) {
									start_alarm2
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.initiate));
								}
							}
							 else if(curr_two[0] == 3){
								
									// Kind 3 shows the close tile.
									alarm_close_rllt2.setVisibility(View.VISIBLE);
									time2_bright.setVisibility(View.INVISIBLE);
									effect2.setVisibility(View.INVISIBLE);
									tv_close2.setBackgroundResource(R.drawable.close_alarm);
									tv_close2.setGravity(Gravity.CENTER);
									}
									
							else {
								
								// Any other kind hides every panel.
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);
							}

							// The colour dialog lives in dialoga.
							if (null != dialoga && dialoga.isShowing()) {
								
								dialoga.cancel();
								dialoga = null;
							}

						}
					});
				}

				// Setting dialogs for slot 2 act only through their own listeners.
				break;
			}

			// Clicks from any other view do nothing.
			default:
				break;
			}
		}
	}
}
