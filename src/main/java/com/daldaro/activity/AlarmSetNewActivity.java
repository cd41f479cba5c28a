/*
 * Lets the user create or edit one timed entry for the current device and stores it as a 9-byte
 * record in SysApplication.alarmSetListMap. The record holds off_one, hour, minute, a weekday mask
 * (bits 0x01 to 0x40 for Calendar days 1 to 7, with 0x80 as the repeat flag), a command byte, and
 * four parameter bytes. onCreate must call findViewsById and read idevtype before anything else,
 * because both the edit path (UpdataAlarmSetNewUI) and the new-entry defaults write to those views
 * and branch on the device type. The action is held in curr_one: the status_text dialog fills a
 * private array and only replaces curr_one when that dialog's save is tapped. WeightListen's save
 * case then packs curr_one and the time fields into the record, inserts it at key 1, and returns
 * to AlarmSetListActivity.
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
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.widgetcustom.MyTestView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Screen for a single entry. All state lives in package-private fields that onCreate, the dialogs'
 * anonymous listeners and WeightListen share, so any handler may read values that another handler
 * wrote earlier.
 */
public class AlarmSetNewActivity extends Activity {

	/**
	 * View references are null until onCreate runs findViewsById; every handler dereferences them
	 * without a null check.
	 */
	Button btn_back = null;
	Button save = null;
	Button week_button1_1 = null;
	Button week_button1_2 = null;
	Button week_button1_3 = null;
	Button week_button1_4 = null;
	Button week_button1_5 = null;
	Button week_button1_6 = null;
	Button week_button1_7 = null;
	TextView tv_close1 = null;
	TextView tv_close1_1 = null;
	TextView tv_close1_2 = null;
	ImageView effect_alarm1 = null;
	ImageView interval_alarm1 = null;
	ImageView start_alarm1 = null;
	RelativeLayout alarm_close_rllt1 = null;
	TextView hue_color1 = null;

	RelativeLayout effect1 = null;
	RelativeLayout status_text = null;
	RelativeLayout time1_bright = null;
	RelativeLayout time2_bright = null;
	RelativeLayout pass_rlltb = null;

	ImageView imgv_isway = null;
	/**
	 * Each flag mirrors one weekday bit of weekoneMask (button1_1 is 0x01, button1_7 is 0x40). The
	 * click handlers decide between setting and clearing a bit from the flag, so a flag and its
	 * bit must always change together.
	 */
	boolean week_button1_1_isclick = false;
	boolean week_button1_2_isclick = false;
	boolean week_button1_3_isclick = false;
	boolean week_button1_4_isclick = false;
	boolean week_button1_5_isclick = false;
	boolean week_button1_6_isclick = false;
	boolean week_button1_7_isclick = false;
	/**
	 * Mirrors bit 0x80 of weekoneMask; pass_rlltb flips this flag first and then sets or clears
	 * the bit to match it.
	 */
	boolean week_ok = false;
	/**
	 * Scratch bit for the most recent mask operation; no handler relies on its value carried over
	 * from an earlier call.
	 */
	short MASK = 0;
	/**
	 * Weekday and repeat bits. It is kept as a short but written as one byte, so only the low
	 * eight bits reach the record.
	 */
	short weekoneMask = 0;

	/**
	 * First record byte; new entries get 1 and edited entries keep the loaded data[0]. Nothing
	 * else on this screen changes it.
	 */
	byte off_one = 0;

	/**
	 * dialoga holds the colour dialog (AlertDialog), dialog holds the other device dialogs, and
	 * dialog_1 holds the list pickers opened from inside them. Each save or pick cancels its
	 * dialog and nulls the field.
	 */
	AlertDialog dialoga = null;
	Dialog dialog = null;
	Dialog dialog_1 = null;
	Dialog dialog_2 = null;

	/**
	 * Unsigned 0–255 copies of curr_one[1..3], used to build the Color.rgb for the colour overlay.
	 */
	int mR_1 = 0;
	int mG_1 = 0;
	int mB_1 = 0;
	/**
	 * Effect number (1-based), interval number (1-based) and started flag picked in the effect
	 * dialogs; each dialog resets them to 1, 1 and 0 when it opens, so the last dialog's choices
	 * are not carried over.
	 */
	int effect_1 = 1;
	int delay_1 = 1;
	int isstart_1 = 0x00;

	/**
	 * Ten interval icons, indexed by interval value minus one, so an effect-mode curr_one[2] must
	 * lie between 1 and 10 before it is shown.
	 */
	int[] image = { R.drawable.time_interval_new_1,
			R.drawable.time_interval_new_2, R.drawable.time_interval_new_3,
			R.drawable.time_interval_new_4, R.drawable.time_interval_new_5,
			R.drawable.time_interval_new_6, R.drawable.time_interval_new_7,
			R.drawable.time_interval_new_8, R.drawable.time_interval_new_9,
			R.drawable.time_interval_new_10 };
	/**
	 * Five effect icons for the colour dialog; the stored effect value 1–5 selects entry value-1.
	 */
	int[] image_ib3 = { R.drawable.effect_new_1, R.drawable.effect_new_2,
			R.drawable.effect_new_3, R.drawable.effect_new_4,
			R.drawable.effect_new_5 };
	/**
	 * Three effect icons for the dimmer and two-slider dialogs. Picker index 1, 2, 3 is saved as
	 * 1, 4, 5 and translated back on load.
	 */
	int[] image_ib4 = { R.drawable.effect_new_1, R.drawable.effect_new_4,
			R.drawable.effect_new_5 };
	/**
	 * Start/stop toggle for the effect section: true means the next ivb3 tap starts the effect
	 * (curr[3] = 1), false means it stops it.
	 */
	boolean hue_isclick = false;
	/**
	 * Action being edited: [0] is a mode code that save maps to the command byte, and [1..4] are
	 * its parameters. The default mode 6 saves as 0xC5 when neither the defaults nor a dialog pick
	 * another mode.
	 */
	byte[] curr_one = { 6, 0, 0, 0, 0 };

	/**
	 * Colour swatch (MyTestView) that is added to time1_bright whenever a colour mode is loaded or
	 * saved.
	 */
	View view_1 = null;
	ImageView light_bright_1 = null;

	/**
	 * Scaled copy of the colour-wheel drawable that the colour dialog samples for pixel colours;
	 * onDestroy recycles it.
	 */
	Bitmap bitmap = null;

	/**
	 * Last colour picked on the wheel. It starts as 0xFF, 0xF5, 0xD2 and is reset to that value
	 * each time the colour dialog opens; the brightness slider copies it into curr when it
	 * switches the dialog into colour mode.
	 */
	int m_rgbr = 0xFF;
	int m_rgbg = 0xF5;
	int m_rgbb = 0xD2;

	/**
	 * Screen size, read at the end of onCreate; the colour dialog's tap handler uses it to bound
	 * where the marker may be placed.
	 */
	DisplayMetrics DM = null;
	/**
	 * Marker rectangle (right, bottom, left, top) that the wheel's ACTION_DOWN handler computes
	 * and the wheel's click handler applies. The touch listener returns false so that the click
	 * can follow it.
	 */
	int newrs = 0;
	int newbs = 0;
	int newls = 0;
	int newts = 0;

	LayoutInflater inflater = null;

	/**
	 * Map key of the record being edited; 0 (the default when the extra is missing) means a new
	 * entry.
	 */
	int ibackindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout, views and device type must all exist before the record or
		// defaults are drawn into the widgets.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alarmsetnew);
		// Registers with the app-wide SysApplication, which also supplies mDevice and
		// alarmSetListMap.
		SysApplication.getInstance().addActivity(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Initialises the database helper only on first use, so opening this screen again does not
		// initialise it a second time.
		if (DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}

		findViewsById();

		ibackindex = getIntent().getIntExtra("alarmSetDevIndex", 0);
		// Must be read before UpdataAlarmSetNewUI runs, because decoding a 0x11 or 0xC1 record
		// depends on the device type.
		idevtype = SysApplication.getInstance().mDevice.getDeviceType();
		isubdevtype = SysApplication.getInstance().mDevice.getSubDeviceType();
		// The edit path runs only for a positive key that is present in the map; a missing key
		// falls through to the new-entry defaults instead of loading nothing.
		if (ibackindex > 0
				&& SysApplication.getInstance().alarmSetListMap
						.containsKey(ibackindex)) {
			byte[] strdata = SysApplication.getInstance().alarmSetListMap
					.get(ibackindex);
			UpdataAlarmSetNewUI(strdata);
		} else {
			// New entry: choose a default mode for each device-type group so that save emits a
			// matching command byte (3 becomes 0xC2, and 4 or 5 becomes 0x11). Device types
			// outside these groups keep mode 6.
			alarm_close_rllt1.setVisibility(View.VISIBLE);
			if (idevtype == 1 || idevtype == 97 || idevtype == 22) {

				curr_one[0] = 3;
				tv_close1.setBackgroundResource(R.drawable.close_alarm);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText(getResources().getString(R.string.close));

			} else if (idevtype == 2 || idevtype == 98 || idevtype == 5
					|| idevtype == 101 || idevtype == 53 || idevtype == 149
					|| idevtype == 54 || idevtype == 150) {

				curr_one[0] = 5;
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText(getResources().getString(R.string.close));

			} else if (idevtype == 15 || idevtype == 111) {

				curr_one[0] = 5;
				tv_close1.setText("");
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText(getResources().getString(R.string.stop));

			} else if (idevtype == 4 || idevtype == 100) {

				curr_one[0] = 4;
				// The 100 matches the "100%" shown in tv_close1_1, so an untouched entry saves
				// what the screen displays.
				curr_one[2] = 100;

				tv_close1_1.setVisibility(View.VISIBLE);
				tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
				tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg_new);
				tv_close1.setText("0%");
				tv_close1_1.setText("100%");
				tv_close1.setPadding(30, 0, 0, 0);
				tv_close1_1.setPadding(30, 0, 0, 0);

			} else if (idevtype == 33 || idevtype == 129) {

				curr_one[0] = 4;
				// Same fixed value that the three-slider dialog puts in curr[4], so the default
				// and a dialog-made entry carry the same last byte.
				curr_one[4] = 7;

				tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText("0%");
				tv_close1.setPadding(30, 0, 0, 0);

				tv_close1_1.setVisibility(View.VISIBLE);
				tv_close1_1.setBackgroundResource(R.drawable.bright_bg_new);
				tv_close1_1.setGravity(Gravity.CENTER);
				tv_close1_1.setText("0%");
				tv_close1_1.setPadding(30, 0, 0, 0);

				tv_close1_2.setVisibility(View.VISIBLE);
				tv_close1_2.setBackgroundResource(R.drawable.bright_bg_new);
				tv_close1_2.setGravity(Gravity.CENTER);
				tv_close1_2.setText("0%");
				tv_close1_2.setPadding(30, 0, 0, 0);

			} else if (idevtype == 3 || idevtype == 99) {

				curr_one[0] = 4;

				tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText("0%");
				tv_close1.setPadding(30, 0, 0, 0);

			}

			// New entries start with off_one = 1, with the repeat bit 0x80 set and week_ok true.
			off_one = 1;

			week_ok = true;

			MASK = 0x80;
			weekoneMask |= MASK;

			// Seeds the time boxes and the hour and minute fields from the device clock in the
			// default time zone.
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			int day_current = calendar.get(Calendar.DAY_OF_WEEK);

			// Pads to two digits, so hour 7 is shown as "07".
			if (hour <= 9) {
				ets.setText("0" + hour);
			} else if (hour > 9) {
				ets.setText(hour + "");
			}

			if (minute <= 9) {
				etf.setText("0" + minute);
			} else if (minute > 9) {
				etf.setText(minute + "");
			}

			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the bit is 1 << (day-1). For
			// example, day 4 gives 0x08, the same bit that week_button1_4 toggles.
			MASK = (short) (1 << (day_current - 1));
			weekoneMask |= MASK;
			// Highlights the matching button. The first and last buttons use the left and right
			// drawables and the rest use the middle one, as in the click handler.
			if (day_current == 1) {
				week_button1_1_isclick = true;
				week_button1_1.setTextColor(Color.WHITE);
				week_button1_1.setBackgroundResource(R.drawable.week_left_click);
			} else if (day_current == 2) {
				week_button1_2_isclick = true;
				week_button1_2.setTextColor(Color.WHITE);
				week_button1_2.setBackgroundResource(R.drawable.week_midd_click);
			} else if (day_current == 3) {
				week_button1_3_isclick = true;
				week_button1_3.setTextColor(Color.WHITE);
				week_button1_3.setBackgroundResource(R.drawable.week_midd_click);
			} else if (day_current == 4) {
				week_button1_4_isclick = true;
				week_button1_4.setTextColor(Color.WHITE);
				week_button1_4.setBackgroundResource(R.drawable.week_midd_click);
			} else if (day_current == 5) {
				week_button1_5_isclick = true;
				week_button1_5.setTextColor(Color.WHITE);
				week_button1_5.setBackgroundResource(R.drawable.week_midd_click);
			} else if (day_current == 6) {
				week_button1_6_isclick = true;
				week_button1_6.setTextColor(Color.WHITE);
				week_button1_6.setBackgroundResource(R.drawable.week_midd_click);
			} else if (day_current == 7) {
				week_button1_7_isclick = true;
				week_button1_7.setTextColor(Color.WHITE);
				week_button1_7
						.setBackgroundResource(R.drawable.week_right_click);
			}

		}

		// Read after the UI is built; only the colour dialog's touch handler uses these metrics.
		DM = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(DM);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		image = null;
		curr_one = null;

		view_1 = null;

		dialoga = null;
		dialog = null;
		dialog_1 = null;
		dialog_2 = null;

		image_ib3 = null;
		image_ib4 = null;

		// The bitmap exists only after the colour wheel has been tapped or dragged, hence the null
		// and isRecycled check.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		DM = null;

		System.gc();
	}

	/**
	 * Draws a stored record into the screen and rebuilds curr_one, weekoneMask and the weekday
	 * flags from it. The colour branch and the 0x11 branch for types 33/129 read data[5..8], so
	 * the record needs nine bytes. The return value is true whether or not data is null, and
	 * onCreate ignores it.
	 */
	private boolean UpdataAlarmSetNewUI(byte[] data) {
		if (null != data) {

			// Test bit that walks from 0x01 (Sunday button) through 0x40 and ends on 0x80.
			short mask_one = 1;
			off_one = data[0];
			// These locals hide the hour and minute fields, which keep their initial 0 on this
			// path; the fields are read only when a time box is empty.
			int hour = data[1];
			int minute = data[2];
			// A byte such as 0x81 becomes the short 0xFF81 through sign extension. Only bits 0..7
			// are tested, and save casts the mask back to a byte, so the extra high bits do not
			// reach the record.
			weekoneMask = data[3];

			// 0xC0 is the colour mode (mode 0): the bytes are R, G, B and brightness, shown as a
			// colour swatch.
			if (data[4] == (byte) 0xC0) {
				curr_one[0] = 0;
				curr_one[1] = data[5];
				curr_one[2] = data[6];
				curr_one[3] = data[7];
				curr_one[4] = data[8];
				effect1.setVisibility(View.INVISIBLE);
				alarm_close_rllt1.setVisibility(View.INVISIBLE);
				time1_bright.setVisibility(View.VISIBLE);

				// Turns a signed byte back into 0–255: -56 + 256 = 200.
				if (curr_one[1] < 0) {
					mR_1 = curr_one[1] + 256;
				} else {
					mR_1 = curr_one[1];
				}
				if (curr_one[2] < 0) {
					mG_1 = curr_one[2] + 256;
				} else {
					mG_1 = curr_one[2];
				}
				if (curr_one[3] < 0) {
					mB_1 = curr_one[3] + 256;
				} else {
					mB_1 = curr_one[3];
				}
				// In onCreate the view may not be laid out yet, so its width or height can be 0.
				// Measuring it with UNSPECIFIED gives its natural size instead.
				int width = light_bright_1.getWidth();
				int height = light_bright_1.getHeight();
				if (width == 0 || height == 0) {
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					light_bright_1.measure(w, h);
					width = light_bright_1.getMeasuredWidth();
					height = light_bright_1.getMeasuredHeight();
				}
				view_1 = new MyTestView(this, Color.rgb(mR_1, mG_1, mB_1),
						width, height);
				((MyTestView) view_1).setsweepangle(-360);

				// Aligns the swatch's left and right edges with light_bright_1 so that it covers
				// that image.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
				param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
				param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());
				view_1.setLayoutParams(param);
				time1_bright.addView(view_1);

			} else if (data[4] == (byte) 0xC1) {
				curr_one[0] = 1;
				curr_one[2] = data[6];
				curr_one[3] = data[7];
				curr_one[4] = 0;

				alarm_close_rllt1.setVisibility(View.INVISIBLE);
				time1_bright.setVisibility(View.INVISIBLE);
				effect1.setVisibility(View.VISIBLE);
				// These device types store effects 1, 4, 5 in the record; they are mapped back to
				// picker indices 1, 2, 3, and any other value falls back to 1. For example,
				// data[5] = 4 gives index 2 and the second image_ib4 icon.
				if (idevtype == 4 || idevtype == 100 || idevtype == 3
						|| idevtype == 99) {
					if (data[5] == 1) {
						curr_one[1] = 1;
					} else if (data[5] == 4) {
						curr_one[1] = 2;
					} else if (data[5] == 5) {
						curr_one[1] = 3;
					} else {
						curr_one[1] = 1;
					}

					effect_alarm1.setImageResource(image_ib4[curr_one[1] - 1]);
				} else {
					// Other device types use the stored value directly as a 1-based index into
					// image_ib3, so it must be between 1 and 5.
					curr_one[1] = data[5];
					effect_alarm1.setImageResource(image_ib3[curr_one[1] - 1]);
				}

				// Interval value 1–10 selects its icon; a start flag other than 0 or 1 leaves
				// start_alarm1 unchanged.
				interval_alarm1.setImageResource(image[curr_one[2] - 1]);
				if (curr_one[3] == 0) {
					start_alarm1.setImageResource(R.drawable.stop_new);
				} else if (curr_one[3] == 1) {
					start_alarm1.setImageResource(R.drawable.initiate_new);
				}

			} else if (data[4] == (byte) 0xC2) {
				curr_one[0] = 3;
				curr_one[1] = data[5];
				curr_one[2] = data[6];
				curr_one[3] = data[7];
				curr_one[4] = 0;
				alarm_close_rllt1.setVisibility(View.VISIBLE);
				time1_bright.setVisibility(View.INVISIBLE);
				effect1.setVisibility(View.INVISIBLE);
				tv_close1.setVisibility(View.VISIBLE);
				tv_close1.setText(getResources().getString(R.string.close));
				tv_close1.setGravity(Gravity.CENTER);
			} else if (data[4] == 0x30 || data[4] == (byte) 0x3A
					|| data[4] == (byte) 0x34) {

				curr_one[0] = 5;
				curr_one[1] = data[5];

				curr_one[2] = 0;
				curr_one[3] = 0;
				curr_one[4] = 0;
				alarm_close_rllt1.setVisibility(View.VISIBLE);
				time1_bright.setVisibility(View.INVISIBLE);
				effect1.setVisibility(View.INVISIBLE);
				tv_close1.setVisibility(View.VISIBLE);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText("");
				if (curr_one[1] == 0) {
					tv_close1.setText(getResources().getString(R.string.close));
				} else if (curr_one[1] == 1) {
					tv_close1.setText(getResources().getString(R.string.on));
				}

			} else if (data[4] == (byte) 0x11) {
				// Level plus second value: data[5] and data[6] are shown as two percentages.
				if (idevtype == 4 || idevtype == 100) {
					curr_one[0] = 4;
					curr_one[1] = data[5];
					curr_one[2] = data[6];

					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					tv_close1_1.setVisibility(View.VISIBLE);
					tv_close1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.INVISIBLE);
					effect1.setVisibility(View.INVISIBLE);

					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_1
							.setBackgroundResource(R.drawable.color_tem_bbg_new);

					tv_close1.setText(curr_one[1] + "%");
					tv_close1_1.setText(curr_one[2] + "%");
					tv_close1.setPadding(30, 0, 0, 0);
					tv_close1_1.setPadding(30, 0, 0, 0);

				} else if (idevtype == 15 || idevtype == 111) {
					curr_one[0] = 5;
					curr_one[1] = data[5];
					curr_one[2] = 0;

					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.INVISIBLE);
					effect1.setVisibility(View.INVISIBLE);
					tv_close1.setVisibility(View.VISIBLE);
					tv_close1.setGravity(Gravity.CENTER);
					tv_close1.setText("");
					if (curr_one[1] == 0) {
						tv_close1.setText(getResources().getString(
								R.string.stop));
					} else if (curr_one[1] == 1) {
						tv_close1
								.setText(getResources().getString(R.string.up));
					} else if (curr_one[1] == 2) {
						tv_close1.setText(getResources().getString(
								R.string.down));
					}
				} else if (idevtype == 3 || idevtype == 99) {
					curr_one[0] = 4;
					curr_one[1] = data[5];
					curr_one[2] = 0;

					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.INVISIBLE);
					effect1.setVisibility(View.INVISIBLE);
					tv_close1.setVisibility(View.VISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1.setText(curr_one[1] + "%");
					tv_close1.setPadding(30, 0, 0, 0);
				} else if (idevtype == 33 || idevtype == 129) {
					curr_one[0] = 4;
					curr_one[1] = data[5];
					curr_one[2] = data[6];
					curr_one[3] = data[7];
					curr_one[4] = data[8];

					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.INVISIBLE);
					effect1.setVisibility(View.INVISIBLE);
					tv_close1.setVisibility(View.VISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1.setText(curr_one[1] + "%");
					tv_close1.setPadding(30, 0, 0, 0);

					tv_close1_1.setVisibility(View.VISIBLE);
					tv_close1_1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_1.setText(curr_one[2] + "%");
					tv_close1_1.setPadding(30, 0, 0, 0);

					tv_close1_2.setVisibility(View.VISIBLE);
					tv_close1_2.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_2.setText(curr_one[3] + "%");
					tv_close1_2.setPadding(30, 0, 0, 0);

				} else if (idevtype == 2 || idevtype == 98 || idevtype == 5
						|| idevtype == 101 || idevtype == 53 || idevtype == 149
						|| idevtype == 54 || idevtype == 150) {
					curr_one[0] = 5;
					curr_one[1] = data[5];

					curr_one[2] = 0;
					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.INVISIBLE);
					effect1.setVisibility(View.INVISIBLE);
					tv_close1.setVisibility(View.VISIBLE);
					tv_close1.setGravity(Gravity.CENTER);
					tv_close1.setText("");
					if (curr_one[1] == 0) {
						tv_close1.setText(getResources().getString(
								R.string.close));
					} else {
						tv_close1
								.setText(getResources().getString(R.string.on));
					}
				}
			} else if (data[4] == (byte) 0xC5 || data[4] == 0) {
				alarm_close_rllt1.setVisibility(View.INVISIBLE);
				time1_bright.setVisibility(View.INVISIBLE);
				effect1.setVisibility(View.INVISIBLE);
			}

			// Same two-digit padding as onCreate; for example, 5 is shown as "05".
			if (hour > 9) {
				ets.setText(hour + "");
			} else {
				ets.setText("0" + hour);
			}
			if (minute > 9) {

				etf.setText(minute + "");
			} else {
				etf.setText("0" + minute);
			}

			// Button i is lit when bit (1 << i) is set; the flags are rewritten to match, so later
			// toggles start from the loaded state.
			Button week_btn_1[] = new Button[] { week_button1_1,
					week_button1_2, week_button1_3, week_button1_4,
					week_button1_5, week_button1_6, week_button1_7, };
			for (int i = 0; i < week_btn_1.length; i++) {

				if ((weekoneMask & mask_one) != 0) {

					week_btn_1[i].setTextColor(Color.WHITE);
					if (i == 0) {
						week_button1_1_isclick = true;
						week_btn_1[i]
								.setBackgroundResource(R.drawable.week_left_click);
					} else if (i == week_btn_1.length - 1) {
						week_button1_7_isclick = true;
						week_btn_1[i]
								.setBackgroundResource(R.drawable.week_right_click);
					} else {
						week_btn_1[i]
								.setBackgroundResource(R.drawable.week_midd_click);
						if (i == 1) {
							week_button1_2_isclick = true;
						} else if (i == 2) {
							week_button1_3_isclick = true;
						} else if (i == 3) {
							week_button1_4_isclick = true;
						} else if (i == 4) {
							week_button1_5_isclick = true;
						} else if (i == 5) {
							week_button1_6_isclick = true;
						}
					}

				} else {
					week_btn_1[i].setTextColor(0xff6d6d6d);

					if (i == 0) {
						week_button1_1_isclick = false;
						week_btn_1[i]
								.setBackgroundResource(R.drawable.week_left);
					} else if (i == week_btn_1.length - 1) {
						week_button1_7_isclick = false;
						week_btn_1[i]
								.setBackgroundResource(R.drawable.week_right);
					} else {
						week_btn_1[i].setBackgroundResource(R.drawable.week_midd);
						if (i == 1) {
							week_button1_2_isclick = false;
						} else if (i == 2) {
							week_button1_3_isclick = false;
						} else if (i == 3) {
							week_button1_4_isclick = false;
						} else if (i == 4) {
							week_button1_5_isclick = false;
						} else if (i == 5) {
							week_button1_6_isclick = false;
						}
					}
				}
				// Doubles the test bit: 0x01, 0x02 … 0x40, and after the seventh pass it is 0x80.
				mask_one <<= 1;
			}

			// after the loop the mask is on the repeat bit (0x80)
			if ((weekoneMask & mask_one) != 0) {
				// week_ok has to agree with bit 0x80, because pass_rlltb flips week_ok and then
				// derives the bit from it.
				week_ok = true;
				imgv_isway
						.setBackgroundResource(R.drawable.device_pic_tick_choose_new);
			} else {
				week_ok = false;
				imgv_isway
						.setBackgroundResource(R.drawable.device_pic_tick_new);
			}

			return true;
		}
		return true;

	}

	/**
	 * Looks up every view, gives both time boxes an Enter handler and a two-character limit, and
	 * attaches a WeightListen to each tappable view. onCreate must call it before any field set
	 * here is used.
	 */
	private void findViewsById() {

		time1_bright = (RelativeLayout) findViewById(R.id.time1_bright);

		time2_bright = (RelativeLayout) findViewById(R.id.time2_bright);

		pass_rlltb = (RelativeLayout) findViewById(R.id.pass_rlltb);

		imgv_isway = (ImageView) findViewById(R.id.imgv_isway);
		btn_back = (Button) findViewById(R.id.btn_back_zigbeeset);
		week_button1_1 = (Button) findViewById(R.id.week_button1_1);
		week_button1_2 = (Button) findViewById(R.id.week_button1_2);
		week_button1_3 = (Button) findViewById(R.id.week_button1_3);
		week_button1_4 = (Button) findViewById(R.id.week_button1_4);
		week_button1_5 = (Button) findViewById(R.id.week_button1_5);
		week_button1_6 = (Button) findViewById(R.id.week_button1_6);
		week_button1_7 = (Button) findViewById(R.id.week_button1_7);
		save = (Button) findViewById(R.id.save);
		light_bright_1 = (ImageView) findViewById(R.id.light_bright_1);
		tv_close1 = (TextView) findViewById(R.id.tv_close1);
		tv_close1_1 = (TextView) findViewById(R.id.tv_close1_1);
		tv_close1_2 = (TextView) findViewById(R.id.tv_close1_2);
		effect_alarm1 = (ImageView) findViewById(R.id.effect_alarm1);
		interval_alarm1 = (ImageView) findViewById(R.id.interval_alarm1);
		start_alarm1 = (ImageView) findViewById(R.id.start_alarm1);
		alarm_close_rllt1 = (RelativeLayout) findViewById(R.id.alarm_close_rllt1);
		hue_color1 = (TextView) findViewById(R.id.hue_color1);
		effect1 = (RelativeLayout) findViewById(R.id.effect1);
		status_text = (RelativeLayout) findViewById(R.id.imageViewsdasgf);

		ets = (EditText) findViewById(R.id.edit_s);
		// Enter moves focus to the back button and hides the soft keyboard. Returning true
		// consumes the key, so Enter does not move on to another field.
		ets.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_ENTER) {// 相当于点击确定按钮

					btn_back.setFocusable(true);
					btn_back.requestFocus();
					btn_back.setFocusableInTouchMode(true);

					InputMethodManager imm = (InputMethodManager) arg0
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								arg0.getApplicationWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		// Limits input to two characters but not to a valid range; save parses whatever digits
		// were typed, so "75" is saved as 75.
		ets.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		SysApplication.getInstance().SetEditTypehour(ets);
		etf = (EditText) findViewById(R.id.edit_f);
		etf.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_ENTER) {// 相当于点击确定按钮
					btn_back.setFocusable(true);
					btn_back.requestFocus();
					btn_back.setFocusableInTouchMode(true);

					InputMethodManager imm = (InputMethodManager) arg0
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								arg0.getApplicationWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		etf.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		SysApplication.getInstance().SetEditTypeminute(etf);
		btn_adds = (Button) findViewById(R.id.btn_add_s);
		btn_addf = (Button) findViewById(R.id.btn_add_f);
		btn_dels = (Button) findViewById(R.id.btn_del_s);
		btn_delf = (Button) findViewById(R.id.btn_del_f);

		// Makes the back button take focus first so that neither time box starts with focus.
		btn_back.setFocusable(true);
		btn_back.requestFocus();
		btn_back.setFocusableInTouchMode(true);

		// Each view gets its own WeightListen instance; they share nothing except the activity's
		// fields, so a single instance would behave the same.
		save.setOnClickListener(new WeightListen());
		week_button1_1.setOnClickListener(new WeightListen());
		week_button1_2.setOnClickListener(new WeightListen());
		week_button1_3.setOnClickListener(new WeightListen());
		week_button1_4.setOnClickListener(new WeightListen());
		week_button1_5.setOnClickListener(new WeightListen());
		week_button1_6.setOnClickListener(new WeightListen());
		week_button1_7.setOnClickListener(new WeightListen());
		btn_back.setOnClickListener(new WeightListen());
		btn_adds.setOnClickListener(new WeightListen());
		btn_addf.setOnClickListener(new WeightListen());
		btn_dels.setOnClickListener(new WeightListen());
		btn_delf.setOnClickListener(new WeightListen());
		pass_rlltb.setOnClickListener(new WeightListen());
		status_text.setOnClickListener(new WeightListen());

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				btn_back.setFocusable(true);
				btn_back.requestFocus();
				btn_back.setFocusableInTouchMode(true);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in window coordinates. A null focus or any other view type gives false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The comparisons are strict, so a touch exactly on the box's edge counts as outside
			// and hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent(AlarmSetNewActivity.this,
					AlarmSetListActivity.class);
			intent.putExtra("alarmSetitem", "alarmSetitem");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One click handler for every tappable view on the screen; it dispatches on the view id and
	 * works on the activity's shared fields.
	 */
	class WeightListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Same as the hardware back key: returns to the list with nothing saved.
			case R.id.btn_back_zigbeeset: {

				Intent intent = new Intent(AlarmSetNewActivity.this,
						AlarmSetListActivity.class);
				intent.putExtra("alarmSetitem", "alarmSetitem");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();

				break;
			}

			// Packs the screen state into a new 9-byte record, inserts it at key 1, and returns to
			// the list.
			case R.id.save: {

				// An empty box falls back to the hour field. parseInt throws NumberFormatException
				// on text that is not a decimal integer, and values above 127 wrap when they are
				// cast to a byte.
				String str_s = ets.getText().toString();
				int i_s = 99;
				if (str_s.equals("")) {
					i_s = hour;
				} else {
					i_s = Integer.parseInt(str_s);
				}

				String str_f = etf.getText().toString();
				int i_f = 99;
				if (str_f.equals("")) {
					i_f = minute;
				} else {
					i_f = Integer.parseInt(str_f);
				}

				byte[] data = new byte[9];
				data[0] = off_one;
				data[1] = (byte) i_s;
				data[2] = (byte) i_f;
				data[3] = (byte) weekoneMask;
				// Mode-to-command mapping (0 to 0xC0, 1 to 0xC1, 3 to 0xC2, 4 or 5 to 0x11, 6 to
				// 0xC5); any other mode leaves data[4] at 0. UpdataAlarmSetNewUI reverses this
				// mapping.
				if (curr_one[0] == 0) {
					data[4] = (byte) 0xC0;
				} else if (curr_one[0] == 1) {
					data[4] = (byte) 0xC1;
				} else if (curr_one[0] == 3) {
					data[4] = (byte) 0xC2;
				} else if (curr_one[0] == 4 || curr_one[0] == 5) {
					data[4] = (byte) 0x11;
				} else if (curr_one[0] == 6) {
					data[4] = (byte) 0xC5;
				}

				// Device types 5 and 101 override the command regardless of mode. For type 5 the
				// sub type chooses it (1 gives 0x30, 3 gives 0x34, anything else 0x3A); type 101
				// always gets 0x30.
				if (idevtype == 5) {

					if (SysApplication.getInstance().mDevice.getSubDeviceType() == 1) {
						data[4] = (byte) 0x30;
					} else if (SysApplication.getInstance().mDevice
							.getSubDeviceType() == 3) {
						data[4] = (byte) 0x34;
					} else {
						data[4] = (byte) 0x3A;
					}

				} else if (idevtype == 101) {

					data[4] = (byte) 0x30;
				}
				// For these types an effect index 1, 2, 3 is written as 1, 4, 5 (index 2 becomes
				// 4), and a level in mode 4 is copied unchanged. Any other mode leaves data[5] at
				// 0.
				if (idevtype == 100 || idevtype == 4 || idevtype == 99
						|| idevtype == 3) {
					if (curr_one[0] == 1) {
						if (curr_one[1] == 1) {
							data[5] = 1;
						} else if (curr_one[1] == 2) {
							data[5] = 4;
						} else if (curr_one[1] == 3) {
							data[5] = 5;
						}
					} else if (curr_one[0] == 4) {
						data[5] = curr_one[1];
					}

				} else {
					data[5] = curr_one[1];
				}
				data[6] = curr_one[2];
				data[7] = curr_one[3];
				data[8] = curr_one[4];

				// The new record always goes to key 1, so the keys below the target slot shift up
				// by one. For a new entry (target 10) each key from 9 down to 1 moves to the next
				// key up. When editing key 3, key 2 moves to 3 (replacing the old copy), key 1
				// moves to 2, and the new data takes key 1.
				int iaddindex = 0;
				if (ibackindex == 0) {
					iaddindex = 10;

				} else {
					iaddindex = ibackindex;
				}

				// Copying from the highest key downward keeps each record from being overwritten
				// before it has moved; copying upward would spread key 1 into every slot. Missing
				// keys are skipped, so gaps in the keys stay gaps.
				for (int i = iaddindex - 1; i > 0; i--) {
					if (SysApplication.getInstance().alarmSetListMap
							.containsKey(i)) {
						byte[] strdata = SysApplication.getInstance().alarmSetListMap
								.get(i);
						SysApplication.getInstance().alarmSetListMap.put(i + 1,
								strdata);
					}
				}

				SysApplication.getInstance().alarmSetListMap.put(1, data);

				Intent intent = new Intent(AlarmSetNewActivity.this,
						AlarmSetListActivity.class);
				intent.putExtra("alarmSetitem", "alarmSetitem");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();

				break;
			}

			// Weekday toggles use the bits 0x01 to 0x40, the same bits that onCreate derives from
			// DAY_OF_WEEK. Each tap flips the flag and the bit together and restyles the button;
			// the first and last buttons use the left and right drawables.
			case R.id.week_button1_1:

				MASK = (short) 0x0001;
				if (!week_button1_1_isclick) {

					week_button1_1_isclick = true;

					week_button1_1.setTextColor(Color.WHITE);
					week_button1_1
							.setBackgroundResource(R.drawable.week_left_click);
					weekoneMask |= MASK;

				} else if (week_button1_1_isclick) {
					weekoneMask &= ~MASK;
					week_button1_1_isclick = false;
					week_button1_1.setTextColor(0xff6d6d6d);
					week_button1_1
							.setBackgroundResource(R.drawable.week_left);

				}

				break;
			// Same toggle on bit 0x02; the middle buttons share the week_midd drawables.
			case R.id.week_button1_2:
				MASK = (short) 0x0002;
				if (!week_button1_2_isclick) {
					week_button1_2_isclick = true;
					week_button1_2
							.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_2.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_2_isclick) {
					weekoneMask &= ~MASK;
					week_button1_2_isclick = false;
					week_button1_2
							.setBackgroundResource(R.drawable.week_midd);
					week_button1_2.setTextColor(0xff6d6d6d);
				}
				break;
			case R.id.week_button1_3:
				MASK = (short) 0x0004;
				if (!week_button1_3_isclick) {
					week_button1_3_isclick = true;
					week_button1_3
							.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_3.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_3_isclick) {
					weekoneMask &= ~MASK;
					week_button1_3_isclick = false;
					week_button1_3
							.setBackgroundResource(R.drawable.week_midd);
					week_button1_3.setTextColor(0xff6d6d6d);
				}
				break;
			case R.id.week_button1_4:
				MASK = (short) 0x0008;
				if (!week_button1_4_isclick) {
					week_button1_4_isclick = true;
					week_button1_4
							.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_4.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_4_isclick) {
					weekoneMask &= ~MASK;
					week_button1_4_isclick = false;
					week_button1_4
							.setBackgroundResource(R.drawable.week_midd);
					week_button1_4.setTextColor(0xff6d6d6d);
				}
				break;
			case R.id.week_button1_5:
				MASK = (short) 0x0010;
				if (!week_button1_5_isclick) {
					week_button1_5_isclick = true;
					week_button1_5
							.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_5.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_5_isclick) {
					weekoneMask &= ~MASK;
					week_button1_5_isclick = false;
					week_button1_5
							.setBackgroundResource(R.drawable.week_midd);
					week_button1_5.setTextColor(0xff6d6d6d);
				}
				break;
			case R.id.week_button1_6:
				MASK = (short) 0x0020;
				if (!week_button1_6_isclick) {
					week_button1_6_isclick = true;
					week_button1_6
							.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_6.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_6_isclick) {
					weekoneMask &= ~MASK;
					week_button1_6_isclick = false;
					week_button1_6
							.setBackgroundResource(R.drawable.week_midd);
					week_button1_6.setTextColor(0xff6d6d6d);
				}
				break;
			case R.id.week_button1_7:
				MASK = (short) 0x0040;
				if (!week_button1_7_isclick) {

					week_button1_7_isclick = true;

					week_button1_7
							.setBackgroundResource(R.drawable.week_right_click);
					week_button1_7.setTextColor(Color.WHITE);
					weekoneMask |= MASK;

				} else if (week_button1_7_isclick) {
					weekoneMask &= ~MASK;
					week_button1_7_isclick = false;
					week_button1_7
							.setBackgroundResource(R.drawable.week_right);
					week_button1_7.setTextColor(0xff6d6d6d);
				}
				break;

			// Opens the action dialog for the current device type. Each dialog edits its own local
			// curr array, and only that dialog's save replaces curr_one, so dismissing it any
			// other way leaves curr_one as it was. A device type that matches no group opens
			// nothing.
			case R.id.imageViewsdasgf: {
				if (idevtype == 2 || idevtype == 98 || idevtype == 5
						|| idevtype == 101 || idevtype == 53 || idevtype == 149
						|| idevtype == 54 || idevtype == 150) {

					View view = inflater.inflate(R.layout.switch_light, null);
					dialog = new Dialog(AlarmSetNewActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					Button save = (Button) view.findViewById(R.id.save);
					// The switch dialog starts in the off state (mode 5, value 0).
					final byte[] curr = { 5, 0, 0, 0, 0 };

					Button button1 = (Button) view.findViewById(R.id.button1);

					// The toggle state lives in SysApplication.isclick_1; resetting it here makes
					// each newly opened dialog start at off.
					SysApplication.getInstance().isclick_1 = false;

					button1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Alternates between off (value 0) and on. On is 100, except for
							// device types 5 and 101, which store 1.
							if (SysApplication.getInstance().isclick_1) {
								curr[0] = 5;
								curr[1] = 0;
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
								button1.setBackgroundResource(R.drawable.close);

								SysApplication.getInstance().isclick_1 = false;
							} else if (!SysApplication.getInstance().isclick_1) {
								curr[0] = 5;
								curr[1] = 100;
								if (idevtype == 5 || idevtype == 101) {
									curr[1] = 1;
								}
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
								button1.setBackgroundResource(R.drawable.open);

								SysApplication.getInstance().isclick_1 = true;
							}

						}
					});

					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// curr_one now refers to the dialog's array. Any value other than 0 is
							// labelled "on", so both 100 and 1 display the same way.
							curr_one = curr;

							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if (curr_one[1] == 0) {
								tv_close1.setText(getResources().getString(
										R.string.close));
							} else {
								tv_close1.setText(getResources().getString(
										R.string.on));
							}

							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}
					});

					break;

				} else if (idevtype == 3 || idevtype == 99) {

					View view = inflater.inflate(R.layout.dimmer_setting, null);
					dialog = new Dialog(AlarmSetNewActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					Button save = (Button) view.findViewById(R.id.save);
					// The dimmer dialog starts in level mode at 0.
					final byte[] curr = { 4, 0, 0, 0, 0 };
					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);

					LinearLayout effect_layout = (LinearLayout) view
							.findViewById(R.id.effect_layout);

					// Sub type 2 hides the effect row, so only the brightness slider can be used.
					if (isubdevtype == 2) {
						effect_layout.setVisibility(View.GONE);
					}

					// Resets the effect state so that this dialog does not inherit choices from a
					// dialog opened earlier.
					hue_isclick = true;
					effect_1 = 1;
					delay_1 = 1;
					isstart_1 = 0;

					seekBar1
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {

									// Any slider move switches curr back to level mode and clears
									// the effect bytes, even after an effect was picked.
									curr[0] = 4;
									curr[1] = (byte) progress;

									curr[2] = 0;
									curr[3] = 0;
									curr[4] = 0;

								}
							});

					// Shows effects from hue_effect_color paired with image_ib4. image_ib4 has
					// three entries, so that string array must not have more than three items.
					ivb1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
							String[] mStringArray = getResources()
									.getStringArray(R.array.hue_effect_color);
							for (int i = 0; i < mStringArray.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", mStringArray[i]);
								listItem.add(map);

							}

							View view = inflater.inflate(
									R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetNewActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();

							ListView list = (ListView) view
									.findViewById(R.id.listView1);

							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
									AlarmSetNewActivity.this, listItem,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" }, new int[] {
											R.id.device_img, R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);

							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {

									// The list position is 0-based and the stored effect is
									// 1-based. Picking an effect also marks it started and
									// switches curr to effect mode, using the current interval.
									effect_1 = arg2 + 1;

									curr[0] = 1;
									curr[1] = (byte) effect_1;
									ivb1.setImageResource(image_ib4[arg2]);

									curr[2] = (byte) delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);
									curr[3] = (byte) isstart_1;
									curr[4] = 0;

									if (dialog_1 != null
											&& dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}

								}
							});

						}
					});

					// Interval picker: time_interval strings paired with the ten image icons, so
					// that array must not have more than ten items.
					ivb2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
							String[] mStringArray = getResources()
									.getStringArray(R.array.time_interval);
							for (int i = 0; i < mStringArray.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", mStringArray[i]);
								listItem.add(map);

							}

							View view = inflater.inflate(
									R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetNewActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();

							ListView list = (ListView) view
									.findViewById(R.id.listView1);

							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
									AlarmSetNewActivity.this, listItem,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" }, new int[] {
											R.id.device_img, R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {
									// Interval position + 1 is stored, so the first row (position
									// 0) saves as 1; the effect stays at its current value.
									delay_1 = arg2 + 1;

									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);

									curr[3] = (byte) isstart_1;
									curr[4] = 0;

									ivb2.setImageResource(image[arg2]);

									if (dialog_1 != null
											&& dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}

								}
							});
						}
					});

					// Tapping start/stop alone also puts curr into effect mode, with effect and
					// interval at their current values (1 and 1 if nothing was picked).
					ivb3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							curr[0] = 1;
							curr[1] = (byte) effect_1;
							curr[2] = (byte) delay_1;

							curr[4] = 0;

							if (hue_isclick) {
								isstart_1 = 1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.initiate_new);
							} else if (!hue_isclick) {
								isstart_1 = 0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.stop_new);
							}
						}
					});

					// Copies the dialog's choice into curr_one and shows either the level
					// percentage (mode 4) or the three effect icons (mode 1).
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							curr_one = curr;

							time1_bright.setVisibility(View.INVISIBLE);

							if (curr_one[0] == 4) {
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								tv_close1.setVisibility(View.VISIBLE);

								tv_close1
										.setBackgroundResource(R.drawable.bright_bg_new);
								tv_close1.setText(curr_one[1] + "%");
								tv_close1.setPadding(30, 0, 0, 0);

							} else if (curr_one[0] == 1) {

								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1
										.setImageResource(image_ib4[curr_one[1] - 1]);
								interval_alarm1
										.setImageResource(image[curr_one[2] - 1]);
								if (curr_one[3] == 0) {
									start_alarm1
											.setImageResource(R.drawable.stop_new);
								} else if (curr_one[3] == 1) {
									start_alarm1
											.setImageResource(R.drawable.initiate_new);
								}

							}

							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}
					});
					break;

				} else if (idevtype == 4 || idevtype == 100) {

					View view = inflater.inflate(R.layout.lighttoning_two, null);
					dialog = new Dialog(AlarmSetNewActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					SeekBar seekBar2 = (SeekBar) view
							.findViewById(R.id.seekBar2);
					SeekBar seekBar3 = (SeekBar) view
							.findViewById(R.id.seekBar3);
					Button save = (Button) view.findViewById(R.id.save);
					// Two-slider dialog: curr[1] is the first value and curr[2] is stored as 100
					// minus the second slider.
					final byte[] curr = { 4, 0, 0, 0, 0 };
					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);

					hue_isclick = true;
					effect_1 = 1;
					delay_1 = 1;
					isstart_1 = 0;

					seekBar1
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {

									// Unlike the dimmer dialog, this slider leaves curr[2] alone,
									// so the second value survives changes to the first.
									curr[0] = 4;
									curr[1] = (byte) progress;

									curr[3] = 0;
									curr[4] = 0;

								}
							});

					seekBar2
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
									// The value is stored inverted: progress 30 saves 70.
									curr[2] = (byte) (100 - progress);

									curr[3] = 0;
									curr[4] = 0;

								}
							});

					seekBar3
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progre, boolean fromUser) {

									// The combined slider sets both values: progress 40 gives
									// curr[1] = 40 and curr[2] = 60. Moving seekBar1 and seekBar2
									// to 40 fires their listeners, which write the same 40 and 100
									// - 40 = 60.
									curr[0] = 4;
									curr[1] = (byte) progre;
									curr[2] = (byte) (100 - progre);

									curr[3] = 0;
									curr[4] = 0;

									seekBar1.setProgress(progre);
									seekBar2.setProgress(progre);

								}
							});

					ivb1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
							String[] mStringArray = getResources()
									.getStringArray(R.array.hue_effect_color);
							for (int i = 0; i < mStringArray.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", mStringArray[i]);
								listItem.add(map);

							}

							View view = inflater.inflate(
									R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetNewActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();

							ListView list = (ListView) view
									.findViewById(R.id.listView1);

							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
									AlarmSetNewActivity.this, listItem,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" }, new int[] {
											R.id.device_img, R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);

							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {

									// Same effect picker as the dimmer dialog, indexed into
									// image_ib4.
									effect_1 = arg2 + 1;

									curr[0] = 1;
									curr[1] = (byte) effect_1;
									ivb1.setImageResource(image_ib4[arg2]);

									curr[2] = (byte) delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);
									curr[3] = (byte) isstart_1;
									curr[4] = 0;

									if (dialog_1 != null
											&& dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}

								}
							});

						}
					});

					ivb2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
							String[] mStringArray = getResources()
									.getStringArray(R.array.time_interval);
							for (int i = 0; i < mStringArray.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", mStringArray[i]);
								listItem.add(map);

							}

							View view = inflater.inflate(
									R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetNewActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();

							ListView list = (ListView) view
									.findViewById(R.id.listView1);

							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
									AlarmSetNewActivity.this, listItem,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" }, new int[] {
											R.id.device_img, R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {
									// Interval pick: position + 1, with effect and started flag
									// set as in the dimmer dialog.
									delay_1 = arg2 + 1;

									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);

									curr[3] = (byte) isstart_1;
									curr[4] = 0;

									ivb2.setImageResource(image[arg2]);

									if (dialog_1 != null
											&& dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}

								}
							});
						}
					});

					// Start/stop toggle, the same as the dimmer dialog.
					ivb3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							curr[0] = 1;
							curr[1] = (byte) effect_1;
							curr[2] = (byte) delay_1;

							curr[4] = 0;

							if (hue_isclick) {
								isstart_1 = 1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.initiate_new);
							} else if (!hue_isclick) {
								isstart_1 = 0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.stop_new);
							}
						}
					});

					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Effect mode shows three icons; any other mode is treated as the two
							// percentages, including mode 4 with untouched sliders (0% and 0%).
							curr_one = curr;

							if (curr_one[0] == 1) {
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1
										.setImageResource(image_ib4[curr_one[1] - 1]);
								interval_alarm1
										.setImageResource(image[curr_one[2] - 1]);
								if (curr_one[3] == 0) {
									start_alarm1
											.setImageResource(R.drawable.stop_new);
								} else if (curr_one[3] == 1) {
									start_alarm1
											.setImageResource(R.drawable.initiate_new);
								}

							} else {
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								tv_close1_1.setVisibility(View.VISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								tv_close1
										.setBackgroundResource(R.drawable.bright_bg_new);
								tv_close1_1
										.setBackgroundResource(R.drawable.color_tem_bbg_new);

								tv_close1.setText(curr_one[1] + "%");
								tv_close1_1.setText(curr_one[2] + "%");
								tv_close1.setPadding(30, 0, 0, 0);
								tv_close1_1.setPadding(30, 0, 0, 0);
							}

							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}
					});
					break;
				} else if (idevtype == 33 || idevtype == 129) {

					View view = inflater.inflate(R.layout.dimmer_led, null);
					dialog = new Dialog(AlarmSetNewActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					SeekBar seekBar2 = (SeekBar) view
							.findViewById(R.id.seekBar2);
					SeekBar seekBar3 = (SeekBar) view
							.findViewById(R.id.seekBar3);
					Button save = (Button) view.findViewById(R.id.save);
					// Three-slider dialog: each slider writes its own byte (1, 2 or 3), and
					// curr[4] stays at the fixed value that the new-entry defaults also use.
					final byte[] curr = { 4, 0, 0, 0, 0 };

					curr[4] = 7;

					seekBar1
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {

									// Unlike the other dialogs' sliders, only this slider's own
									// byte is touched, so the three values stay independent.
									curr[0] = 4;
									curr[1] = (byte) progress;

								}
							});

					seekBar2
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
									curr[2] = (byte) progress;

								}
							});

					seekBar3
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
									curr[3] = (byte) progress;

								}
							});

					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Shows all three levels as percentages; the values come straight from
							// the slider bytes.
							curr_one = curr;

							time1_bright.setVisibility(View.INVISIBLE);
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setVisibility(View.VISIBLE);
							tv_close1
									.setBackgroundResource(R.drawable.bright_bg_new);
							tv_close1.setText(curr_one[1] + "%");
							tv_close1.setPadding(30, 0, 0, 0);

							tv_close1_1.setVisibility(View.VISIBLE);
							tv_close1_1
									.setBackgroundResource(R.drawable.bright_bg_new);
							tv_close1_1.setText(curr_one[2] + "%");
							tv_close1_1.setPadding(30, 0, 0, 0);

							tv_close1_2.setVisibility(View.VISIBLE);
							tv_close1_2
									.setBackgroundResource(R.drawable.bright_bg_new);
							tv_close1_2.setText(curr_one[3] + "%");
							tv_close1_2.setPadding(30, 0, 0, 0);

							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}
					});
					break;

				} else if (idevtype == 15 || idevtype == 111) {

					View view = inflater.inflate(R.layout.curtain_light2, null);
					dialog = new Dialog(AlarmSetNewActivity.this,
							R.style.Theme_dialog);
					dialog.setContentView(view);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					Button save = (Button) view.findViewById(R.id.save);
					// Three-state dialog: button1 stores 1, button2 stores 0 and button3 stores 2,
					// and the highlight follows the last tap.
					final byte[] curr = { 5, 0, 0, 0, 0 };
					Button button1 = (Button) view.findViewById(R.id.button1);
					Button button2 = (Button) view.findViewById(R.id.button2);
					Button button3 = (Button) view.findViewById(R.id.button3);

					button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							button2.setTextColor(0xff6d6d6d);
							button3.setTextColor(0xff6d6d6d);
							button1.setTextColor(0xff65cfed);
							curr[0] = 5;
							curr[1] = 1;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;

						}
					});

					button2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							button1.setTextColor(0xff6d6d6d);
							button3.setTextColor(0xff6d6d6d);
							button2.setTextColor(0xff65cfed);
							curr[0] = 5;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});

					button3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							button1.setTextColor(0xff6d6d6d);
							button2.setTextColor(0xff6d6d6d);
							button3.setTextColor(0xff65cfed);
							curr[0] = 5;
							curr[1] = 2;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});

					// button2 starts highlighted to match the array's initial value 0.
					button1.setTextColor(0xff6d6d6d);

					button2.setTextColor(0xff65cfed);
					button3.setTextColor(0xff6d6d6d);
					save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							// 0, 1 and 2 are labelled stop, up and down; any other value leaves
							// the label empty.
							curr_one = curr;

							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if (curr_one[1] == 0) {
								tv_close1.setText(getResources().getString(
										R.string.stop));
							} else if (curr_one[1] == 1) {
								tv_close1.setText(getResources().getString(
										R.string.up));
							} else if (curr_one[1] == 2) {
								tv_close1.setText(getResources().getString(
										R.string.down));
							}

							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
								dialog = null;
							}
						}
					});

					break;

				} else if (idevtype == 1 || idevtype == 97 || idevtype == 22) {
					// Colour-wheel dialog built on an AlertDialog with zero padding; it can
					// produce colour, effect or close modes.
					View view = LayoutInflater.from(AlarmSetNewActivity.this)
							.inflate(R.layout.activity_huemode, null);
					dialoga = new AlertDialog.Builder(AlarmSetNewActivity.this)
							.create();
					dialoga.setView(view, 0, 0, 0, 0);
					dialoga.setCancelable(true);
					dialoga.setCanceledOnTouchOutside(false);
					dialoga.show();

					final ImageButton ivb1 = (ImageButton) view
							.findViewById(R.id.imageView13);
					final ImageButton ivb2 = (ImageButton) view
							.findViewById(R.id.imageView15);
					final ImageButton ivb3 = (ImageButton) view
							.findViewById(R.id.imageView16);
					final RelativeLayout relativeLayout = (RelativeLayout) view
							.findViewById(R.id.relativeLayout3);
					SeekBar seekBar1 = (SeekBar) view
							.findViewById(R.id.seekBar1);
					ImageView imageView1 = (ImageView) view
							.findViewById(R.id.imageView1);
					ScrollView scrollview = (ScrollView) view
							.findViewById(R.id.scrollview);
					Button close_btn = (Button) view.findViewById(R.id.close_btn);
					Button save = (Button) view.findViewById(R.id.save);
					// Starts in close mode with brightness byte 100.
					final byte[] curr = { 3, 0, 0, 0, 100 };

					// Resets the remembered colour and effect state for each opening.
					m_rgbr = 0xFF;
					m_rgbg = 0xF5;
					m_rgbb = 0xD2;
					hue_isclick = true;
					effect_1 = 1;
					delay_1 = 1;
					isstart_1 = 0;

					seekBar1
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {

									// Brightness is always stored. The first move outside colour
									// mode switches to mode 0 using the remembered colour, so a
									// fresh dialog gives {0, 0xFF, 0xF5, 0xD2, progress}.
									curr[4] = (byte) progress;
									if (curr[0] != 0) {

										curr[0] = 0;
										curr[1] = (byte) m_rgbr;
										curr[2] = (byte) m_rgbg;
										curr[3] = (byte) m_rgbb;
									}
								}
							});

					// On ACTION_DOWN it places the marker rectangle with its top-left corner at
					// the touch point and clamps it inside the wheel. For example, with a wheel
					// width W and marker width w, a touch at x = W - 5 gives left W - w and right
					// W. It stores the result only when the rectangle fits within the screen width
					// and the top half of the screen height.
					relativeLayout.setOnTouchListener(new View.OnTouchListener() {
						int r = 0;
						int b = 0;
						int l = 0;
						int t = 0;

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							switch (arg1.getAction()) {
							case MotionEvent.ACTION_DOWN:

								l = (int) arg1.getX();
								t = (int) arg1.getY();
								r = l + imageView1.getWidth();
								b = t + imageView1.getHeight();

								if (l <= 0) {
									l = 0;
									r = imageView1.getWidth();
								}

								if (r >= relativeLayout.getWidth()) {
									l = relativeLayout.getWidth()
											- imageView1.getWidth();
									r = relativeLayout.getWidth();
								}

								if (t <= 0) {
									t = 0;
									b = imageView1.getHeight();
								}

								if (b >= relativeLayout.getHeight()) {
									t = relativeLayout.getHeight()
											- imageView1.getHeight();
									b = relativeLayout.getHeight();
								}

								if (r <= DM.widthPixels && b <= DM.heightPixels / 2
										&& l >= 0 && t >= 0) {
									if (l != 0 || t != 0 || r != 0 || b != 0) {
										if (l <= DM.widthPixels - 17 && t <= DM.heightPixels / 2 - 23) {
											newbs = b;
											newls = l;
											newrs = r;
											newts = t;

											Log.i("newls:", " " + newls);
											Log.i("newt:", " " + newts);
											Log.i("newr:", " " + newrs);
											Log.i("newb:", " " + newbs);

										}
									}
								}

								break;

							default:
								break;
							}

							// Returning false lets the layout's click listener run next, and that
							// listener uses the stored rectangle.
							return false;
						}
					});

					// Moves the marker to the stored rectangle and picks up the colour under it.
					relativeLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							imageView1.layout(newls, newts, newrs, newbs);
							int width = imageView1.getWidth();
							int height = imageView1.getHeight();
							if (width == 0 || height == 0) {
								int w = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								int h = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								imageView1.measure(w, h);
								width = imageView1.getMeasuredWidth();
								height = imageView1.getMeasuredHeight();
							}

							// The wheel drawable is decoded and scaled to the layout's size, so
							// marker coordinates can be used as pixel coordinates; the unscaled
							// copy is recycled straight away.
							Bitmap bit = BitmapFactory.decodeResource(
									getResources(), R.drawable.bulb_timerordelay);
							bitmap = Bitmap.createScaledBitmap(bit,
									relativeLayout.getWidth(),
									relativeLayout.getHeight(), true);
							if (null != bit && !bit.isRecycled()) {
								bit.recycle();
								System.gc();
							}

							if (!bitmap.isRecycled() && bitmap != null
									&& newrs <= bitmap.getWidth()
									&& newrs >= width
									&& newbs <= bitmap.getHeight()
									&& newbs >= height)

							{
								// Samples near the marker's bottom centre: a 40-wide marker with
								// right edge 140 and bottom 200 reads pixel (121, 199). A black
								// pixel is ignored, so the current colour is kept.
								int pixe = bitmap.getPixel(newrs - width / 2 + 1,
										newbs - 1);

								if ((Color.red(pixe) != 0
										|| Color.green(pixe) != 0 || Color
											.blue(pixe) != 0)) {
									m_rgbr = Color.red(pixe);
									m_rgbg = Color.green(pixe);
									m_rgbb = Color.blue(pixe);

									curr[0] = 0;
									curr[1] = (byte) m_rgbr;
									curr[2] = (byte) m_rgbg;
									curr[3] = (byte) m_rgbb;

								}
								// Raises brightness to 100 when the slider is at 0 or disagrees
								// with curr[4]. The slider is set programmatically, so its
								// listener fires and writes 100 back into curr[4].
								if (seekBar1.getProgress() == 0
										|| curr[4] != seekBar1.getProgress()) {
									curr[4] = 100;
									seekBar1.setProgress(curr[4]);
								}

							}
						}

					});

					// Drag handler for the marker. Each move shifts the marker by the raw-pointer
					// change since the previous event, clamps it inside the wheel, and samples the
					// colour again.
					imageView1.setOnTouchListener(new View.OnTouchListener() {
						int startX = 0;
						int startY = 0;
						int newr = 0;
						int newb = 0;
						int newl = 0;
						int newt = 0;

						@Override
						public boolean onTouch(View v, MotionEvent ev) {

							// Stops the surrounding ScrollView from taking over the gesture, so a
							// vertical drag moves the marker instead of scrolling.
							scrollview.requestDisallowInterceptTouchEvent(true);
							switch (ev.getAction()) {

							case MotionEvent.ACTION_DOWN:

								startX = (int) ev.getRawX();
								startY = (int) ev.getRawY();

								break;

							case MotionEvent.ACTION_MOVE:
								int movedX = (int) ev.getRawX();
								int movedY = (int) ev.getRawY();

								int dx = movedX - startX;
								int dy = movedY - startY;

								int r = imageView1.getRight();
								int b = imageView1.getBottom();

								// The offset is applied to the right and bottom edges, and left
								// and top follow from the marker size. For example, a right edge
								// of 100 with dx = 15 becomes 115.
								newr = r + dx;
								newb = b + dy;

								newl = newr - imageView1.getWidth();
								newt = newb - imageView1.getHeight();

								if (newl <= 0) {
									newl = 0;
									newr = imageView1.getWidth();
								}

								if (newr >= relativeLayout.getWidth()) {
									newl = relativeLayout.getWidth()
											- imageView1.getWidth();
									newr = relativeLayout.getWidth();
								}

								if (newt <= 0) {
									newt = 0;
									newb = imageView1.getHeight();
								}

								if (newb >= relativeLayout.getHeight()) {
									newt = relativeLayout.getHeight()
											- imageView1.getHeight();
									newb = relativeLayout.getHeight();
								}

								imageView1.layout(newl, newt, newr, newb);
								int width = imageView1.getWidth();
								int height = imageView1.getHeight();
								if (width == 0 || height == 0) {
									int w = View.MeasureSpec.makeMeasureSpec(0,
											View.MeasureSpec.UNSPECIFIED);
									int h = View.MeasureSpec.makeMeasureSpec(0,
											View.MeasureSpec.UNSPECIFIED);
									imageView1.measure(w, h);
									width = imageView1.getMeasuredWidth();
									height = imageView1.getMeasuredHeight();
								}

								// Resets the reference point after every move, so each dx and dy
								// is the change since the last event and not since the finger went
								// down.
								startX = (int) ev.getRawX();
								startY = (int) ev.getRawY();

								Bitmap bit = BitmapFactory.decodeResource(
										getResources(), R.drawable.bulb_timerordelay);
								bitmap = Bitmap.createScaledBitmap(bit,
										relativeLayout.getWidth(),
										relativeLayout.getHeight(), true);
								if (null != bit && !bit.isRecycled()) {
									bit.recycle();
									System.gc();
								}

								if (!bitmap.isRecycled() && bitmap != null
										&& newr <= bitmap.getWidth()
										&& newr >= width
										&& newb <= bitmap.getHeight()
										&& newb >= height)

								{
									int pixe = bitmap.getPixel(newr - width / 2 + 1,
											newb - 1);

									if ((Color.red(pixe) != 0
											|| Color.green(pixe) != 0 || Color
												.blue(pixe) != 0)) {
										m_rgbr = Color.red(pixe);
										m_rgbg = Color.green(pixe);
										m_rgbb = Color.blue(pixe);

										curr[0] = 0;
										curr[1] = (byte) m_rgbr;
										curr[2] = (byte) m_rgbg;
										curr[3] = (byte) m_rgbb;

									}
									if (seekBar1.getProgress() == 0
											|| curr[4] != seekBar1.getProgress()) {
										curr[4] = 100;
										seekBar1.setProgress(curr[4]);
									}

								}

								break;
							}

							// Consuming the event keeps marker drags from also firing the wheel's
							// click listener.
							return true;
						}

					});

					// The colour dialog's effect list uses hue_effect with the five image_ib3
					// icons, so that array must not have more than five items.
					ivb1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
							String[] mStringArray = getResources()
									.getStringArray(R.array.hue_effect);
							for (int i = 0; i < mStringArray.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib3[i]);
								map.put("textItem", mStringArray[i]);
								listItem.add(map);

							}

							View view = inflater.inflate(
									R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetNewActivity.this,
									R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();

							ListView list = (ListView) view
									.findViewById(R.id.listView1);

							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
									AlarmSetNewActivity.this, listItem,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" }, new int[] {
											R.id.device_img, R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);

							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {

									effect_1 = arg2 + 1;

									curr[0] = 1;
									curr[1] = (byte) effect_1;
									ivb1.setImageResource(image_ib3[arg2]);

									curr[2] = (byte) delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);
									curr[3] = (byte) isstart_1;
									curr[4] = 0;

									if (dialog_1 != null
											&& dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}

								}
							});

						}
					});

					ivb2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
							String[] mStringArray = getResources()
									.getStringArray(R.array.time_interval);
							for (int i = 0; i < mStringArray.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", mStringArray[i]);
								listItem.add(map);

							}

							View view = inflater.inflate(
									R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetNewActivity.this,
									R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();

							ListView list = (ListView) view
									.findViewById(R.id.listView1);

							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
									AlarmSetNewActivity.this, listItem,
									R.layout.spinner_item, new String[] {
											"imgItem", "textItem" }, new int[] {
											R.id.device_img, R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {
									// Interval position + 1, as in the other dialogs; picking an
									// interval also starts the effect.
									delay_1 = arg2 + 1;

									curr[0] = 1;
									curr[1] = (byte) effect_1;
									curr[2] = (byte) delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);

									curr[3] = (byte) isstart_1;
									curr[4] = 0;

									ivb2.setImageResource(image[arg2]);

									if (dialog_1 != null
											&& dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}

								}
							});
						}
					});

					// Start/stop toggle; its first tap in a fresh dialog starts the effect because
					// hue_isclick was reset to true.
					ivb3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							curr[0] = 1;
							curr[1] = (byte) effect_1;
							curr[2] = (byte) delay_1;

							curr[4] = 0;

							if (hue_isclick) {
								isstart_1 = 1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.initiate_new);
							} else if (!hue_isclick) {
								isstart_1 = 0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.stop_new);
							}
						}
					});

					// Copies the dialog's choice into curr_one and shows it: mode 0 adds a colour
					// swatch, mode 1 shows the image_ib3 effect icons, mode 3 shows the close
					// background, and any other mode hides every panel.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							curr_one = curr;

							if (curr_one[0] == 0) {
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.VISIBLE);

								// Same signed-to-unsigned conversion as on load, for example -1
								// becomes 255.
								if (curr_one[1] < 0) {
									mR_1 = curr_one[1] + 256;
								} else {
									mR_1 = curr_one[1];
								}
								if (curr_one[2] < 0) {
									mG_1 = curr_one[2] + 256;
								} else {
									mG_1 = curr_one[2];
								}
								if (curr_one[3] < 0) {
									mB_1 = curr_one[3] + 256;
								} else {
									mB_1 = curr_one[3];
								}
								int wid = light_bright_1.getWidth();
								int hei = light_bright_1.getHeight();
								if (wid == 0 || hei == 0) {
									int w = View.MeasureSpec.makeMeasureSpec(0,
											View.MeasureSpec.UNSPECIFIED);
									int h = View.MeasureSpec.makeMeasureSpec(0,
											View.MeasureSpec.UNSPECIFIED);
									light_bright_1.measure(w, h);
									wid = light_bright_1.getMeasuredWidth();
									hei = light_bright_1.getMeasuredHeight();
								}
								view_1 = new MyTestView(AlarmSetNewActivity.this,
										Color.rgb(mR_1, mG_1, mB_1), wid, hei);
								((MyTestView) view_1).setsweepangle(-360);

								RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(wid, hei);
								param1.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_1.getId());
								param1.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_1.getId());
								view_1.setLayoutParams(param1);
								time1_bright.addView(view_1);

							} else if (curr_one[0] == 1) {
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1
										.setImageResource(image_ib3[curr_one[1] - 1]);
								interval_alarm1
										.setImageResource(image[curr_one[2] - 1]);
								if (curr_one[3] == 0) {
									start_alarm1
											.setImageResource(R.drawable.stop_new);
								} else if (curr_one[3] == 1) {
									start_alarm1
											.setImageResource(R.drawable.initiate_new);
								}

							} else if (curr_one[0] == 3) {
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								tv_close1
										.setBackgroundResource(R.drawable.close_alarm);
								tv_close1.setGravity(Gravity.CENTER);

							} else {
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
							}

							if (dialoga != null && dialoga.isShowing()) {
								dialoga.cancel();
								dialoga = null;
							}
						}
					});

					// Puts the dialog back into close mode but does not dismiss it; the user still
					// has to tap save to apply it.
					close_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							curr[0] = 3;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;

						}
					});

					break;
				}
				// Reached only when the device type matches none of the dialog groups.
				break;
			}
			// Hour up with wrap-around: 23 goes to 0, and a value above 23 is replaced by the hour
			// field. An empty box starts from hour - 1, so the +1 shows the field's hour (hour 14
			// gives 13, then 14).
			case R.id.btn_add_s: {
				String str_s = ets.getText().toString();
				int i_s = 99;
				if (str_s.equals("")) {
					i_s = hour - 1;
				} else {
					i_s = Integer.parseInt(str_s);
				}

				if (i_s == 23) {
					i_s = 0;
				} else if (i_s < 23) {

					i_s = i_s + 1;
				} else {
					i_s = hour;
				}
				// The hour field tracks the box, so an empty box later falls back to the last
				// value shown.
				hour = i_s;
				if (i_s <= 9) {
					ets.setText("0" + i_s);
				} else if (i_s > 9) {
					ets.setText(i_s + "");
				}
				break;
			}
			// Minute up: 59 wraps to 0, a value above 59 resets to the minute field, and an empty
			// box resolves to the field's value.
			case R.id.btn_add_f: {
				String str_f = etf.getText().toString();
				int i_f = 99;
				if (str_f.equals("")) {
					i_f = minute - 1;
				} else {
					i_f = Integer.parseInt(str_f);
				}

				if (i_f == 59) {
					i_f = 0;
				} else if (i_f < 59) {

					i_f = i_f + 1;
				} else {
					i_f = minute;
				}

				minute = i_f;

				if (i_f <= 9) {
					etf.setText("0" + i_f);
				} else if (i_f > 9) {
					etf.setText(i_f + "");
				}
				break;
			}
			// Hour down: 0 wraps to 23, and 24 or more resets to the hour field. An empty box
			// starts from hour + 1; with hour 23 that gives 24, which falls back to 23.
			case R.id.btn_del_s: {
				String str_s1 = ets.getText().toString();
				int i_s1 = 99;
				if (str_s1.equals("")) {
					i_s1 = hour + 1;
				} else {
					i_s1 = Integer.parseInt(str_s1);
				}

				if (i_s1 == 0) {
					i_s1 = 23;
				} else if (i_s1 < 24) {

					i_s1 = i_s1 - 1;
				} else {
					i_s1 = hour;
				}

				hour = i_s1;
				if (i_s1 <= 9) {
					ets.setText("0" + i_s1);
				} else if (i_s1 > 9) {
					ets.setText(i_s1 + "");
				}
				break;
			}
			// Minute down: 0 wraps to 59, and 60 or more resets to the minute field; an empty box
			// resolves to the field's value.
			case R.id.btn_del_f: {
				String str_f1 = etf.getText().toString();
				int i_f1 = 99;
				if (str_f1.equals("")) {
					i_f1 = minute + 1;
				} else {
					i_f1 = Integer.parseInt(str_f1);
				}

				if (i_f1 == 0) {
					i_f1 = 59;
				} else if (i_f1 < 60) {

					i_f1 = i_f1 - 1;
				} else {
					i_f1 = minute;
				}

				minute = i_f1;
				if (i_f1 <= 9) {
					etf.setText("0" + i_f1);
				} else if (i_f1 > 9) {
					etf.setText(i_f1 + "");
				}
				break;
			}

			// Repeat toggle: flips week_ok and then sets or clears bit 0x80 to match, so the flag
			// and the bit never disagree.
			case R.id.pass_rlltb:
				week_ok = !week_ok;

				MASK = 0x80;

				if (week_ok) {
					weekoneMask |= MASK;
					imgv_isway
							.setBackgroundResource(R.drawable.device_pic_tick_choose_new);
				} else {
					weekoneMask &= ~MASK;
					imgv_isway
							.setBackgroundResource(R.drawable.device_pic_tick_new);
				}

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Time boxes, assigned in findViewsById and read by save and the plus/minus buttons.
	 */
	EditText ets = null;
	EditText etf = null;

	Button btn_adds = null;
	Button btn_addf = null;
	Button btn_dels = null;
	Button btn_delf = null;

	/**
	 * Fallback time: seeded from the clock for new entries and updated by the plus/minus buttons;
	 * save uses it only when a box is empty.
	 */
	int hour = 0;
	int minute = 0;

	/**
	 * Read from SysApplication.mDevice in onCreate. The type chooses the new-entry defaults, how a
	 * 0x11 or 0xC1 record is decoded, which dialog opens, and how save writes bytes 4 and 5.
	 */
	int idevtype = 0;
	int isubdevtype = 0;

}
