/*
 * Builds or edits one timer record for the device held in SysApplication.time_mDevice: a countdown
 * time in hours and minutes plus an action, packed into a 9-byte array. onCreate reads the device
 * type and either decodes an existing record from timerSetListMap through UpdataAlarmSetNewUI or
 * fills per-type defaults. Tapping the status area opens a dialog chosen by device type; its
 * listeners fill a local 5-byte action array, and that dialog's save makes it curr_one and redraws
 * the summary panels. The main save button encodes off_one, the time, a mode byte and curr_one
 * into the record, shifts older entries in timerSetListMap up by one key, stores the record at key
 * 1 and returns to TimerSetListActivity. The plus and minus buttons step the time fields and wrap
 * around without landing on 00:00.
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
import android.view.View.MeasureSpec;
import android.view.View.OnKeyListener;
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
import java.util.HashMap;

public class TimerSetNewActivity extends Activity {
	Button btn_back = null, save = null;
	TextView tv_close1 = null, tv_close1_1 = null, tv_close1_2 = null;
	ImageView effect_alarm1 = null, interval_alarm1 = null, start_alarm1 = null;
	RelativeLayout alarm_close_rllt1 = null;
	TextView hue_color1 = null;
	RelativeLayout effect1 = null;
	RelativeLayout status_text = null;
	RelativeLayout time1_bright = null, time2_bright = null;
	/**
	 * First byte of the saved record: 1 for a new entry, or copied from data[0] when an existing
	 * record is opened.
	 */
	byte off_one = 0;
	AlertDialog dialoga = null;
	Dialog dialog = null, dialog_1 = null,dialog_2 = null;
	/**
	 * mR_1, mG_1 and mB_1 hold curr_one[1..3] as unsigned 0–255 values for the MyTestView colour
	 * swatch.
	 */
	int mR_1 = 0;
	int mG_1 = 0;
	int mB_1 = 0;
	/**
	 * Current dialog choices: effect_1 and delay_1 are 1-based list positions, isstart_1 is 0 or
	 * 1; each dialog with effect controls resets all three when it opens.
	 */
	int effect_1 = 1,delay_1 = 1, isstart_1 = 0;
	/**
	 * Interval icons indexed by curr_one[2] - 1, so an interval value must be 1..10 to be drawn.
	 */
	int[] image = {R.drawable.time_interval_new_1, R.drawable.time_interval_new_2,
			R.drawable.time_interval_new_3, R.drawable.time_interval_new_4,
			R.drawable.time_interval_new_5, R.drawable.time_interval_new_6,
			R.drawable.time_interval_new_7, R.drawable.time_interval_new_8,
			R.drawable.time_interval_new_9, R.drawable.time_interval_new_10 };
	/**
	 * Effect icons indexed by effect value - 1 for device types that send the effect value
	 * unchanged (1..5).
	 */
	int[] image_ib3 = {R.drawable.effect_new_1,R.drawable.effect_new_2,R.drawable.effect_new_3,
			R.drawable.effect_new_4,R.drawable.effect_new_5};
	/**
	 * Three-entry effect icon set for device types 3, 99, 4 and 100, whose list positions 1, 2 and
	 * 3 stand for wire values 1, 4 and 5.
	 */
	int[] image_ib4 = {R.drawable.effect_new_1,R.drawable.effect_new_4,R.drawable.effect_new_5};
	/**
	 * Start/stop toggle state in the effect dialogs: true means the next press of the start button
	 * sets the start flag to 1.
	 */
	boolean hue_isclick = false;
	/**
	 * Pending action as [kind, p1, p2, p3, p4]. Save maps kind 0 to mode 0xc0 (colour), 1 to 0xc1
	 * (effect), 3 to 0xc2 (close), 4 or 5 to 0x11 (level or switch) and 6 to 0xc5; the default 6
	 * therefore saves as 0xc5 unless a branch replaces it.
	 */
	byte[] curr_one = {6,0,0,0,0};
	/**
	 * Colour swatch view added to time1_bright whenever a colour action is shown.
	 */
	View view_1 = null;
	ImageView light_bright_1 = null;
	/**
	 * Scaled copy of the bulb drawable that colour picks sample; each new pick replaces the
	 * reference, and onDestroy recycles the last one.
	 */
	Bitmap bitmap = null;
	/**
	 * Last sampled colour, reset to 255/245/210 each time the colour dialog opens; the brightness
	 * bar copies it into the action when it switches to colour mode.
	 */
	int m_rgbr=255, m_rgbg=245, m_rgbb=210;
	/**
	 * Screen size used to bound the touch points in the colour dialog; filled at the end of
	 * onCreate, before any dialog can open.
	 */
	DisplayMetrics DM = null;
	/**
	 * Marker rectangle worked out on ACTION_DOWN in the colour area and applied by the following
	 * click.
	 */
	int newrs=0, newbs=0, newls=0, newts=0;
	LayoutInflater inflater =null;
	/**
	 * Key in timerSetListMap of the record being edited; 0 means a new record.
	 */
	int ibackindex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewsById looks up any view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timersetnew);
		// Registers this activity with the application singleton.
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Opens the database only if the helper has not been created yet.
		if(DatabaseManager.getInstance().mDBHelper == null)
			DatabaseManager.getInstance().DatabaseInit(this);
		// Views must be bound before either branch below touches them.
		findViewsById();
		// A missing extra gives 0, which takes the new-record path.
		ibackindex = getIntent().getIntExtra("timerSetDevIndex", 0);
		idevtype = SysApplication.time_mDevice.getDeviceType();
		isubdevtype = SysApplication.time_mDevice.getSubDeviceType();
		// Edit path only when the index is positive and a record is stored under it; otherwise
		// per-type defaults are shown.
		if (ibackindex>0&&SysApplication.getInstance().timerSetListMap.containsKey(ibackindex))
		{
			byte[] strdata = SysApplication.getInstance().timerSetListMap .get(ibackindex);			
			UpdataAlarmSetNewUI(strdata);
		}
		else
		{
		// New record: the summary panel starts visible, and the chosen branch sets the action kind
		// and its label.
		alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
		// These types default to the close action, kind 3, which saves as mode 0xc2.
		if (idevtype == 1 || idevtype == 97 || idevtype == 22)
		{
			curr_one[0] = 3;
			tv_close1.setBackgroundResource(R.drawable.close_alarm);
			tv_close1.setGravity(Gravity.CENTER);
			tv_close1.setText(getResources().getString(R.string.close));
		}
		else if ((idevtype==2 || idevtype==98||idevtype==5||idevtype==101|| idevtype == 53 || idevtype == 54|| idevtype == 149 || idevtype == 150))
		{
			curr_one[0] = 5;
			tv_close1.setGravity(Gravity.CENTER);
			tv_close1.setText(getResources().getString(R.string.close));
		}
		else if (idevtype==3 || idevtype==99)
		{
			curr_one[0] = 4;
			tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
			tv_close1.setGravity(Gravity.CENTER);
			tv_close1.setText("0%");
			tv_close1.setPadding(30, 0, 0, 0);
		}
		else if (idevtype == 15 || idevtype == 111)
		{
			curr_one[0] = 5;
			tv_close1.setText("");
			tv_close1.setGravity(Gravity.CENTER);
			tv_close1.setText(getResources().getString(R.string.stop));
		}
		else if(idevtype == 4 || idevtype == 100)
		{
			// Kind 4 with brightness 0 in curr_one[1] and 100 in curr_one[2], shown in the second
			// label as 100%.
			curr_one[0] = 4;
			curr_one[2] = 100;
			tv_close1_1.setVisibility(TextView.VISIBLE);
			tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
			tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg_new);
			tv_close1.setText("0%");
			tv_close1_1.setText("100%");
			tv_close1.setPadding(30, 0, 0, 0);
			tv_close1_1.setPadding(30, 0, 0, 0);
		
		}
		else if (idevtype == 33||idevtype==129) {
			// Kind 4 with three levels at 0 and curr_one[4] set to 7, matching the initial array
			// of this type's dialog.
			curr_one[0] = 4;
			curr_one[4] = 7;
			tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
			tv_close1.setGravity(Gravity.CENTER);
			tv_close1.setText("0%");
			tv_close1.setPadding(30, 0, 0, 0);
			tv_close1_1.setVisibility(TextView.VISIBLE);
			tv_close1_1.setBackgroundResource(R.drawable.bright_bg_new);
			tv_close1_1.setGravity(Gravity.CENTER);
			tv_close1_1.setText("0%");
			tv_close1_1.setPadding(30, 0, 0, 0);
			
			tv_close1_2.setVisibility(TextView.VISIBLE);
			tv_close1_2.setBackgroundResource(R.drawable.bright_bg_new);
			tv_close1_2.setGravity(Gravity.CENTER);
			tv_close1_2.setText("0%");
			tv_close1_2.setPadding(30, 0, 0, 0);
			
		}
			// New records start at 00:01; minute is set too, so an emptied minute field still
			// falls back to 1 when saving.
			off_one = 1;
			ets.setText("00");
			etf.setText("01");
			minute = 1;
		}
		// Screen size captured for the touch bounds in the colour dialog.
		DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
	}

	@Override
	protected void onDestroy() {
		// Drops references to the arrays, dialogs and views, and frees the bitmap's pixels if a
		// colour pick created one.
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
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		DM = null;
		System.gc();
	}

	/**
	 * Decodes a stored record into curr_one, the time fields and the visible summary panel;
	 * data[0] is the off flag, [1] hours, [2] minutes, [4] the mode byte and [5..8] its
	 * parameters. Null input changes nothing, and every call returns true.
	 */
	private boolean UpdataAlarmSetNewUI(byte[] data) {
		if (null != data) {
			int hour_1 = 0,minute_1 = 0;
			off_one = data[0];
			hour_1 = data[1];
			minute_1 = data[2];
			// A stored 00:00 is shown as 00:01, and minute is set so an emptied field still saves
			// 1.
			if(hour_1 == 0&&minute_1 == 0)
			{
				minute_1 = 1;
				minute = 1;
			}
			// Colour mode: all four parameters are copied and only the colour swatch panel is
			// shown.
			if (data[4] == (byte) 0xc0) {
				curr_one[0] = 0;
				curr_one[1] = data[5];
				curr_one[2] = data[6];
				curr_one[3] = data[7];
				curr_one[4] = data[8];
				effect1.setVisibility(RelativeLayout.INVISIBLE);
				alarm_close_rllt1.setVisibility(RelativeLayout.INVISIBLE);
				time1_bright.setVisibility(RelativeLayout.VISIBLE);
				// Bytes are signed, so components above 127 read back negative; adding 256
				// restores them, e.g. a stored 200 reads as -56 and 256 + (-56) = 200.
				if (curr_one[1] < 0) 
				{
					mR_1 = 256 + curr_one[1];
				} else {
					mR_1 = curr_one[1];
				}
				if (curr_one[2] < 0) {
					mG_1 = 256 + curr_one[2];
				} else {
					mG_1 = curr_one[2];
				}
				if (curr_one[3] < 0) {
					mB_1 = 256 + curr_one[3];
				} else {
					mB_1 = curr_one[3];
				}
				// Before the first layout pass the size can be 0, so the view is measured with no
				// constraint to get its natural size.
				int width = light_bright_1.getWidth();
				int height = light_bright_1.getHeight();
				if (width == 0 || height == 0) {
					int w = MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED);
					int h = MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED);
					light_bright_1.measure(w, h);
					width = light_bright_1.getMeasuredWidth();
					height = light_bright_1.getMeasuredHeight();
				}
				// The swatch takes the decoded colour and light_bright_1's size and is pinned to
				// its left and right edges inside time1_bright.
				view_1 = new MyTestView(TimerSetNewActivity.this, Color.rgb(
						mR_1, mG_1, mB_1), width, height);
				((MyTestView) view_1).setsweepangle(-360);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						width, height);
				param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
				param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());
				view_1.setLayoutParams(param);
				time1_bright.addView(view_1);

			} else if (data[4] == (byte) 0xc1)
			{
				// Effect mode: p4 is cleared and only the effect panel with effect, interval and
				// start icons is shown.
				curr_one[0] = 1;
				curr_one[2] = data[6];
				curr_one[3] = data[7];
				curr_one[4] = 0;
				alarm_close_rllt1.setVisibility(RelativeLayout.INVISIBLE);
				time1_bright.setVisibility(RelativeLayout.INVISIBLE);
				effect1.setVisibility(RelativeLayout.VISIBLE);
				// These types store effects as 1, 4 or 5 and show them as list positions 1..3; any
				// other value falls back to 1, e.g. a stored 4 becomes 2 and shows image_ib4[1].
				if (idevtype == 4 || idevtype == 100 || idevtype == 3 || idevtype == 99)
				{
					if (data[5] == 1) {
						curr_one[1] = 1;
					} else if (data[5] == 4) {
						curr_one[1] = 2;
					} else if (data[5] == 5) {
						curr_one[1] = 3;
					}
					else
					{
						curr_one[1] = 1;
					}
					effect_alarm1.setImageResource(image_ib4[curr_one[1] - 1]);
				}
				else
				{
					// Other types use the stored value directly as a 1-based index into the five
					// effect icons.
					curr_one[1] = data[5];
					effect_alarm1.setImageResource(image_ib3[curr_one[1] - 1]);
				}
				// The interval byte must be 1..10 to pick an icon.
				interval_alarm1.setImageResource(image[curr_one[2] - 1]);
				if (curr_one[3] == 0)
				{
					// Start byte 0 shows the stop icon and 1 the start icon; other values leave
					// the icon as it was.
					start_alarm1.setImageResource(R.drawable.stop_new);
				} else if (curr_one[3] == 1)
				{
					start_alarm1.setImageResource(R.drawable.initiate_new);
				}
			} else if (data[4] == (byte) 0xc2)
			{
				// Close mode: parameters are copied, p4 is cleared and the panel shows the close
				// label.
				curr_one[0] = 3;
				curr_one[1] = data[5];
				curr_one[2] = data[6];
				curr_one[3] = data[7];
				curr_one[4] = 0;
				alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
				time1_bright.setVisibility(RelativeLayout.INVISIBLE);
				effect1.setVisibility(RelativeLayout.INVISIBLE);
				tv_close1.setVisibility(TextView.VISIBLE);
				tv_close1.setText(getResources().getString(R.string.close));
				tv_close1.setGravity(Gravity.CENTER);
			} 
			else if(data[4] == 0x30 || data[4] == 0x3A || data[4] == 0x34)
			{
				curr_one[0] = 5;
				curr_one[1] = data[5];
				curr_one[2] = 0;
				curr_one[3] = 0;
				curr_one[4] = 0;
				alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
				time1_bright.setVisibility(RelativeLayout.INVISIBLE);
				effect1.setVisibility(RelativeLayout.INVISIBLE);
				tv_close1.setVisibility(TextView.VISIBLE);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText("");
				if (curr_one[1] == 0)
				{
					tv_close1.setText(getResources().getString(R.string.close));
				} else if (curr_one[1] == 1) 
				{
					tv_close1.setText(getResources().getString(R.string.on));
				} 
			}
			else if (data[4] == (byte) 0x11) 
			{
				// Mode 0x11 is shared by several device types, so the device type decides how many
				// parameters are read and how they are shown.
				if (idevtype==3||idevtype==99)
					{
					// Dimmer: one level from data[5], shown as a percentage.
					curr_one[0] = 4;
					curr_one[1] = data[5];
					curr_one[2] = 0;
					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
					time1_bright.setVisibility(RelativeLayout.INVISIBLE);
					effect1.setVisibility(RelativeLayout.INVISIBLE);
					tv_close1.setVisibility(TextView.VISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1.setText(data[5]+"%");
					tv_close1.setPadding(30, 0, 0, 0);
				}
				else if (idevtype == 4 || idevtype == 100) {
					// Two values shown as percentages, data[5] in the first label and data[6] in
					// the second.
					curr_one[0] = 4;
					curr_one[1] = data[5];
					curr_one[2] = data[6];
					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
					tv_close1_1.setVisibility(TextView.VISIBLE);
					tv_close1.setVisibility(TextView.VISIBLE);
					time1_bright.setVisibility(RelativeLayout.INVISIBLE);
					effect1.setVisibility(RelativeLayout.INVISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg_new);
					tv_close1.setText(data[5] + "%");
					tv_close1_1.setText(data[6] + "%");
					tv_close1.setPadding(30, 0, 0, 0);
					tv_close1_1.setPadding(30, 0, 0, 0);
				}
				else if (idevtype == 2 || idevtype == 98 || idevtype == 5||idevtype==101|| idevtype == 53 || idevtype == 54|| idevtype == 149 || idevtype == 150) {
					// Switch types: 0 shows close and any nonzero value shows on.
					curr_one[0] = 5;
					curr_one[1] = data[5];
					curr_one[2] = 0;
					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
					time1_bright.setVisibility(RelativeLayout.INVISIBLE);
					effect1.setVisibility(RelativeLayout.INVISIBLE);
					tv_close1.setVisibility(TextView.VISIBLE);
					tv_close1.setGravity(Gravity.CENTER);
					tv_close1.setText("");
					if (curr_one[1] == 0)
					{
						tv_close1.setText(getResources().getString(R.string.close));
					}
					else
					{
						tv_close1.setText(getResources().getString(R.string.on));
					}
				}
				else if (idevtype == 15 || idevtype == 111) 
				{
					// Curtain types: 0 stop, 1 up, 2 down; other values leave the label empty.
					curr_one[0] = 5;
					curr_one[1] = data[5];
					curr_one[2] = 0;
					curr_one[3] = 0;
					curr_one[4] = 0;
					alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
					time1_bright.setVisibility(RelativeLayout.INVISIBLE);
					effect1.setVisibility(RelativeLayout.INVISIBLE);
					tv_close1.setVisibility(TextView.VISIBLE);
					tv_close1.setGravity(Gravity.CENTER);
					tv_close1.setText("");
					if (curr_one[1] == 0)
					{
						tv_close1.setText(getResources().getString(R.string.stop));
					}
					else if (curr_one[1] == 1)
					{
						tv_close1.setText(getResources().getString(R.string.up));
					}
					else if (curr_one[1] == 2)
					{
						tv_close1.setText(getResources().getString(R.string.down));
					}
				}
				else if (idevtype == 33 || idevtype == 129) 
				{
					// Three levels from data[5..7] shown in three labels; data[8] is kept in
					// curr_one[4].
					curr_one[0] = 4;
					curr_one[1] = data[5];
					curr_one[2] = data[6];
					curr_one[3] = data[7];
					curr_one[4] = data[8];
					alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
					time1_bright.setVisibility(RelativeLayout.INVISIBLE);
					effect1.setVisibility(RelativeLayout.INVISIBLE);
					tv_close1.setVisibility(TextView.VISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1.setText(data[5]+"%");
					tv_close1.setPadding(30, 0, 0, 0);
					tv_close1_1.setVisibility(TextView.VISIBLE);
					tv_close1_1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_1.setText(data[6]+"%");
					tv_close1_1.setPadding(30, 0, 0, 0);
					tv_close1_2.setVisibility(TextView.VISIBLE);
					tv_close1_2.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_2.setText(data[7]+"%");
					tv_close1_2.setPadding(30, 0, 0, 0);
				}
			} else if (data[4] == (byte) 0xc5 || data[4] == 0x00) 
			{
				// Mode 0xc5 or 0x00 hides all three panels and leaves curr_one unchanged; on the
				// edit path it is still {6,0,0,0,0}, so saving writes 0xc5 unless the device type
				// overrides the mode.
				alarm_close_rllt1.setVisibility(RelativeLayout.INVISIBLE);
				time1_bright.setVisibility(RelativeLayout.INVISIBLE);
				effect1.setVisibility(RelativeLayout.INVISIBLE);
			}
			// Values below 10 get a leading zero so the fields always show two digits, e.g. 7
			// becomes "07".
			if (hour_1 > 9) {
				ets.setText(String.valueOf(hour_1));
			} else {
				ets.setText("0"+hour_1);
			}
			if (minute_1 > 9) {
				etf.setText(String.valueOf(minute_1));
			} else {
				etf.setText("0"+minute_1);
			}
		}
		return true;
	}

	/**
	 * Device type and subtype copied from SysApplication.time_mDevice in onCreate; they choose the
	 * defaults, the dialog and the encoding of the mode and effect bytes.
	 */
	int idevtype = 0,isubdevtype=0;

	/**
	 * Binds every view, sets up the two time fields and attaches one click listener per button.
	 */
	private void findViewsById() {
		time1_bright = (RelativeLayout) findViewById(R.id.time1_bright);
		time2_bright = (RelativeLayout) findViewById(R.id.time2_bright);
		btn_back = (Button) findViewById(R.id.btn_back_zigbeeset);
		save = (Button) findViewById(R.id.save);
		light_bright_1 = (ImageView) findViewById(R.id.light_bright_1);
		tv_close1 = (TextView) findViewById(R.id.tv_close1);
		tv_close1_1 = (TextView) findViewById(R.id.tv_close1_1);
		tv_close1_2 = (TextView) findViewById(R.id.tv_close1_2);
		effect_alarm1 = (ImageView) findViewById(R.id.effect_alarm1);
		interval_alarm1 = (ImageView) findViewById(R.id.interval_alarm1);
		start_alarm1 = (ImageView) findViewById(R.id.start_alarm1);
		alarm_close_rllt1 = (RelativeLayout) findViewById(R.id.alarm_close_rllt1);
		hue_color1 = (TextView)findViewById(R.id.hue_color1);
		effect1 = (RelativeLayout) findViewById(R.id.effect1);
		// Clicking this area opens the device-specific action dialog.
		status_text = (RelativeLayout)findViewById(R.id.imageViewsdasgf);
		
		ets = (EditText)findViewById(R.id.edit_s);
		// Enter moves focus to the back button and hides the soft keyboard, consuming the key;
		// every other key goes on to the default handling.
		ets.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bRet = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:	
					btn_back.setFocusable(true);
					btn_back.requestFocus();
					btn_back.setFocusableInTouchMode(true);
					  //隐藏键盘
				    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				        Context.INPUT_METHOD_SERVICE);
				    if (imm.isActive()) {
				        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				    }
				    
					bRet = true;
				default:
					break;
				}
				return bRet;
			}
		});
		// At most two characters per field; save still parses whatever text is there.
		InputFilter[] filters_d = { new InputFilter.LengthFilter(2) };
		ets.setFilters(filters_d);
		SysApplication.getInstance().SetEditTypehour(ets);
		etf = (EditText)findViewById(R.id.edit_f);
		etf.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bRet = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:	
					btn_back.setFocusable(true);
					btn_back.requestFocus();
					btn_back.setFocusableInTouchMode(true);
					  //隐藏键盘
				    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				        Context.INPUT_METHOD_SERVICE);
				    if (imm.isActive()) {
				        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				    }
					bRet = true;
				default:
					break;
				}
				return bRet;
			}
		});
		InputFilter[] filters_n = { new InputFilter.LengthFilter(2) };
		etf.setFilters(filters_n);
		// The same key handling and length limit as the hour field.
		SysApplication.getInstance().SetEditTypeminute(etf);
		btn_adds = (Button)findViewById(R.id.btn_add_s);
		btn_addf = (Button)findViewById(R.id.btn_add_f);
		btn_dels = (Button)findViewById(R.id.btn_del_s);
		btn_delf = (Button)findViewById(R.id.btn_del_f);
		
		// Focus starts on the back button rather than a time field.
		btn_back.setFocusable(true);
		btn_back.requestFocus();
		btn_back.setFocusableInTouchMode(true);
		
		// Each button gets its own WeightListen instance, which acts on the clicked view's id.
		save.setOnClickListener(new WeightListen());
		btn_back.setOnClickListener(new WeightListen());
		btn_adds.setOnClickListener(new WeightListen());
		btn_addf.setOnClickListener(new WeightListen());
		btn_dels.setOnClickListener(new WeightListen());
		btn_delf.setOnClickListener(new WeightListen());
		status_text.setOnClickListener(new WeightListen());
	}
	// 获取点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // On each press, if a time field has focus and the press lands outside it, focus moves to
        // the back button and the keyboard is hidden before normal dispatch.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
             btn_back.setFocusable(true);
				btn_back.requestFocus();
				btn_back.setFocusableInTouchMode(true);
            	
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and then to onTouchEvent, as the default Activity
        // dispatch does.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
 
    /**
     * Returns true only when the focused view is an EditText and the event's x,y lie outside its
     * rectangle in window coordinates; points on the edge count as outside because the comparisons
     * are strict. Null or non-EditText views give false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
        }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to the list screen with the same extra and animation as the back button,
		// then finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, TimerSetListActivity.class);
			intent.putExtra("timerSetitem", "timerSetitem");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Fallback hour and minute used when a field is empty; the plus and minus buttons update them.
	 */
	int minute=0;	
	int hour=0;
	EditText ets = null,etf = null;
	Button btn_adds = null,btn_addf = null,btn_dels = null,btn_delf = null;
	/**
	 * One click handler for the save, back, status-area and plus/minus buttons; it switches on the
	 * view id.
	 */
	class WeightListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) 
			{
			// Leaves without saving: opens the list screen and finishes.
			case R.id.btn_back_zigbeeset:
				Intent intent_loading = new Intent(TimerSetNewActivity.this,
						TimerSetListActivity.class);
				intent_loading.putExtra("timerSetitem", "timerSetitem");
				startActivity(intent_loading);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			case R.id.save:
				int i_s,i_f;
				// An empty field falls back to the stored hour or minute; otherwise the text is
				// parsed.
				String str_s = ets.getText().toString();
				if(str_s.equals(""))
				{
					i_s = hour;
				}
				else
					i_s = Integer.parseInt(ets.getText().toString());
				String str_f = etf.getText().toString();
				if(str_f.equals(""))
				{
					i_f = minute;
				}
				else
					i_f = Integer.parseInt(etf.getText().toString());
				// Record layout: [0] off flag, [1] hours, [2] minutes, [3] zero, [4] mode, [5..8]
				// action parameters.
				byte[] data = new byte[9];
				data[0] = off_one;
				data[1] = (byte)i_s;
				data[2] = (byte)i_f;
				data[3] = (byte)0x00;
				// Action kind to mode byte; kinds 4 and 5 both become 0x11, and any kind without a
				// branch leaves 0.
				if (curr_one[0] == 0) {
					data[4] = (byte)0xc0;
				} else if (curr_one[0] == 1) {
					data[4] = (byte)0xc1;
				}
				else if(curr_one[0] == 3)
				{
					data[4] = (byte)0xc2;
				}
				else if(curr_one[0] == 4||curr_one[0] == 5)
				{
					data[4] = (byte)0x11;
				}
				else if (curr_one[0] == 6) {
					data[4] = (byte)0xc5;
				}
				// Type 5 replaces the mode with a subtype-specific byte (subtype 1 gives 0x30, 3
				// gives 0x34, any other 0x3A), and type 101 always uses 0x30, whatever the action
				// kind.
				if(idevtype == 5)
				{
					if(SysApplication.getInstance().time_mDevice.getSubDeviceType() == 1)
					{
						data[4] = 0x30;
					}
					else if(SysApplication.getInstance().time_mDevice.getSubDeviceType() == 3)
					{
						data[4] = 0x34;
					}
					else
						data[4] = 0x3A;
				}
				else if(idevtype == 101)
				{
					data[4] = 0x30;
				}
				// For these types the effect position is turned back into its stored value, 1, 2
				// and 3 becoming 1, 4 and 5 as the inverse of the decode; kind 4 copies the level,
				// and any other kind leaves data[5] at 0.
				if (idevtype == 4||idevtype == 100||idevtype==99||idevtype==3)
				{
					if (curr_one[0] == 1)
					{
						if (curr_one[1] == 1) 
						{
							data[5] = 1;
						}
						else if (curr_one[1] == 2) 
						{
							data[5] = 4;
						} 
						else if (curr_one[1] == 3) 
						{
							data[5] = 5;
						}
					}
					else if (curr_one[0] == 4)
					{
						data[5] = curr_one[1];
					}
				}
				else
				{
					data[5] = curr_one[1];
				}
				// The remaining parameters are copied unchanged.
				data[6] = curr_one[2];
				data[7] = curr_one[3];
				data[8] = curr_one[4];
				
				// New records shift keys 9..1 up to 10..2; editing key k shifts keys k-1..1 up by
				// one, which overwrites the old copy at k. The new record then goes to key 1.
				int iaddindex = 0;
				if(ibackindex == 0)
					iaddindex = 10;
				else
					iaddindex = ibackindex;
				// Descending order copies each entry before its own key is overwritten, e.g.
				// editing key 3: 2 goes to 3, then 1 goes to 2, then the new record to 1.
				for (int i = iaddindex - 1; i > 0; i--) {
					if (SysApplication.getInstance().timerSetListMap.containsKey(i)) {
						byte[] strdata = SysApplication.getInstance().timerSetListMap
								.get(i);
						SysApplication.getInstance().timerSetListMap.put(i + 1, strdata);
					} 
				}
				SysApplication.getInstance().timerSetListMap.put(1, data);
				Intent intent_check_save = new Intent(TimerSetNewActivity.this,
						TimerSetListActivity.class);
				intent_check_save.putExtra("timerSetitem", "timerSetitem");
				startActivity(intent_check_save);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			// Opens the action dialog for the current device type; types with no branch get no
			// dialog.
			case R.id.imageViewsdasgf:
				// Colour dialog: a colour area with a draggable marker, a brightness bar, effect,
				// interval and start controls, and close and save buttons.
				if (idevtype == 1||idevtype == 97 || idevtype == 22)
				{
					View alarm_view = LayoutInflater.from(TimerSetNewActivity.this)
							.inflate(R.layout.activity_huemode, null);

					dialoga = new AlertDialog.Builder(TimerSetNewActivity.this)
							.create();

					dialoga.setView(alarm_view, 0, 0, 0, 0);
					dialoga.setCancelable(true);
					dialoga.setCanceledOnTouchOutside(false);
					dialoga.show();
					ImageButton ivb1 = (ImageButton)alarm_view.findViewById(R.id.imageView13),
							ivb2 = (ImageButton)alarm_view.findViewById(R.id.imageView15),
							ivb3 = (ImageButton)alarm_view.findViewById(R.id.imageView16);
					final RelativeLayout  relativeLayout = (RelativeLayout) alarm_view
							.findViewById(R.id.relativeLayout3);
					SeekBar seekBar1 = (SeekBar) alarm_view
							.findViewById(R.id.seekBar1);
					final ImageView imageView1 = (ImageView) alarm_view
							.findViewById(R.id.imageView1);
					final ScrollView scrollview = (ScrollView)alarm_view.findViewById(R.id.scrollview);
					Button close_btn = (Button) alarm_view
							.findViewById(R.id.close_btn);
					Button save = (Button) alarm_view.findViewById(R.id.save);
					// Local action array, starting as close with brightness 100 in curr[4]; it
					// becomes curr_one only when this dialog's save is pressed.
					final byte[] curr = {3,0,0,0,100};
					// Each opening resets the sampled colour and the effect choices.
					m_rgbr=255;
					m_rgbg=245;
					m_rgbb=210;
					hue_isclick = true;
					effect_1 = 1;
					delay_1 = 1;
					isstart_1 = 0;
					// Stores brightness in curr[4]; the first change after a non-colour kind
					// switches to colour mode using the current sampled colour.
					seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar arg0) {
						}
						@Override
						public void onStartTrackingTouch(SeekBar arg0) {
						}
						@Override
						public void onProgressChanged(SeekBar arg0, int arg1,
								boolean arg2) 
						{
							curr[4] = (byte)arg1;
							if(curr[0] != 0)
							{
								curr[0] = 0;
								curr[1] = (byte)m_rgbr;
								curr[2] = (byte)m_rgbg;
								curr[3] = (byte)m_rgbb;
							}
						}
					});
			     	// On a press, puts a marker-sized rectangle at the touch point, clamped inside
			     	// the colour area, e.g. area width 600, marker 40, x=580 gives r=620, clamped
			     	// to r=600 and l=560. It returns false so the click listener still runs.
			     	relativeLayout.setOnTouchListener(new View.OnTouchListener() {	
			             int l = 0, t = 0, r = 0, b = 0;
			 			@Override
			 			public boolean onTouch(View v, MotionEvent event) {
			 				switch (event.getAction()) {
			 				case MotionEvent.ACTION_DOWN:
			 					l = (int) event.getX();
			 		            t = (int) event.getY();
			 		            r = (l + imageView1.getWidth());
			 		            b = (t + imageView1.getHeight());
			 		            if (l <= 0) 
			 		            {
			 		            	l = 0;
			 		                r = (l + imageView1.getWidth());
			 		            }
			 		            if (r >= relativeLayout.getWidth()) 
			 		            {
			 		            	r = relativeLayout.getWidth();
			 		                l = (r - imageView1.getWidth());
			 		            }
			 		            if (t <= 0) 
			 		            {
			 		            	t = 0;
			 		                b = (t + imageView1.getHeight());
			 		            }
			 		            if (b >= relativeLayout.getHeight()) 
			 		            {
			 		            	b = relativeLayout.getHeight();
			 		                t = (b - imageView1.getHeight());
			 		            }
			 		           // Points past the screen width, below half the screen height,
			 		           // giving an all-zero rectangle or near the far edges are ignored,
			 		           // and the previous rectangle is kept.
			 		           if(r > DM.widthPixels || b > DM.heightPixels / 2 || l < 0 || t < 0)
			 		        	   break;
			 		           if(l == 0 && t == 0 && r == 0 && b == 0)
			 		        	   break;
			 		          if( l > DM.widthPixels - 17 || t > DM.heightPixels / 2 - 23)
			 		        	  break; 
			 		          newbs = b;
			 		          newls = l;
			 		          newrs = r;
			 		          newts = t;
			 		          Log.i("newls:", " " + newls);
			 		          Log.i("newt:", " " + newts);
			 		          Log.i("newr:", " " + newrs);
			 		          Log.i("newb:", " " + newbs);
			 					break;

			 				}
			 				return false;
			 			}
			 		});
			 		relativeLayout.setOnClickListener(new View.OnClickListener() {	
			 			@Override
			 			public void onClick(View v) {
			 				// Moves the marker to the rectangle saved by the last press, then
			 				// samples the colour under it.
			 				imageView1.layout(newls, newts, newrs, newbs);
			 				int width = imageView1.getWidth();
			 				int height = imageView1.getHeight();
			 				// An unmeasured marker is measured with no constraint to get a nonzero
			 				// size.
			 				if (width == 0 || height == 0) 
			 				{
								int w = MeasureSpec.makeMeasureSpec(0,
										MeasureSpec.UNSPECIFIED);
								int h = MeasureSpec.makeMeasureSpec(0,
										MeasureSpec.UNSPECIFIED);
								imageView1.measure(w, h);
								width = imageView1.getMeasuredWidth();
								height = imageView1.getMeasuredHeight();
							}
			 				// The bulb image is scaled to the colour area's size so its pixel
			 				// coordinates match the marker's layout coordinates; the unscaled
			 				// decode is freed at once.
			 				Bitmap bit = BitmapFactory.decodeResource(TimerSetNewActivity.this.getResources(), R.drawable.bulb_timerordelay);
			    			bitmap = Bitmap.createScaledBitmap(bit, relativeLayout.getWidth(),relativeLayout.getHeight(), true);
			    			if(null != bit && !bit.isRecycled()) /*判空*/    
			    				{
			    			     bit.recycle();/*释放Bitmap的像素内存*/    
			    			     System.gc();              /*通知系统回收*/    
			    				} 
			    			if(!bitmap.isRecycled() && bitmap != null)
			    			{
			    				// Samples only when the marker's bottom-right corner lies inside
			    				// the bitmap and at least one marker size from its origin.
			    				if(newrs <= bitmap.getWidth() && newrs >= width&& newbs <= bitmap.getHeight() && newbs >= height)
			    				{
			        				// Samples the bottom row at the marker's horizontal centre
			        				// plus one, e.g. r=300, width 40, b=200 reads pixel (281,
			        				// 199).
			        				int pixel = bitmap.getPixel( newrs -  width / 2 + 1, newbs - 1);
			        				// Pixels whose red, green and blue are all zero are skipped,
			        				// keeping the previous colour.
			        				if (Color.red(pixel) != 0 || Color.green(pixel) != 0|| Color.blue(pixel) != 0)
			        				{
			        					m_rgbr = Color.red(pixel);
			        					m_rgbg = Color.green(pixel);
			        					m_rgbb = Color.blue(pixel);
			        					curr[0] = 0;
			        					curr[1] = (byte)m_rgbr;
			        					curr[2] = (byte)m_rgbg;
			        					curr[3] = (byte)m_rgbb;
			        				}
			        				// A nonzero brightness that already matches the bar is kept;
			        				// otherwise brightness is reset to 100.
			        				if(seekBar1.getProgress() != 0 && curr[4] == seekBar1.getProgress())
			        					return;
			        				curr[4] = 100;
			        				seekBar1.setProgress(100);
			    				}
			    			}
			 			}
			 		});
			 		// Dragging the marker: scrolling is blocked, each move shifts the marker by
			 		// the raw finger delta since the last event, clamps it inside the area and
			 		// samples the colour under it.
			 		imageView1.setOnTouchListener(new View.OnTouchListener() {
			 			int startX = 0,startY = 0;
			 			int newr = 0, newb = 0, newl = 0, newt = 0;
			 			@Override
			 			public boolean onTouch(View arg0, MotionEvent event) {
			 				scrollview.requestDisallowInterceptTouchEvent(true);//屏蔽scrollview本身的事件
				            switch(event.getAction()){
				            case MotionEvent.ACTION_DOWN:
				                // 获取手指手指按下的距离。
				                startX = (int)event.getRawX();
				                startY = (int)event.getRawY();
				                break;
				            case MotionEvent.ACTION_MOVE:
				            	int movedX = (int) event.getRawX();
	                            int movedY = (int) event.getRawY();
	                            int dX = movedX - startX;
				            	int dY = movedY - startY;
	                            int r = imageView1.getRight();
	                            int b = imageView1.getBottom();
	                            // The new bottom-right corner is the old one plus the delta, and
	                            // the other two edges follow from the marker's size.
	                            newr = r + dX;
	                            newb = b + dY;
	                            newl = (newr - imageView1.getWidth());
	                            newt = (newb - imageView1.getHeight());
	                            if (newl <= 0) 
	                            {
	                            	newl = 0;
	                                newr = (newl + imageView1.getWidth());
	                            }
	                            if (newr >= relativeLayout.getWidth()) 
	                            {
	                            	newr = relativeLayout.getWidth();
	                                newl = (newr - imageView1.getWidth());
	                            }
	                            if (newt <= 0) {
	                            	newt = 0;
	                                newb = (newt + imageView1.getHeight());
	                            }
	                            if (newb >= relativeLayout.getHeight()) {
	                            	newb = relativeLayout.getHeight();
	                                newt = (newb - imageView1.getHeight());
	                            }
	                            imageView1.layout(newl, newt, newr, newb);
	                            int width = imageView1.getWidth();
			 	 				int height = imageView1.getHeight();
			 	 				if (width == 0 || height == 0) 
			 	 				{
									int w = MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED);
									int h = MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED);
									imageView1.measure(w, h);
									width = imageView1.getMeasuredWidth();
									height = imageView1.getMeasuredHeight();
								}
			 	 		    // The start point becomes the current point, so each move adds only
			 	 		    // its own delta.
			 	 		    startX = (int)event.getRawX();
			 	 		    startY = (int)event.getRawY();
			 	 				Bitmap bit = BitmapFactory.decodeResource(TimerSetNewActivity.this.getResources(), R.drawable.bulb_timerordelay);
			 	    			bitmap = Bitmap.createScaledBitmap(bit, relativeLayout.getWidth(),relativeLayout.getHeight(), true);
			 	    			if(null != bit && !bit.isRecycled()) /*判空*/    
			 	    				{
			 	    			     bit.recycle();/*释放Bitmap的像素内存*/    
			 	    			     System.gc();              /*通知系统回收*/    
			 	    				} 
			 	    			if(!bitmap.isRecycled() && bitmap != null)
			 	    			{
			 	    				// Same bounds check, pixel position, zero-colour rule and
			 	    				// brightness reset as the click handler; returns true to keep
			 	    				// receiving the drag.
			 	    				if(newr <= bitmap.getWidth() && newr >= width&& newb <= bitmap.getHeight() && newb >= height)
			 	    				{
			 	        				int pixel = bitmap.getPixel( newr -  width / 2 + 1, newb - 1);
			 	        				if (Color.red(pixel) != 0 || Color.green(pixel) != 0|| Color.blue(pixel) != 0)
			 	        				{
			 	        					m_rgbr = Color.red(pixel);
			 	        					m_rgbg = Color.green(pixel);
			 	        					m_rgbb = Color.blue(pixel);
			 	        					curr[0] = 0;
			 	        					curr[1] = (byte)m_rgbr;
			 	        					curr[2] = (byte)m_rgbg;
			 	        					curr[3] = (byte)m_rgbb;
			 	        				}
			 	        				if(seekBar1.getProgress() != 0 && curr[4] == seekBar1.getProgress())
				        					return true;
			 	        				curr[4] = 100;
			 	        				seekBar1.setProgress(100);
			 	    				}
			 	    			}
			                    break;
				            }
			 				return true;
			 			}
			 		});
					// Lists the effect names with image_ib3 icons; picking one switches to effect
					// mode with the current interval, turns start on and shows the start icon.
					ivb1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
							String[] effect = getResources().getStringArray(R.array.hue_effect);
							for(int i = 0;i < effect.length;i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem",image_ib3[i]);
								map.put("textItem", effect[i]);
								items.add(map);
							}
							View alarm_view = inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1 = new Dialog(TimerSetNewActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(alarm_view);
							dialog_1.show();
							ListView list = (ListView) alarm_view.findViewById(R.id.listView1);
							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(TimerSetNewActivity.this, items, 
									R.layout.spinner_item, new String[]{"imgItem","textItem"}, new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
								{
									// List positions are 0-based and effect values 1-based.
									effect_1 = position + 1;
									curr[0] = 1;
									curr[1] = (byte)effect_1;
									ivb1.setImageResource(image_ib3[position]);
									curr[2] = (byte)delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);
									curr[3] = (byte)isstart_1;
									curr[4] = 0;
									// The picker closes itself after a choice.
									if (dialog_1 != null && dialog_1.isShowing())
									{
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});
					// Lists the interval names with the ten interval icons; picking one switches
					// to effect mode with the current effect and turns start on.
					ivb2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
							String[] time_interval = getResources()
									.getStringArray(R.array.time_interval);
							for (int i = 0; i < time_interval.length; i++) {
								final HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", time_interval[i]);
								items.add(map);
							}
							View alarm_view = inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1 = new Dialog(TimerSetNewActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(alarm_view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView list = (ListView) alarm_view.findViewById(R.id.listView1);
							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(TimerSetNewActivity.this, items, 
									R.layout.spinner_item, new String[]{"imgItem","textItem"}, new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
									delay_1 = position + 1;
									curr[0] = 1;
									curr[1] = (byte)effect_1;
									curr[2] = (byte)delay_1;
									isstart_1 = 1;
									hue_isclick = false;
									ivb3.setImageResource(R.drawable.initiate_new);
									curr[3] = (byte)isstart_1;
									curr[4] = 0;
									ivb2.setImageResource(image[position]);
									if (dialog_1 != null && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});
					// Switches to effect mode with the current choices and flips the start flag,
					// showing the start or stop icon to match.
					ivb3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							curr[0] = 1;
							curr[1] = (byte)effect_1;
							curr[2] = (byte)delay_1;
							curr[4] = 0;
							if(hue_isclick)
							{
								isstart_1 = 1;
								curr[3] = 1;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.initiate_new);
							}
							else
							{
								isstart_1 = 0;
								curr[3] = 0;
								hue_isclick = !hue_isclick;
								ivb3.setImageResource(R.drawable.stop_new);
							}
						}
					});
					// Makes this dialog's array the pending action, redraws the summary for its
					// kind and closes the dialog.
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// curr_one now refers to the same array as curr, so later changes
							// through this dialog's listeners also change curr_one.
							curr_one = curr;
							if (curr[0] == 0) 
							{
								alarm_close_rllt1
										.setVisibility(RelativeLayout.INVISIBLE);
								effect1.setVisibility(RelativeLayout.INVISIBLE);
								time1_bright.setVisibility(RelativeLayout.VISIBLE);

								// Signed bytes are brought back to 0–255, as in
								// UpdataAlarmSetNewUI.
								if (curr_one[1] < 0) {
									mR_1 = 256 + curr_one[1];
								} else {
									mR_1 = curr_one[1];
								}
								if (curr_one[2] < 0) {
									mG_1 = 256 + curr_one[2];
								} else {
									mG_1 = curr_one[2];
								}
								if (curr_one[3] < 0) {
									mB_1 = 256 + curr_one[3];
								} else {
									mB_1 = curr_one[3];
								}
								// Builds the swatch the same way as the colour branch of
								// UpdataAlarmSetNewUI and adds it to time1_bright.
								int width = light_bright_1.getWidth();
								int height = light_bright_1.getHeight();
								if (width == 0 || height == 0) {
									int w = MeasureSpec
											.makeMeasureSpec(
													0,
													MeasureSpec.UNSPECIFIED);
									int h = MeasureSpec
											.makeMeasureSpec(
													0,
													MeasureSpec.UNSPECIFIED);
									light_bright_1.measure(w, h);
									width = light_bright_1.getMeasuredWidth();
									height = light_bright_1
											.getMeasuredHeight();
								}
								view_1 = new MyTestView(
										TimerSetNewActivity.this, Color
												.rgb(mR_1, mG_1,
														mB_1), width,
										height);
								((MyTestView) view_1).setsweepangle(-360);
								RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										width, height);
								param.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_1.getId());
								param.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_1.getId());
								view_1.setLayoutParams(param);
								time1_bright.addView(view_1);
							} else if (curr_one[0] == 1)
							{
								alarm_close_rllt1
										.setVisibility(RelativeLayout.INVISIBLE);
								time1_bright
										.setVisibility(RelativeLayout.INVISIBLE);
								effect1.setVisibility(RelativeLayout.VISIBLE);
								// Effect mode here indexes image_ib3, since these types store the
								// effect value unchanged.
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
							} else if (curr_one[0] == 3)
							{
								// Close mode shows the close label panel.
								alarm_close_rllt1
										.setVisibility(RelativeLayout.VISIBLE);
								time1_bright
										.setVisibility(RelativeLayout.INVISIBLE);
								effect1.setVisibility(RelativeLayout.INVISIBLE);
								tv_close1.setBackgroundResource(R.drawable.close_alarm);
								tv_close1.setGravity(Gravity.CENTER);
							} else
							{
								// Any other kind hides all three panels.
								alarm_close_rllt1
										.setVisibility(RelativeLayout.INVISIBLE);
								time1_bright
										.setVisibility(RelativeLayout.INVISIBLE);
								effect1.setVisibility(RelativeLayout.INVISIBLE);
							}
							if (dialoga != null && dialoga.isShowing())
							{
								dialoga.cancel();
								dialoga = null;
							}
						}
					});
					// Sets the pending action to close without dismissing the dialog; save must
					// still be pressed.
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
					break;
				}
				else
				{
					// Switch dialog: one toggle button whose state is kept in the application's
					// isclick_1, reset to off each time the dialog opens.
					if ((idevtype==2||idevtype==98||idevtype==5||idevtype==101|| idevtype == 53 || idevtype == 54|| idevtype == 149 || idevtype == 150)) 
					{
						View alarm_view = inflater.inflate(R.layout.switch_light,null);

						dialog = new Dialog(TimerSetNewActivity.this,
								R.style.Theme_dialog);
						dialog.setContentView(alarm_view);
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						Button save = (Button) alarm_view.findViewById(R.id.save);
						final byte[] curr = {5,0,0,0,0};
						final Button button1 = (Button) alarm_view
								.findViewById(R.id.button1);
						SysApplication.getInstance().isclick_1 = false;
						button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Off sets p1 to 0; on sets p1 to 100, or to 1 for types 5 and
								// 101.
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
									curr[1] = (byte) 100;
									if (idevtype == 5||idevtype == 101) {
										curr[1] = (byte) 1;
									}
									curr[2] = 0;
									curr[3] = 0;
									curr[4] = 0;
									button1.setBackgroundResource(R.drawable.open);
									SysApplication.getInstance().isclick_1 = true;
								}
							}
						});
						// Makes the toggle's array the pending action and shows close for p1 0 or
						// on otherwise.
						save.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								curr_one = curr;
								alarm_close_rllt1
										.setVisibility(RelativeLayout.VISIBLE);
								time1_bright
										.setVisibility(RelativeLayout.INVISIBLE);
								effect1.setVisibility(RelativeLayout.INVISIBLE);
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
					}
					else if (idevtype == 15 || idevtype == 111) {
						View alarm_view = inflater.inflate(R.layout.curtain_light2,
								null);
						dialog = new Dialog(TimerSetNewActivity.this,
								R.style.Theme_dialog);
						dialog.setContentView(alarm_view);
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						Button save = (Button) alarm_view
								.findViewById(R.id.save);
						final byte[] curr = {5,0,0,0,0};
						final Button button1 = (Button) alarm_view
								.findViewById(R.id.button1),
								button2 = (Button) alarm_view
								.findViewById(R.id.button2),
								button3 = (Button) alarm_view
								.findViewById(R.id.button3);
						button1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								button2.setTextColor(0xff6D6D6D);
								button3.setTextColor(0xff6D6D6D);
								button1.setTextColor(0xff65CFED);
								curr[0] = 5;
								curr[1] = (byte) 1;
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
								curr[1] = (byte) 0;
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
								curr[1] = (byte) 2;
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
							}
						});
						// The stop button starts highlighted, matching the array's initial p1 of
						// 0.
						button1.setTextColor(0xff6D6D6D);
						button2.setTextColor(0xff65CFED);
						button3.setTextColor(0xff6D6D6D);
						// Shows stop, up or down for the chosen value, then closes the dialog.
						save.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								curr_one = curr;
								alarm_close_rllt1
										.setVisibility(RelativeLayout.VISIBLE);
								time1_bright
										.setVisibility(RelativeLayout.INVISIBLE);
								effect1.setVisibility(RelativeLayout.INVISIBLE);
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
					}
					else if (idevtype == 3||idevtype == 99)
					{
						View alarm_view = inflater.inflate(R.layout.dimmer_setting,
								null);

						dialog = new Dialog(TimerSetNewActivity.this,R.style.Theme_dialog);
						dialog.setContentView(alarm_view);
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						SeekBar seekBar1 = (SeekBar)alarm_view.findViewById(R.id.seekBar1);
						Button save = (Button)alarm_view.findViewById(R.id.save);
						ImageButton ivb1 = (ImageButton)alarm_view.findViewById(R.id.imageView13),
								ivb2 = (ImageButton)alarm_view.findViewById(R.id.imageView15),
								ivb3 = (ImageButton)alarm_view.findViewById(R.id.imageView16);
						LinearLayout effect_layout = (LinearLayout)alarm_view.findViewById(R.id.effect_layout);
						// Subtype 2 hides the effect controls, leaving only the level bar.
						if(isubdevtype == 2)//一灯单色
						{
							effect_layout.setVisibility(View.GONE);
						}
						// Starts as kind 4 at level 0, so saving without touching anything keeps
						// 0%.
						final byte[] curr = {4,0,0,0,0};
						hue_isclick = true;
						effect_1 = 1;
						delay_1 = 1;
						isstart_1 = 0;
						// Any bar move switches back to level mode and clears the effect
						// parameters.
						seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) 
							{
								curr[0] = 4;
								curr[1] = (byte)arg1;
								curr[2] = 0;
								curr[3] = 0;
								curr[4] = 0;
							}
						});
						// Effect picker using the three-entry icon set; its list positions are
						// changed to stored values 1, 4 and 5 when the main save runs.
						ivb1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) 
							{
								ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
								String[] effect = getResources().getStringArray(R.array.hue_effect_color);
								for(int i = 0;i < effect.length;i++){
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("imgItem",image_ib4[i]);
									map.put("textItem", effect[i]);
									items.add(map);
								}
								View alarm_view = inflater.inflate(R.layout.spinnerdialog,null);
								dialog_1 = new Dialog(TimerSetNewActivity.this,R.style.Theme_dialog);
								dialog_1.setCancelable(true);
								dialog_1.setCanceledOnTouchOutside(false);
								dialog_1.setContentView(alarm_view);
								dialog_1.show();
								ListView list = (ListView) alarm_view.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(TimerSetNewActivity.this, items, 
										R.layout.spinner_item, new String[]{"imgItem","textItem"}, new int[]{R.id.device_img,R.id.skjnjg});
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
									{
										effect_1 = position + 1;
										curr[0] = 1;
										curr[1] = (byte)effect_1;
										ivb1.setImageResource(image_ib4[position]);
										curr[2] = (byte)delay_1;
										isstart_1 = 1;
										hue_isclick = false;
										ivb3.setImageResource(R.drawable.initiate_new);
										curr[3] = (byte)isstart_1;
										curr[4] = 0;
										if (dialog_1 != null && dialog_1.isShowing())
										{
											dialog_1.cancel();
											dialog_1 = null;
										}
									}
								});
							}
						});
						// Interval picker that switches to effect mode, as in the colour dialog.
						ivb2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v)
							{
								ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
								String[] time_interval = getResources()
										.getStringArray(R.array.time_interval);
								for (int i = 0; i < time_interval.length; i++) {
									final HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("imgItem", image[i]);
									map.put("textItem", time_interval[i]);
									items.add(map);
								}
								View alarm_view = inflater.inflate(R.layout.spinnerdialog,null);
								dialog_1 = new Dialog(TimerSetNewActivity.this,R.style.Theme_dialog);
								dialog_1.setContentView(alarm_view);
								dialog_1.setCancelable(true);
								dialog_1.setCanceledOnTouchOutside(false);
								dialog_1.show();
								ListView list = (ListView) alarm_view.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(TimerSetNewActivity.this, items, 
										R.layout.spinner_item, new String[]{"imgItem","textItem"}, new int[]{R.id.device_img,R.id.skjnjg});
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
										delay_1 = position + 1;
										curr[0] = 1;
										curr[1] = (byte)effect_1;
										curr[2] = (byte)delay_1;
										isstart_1 = 1;
										hue_isclick = false;
										ivb3.setImageResource(R.drawable.initiate_new);
										curr[3] = (byte)isstart_1;
										curr[4] = 0;
										ivb2.setImageResource(image[position]);
										if (dialog_1 != null && dialog_1.isShowing()) {
											dialog_1.cancel();
											dialog_1 = null;
										}
									}
								});
							}
						});
						// Start/stop toggle with the same rules as in the colour dialog.
						ivb3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								curr[0] = 1;
								curr[1] = (byte)effect_1;
								curr[2] = (byte)delay_1;
								curr[4] = 0;
								if(hue_isclick)
								{
									isstart_1 = 1;
									curr[3] = 1;
									hue_isclick = !hue_isclick;
									ivb3.setImageResource(R.drawable.initiate_new);
								}
								else
								{
									isstart_1 = 0;
									curr[3] = 0;
									hue_isclick = !hue_isclick;
									ivb3.setImageResource(R.drawable.stop_new);
								}
							}
						});
						// Shows the level as a percentage for kind 4, or the effect panel with
						// image_ib4 icons for kind 1.
						save.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								curr_one = curr;
								time1_bright.setVisibility(RelativeLayout.INVISIBLE);
								if(curr_one[0] == 4)
								{
									alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
									effect1.setVisibility(RelativeLayout.INVISIBLE);
									tv_close1.setVisibility(TextView.VISIBLE);
									tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
									tv_close1.setText(curr_one[1]+"%");
									tv_close1.setPadding(30, 0, 0, 0);
								}
								else if (curr_one[0] == 1) {
									alarm_close_rllt1.setVisibility(RelativeLayout.INVISIBLE);
									effect1.setVisibility(RelativeLayout.VISIBLE);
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
							
								if (dialog != null && dialog.isShowing())
								{
									dialog.cancel();
									dialog = null;
								}
							}
						});
						break;
					}
					else if (idevtype == 4||idevtype == 100)
					{
						View alarm_view = inflater.inflate(R.layout.lighttoning_two,
								null);

						dialog = new Dialog(TimerSetNewActivity.this,
								R.style.Theme_dialog);

						dialog.setContentView(alarm_view);
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						SeekBar seekBar1 = (SeekBar) alarm_view
								.findViewById(R.id.seekBar1);
						SeekBar seekBar2 = (SeekBar) alarm_view
								.findViewById(R.id.seekBar2);
						SeekBar seekBar3 = (SeekBar) alarm_view
								.findViewById(R.id.seekBar3);
						ImageButton ivb1 = (ImageButton) alarm_view
								.findViewById(R.id.imageView13),
								ivb2 = (ImageButton) alarm_view
								.findViewById(R.id.imageView15),
								ivb3 = (ImageButton) alarm_view
								.findViewById(R.id.imageView16);
						Button save = (Button) alarm_view.findViewById(R.id.save);
						final byte[] curr = {4,0,0,0,0};
						hue_isclick = true;
						effect_1 = 1;
						delay_1 = 1;
						isstart_1 = 0;
						seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) {
								// Only curr[1] changes here; curr[2] keeps its last value, 0 until
								// another bar moves.
								curr[0] = 4;
								curr[1] = (byte)arg1;
								curr[3] = 0;
								curr[4] = 0;
							}
						});
						seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) {
								curr[0] = 4;
								// Inverted value, e.g. progress 30 stores 70.
								curr[2] = (byte)(100 - arg1);
								curr[3] = 0;
								curr[4] = 0;
							}
						});
						seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) {
								curr[0] = 4;
								// Sets curr[1]=arg1 and curr[2]=100-arg1, then moves the other two
								// bars, whose listeners write the same values again, e.g. 30 gives
								// 30 and 70.
								curr[1] = (byte)arg1;
								curr[2] = (byte)(100 - arg1);
								curr[3] = 0;
								curr[4] = 0;
								seekBar1.setProgress(arg1);
								seekBar2.setProgress(arg1);
							}
						});
						// Effect picker using the three-entry icon set, as in the dimmer dialog.
						ivb1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
								String[] hue_effect = getResources()
										.getStringArray(R.array.hue_effect_color);
								for (int i = 0; i < hue_effect.length; i++) {
									final HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("imgItem", image_ib4[i]);
									map.put("textItem", hue_effect[i]);
									items.add(map);
								}
								final View alarm_view = inflater.inflate(R.layout.spinnerdialog,
										null);
								dialog_1 = new Dialog(TimerSetNewActivity.this,
										R.style.Theme_dialog);
								dialog_1.setCancelable(true);
								dialog_1.setCanceledOnTouchOutside(false);
								dialog_1.setContentView(alarm_view);
								dialog_1.show();
								ListView list = (ListView) alarm_view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										TimerSetNewActivity.this, items,
										R.layout.spinner_item, new String[] {
												"imgItem", "textItem" }, new int[] {
												R.id.device_img, R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int position, long arg3)
									{
										effect_1 = position + 1;
										curr[0] = 1;
										curr[1] = (byte)effect_1;
										ivb1.setImageResource(image_ib4[position]);
										curr[2] = (byte)delay_1;
										isstart_1 = 1;
										hue_isclick = false;
										ivb3.setImageResource(R.drawable.initiate_new);
										curr[3] = (byte)isstart_1;
										curr[4] = 0;
										if (dialog_1 != null && dialog_1.isShowing())
										{
											dialog_1.cancel();
											dialog_1 = null;
										}
									}
								});
							}
						});
						// Interval picker that switches to effect mode.
						ivb2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
								String[] time_interval = getResources().getStringArray(
										R.array.time_interval);
								for (int i = 0; i < time_interval.length; i++) {
									final HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("imgItem", image[i]);
									map.put("textItem", time_interval[i]);
									items.add(map);
								}
								final View alarm_view = inflater.inflate(R.layout.spinnerdialog,
										null);
								dialog_1 = new Dialog(TimerSetNewActivity.this,
										R.style.Theme_dialog);
								dialog_1.setContentView(alarm_view);
								dialog_1.setCancelable(true);
								dialog_1.setCanceledOnTouchOutside(false);
								dialog_1.show();
								ListView list = (ListView) alarm_view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										TimerSetNewActivity.this, items,
										R.layout.spinner_item, new String[] {
												"imgItem", "textItem" }, new int[] {
												R.id.device_img, R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int position, long arg3)
									{
										delay_1 = position + 1;
										curr[0] = 1;
										curr[1] = (byte)effect_1;
										curr[2] = (byte)delay_1;
										isstart_1 = 1;
										hue_isclick = false;
										ivb3.setImageResource(R.drawable.initiate_new);
										curr[3] = (byte)isstart_1;
										curr[4] = 0;
										ivb2.setImageResource(image[position]);
										if (dialog_1 != null && dialog_1.isShowing())
										{
											dialog_1.cancel();
											dialog_1 = null;
										}
									}
								});
							}
						});
						// Start/stop toggle with the same rules as in the other dialogs.
						ivb3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v)
							{
								curr[0] = 1;
								curr[1] = (byte)effect_1;
								curr[2] = (byte)delay_1;
								curr[4] = 0;
								if(hue_isclick)
								{
									isstart_1 = 1;
									curr[3] = 1;
									hue_isclick = !hue_isclick;
									ivb3.setImageResource(R.drawable.initiate_new);
								}
								else
								{
									isstart_1 = 0;
									curr[3] = 0;
									hue_isclick = !hue_isclick;
									ivb3.setImageResource(R.drawable.stop_new);
								}
							}
						});
						// Kind 1 shows the effect panel; any other kind shows both values as
						// percentages in the two labels.
						save.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v)
							{
								curr_one = curr;
								if (curr_one[0] == 1)
								{
									alarm_close_rllt1.setVisibility(RelativeLayout.INVISIBLE);
									time1_bright.setVisibility(RelativeLayout.INVISIBLE);
									effect1.setVisibility(RelativeLayout.VISIBLE);
									effect_alarm1.setImageResource(image_ib4[curr_one[1]-1]);
									interval_alarm1.setImageResource(image[curr_one[2]-1]);
									if (curr_one[3] == 0)
									{
										start_alarm1.setImageResource(R.drawable.stop_new);
									}
									else if (curr_one[3] == 1)
									{
										start_alarm1.setImageResource(R.drawable.initiate_new);
									}
								}
								else
								{
									alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
									tv_close1_1.setVisibility(TextView.VISIBLE);
									effect1.setVisibility(RelativeLayout.INVISIBLE);
									time1_bright.setVisibility(RelativeLayout.INVISIBLE);
									tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
									tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg_new);
									tv_close1.setText(curr_one[1]+"%");
									tv_close1_1.setText(curr_one[2]+"%");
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
					}
					else if (idevtype == 33||idevtype==129)
					{
						View alarm_view = inflater.inflate(R.layout.dimmer_led,
								null);
						dialog = new Dialog(TimerSetNewActivity.this,R.style.Theme_dialog);
						dialog.setContentView(alarm_view);
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						SeekBar seekBar1 = (SeekBar)alarm_view.findViewById(R.id.seekBar1),
								seekBar2 = (SeekBar)alarm_view.findViewById(R.id.seekBar2),
								seekBar3 = (SeekBar)alarm_view.findViewById(R.id.seekBar3);
						Button save = (Button)alarm_view.findViewById(R.id.save);
						final byte[] curr = {4,0,0,0,7};
						seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) 
							{
								curr[0] = 4;
								curr[1] = (byte)arg1;
							}
						});
						seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) {
								curr[0] = 4;
								curr[2] = (byte)arg1;
							}
						});
						seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onStartTrackingTouch(SeekBar arg0) {
							}
							@Override
							public void onProgressChanged(SeekBar arg0, int arg1,
									boolean arg2) {
								curr[0] = 4;
								curr[3] = (byte)arg1;
							}
						});
						// Shows the three levels as percentages and closes the dialog.
						save.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								curr_one = curr;
								time1_bright.setVisibility(RelativeLayout.INVISIBLE);
								alarm_close_rllt1.setVisibility(RelativeLayout.VISIBLE);
								effect1.setVisibility(RelativeLayout.INVISIBLE);
								tv_close1.setVisibility(TextView.VISIBLE);
								tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
								tv_close1.setText(curr_one[1]+"%");
								tv_close1.setPadding(30, 0, 0, 0);
								tv_close1_1.setVisibility(TextView.VISIBLE);
								tv_close1_1.setBackgroundResource(R.drawable.bright_bg_new);
								tv_close1_1.setText(curr_one[2]+"%");
								tv_close1_1.setPadding(30, 0, 0, 0);
								tv_close1_2.setVisibility(TextView.VISIBLE);
								tv_close1_2.setBackgroundResource(R.drawable.bright_bg_new);
								tv_close1_2.setText(curr_one[3]+"%");
								tv_close1_2.setPadding(30, 0, 0, 0);
								if (dialog != null && dialog.isShowing()) {
									dialog.cancel();
									dialog = null;
								}
							}
						});
						break;
					}
				}
				// Reached for device types with no dialog branch.
				break;
			// Hour plus: an empty field starts from hour - 1 so the step lands on the stored hour.
			// 23 wraps to 0, or to 1 when the minutes are 0 to avoid 00:00, e.g. "23" with "00"
			// gives "01". Values above 23 fall back to hour.
			case R.id.btn_add_s:
				String str_ss = ets.getText().toString();
				String str_sf = etf.getText().toString();
				int  add_minute=0;
				if(str_ss.equals(""))
				{
					 add_minute = hour - 1;
				}
				else
					 add_minute = Integer.parseInt(str_ss);
				if(add_minute == 23)
		    	   {
		    		   if((str_sf.equals("") ? minute : Integer.parseInt(str_sf)) == 0)
		    			   add_minute = 1;
		    		   else
		    			   add_minute = 0;
		    	   }
		    	   else if(add_minute < 23)
		    		   add_minute = add_minute+1;
		    	   else
		    		   add_minute = hour;
				// The stored hour follows the field so an emptied field falls back to the last
				// stepped value.
				hour = add_minute;
				if(add_minute <= 9)
				{
					ets.setText("0"+add_minute);
				}
				else if(add_minute > 9)
				{
					ets.setText(String.valueOf(add_minute));
				}
				break;
			// Minute plus: the same rules on 0..59; 59 wraps to 0, or to 1 when the hour is 0,
			// e.g. "00" and "59" give "01".
			case R.id.btn_add_f:
				String str_fs = etf.getText().toString();
				String str_fh = ets.getText().toString();
				int  add_minutef=0;
				if(str_fs.equals(""))
				{
					add_minutef = minute - 1;
				}
				else
					add_minutef = Integer.parseInt(str_fs);
				if(add_minutef == 59)
		    	   {
		    		   if((str_fh.equals("") ? hour : Integer.parseInt(str_fh)) == 0)
		    			   add_minutef = 1;
		    		   else
		    			   add_minutef = 0;
		    	   }
		    	   else if(add_minutef < 59)
		    		   add_minutef = add_minutef+1;
		    	   else
		    		   add_minutef = minute;
				minute = add_minutef;
				if(add_minutef <= 9)
				{
					etf.setText("0"+add_minutef);
				}
				else if(add_minutef > 9)
				{
					etf.setText(String.valueOf(add_minutef));
				}
				break;
			// Hour minus: an empty field starts from hour + 1. Hour 1 with minutes 0, or hour 0
			// with nonzero minutes, wraps to 23; other values below 24 step down by one, and
			// larger values fall back to hour.
			case R.id.btn_del_s:
				String str_dfs = etf.getText().toString();
				String str_dfh = ets.getText().toString();
				int del_s = 0;
				if(str_dfh.equals(""))
				{
					del_s = hour+1;
				}
				else
					del_s = Integer.parseInt(str_dfh);
				if((str_dfs.equals("") ? minute : Integer.parseInt(str_dfs)) == 0&&del_s == 1)
					del_s = 23;
				else if((str_dfs.equals("") ? minute : Integer.parseInt(str_dfs)) != 0&&del_s == 0)
					del_s = 23;
				else if(del_s < 24)
						del_s = del_s-1;
				else
					del_s = hour;
				hour = del_s;
				if(del_s <= 9)
				{
					ets.setText("0"+del_s);
				}
				else if(del_s > 9)
				{
					ets.setText(String.valueOf(del_s));
				}
				break;
			// Minute minus: the same rules on minutes, wrapping to 59 when the step would reach
			// 00:00 or go below 0 with a nonzero hour, e.g. "00" and "01" give "59".
			case R.id.btn_del_f:
				String str_ffs = etf.getText().toString();
				String str_ffh = ets.getText().toString();
				int del_f = 0;
				if(str_ffs.equals(""))
				{
					del_f = minute+1;
				}
				else
					del_f = Integer.parseInt(str_ffs);
				if((str_ffh.equals("") ? hour : Integer.parseInt(str_ffh)) == 0&&del_f == 1)
					del_f = 59;
				else if((str_ffh.equals("") ? hour : Integer.parseInt(str_ffh)) != 0&&del_f == 0)
					del_f = 59;
				else
					if(del_f < 60)
						del_f = del_f-1;
					else
						del_f = minute;
				minute = del_f;
				// Values below 10 get a leading zero, matching the other time updates.
				if(del_f <= 9)
				{
					etf.setText("0"+del_f);
				}
				else if(del_f > 9)
				{
					etf.setText(String.valueOf(del_f));
				}
				break;
			default:
				break;
			}
		}
	}
}
