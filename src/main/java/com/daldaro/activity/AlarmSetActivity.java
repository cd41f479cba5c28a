/*
 * Shows and edits two alarm slots of the device in SysApplication.mDevice and keeps them in step
 * with it through gateway packets. onCreate wires the views, subscribes mHandler to event 20 and
 * sends a read request (command 0x11). mHandler decodes the reply's bytes 2–10 and 13–21 into the
 * on flags, the time text, the weekday masks and the five-byte actions curr_one and curr_two.
 * WeightListen edits that shared state: day buttons toggle mask bits, time rows open a picker, and
 * action buttons open a device-type editor whose Save replaces a curr array. The screen's Save
 * packs the same layout into a 22-byte write (command 0x10) and returns to AreaItemActivity.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyTestView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Every field is package-private and shared by mHandler, the two checkbox listeners and the
 * WeightListen click handler, so a change to a field's meaning has to be followed through all
 * three. onCreate sends a fresh read request each time it runs, and the screen shows its defaults
 * until the reply arrives.
 */
public class AlarmSetActivity extends Activity {
	Button btn_back = null;
	Button save = null;
	CheckBox checkbox1 = null;
	CheckBox checkbox2 = null;
	
	/**
	 * Holds the first alarm's hour as displayed text. Save reads it back with Integer.parseInt, so
	 * it has to hold only digits; the reply handler and the time picker both write two-digit
	 * values such as 07.
	 */
	TextView textView1_1 = null;    //日历选择
	TextView textView1_2 = null;    //时间选择控件
	/**
	 * The seven buttons map in order to the weekoneMask bits 0x01, 0x02, 0x04, 0x08, 0x10, 0x20
	 * and 0x40. The decode loop in mHandler and the per-button cases in WeightListen both use this
	 * order, so reordering the buttons means changing both places.
	 */
	Button week_button1_1 = null;   //周日
	Button week_button1_2 = null;   //周一
	Button week_button1_3 = null;   //周二
	Button week_button1_4 = null;   //周三
	Button week_button1_5 = null;   //周四
	Button week_button1_6 = null;   //周五
	Button week_button1_7 = null;   //周六
	
	/**
	 * Shows the first alarm's action when it is neither an RGB colour nor an effect: the
	 * close_alarm icon, an open or close switch icon, a brightness percent or a curtain label,
	 * chosen by device type and curr_one[0].
	 */
	TextView tv_close1 =null;    //删除数据
	/**
	 * Second percent, taken from curr_one[2]; only device types 4 and 100 (0x64) make it visible,
	 * and the handling for types 3 and 99 hides it again.
	 */
	TextView tv_close1_1 = null;    //取消时间
	ImageView effect_alarm1 = null;
	ImageView interval_alarm1 = null;
	ImageView start_alarm1 = null;
	Button imageView1 = null;   //亮度
	/**
	 * Container of tv_close1 and tv_close1_1. The render paths in this class show one of
	 * alarm_close_rllt1, effect1 and time1_bright and hide the other two, or hide all three.
	 */
	RelativeLayout alarm_close_rllt1 = null;   //显示关闭文字布局
	TextView hue_color1 = null;     //设置色调颜色
	/**
	 * Row with the effect, interval and start icons; it is made visible only for local mode 1.
	 */
	LinearLayout effect1 = null;  //特效选择布局控制开关
	
	/**
	 * Container for the colour swatch view placed over light_bright_1 when the first alarm's
	 * action is an RGB colour (local mode 0).
	 */
	RelativeLayout time1_bright = null;    //显示亮度布局
	RelativeLayout time2_bright = null;    
	
	TextView textView2_1 = null;    //日历选择
	TextView textView2_2 = null;    //时间选择控件
	Button week_button2_1 = null;   //周日
	Button week_button2_2 = null;   //周一
	Button week_button2_3 = null;   //周二
	Button week_button2_4 = null;   //周三
	Button week_button2_5 = null;   //周四
	Button week_button2_6 = null;   //周五
	Button week_button2_7 = null;   //周六
	
	//开启闹钟2
	TextView tv_close2 =null;  //删除数据
	TextView tv_close2_2 = null;  //取消时间
	ImageView effect_alarm2 = null;    //特效选择
	ImageView interval_alarm2 = null;		//间隔选择
	ImageView start_alarm2 = null;			//开始位置
	Button imageView2 = null;   //亮度
	RelativeLayout alarm_close_rllt2 = null;   //显示关闭文字布局
	TextView hue_color2 = null;
	LinearLayout effect2 = null;  //特效选择布局控制开关
	
	/**
	 * Each flag mirrors one bit of weekoneMask: the decode loop and the weekday click cases update
	 * the flag and the bit together. The checkbox listener reads only these flags to redraw the
	 * buttons and leaves the mask itself alone.
	 */
	boolean week_button1_1_isclick = false;    //是否被点击
	boolean week_button1_2_isclick = false;
	boolean week_button1_3_isclick = false;
	boolean week_button1_4_isclick = false;
	boolean week_button1_5_isclick = false;
	boolean week_button1_6_isclick = false;
	boolean week_button1_7_isclick = false;
	//第二个闹钟按钮
	boolean week_button2_1_isclick = false;
	/**
	 * Flags of the second alarm, mirroring weektwoMask bit by bit in the same way.
	 */
	boolean week_button2_2_isclick = false;
	boolean week_button2_3_isclick = false;
	boolean week_button2_4_isclick = false;
	boolean week_button2_5_isclick = false;
	boolean week_button2_6_isclick = false;
	boolean week_button2_7_isclick = false;
	
	
	RelativeLayout alarm_text = null;
	RelativeLayout alarm_text_2 = null;
	
	
	/**
	 * Scratch bit for a weekday toggle; each weekday case sets it to its own bit just before using
	 * it, so its value between clicks carries no meaning.
	 */
	short MASK = 0;
	short MASK_TWO = 0;
	/**
	 * Weekday bit sets sent as bytes 5 and 16 of the write. Bit 0x01 is the first button and 0x40
	 * the seventh; for example the first and third buttons selected give 0x05.
	 */
	short weekoneMask = 0;
	short weektwoMask = 0;
	
	/**
	 * On flags sent as byte 2 and byte 13 of the write. The checkbox listeners store 0 or 1; the
	 * reply handler copies the received byte as it is, and any non-zero byte checks the box.
	 */
	byte off_one = 0;   //控制闹钟灭灯模式
	byte off_two = 0;
	
	
	
	
	
	
	/**
	 * Colour picker dialog of either alarm; its Save cancels it and sets the field to null.
	 */
	AlertDialog dialoga = null;
	
	/**
	 * Holds whichever device-type editor is open (switch_light, dimmer_setting, lighttoning_two or
	 * curtain_light2 layout) so that editor's Save can cancel it; it is set to null after
	 * cancelling.
	 */
	Dialog dialog = null;
	/**
	 * List dialog for effect or interval choices inside an editor; the chosen row's listener
	 * cancels it and clears the field.
	 */
	Dialog dialog_1 = null;		//时间选择
	/**
	 * Hour and minute dialog of either alarm; both alarms keep their editor in this one field.
	 */
	Dialog dialog_2 = null;
	Dialog mdialog = null;   //色调选择
	
	/**
	 * Unsigned 0–255 colour channels of the first alarm's RGB action, derived from the signed
	 * bytes curr_one[1..3]. The swatch is drawn from them, and the checkbox listener redraws it
	 * from them after a re-check.
	 */
	int mR_1 = 0;
	int mG_1 = 0;
	int mB_1 = 0;
	int mR_2 = 0;
	int mG_2 = 0;
	int mB_2 = 0;
	/**
	 * 1-based effect and interval numbers last chosen in the first alarm's editors. They start at
	 * 1, so a start or stop press before any list choice still yields indices valid for image_ib3,
	 * image_ib4 and image.
	 */
	int effect_1 = 1;
	int delay_1 = 1;
	int effect_2 = 1;
	int delay_2 = 1;
	//开始位置
	int isstart_1 = 0;
	/**
	 * isstart_1 and isstart_2 hold the start flag last chosen for each alarm's effect action (1
	 * start, 0 stop); the editors copy it into curr[3].
	 */
	int isstart_2 = 0;
	
	
	/**
	 * Interval icons: interval number n uses image[n-1], so interval values have to stay within 1
	 * to 10.
	 */
	int image[]={R.drawable.time_interval_1,R.drawable.time_interval_2,R.drawable.time_interval_3,R.drawable.time_interval_4,R.drawable.time_interval_5,R.drawable.time_interval_6,R.drawable.time_interval_7,R.drawable.time_interval_8,R.drawable.time_interval_9,R.drawable.time_interval_10};
	/**
	 * Five effect icons used by the colour picker and by the decode for device types other than 3,
	 * 4, 99 and 100; effect number n uses image_ib3[n-1].
	 */
	int image_ib3[]={R.drawable.effect_saltus,R.drawable.call_police,R.drawable.effect_glint,R.drawable.effect_shade,R.drawable.candela};
	/**
	 * Three effect icons for device types 3, 4, 99 and 100; local effect numbers 1 to 3 index it,
	 * and Save maps them to the device bytes 0x01, 0x04 and 0x05.
	 */
	int image_ib4[]={R.drawable.effect_saltus,R.drawable.effect_shade,R.drawable.candela};
	/**
	 * Start and stop toggle state shared by every editor. Each editor sets it to true when it
	 * opens, an effect or interval choice sets it to false, and the start button flips it, so the
	 * first start press after opening sends 1.
	 */
	boolean hue_isclick = false;
	
	/**
	 * Action of the first alarm as five bytes: [0] local mode code, [1..4] its parameters. Save
	 * maps the code to the sent byte: 0 to 0xC0, 1 to 0xC1, 3 to 0xC2, 4 and 5 to 0x11, 6 to 0xC5,
	 * except for device types 0x05 and 0x65. The start value 6 is therefore sent as 0xC5 with zero
	 * parameters unless a reply or an editor's Save replaces the array.
	 */
	byte[] curr_one = { 6, 0, 0, 0, 0 };
	byte[] curr_two = { 6, 0, 0, 0, 0 };
	
	/**
	 * Last swatch created for each alarm; every RGB render creates a new MyTestView and adds it to
	 * the matching container.
	 */
	View view_1;
	View view_2;
	
	ImageView light_bright_1;
	ImageView light_bright_2;
	
	/**
	 * Picker image scaled to the picker area; every tap or drag step replaces it, and onDestroy
	 * recycles the last one.
	 */
	Bitmap bitmap;

	
	/**
	 * Last colour read from the picker image, reset to 255, 245, 210 whenever a picker opens. The
	 * slider copies it into curr[1..3] when curr is not yet an RGB action.
	 */
	int m_rgbr = 255;
	int m_rgbg = 245;
	int m_rgbb = 210;

	/**
	 * Screen metrics filled in onCreate; the picker's tap handler keeps a marker box only if it
	 * fits within the screen width and half the screen height.
	 */
	DisplayMetrics DM;
	
	/**
	 * Marker box (right, bottom, left, then top) recorded by the picker area's ACTION_DOWN and
	 * applied by its click listener; both alarms' pickers share these four fields.
	 */
	int newrs;
	int newbs;
	int newls;

	int newts;
	
	/**
	 * Set in onCreate and used to inflate every dialog layout, so it must exist before any click
	 * is handled.
	 */
	LayoutInflater inflater;
	
	
	
	
	/**
	 * Created on the first start and set to null when stopped, so each start after a stop builds a
	 * new dialog.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Created while the activity is built on the UI thread, so it delivers messages on that thread
	 * and may touch views directly. Only message 20 is handled: arg1 0 means the read failed, any
	 * other value means obj holds the reply bytes.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Removing the event first makes this a one-shot reply handler for the request sent in
			// onCreate; onDestroy removes it as well for the case where no reply ever arrives.
			case 20:
				// 移除事件
				SysApplication.getInstance().removeEvent("AlarmSetActivity", 20);
				stopProgressDialog();
				// Set true at the end of onCreate and cleared here. Because this runs on the same
				// thread as onCreate, the reply cannot be handled before onCreate has set the
				// flag.
				SysApplication.getInstance().boolgetalarm = false;

				// 请求时间失败
				if (msg.arg1 == 0) {
					// On failure nothing is decoded; curr_one, curr_two, the masks and the on
					// flags keep their start values.
					DialogTip(getResources().getString(R.string.adddevice_error));
				} else {
					// 请求时间成功
					// 获得闹钟反馈的时间数据
					byte[] getTimeAlarm = (byte[]) msg.obj;
					// 星期掩码位
					int flag_one = 1;
					// 第1个闹钟，0开关，1开时 2开分，3开周
					off_one = getTimeAlarm[2];
					// Reply layout: alarm 1 uses byte 2 (on flag), 3 (hour), 4 (minute), 5
					// (weekday mask), 6 (mode byte) and 7–10 (parameters); alarm 2 uses 13–21 in
					// the same order. Save writes the same layout with the device address in bytes
					// 0–1 and 11–12. A zero on flag skips this whole block and leaves curr_one as
					// it was.
					if (getTimeAlarm[2] != 0) {

						// setChecked runs the listener registered in onCreate when the state
						// changes, so its checked branch first draws with the old curr_one; the
						// branches below then render the received action.
						checkbox1.setChecked(true);
						checkbox1.setBackgroundResource(R.drawable.open);
						alarm_text.setBackgroundResource(R.drawable.alarm_text);
						alarm_text.setEnabled(true);
						week_button1_1.setEnabled(true);
						week_button1_2.setEnabled(true);
						week_button1_3.setEnabled(true);
						week_button1_4.setEnabled(true);
						week_button1_5.setEnabled(true);
						week_button1_6.setEnabled(true);
						week_button1_7.setEnabled(true);
						// The action button is shown only for an alarm that is on.
						imageView1.setVisibility(View.VISIBLE);

						// 时间显示(时)
						int time1_hour = getTimeAlarm[3];

						// 时间显示（分）
						int time1_minute = getTimeAlarm[4];
						// 闹钟1：星期
						weekoneMask = (short) getTimeAlarm[5];

						// 闹钟1
						// 颜色模式
						if (getTimeAlarm[6] == -64) {
							// This branch matched -64, the signed form of 0xC0 that Save writes
							// for local mode 0. Likewise -63 is 0xC1 (mode 1), -62 is 0xC2 (mode
							// 3) and -59 is 0xC5 (mode 6).
							curr_one[0] = 0;
							// 红
							curr_one[1] = getTimeAlarm[7];
							// 绿
							curr_one[2] = getTimeAlarm[8];
							// 蓝
							curr_one[3] = getTimeAlarm[9];
							// Byte 10 is kept with the colour; the colour picker stores its
							// brightness slider value in this position.
							curr_one[4] = getTimeAlarm[10];

							// 隐藏关闭外形
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							// 显示背光外形
							time1_bright.setVisibility(View.VISIBLE);

							// 获取背光颜色
							if (curr_one[1] < 0) {
								// Java bytes are signed, so channels above 127 arrive negative;
								// adding 256 restores the 0–255 value, e.g. -56 becomes 200 and -1
								// becomes 255.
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

							// The swatch takes light_bright_1's current size, which is 0 until
							// that view has been laid out; MyTestView receives twice the height
							// while the layout params use the plain height.
							view_1 = new MyTestView(AlarmSetActivity.this, Color.rgb(mR_1, mG_1, mB_1),
									light_bright_1.getWidth(), light_bright_1.getHeight() * 2);

							RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
									light_bright_1.getWidth(), light_bright_1.getHeight());

							// ALIGN_LEFT and ALIGN_RIGHT line the swatch up with light_bright_1's
							// left and right edges.
							param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());

							param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());

							view_1.setLayoutParams(param);

							time1_bright.addView(view_1);
							// 隐藏效果灯光外形
							effect1.setVisibility(View.INVISIBLE);
						} else if (getTimeAlarm[6] == -63) {
							// For the effect mode byte 8 is the interval number and byte 9 the
							// start flag; byte 10 is dropped and later sent back as 0.
							curr_one[0] = 1;
							curr_one[2] = getTimeAlarm[8];
							curr_one[3] = getTimeAlarm[9];
							curr_one[4] = 0;

							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.VISIBLE);

							// For device types 3, 4, 99 and 100 the received effect byte becomes a
							// local index into the three-entry image_ib4: 0x01 to 1, 0x04 to 2,
							// 0x05 to 3, anything else to 1. Save applies the reverse mapping, so
							// a round trip keeps 0x01, 0x04 and 0x05 as they were.
							if (SysApplication.getInstance().mDevice.getDeviceType() == 4
									|| SysApplication.getInstance().mDevice.getDeviceType() == 100
									|| SysApplication.getInstance().mDevice.getDeviceType() == 3
									|| SysApplication.getInstance().mDevice.getDeviceType() == 99) {
								if (getTimeAlarm[7] == 0x01) {
									curr_one[1] = 0x01;
								} else if (getTimeAlarm[7] == 0x04) {
									curr_one[1] = 0x02;
								} else if (getTimeAlarm[7] == 0x05) {
									curr_one[1] = 0x03;
								} else
									curr_one[1] = 0x01;

								effect_alarm1
										.setImageResource(image_ib4[curr_one[1] - 1]);
							} else {
								// Other device types keep the effect byte unchanged; it has to be
								// 1 to 5 to index image_ib3, just as the interval byte below has
								// to be 1 to 10 to index image.
								curr_one[1] = getTimeAlarm[7];
								effect_alarm1
										.setImageResource(image_ib3[curr_one[1] - 1]);
							}
							interval_alarm1.setImageResource(image[curr_one[2] - 1]);
							// Start flag 0 shows hue_stop and 1 shows initiate; any other value
							// leaves the icon as it was.
							if (curr_one[3] == 0)
								start_alarm1.setImageResource(R.drawable.hue_stop);
							else if (curr_one[3] == 1)
								start_alarm1.setImageResource(R.drawable.initiate);
						} else if (getTimeAlarm[6] == -62) {
							// Mode 0xC2 only shows the close_alarm icon, but bytes 7–9 are kept
							// and written back unchanged by Save.
							curr_one[0] = 3;
							curr_one[1] = getTimeAlarm[7];
							curr_one[2] = getTimeAlarm[8];
							curr_one[3] = getTimeAlarm[9];
							curr_one[4] = 0;

							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);

							tv_close1.setBackgroundResource(R.drawable.close_alarm);
							tv_close1.setGravity(Gravity.CENTER);
						} else if (getTimeAlarm[6] == 0x30
								|| getTimeAlarm[6] == 0x3a
								|| getTimeAlarm[6] == 0x34) {
							// 0x30, 0x3A and 0x34 are the mode bytes Save writes for device types
							// 0x05 and 0x65; they are kept as local mode 5 with byte 7 as the
							// switch state, where 1 is on.
							curr_one[0] = 5;
							curr_one[1] = getTimeAlarm[7];
							curr_one[2] = 0;
							curr_one[3] = 0;
							curr_one[4] = 0;

							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);

							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");

							// The state is mirrored in SysApplication's isclick_1; values other
							// than 0 and 1 leave both the icon and the flag unchanged.
							if (curr_one[1] == 0) {
								tv_close1.setBackgroundResource(R.drawable.close);
								SysApplication.getInstance().isclick_1 = false;
							} else if (curr_one[1] == 1) {
								tv_close1.setBackgroundResource(R.drawable.open);
								SysApplication.getInstance().isclick_1 = true;
							}
						} else if (getTimeAlarm[6] == 17) {
							// Mode byte 17 (0x11) is what Save writes for local modes 4 and 5, so
							// the device type decides how bytes 7–9 are read. Types 3 and 99 show
							// byte 7 as a single percent and hide the second text view.
							if (SysApplication.getInstance().mDevice.getDeviceType() == 3
									|| SysApplication.getInstance().mDevice.getDeviceType() == 99) {
								curr_one[0] = 4;
								curr_one[1] = getTimeAlarm[7];
								curr_one[2] = getTimeAlarm[8];
								curr_one[3] = getTimeAlarm[9];
								curr_one[4] = 0;

								alarm_close_rllt1.setVisibility(View.VISIBLE);
								tv_close1_1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);

								tv_close1.setBackgroundResource(R.drawable.bright_bg);
								tv_close1.setText(getTimeAlarm[7] + "%");
								tv_close1.setPadding(30, 0, 0, 0);

							} else if (SysApplication.getInstance().mDevice.getDeviceType() == 100
									|| SysApplication.getInstance().mDevice.getDeviceType() == 4) {
								// Types 100 and 4 show byte 7 and byte 8 as two percents, matching
								// the lighttoning_two editor, which stores its first slider in
								// curr[1] and 100 minus the second in curr[2].
								curr_one[0] = 4;
								curr_one[1] = getTimeAlarm[7];
								curr_one[2] = getTimeAlarm[8];
								curr_one[3] = getTimeAlarm[9];
								curr_one[4] = 0;

								alarm_close_rllt1.setVisibility(View.VISIBLE);
								tv_close1_1.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);

								tv_close1.setBackgroundResource(R.drawable.bright_bg);
								tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg);
								tv_close1.setText(getTimeAlarm[7] + "%");
								tv_close1_1.setText(getTimeAlarm[8] + "%");
								tv_close1.setPadding(30, 0, 0, 0);
								tv_close1_1.setPadding(30, 0, 0, 0);
							} else if (SysApplication.getInstance().mDevice.getDeviceType() == 98
									|| SysApplication.getInstance().mDevice.getDeviceType() == 2) {
								// Types 98 and 2 read byte 7 as a switch state where on is 100,
								// the value their switch editor sends, rather than 1.
								curr_one[0] = 5;
								curr_one[1] = getTimeAlarm[7];
								curr_one[2] = getTimeAlarm[8];
								curr_one[3] = getTimeAlarm[9];
								curr_one[4] = 0;

								alarm_close_rllt1.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);

								tv_close1.setGravity(Gravity.CENTER);
								tv_close1.setText("");

								if (curr_one[1] == 0) {
									tv_close1.setBackgroundResource(R.drawable.close);
									SysApplication.getInstance().isclick_1 = false;
								} else if (curr_one[1] == 100) {
									tv_close1.setBackgroundResource(R.drawable.open);
									SysApplication.getInstance().isclick_1 = true;
								}
							} else if (SysApplication.getInstance().mDevice.getDeviceType() == 15
									|| SysApplication.getInstance().mDevice.getDeviceType() == 111) {
								// Types 15 and 111 read byte 7 as one of three labels: 0 stop, 1
								// up, 2 down, the values set by the three buttons of the
								// curtain_light2 editor. Bytes 8–10 are dropped.
								curr_one[0] = 5;
								curr_one[1] = getTimeAlarm[7];
								curr_one[2] = 0;
								curr_one[3] = 0;
								curr_one[4] = 0;

								alarm_close_rllt1.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);

								tv_close1.setGravity(Gravity.CENTER);
								tv_close1.setText("");

								if (curr_one[1] == 0) {
									tv_close1.setText(getResources().getString(R.string.stop));
								} else if (curr_one[1] == 1) {
									tv_close1.setText(getResources().getString(R.string.up));
								} else if (curr_one[1] == 2) {
									tv_close1.setText(getResources().getString(R.string.down));
								}
							}
						} else if (getTimeAlarm[6] == -59 || getTimeAlarm[6] == 0) {
							// 0xC5 (-59) and 0 hide every action view and leave curr_one
							// untouched, so at the first reply it still holds {6,0,0,0,0}, which
							// Save sends as 0xC5.
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
						}
						// Pads single digits with a leading zero, e.g. hour 7 shows as 07; Save
						// parses the text back to 7.
						if (time1_hour > 9) {
							textView1_1.setText(time1_hour + "");
						} else {
							textView1_1.setText("" + "0" + time1_hour);
						}
						if (time1_minute > 9) {
							textView1_2.setText("" + time1_minute);
						} else {
							textView1_2.setText("" + "0" + time1_minute);
						}

						// The mask came from a signed byte, so a byte with its top bit set gives a
						// negative short, but only bits 0x01 to 0x40 are tested. flag_one doubles
						// per button: index 0 tests 0x01, index 6 tests 0x40. Example: mask 0x41
						// selects the first and last buttons and clears the other five.
						Button[] week_btn_1 = { week_button1_1, week_button1_2, week_button1_3, week_button1_4, week_button1_5, week_button1_6, week_button1_7 };
						for (int i = 0; i < week_btn_1.length; i++) {
							// Both branches set the matching flag, keeping the flags equal to
							// weekoneMask; the end buttons use the left and right backgrounds and
							// the others the middle one.
							if ((weekoneMask & flag_one) != 0) {
								week_btn_1[i].setTextColor(0xFFFFFFFF);
								if (i == 0) {
									week_button1_1_isclick = true;
									week_btn_1[i].setBackgroundResource(R.drawable.week_left_click);
								} else if (i == week_btn_1.length - 1) {
									week_button1_7_isclick = true;
									week_btn_1[i].setBackgroundResource(R.drawable.week_right_click);
								} else {
									week_btn_1[i].setBackgroundResource(R.drawable.week_midd_click);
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
								// 未选择
								week_btn_1[i].setTextColor(0xFF6D6D6D);
								if (i == 0) {
									week_button1_1_isclick = false;
									week_btn_1[i].setBackgroundResource(R.drawable.week_left);
								} else if (i == week_btn_1.length - 1) {
									week_button1_7_isclick = false;
									week_btn_1[i].setBackgroundResource(R.drawable.week_right);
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
							// After the seventh button the cast turns 0x80 into -128, a value the
							// loop never tests because it ends there.
							flag_one = (byte) (flag_one << 1);
						}
					}
					// 第二个闹钟定义
					int flag_two = 1;
					// 第2个闹钟，0开关，1开时 2开分，3开周
					off_two = getTimeAlarm[13];
					// Alarm 2 is decoded with the same rules from bytes 13–21 into off_two,
					// weektwoMask and curr_two; as for alarm 1, setChecked first runs checkbox2's
					// listener with the old curr_two.
					if (getTimeAlarm[13] != 0) {
						checkbox2.setChecked(true);
						checkbox2.setBackgroundResource(R.drawable.open);
						alarm_text_2.setBackgroundResource(R.drawable.alarm_text);
						alarm_text_2.setEnabled(true);
						alarm_text_2.setEnabled(true);
						week_button2_1.setEnabled(true);
						week_button2_2.setEnabled(true);
						week_button2_3.setEnabled(true);
						week_button2_4.setEnabled(true);
						week_button2_5.setEnabled(true);
						week_button2_6.setEnabled(true);
						week_button2_7.setEnabled(true);
						imageView2.setVisibility(View.VISIBLE);

						// 时间显示 时
						int time2_hour = getTimeAlarm[14];
						// 时间显示 分
						int time2_minute = getTimeAlarm[15];
						// 闹钟2：星期
						weektwoMask = getTimeAlarm[16];

						// Same mode byte decoding as alarm 1: -64 (0xC0) RGB, -63 (0xC1) effect,
						// -62 (0xC2) off, 0x30, 0x3A or 0x34 switch, 17 by device type, and -59
						// (0xC5) or 0 hides everything.
						if (getTimeAlarm[17] == -64) {
							curr_two[0] = 0;
							curr_two[1] = getTimeAlarm[18];
							curr_two[2] = getTimeAlarm[19];
							curr_two[3] = getTimeAlarm[20];
							curr_two[4] = getTimeAlarm[21];

							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.VISIBLE);

							// Signed byte to 0–255 channel, as for alarm 1.
							if (curr_two[1] < 0) {
								mR_2 = curr_two[1] + 256;
							} else {
								mR_2 = curr_two[1];
							}
							if (curr_two[2] < 0) {
								mG_2 = curr_two[2] + 256;
							} else {
								mG_2 = curr_two[2];
							}
							if (curr_two[3] < 0) {
								mB_2 = curr_two[3] + 256;
							} else {
								mB_2 = curr_two[3];
							}
							// 第二个闹钟灯光模式
							view_2 = new MyTestView(AlarmSetActivity.this, Color.rgb(mR_2, mG_2, mB_2),
									light_bright_2.getWidth(), light_bright_2.getHeight() * 2);

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									light_bright_2.getWidth(), light_bright_2.getHeight());

							params.addRule(RelativeLayout.ALIGN_LEFT, light_bright_2.getId());

							params.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_2.getId());

							view_2.setLayoutParams(params);

							time2_bright.addView(view_2);
							effect2.setVisibility(View.INVISIBLE);
						} else if (getTimeAlarm[17] == -63) {
							curr_two[0] = 1;
							curr_two[2] = getTimeAlarm[19];
							curr_two[3] = getTimeAlarm[20];
							curr_two[4] = 0;

							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.VISIBLE);

							// Same effect remapping for types 3, 4, 99 and 100 as alarm 1, into
							// image_ib4.
							if (SysApplication.getInstance().mDevice.getDeviceType() == 4
									|| SysApplication.getInstance().mDevice.getDeviceType() == 100
									|| SysApplication.getInstance().mDevice.getDeviceType() == 3
									|| SysApplication.getInstance().mDevice.getDeviceType() == 99) {
								if (getTimeAlarm[18] == 0x01) {
									curr_two[1] = 0x01;
								} else if (getTimeAlarm[18] == 0x04) {
									curr_two[1] = 0x02;
								} else if (getTimeAlarm[18] == 0x05) {
									curr_two[1] = 0x03;
								} else
									curr_two[1] = 0x01;

								effect_alarm2
										.setImageResource(image_ib4[curr_two[1] - 1]);
							} else {

								// Other types index image_ib3 directly, so the byte must be 1 to
								// 5.
								curr_two[1] = getTimeAlarm[18];
								effect_alarm2
										.setImageResource(image_ib3[curr_two[1] - 1]);
							}
							interval_alarm2.setImageResource(image[curr_two[2] - 1]);
							if (curr_two[3] == 0)
								start_alarm2.setImageResource(R.drawable.hue_stop);
							else if (curr_two[3] == 1)
								start_alarm2.setImageResource(R.drawable.initiate);
						} else if (getTimeAlarm[17] == -62) {
							curr_two[0] = 3;
							curr_two[1] = getTimeAlarm[18];
							curr_two[2] = getTimeAlarm[19];
							curr_two[3] = getTimeAlarm[20];
							curr_two[4] = 0;

							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);

							tv_close2.setBackgroundResource(R.drawable.close_alarm);
							tv_close2.setGravity(Gravity.CENTER);
						} else if (getTimeAlarm[17] == 0x30
								|| getTimeAlarm[17] == 0x3a
								|| getTimeAlarm[17] == 0x34) {
							// Switch modes for types 0x05 and 0x65; the close_alarm background set
							// first is replaced by close or open when byte 18 is 0 or 1.
							curr_two[0] = 5;
							curr_two[1] = getTimeAlarm[18];
							curr_two[2] = 0;
							curr_two[3] = 0;
							curr_two[4] = 0;

							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);

							tv_close2.setBackgroundResource(R.drawable.close_alarm);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");

							if (curr_two[1] == 0) {
								tv_close2.setBackgroundResource(R.drawable.close);
								SysApplication.getInstance().isclick_2 = false;
							} else if (curr_two[1] == 1) {
								tv_close2.setBackgroundResource(R.drawable.open);
								SysApplication.getInstance().isclick_2 = true;
							}
						} else if (getTimeAlarm[17] == 17) {
							// Mode 0x11 for alarm 2, read per device type as for alarm 1 but from
							// bytes 18–20.
							if (SysApplication.getInstance().mDevice.getDeviceType() == 3
									|| SysApplication.getInstance().mDevice.getDeviceType() == 99) {
								curr_two[0] = 4;
								curr_two[1] = getTimeAlarm[18];
								curr_two[2] = getTimeAlarm[19];
								curr_two[3] = getTimeAlarm[20];
								curr_two[4] = 0;

								alarm_close_rllt2.setVisibility(View.VISIBLE);
								tv_close2_2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

								tv_close2.setBackgroundResource(R.drawable.bright_bg);
								tv_close2.setText(getTimeAlarm[18] + "%");
								tv_close2.setPadding(30, 0, 0, 0);

							} else if (SysApplication.getInstance().mDevice.getDeviceType() == 4
									|| SysApplication.getInstance().mDevice.getDeviceType() == 100) {
								curr_two[0] = 4;
								curr_two[1] = getTimeAlarm[18];
								curr_two[2] = getTimeAlarm[19];
								curr_two[3] = getTimeAlarm[20];
								curr_two[4] = 0;

								alarm_close_rllt2.setVisibility(View.VISIBLE);
								tv_close2_2.setVisibility(View.VISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

								tv_close2.setBackgroundResource(R.drawable.bright_bg);
								tv_close2_2.setBackgroundResource(R.drawable.color_tem_bbg);
								tv_close2.setText(getTimeAlarm[18] + "%");
								tv_close2_2.setText(getTimeAlarm[19] + "%");
								tv_close2.setPadding(30, 0, 0, 0);
								tv_close2_2.setPadding(30, 0, 0, 0);
							} else if (SysApplication.getInstance().mDevice.getDeviceType() == 98
									|| SysApplication.getInstance().mDevice.getDeviceType() == 2) {
								// Types 98 and 2: the on state is 100.
								curr_two[0] = 5;
								curr_two[1] = getTimeAlarm[18];
								curr_two[2] = getTimeAlarm[19];
								curr_two[3] = getTimeAlarm[20];
								curr_two[4] = 0;

								alarm_close_rllt2.setVisibility(View.VISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

								tv_close2.setBackgroundResource(R.drawable.close_alarm);
								tv_close2.setGravity(Gravity.CENTER);
								tv_close2.setText("");

								if (curr_two[1] == 0) {
									tv_close2.setBackgroundResource(R.drawable.close);
									SysApplication.getInstance().isclick_2 = false;
								} else if (curr_two[1] == 100) {
									tv_close2.setBackgroundResource(R.drawable.open);
									SysApplication.getInstance().isclick_2 = true;
								}
							} else if (SysApplication.getInstance().mDevice.getDeviceType() == 15
									|| SysApplication.getInstance().mDevice.getDeviceType() == 111) {
								// Types 15 and 111: curtain label chosen from byte 18.
								curr_two[0] = 5;
								curr_two[1] = getTimeAlarm[18];
								curr_two[2] = 0;
								curr_two[3] = 0;
								curr_two[4] = 0;

								alarm_close_rllt2.setVisibility(View.VISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

								tv_close2.setBackgroundResource(R.drawable.close_alarm);
								tv_close2.setGravity(Gravity.CENTER);
								tv_close2.setText("");

								if (curr_two[1] == 0) {
									tv_close2.setText(getResources().getString(R.string.stop));
								} else if (curr_two[1] == 1) {
									tv_close2.setText(getResources().getString(R.string.up));
								} else if (curr_two[1] == 2) {
									tv_close2.setText(getResources().getString(R.string.down));
								}
							}
						} else if (getTimeAlarm[17] == -59 || getTimeAlarm[17] == 0) {
							// Hides everything for 0xC5 and 0 and leaves curr_two as it was.
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
						}

						// Two-digit display of the second alarm's time, parsed back by Save.
						if (time2_hour > 9) {
							textView2_1.setText(time2_hour + "");
						} else {
							textView2_1.setText("" + "0" + time2_hour);
						}
						if (time2_minute > 9) {
							textView2_2.setText(time2_minute + "");
						} else {
							textView2_2.setText("" + "0" + time2_minute);
						}

						// Same weekday walk as alarm 1, over weektwoMask.
						Button[] week_btn_2 = { week_button2_1, week_button2_2, week_button2_3, week_button2_4, week_button2_5, week_button2_6, week_button2_7 };
						for (int i = 0; i < week_btn_2.length; i++) {
							// Text is set white first; the unselected branch overwrites it with
							// grey, so only selected days end white.
							week_btn_2[i].setTextColor(0xFFFFFFFF);
							if ((weektwoMask & flag_two) != 0) {
								week_btn_2[i].setTextColor(0xFFFFFFFF);
								if (i == 0) {
									week_button2_1_isclick = true;
									week_btn_2[i].setBackgroundResource(R.drawable.week_left_click);
								} else if (i == week_btn_2.length - 1) {
									week_button2_7_isclick = true;
									week_btn_2[i].setBackgroundResource(R.drawable.week_right_click);
								} else {
									week_btn_2[i].setBackgroundResource(R.drawable.week_midd_click);
									if (i == 1) {
										week_button2_2_isclick = true;
									} else if (i == 2) {
										week_button2_3_isclick = true;
									} else if (i == 3) {
										week_button2_4_isclick = true;
									} else if (i == 4) {
										week_button2_5_isclick = true;
									} else if (i == 5) {
										week_button2_6_isclick = true;
									}
								}
							} else {
								// 未选择
								week_btn_2[i].setTextColor(0xFF6D6D6D);
								if (i == 0) {
									week_button2_1_isclick = false;
									week_btn_2[i].setBackgroundResource(R.drawable.week_left);
								} else if (i == week_btn_2.length - 1) {
									week_button2_7_isclick = false;
									week_btn_2[i].setBackgroundResource(R.drawable.week_right);
								} else {
									week_btn_2[i].setBackgroundResource(R.drawable.week_midd);
									if (i == 1) {
										week_button2_2_isclick = false;
									} else if (i == 2) {
										week_button2_3_isclick = false;
									} else if (i == 3) {
										week_button2_4_isclick = false;
									} else if (i == 4) {
										week_button2_5_isclick = false;
									} else if (i == 5) {
										week_button2_6_isclick = false;
									}
								}
							}
							// Doubles the tested bit for the next button.
							flag_two = (byte) (flag_two << 1);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets up the screen and starts the read; the rows stay disabled until the reply handler or a
	 * checkbox enables them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before findViewsById looks up its views.
		setContentView(R.layout.activity_alarmset);
		SysApplication.getInstance().addActivity(this);

		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this returns the
		// standard LayoutInflater.
		inflater = (LayoutInflater) this.getSystemService("layout_inflater");
		
		// Initialises the shared database manager only if it has not been initialised yet.
		if(DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		
		// Must run before the checkbox listeners below, which use the fields it fills.
		findViewsById();// Find views by view ID
		// Screen size used by the picker's tap handler.
		DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);

		/** Check box (the first). */
		checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			// First alarm's on and off switch. Unchecking greys and disables the row but keeps
			// weekoneMask, the day flags and curr_one, so checking again restores the same
			// selection and action.
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) { // Not checked.
					// off_one is sent as byte 2, so this decides whether Save enables the alarm.
					off_one = 0;
					alarm_text.setBackgroundResource(R.drawable.time_text_fasle);
					alarm_text.setEnabled(false);
					week_button1_1.setTextColor(0xff6d6d6d);
					// Only selected days need their highlighted background replaced; unselected
					// days already show the plain one.
					if (week_button1_1_isclick) {
						week_button1_1.setBackgroundResource(R.drawable.week_left);
					}
					week_button1_2.setTextColor(0xff6d6d6d);
					if (week_button1_2_isclick) {
						week_button1_2.setBackgroundResource(R.drawable.week_midd);
					}
					week_button1_3.setTextColor(0xff6d6d6d);
					if (week_button1_3_isclick) {
						week_button1_3.setBackgroundResource(R.drawable.week_midd);
					}
					week_button1_4.setTextColor(0xff6d6d6d);
					if (week_button1_4_isclick) {
						week_button1_4.setBackgroundResource(R.drawable.week_midd);
					}
					week_button1_5.setTextColor(0xff6d6d6d);
					if (week_button1_5_isclick) {
						week_button1_5.setBackgroundResource(R.drawable.week_midd);
					}
					week_button1_6.setTextColor(0xff6d6d6d);
					if (week_button1_6_isclick) {
						week_button1_6.setBackgroundResource(R.drawable.week_midd);
					}
					week_button1_7.setTextColor(0xff6d6d6d);
					if (week_button1_7_isclick) {
						week_button1_7.setBackgroundResource(R.drawable.week_right);
					}
					// Hides every action view while the alarm is off.
					alarm_close_rllt1.setVisibility(View.INVISIBLE);
					time1_bright.setVisibility(View.INVISIBLE);
					effect1.setVisibility(View.INVISIBLE);
					week_button1_1.setEnabled(false);
					week_button1_2.setEnabled(false);
					week_button1_3.setEnabled(false);
					week_button1_4.setEnabled(false);
					week_button1_5.setEnabled(false);
					week_button1_6.setEnabled(false);
					week_button1_7.setEnabled(false);
					imageView1.setVisibility(View.INVISIBLE);
					// Calling setChecked with the state it already has does nothing in
					// CompoundButton, so these calls do not run the listener again.
					checkbox1.setChecked(false);
					checkbox1.setBackgroundResource(R.drawable.close);
				} else { // Checked.
					// Checked: stores the on flag and redraws the row from the saved day flags and
					// curr_one.
					off_one = 1;
					checkbox1.setChecked(true);
					checkbox1.setBackgroundResource(R.drawable.open);
					alarm_text.setBackgroundResource(R.drawable.alarm_text);
					alarm_text.setEnabled(true);
					// Selected days get white text and the highlighted background, the rest grey
					// text.
					if (week_button1_1_isclick) {
						week_button1_1.setTextColor(Color.WHITE);
						week_button1_1.setBackgroundResource(R.drawable.week_left_click);
					} else {
						week_button1_1.setTextColor(0xff6d6d6d);
					}
					if (week_button1_2_isclick) {
						week_button1_2.setTextColor(Color.WHITE);
						week_button1_2.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button1_2.setTextColor(0xff6d6d6d);
					}
					if (week_button1_3_isclick) {
						week_button1_3.setTextColor(Color.WHITE);
						week_button1_3.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button1_3.setTextColor(0xff6d6d6d);
					}
					if (week_button1_4_isclick) {
						week_button1_4.setTextColor(Color.WHITE);
						week_button1_4.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button1_4.setTextColor(0xff6d6d6d);
					}
					if (week_button1_5_isclick) {
						week_button1_5.setTextColor(Color.WHITE);
						week_button1_5.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button1_5.setTextColor(0xff6d6d6d);
					}
					if (week_button1_6_isclick) {
						week_button1_6.setTextColor(Color.WHITE);
						week_button1_6.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button1_6.setTextColor(0xff6d6d6d);
					}

					if (week_button1_7_isclick) {
						week_button1_7.setTextColor(Color.WHITE);
						week_button1_7.setBackgroundResource(R.drawable.week_right_click);

					} else {
						week_button1_7.setTextColor(0xff6d6d6d);
					}

					// Redraws the saved action per device type. Types come in pairs n and n+0x60:
					// 0x04/0x64, 0x03/0x63, 0x0F/0x6F, 0x05/0x65, 0x02/0x62, 0x01/0x61. A mode
					// code that matches no branch for the type leaves the action views as they
					// are, which after an uncheck means hidden.
					if (SysApplication.getInstance().mDevice.getDeviceType() == 0x04||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x64) {
						// Mode 4 shows both percents and mode 1 the effect row with image_ib4
						// icons; curr_one[1] must then be 1 to 3 and curr_one[2] 1 to 10.
						if (curr_one[0] == 0x04) {
							effect1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							tv_close1_1.setVisibility(View.VISIBLE);
							tv_close1.setBackgroundResource(R.drawable.bright_bg);
							tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg);
							tv_close1.setText(curr_one[0x01] + "%");
							tv_close1_1.setText(curr_one[0x02] + "%");
							tv_close1.setPadding(30, 0, 0, 0);
							tv_close1_1.setPadding(30, 0, 0, 0);
						} else if (curr_one[0] == 0x01) {
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.VISIBLE);
							effect_alarm1.setImageResource(image_ib4[curr_one[1] - 1]);
							interval_alarm1.setImageResource(image[curr_one[2] - 1]);
							if (curr_one[3] == 0) {
								start_alarm1.setImageResource(R.drawable.hue_stop);
							} else if (curr_one[3] == 1) {
								start_alarm1.setImageResource(R.drawable.initiate);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x03||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x63){
						// Types 3 and 0x63 show one percent in the first child of
						// alarm_close_rllt1, or the effect row.
						time1_bright.setVisibility(View.INVISIBLE);
						if(curr_one[0]==0x04){
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							TextView tv = (TextView) alarm_close_rllt1.getChildAt(0);
							tv.setBackgroundResource(R.drawable.bright_bg);
							tv.setText(curr_one[0x01] + "%");
							tv.setPadding(30, 0, 0, 0);
						}else if(curr_one[0]==0x01){
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.VISIBLE);
							effect_alarm1.setImageResource(image_ib4[curr_one[1] - 1]);
							interval_alarm1.setImageResource(image[curr_one[2] - 1]);
							if (curr_one[3] == 0) {
								start_alarm1.setImageResource(R.drawable.hue_stop);
							} else if (curr_one[3] == 1) {
								start_alarm1.setImageResource(R.drawable.initiate);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x0F||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x6F){
						// Curtain types: mode 5 shows stop, up or down for curr_one[1] 0, 1 or 2.
						if(curr_one[0]==0x05){
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setBackgroundResource(R.drawable.close_alarm);
							tv_close1.setGravity(Gravity.CENTER);
							if (curr_one[0x01] == 0x00) {
								tv_close1.setText(getResources().getString(R.string.stop));
							} else if (curr_one[0x01] == 0x01) {
								tv_close1.setText(getResources().getString(R.string.up));
							} else if (curr_one[0x01] == 0x02) {
								tv_close1.setText(getResources().getString(R.string.down));
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x05||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x65){
						// Types 0x05 and 0x65: mode 5 with 1 as the on state.
						if(curr_one[0]==0x05){
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if (curr_one[0x01] == 0x00) {
								tv_close1.setBackgroundResource(R.drawable.close);
							} else if (curr_one[0x01] == 0x01) {
								tv_close1.setBackgroundResource(R.drawable.open);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x02||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x62){
						// Types 0x02 and 0x62: mode 5 with 100 as the on state.
						if(curr_one[0]==0x05){
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if (curr_one[0x01] == 0x00) {
								tv_close1.setBackgroundResource(R.drawable.close);
							} else if (curr_one[0x01] == 100) {
								tv_close1.setBackgroundResource(R.drawable.open);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x01||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x61){
						// Types 1 and 0x61: mode 0 rebuilds the colour swatch, mode 1 shows the
						// effect row with image_ib3 icons, mode 3 the close_alarm icon.
						if (curr_one[0] == 0x00) {
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.VISIBLE);
							// Built from mR_1, mG_1 and mB_1, last set by the reply or by the
							// colour picker's Save; a new swatch is added on every check.
							view_1 = new MyTestView(AlarmSetActivity.this, Color.rgb(AlarmSetActivity.this.mR_1,AlarmSetActivity.this.mG_1,AlarmSetActivity.this.mB_1),
									AlarmSetActivity.this.light_bright_1.getWidth(), AlarmSetActivity.this.light_bright_1.getHeight() * 2);
							RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
											AlarmSetActivity.this.light_bright_1.getWidth(), AlarmSetActivity.this.light_bright_1.getHeight());
							param.addRule(RelativeLayout.ALIGN_LEFT, AlarmSetActivity.this.light_bright_1.getId());
							param.addRule(RelativeLayout.ALIGN_RIGHT, AlarmSetActivity.this.light_bright_1.getId());
							view_1.setLayoutParams(param);
							time1_bright.addView(view_1);
						} else if (curr_one[0] == 0x01) {
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.VISIBLE);
							effect_alarm1.setImageResource(image_ib3[curr_one[0x01] - 1]);
							interval_alarm1.setImageResource(image[curr_one[0x02] - 1]);
							if (curr_one[0x03] == 0x00) {
								start_alarm1.setImageResource(R.drawable.hue_stop);
							} else if (curr_one[0x03] == 0x01) {
								start_alarm1.setImageResource(R.drawable.initiate);
							}
						} else if (curr_one[0] == 0x03) {
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setBackgroundResource(R.drawable.close_alarm);
							tv_close1.setGravity(Gravity.CENTER);
						}
					}
					// Day buttons and the action button are usable only while the alarm is on.
					week_button1_1.setEnabled(true);
					week_button1_2.setEnabled(true);
					week_button1_3.setEnabled(true);
					week_button1_4.setEnabled(true);
					week_button1_5.setEnabled(true);
					week_button1_6.setEnabled(true);
					week_button1_7.setEnabled(true);
					imageView1.setVisibility(View.VISIBLE);
				}
			}

		});

		/** Check box (the second). */
		checkbox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			// Second alarm's switch, with the same rules as the first, using off_two, the
			// week_button2 flags and curr_two.
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) { // Not checked.
					off_two = 0;
					checkbox2.setChecked(false);
					checkbox2.setBackgroundResource(R.drawable.close);
					alarm_text_2.setBackgroundResource(R.drawable.time_text_fasle);
					alarm_text_2.setEnabled(false);
					week_button2_1.setTextColor(0xff6d6d6d);
					if (week_button2_1_isclick) {
						week_button2_1.setBackgroundResource(R.drawable.week_left);
					}

					week_button2_2.setTextColor(0xff6d6d6d);
					if (week_button2_2_isclick) {
						week_button2_2.setBackgroundResource(R.drawable.week_midd);
					}
					week_button2_3.setTextColor(0xff6d6d6d);
					if (week_button2_3_isclick) {
						week_button2_3.setBackgroundResource(R.drawable.week_midd);
					}
					week_button2_4.setTextColor(0xff6d6d6d);
					if (week_button2_4_isclick) {
						week_button2_4.setBackgroundResource(R.drawable.week_midd);
					}
					week_button2_5.setTextColor(0xff6d6d6d);
					if (week_button2_5_isclick) {
						week_button2_5.setBackgroundResource(R.drawable.week_midd);
					}
					week_button2_6.setTextColor(0xff6d6d6d);
					if (week_button2_6_isclick) {
						week_button2_6.setBackgroundResource(R.drawable.week_midd);
					}
					week_button2_7.setTextColor(0xff6d6d6d);
					if (week_button2_7_isclick) {
						week_button2_7.setBackgroundResource(R.drawable.week_right);
					}

					alarm_close_rllt2.setVisibility(View.INVISIBLE);
					effect2.setVisibility(View.INVISIBLE);
					time2_bright.setVisibility(View.INVISIBLE);
					week_button2_1.setEnabled(false);
					week_button2_2.setEnabled(false);
					week_button2_3.setEnabled(false);
					week_button2_4.setEnabled(false);
					week_button2_5.setEnabled(false);
					week_button2_6.setEnabled(false);
					week_button2_7.setEnabled(false);
					imageView2.setVisibility(View.INVISIBLE);
				} else { // Checked.
					// Sent as byte 13 by Save.
					off_two = 0x01;
					checkbox2.setChecked(true);
					checkbox2.setBackgroundResource(R.drawable.open);
					alarm_text_2.setBackgroundResource(R.drawable.alarm_text);
					alarm_text_2.setEnabled(true);
					if (week_button2_1_isclick) {
						week_button2_1.setTextColor(Color.WHITE);
						week_button2_1.setBackgroundResource(R.drawable.week_left_click);
					} else {
						week_button2_1.setTextColor(0xff6d6d6d);
					}
					if (week_button2_2_isclick) {
						week_button2_2.setTextColor(Color.WHITE);
						week_button2_2.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button2_2.setTextColor(0xff6d6d6d);
					}
					if (week_button2_3_isclick) {
						week_button2_3.setTextColor(Color.WHITE);
						week_button2_3.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button2_3.setTextColor(0xff6d6d6d);
					}
					if (week_button2_4_isclick) {
						week_button2_4.setTextColor(Color.WHITE);
						week_button2_4.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button2_4.setTextColor(0xff6d6d6d);
					}
					if (week_button2_5_isclick) {
						week_button2_5.setTextColor(Color.WHITE);
						week_button2_5.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button2_5.setTextColor(0xff6d6d6d);
					}
					if (week_button2_6_isclick) {
						week_button2_6.setTextColor(Color.WHITE);
						week_button2_6.setBackgroundResource(R.drawable.week_midd_click);
					} else {
						week_button2_6.setTextColor(0xff6d6d6d);
					}
					if (week_button2_7_isclick) {
						week_button2_7.setTextColor(Color.WHITE);
						week_button2_7.setBackgroundResource(R.drawable.week_right_click);
					} else {
						week_button2_7.setTextColor(0xff6d6d6d);
					}

					// Same per-type redraw as alarm 1, for curr_two.
					if (SysApplication.getInstance().mDevice.getDeviceType() == 0x04||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x64) {
						if (curr_two[0] == 0x04) {
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							tv_close2_2.setVisibility(View.VISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							tv_close2.setBackgroundResource(R.drawable.bright_bg);
							tv_close2_2.setBackgroundResource(R.drawable.color_tem_bbg);
							tv_close2.setText(curr_two[0x01] + "%");
							tv_close2_2.setText(curr_two[0x02] + "%");
							tv_close2.setPadding(30, 0, 0, 0);
							tv_close2_2.setPadding(30, 0, 0, 0);
						} else if (curr_two[0] == 0x01) {
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.VISIBLE);
							effect_alarm2.setImageResource(image_ib4[curr_two[1] - 1]);
							interval_alarm2.setImageResource(image[curr_two[2] - 1]);
							if (curr_two[3] == 0) {
								start_alarm2.setImageResource(R.drawable.hue_stop);
							} else if (curr_two[3] == 1) {
								start_alarm2.setImageResource(R.drawable.initiate);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x03||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x63){
						time2_bright.setVisibility(View.INVISIBLE);
						if(curr_two[0]==0x04){
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							// As for alarm 1, types 3 and 0x63 write into the first child of
							// alarm_close_rllt2.
							TextView tv = (TextView) alarm_close_rllt2.getChildAt(0);
							tv.setBackgroundResource(R.drawable.bright_bg);
							tv.setText(curr_two[0x01] + "%");
							tv.setPadding(30, 0, 0, 0);
						}else if(curr_two[0]==0x01){
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.VISIBLE);
							effect_alarm2.setImageResource(image_ib4[curr_two[1] - 1]);
							interval_alarm2.setImageResource(image[curr_two[2] - 1]);
							if (curr_two[3] == 0) {
								start_alarm2.setImageResource(R.drawable.hue_stop);
							} else if (curr_two[3] == 1) {
								start_alarm2.setImageResource(R.drawable.initiate);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x0F||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x6F){
						if(curr_two[0]==0x05){
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setBackgroundResource(R.drawable.close_alarm);
							tv_close2.setGravity(Gravity.CENTER);
							if (curr_two[0x01] == 0x00) {
								tv_close2.setText(getResources().getString(R.string.stop));
							} else if (curr_two[0x01] == 0x01) {
								tv_close2.setText(getResources().getString(R.string.up));
							} else if (curr_two[0x01] == 0x02) {
								tv_close2.setText(getResources().getString(R.string.down));
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x05||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x65){
						if(curr_two[0]==0x05){
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");
							if (curr_two[0x01] == 0x00) {
								tv_close2.setBackgroundResource(R.drawable.close);
							} else if (curr_two[0x01] == 0x01) {
								tv_close2.setBackgroundResource(R.drawable.open);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x02||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x62){
						if(curr_two[0]==0x05){
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");
							if (curr_two[0x01] == 0x00) {
								tv_close2.setBackgroundResource(R.drawable.close);
							} else if (curr_two[0x01] == 100) {
								tv_close2.setBackgroundResource(R.drawable.open);
							}
						}
					}else if(SysApplication.getInstance().mDevice.getDeviceType() == 0x01||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x61){
						// RGB redraw of the second alarm from mR_2, mG_2 and mB_2.
						if (curr_two[0] == 0x00) {
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.VISIBLE);
							view_2 = new MyTestView(AlarmSetActivity.this, Color.rgb(AlarmSetActivity.this.mR_2,AlarmSetActivity.this.mG_2,AlarmSetActivity.this.mB_2),
									AlarmSetActivity.this.light_bright_2.getWidth(), AlarmSetActivity.this.light_bright_2.getHeight() * 2);
							RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(AlarmSetActivity.this.light_bright_2.getWidth(),
											AlarmSetActivity.this.light_bright_2.getHeight());
							param.addRule(RelativeLayout.ALIGN_LEFT, AlarmSetActivity.this.light_bright_2.getId());
							param.addRule(RelativeLayout.ALIGN_RIGHT, AlarmSetActivity.this.light_bright_2.getId());
							view_2.setLayoutParams(param);
							time2_bright.addView(view_2);
							effect2.setVisibility(View.INVISIBLE);
						} else if (curr_two[0] == 0x01) {
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.VISIBLE);
							effect_alarm2.setImageResource(image_ib3[curr_two[0x01] - 1]);
							interval_alarm2.setImageResource(image[curr_two[0x02] - 1]);
							if (curr_two[0x03] == 0x00) {
								start_alarm2.setImageResource(R.drawable.hue_stop);
							} else if (curr_two[0x03] == 0x01) {
								start_alarm2.setImageResource(R.drawable.initiate);
							}
						} else if (curr_two[0] == 0x03) {
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setBackgroundResource(R.drawable.close_alarm);
							tv_close2.setGravity(Gravity.CENTER);
						}
					}
					week_button2_1.setEnabled(true);
					week_button2_2.setEnabled(true);
					week_button2_3.setEnabled(true);
					week_button2_4.setEnabled(true);
					week_button2_5.setEnabled(true);
					week_button2_6.setEnabled(true);
					week_button2_7.setEnabled(true);
					imageView2.setVisibility(View.VISIBLE);
				}
			}

		});

		// The subscription is made before the request is sent, so a reply dispatched under event
		// 20 finds mHandler already registered.
		SysApplication.getInstance().subscibeEvent("AlarmSetActivity", 20, mHandler);

		// Stays up until the reply handler or onDestroy stops it.
		startProgressDialog(getResources().getString(R.string.deal));
		// Body of the read request: the device address in two bytes, high byte first.
		byte[] data = new byte[2];
		// Example: address 0x1A2B gives data {0x1A, 0x2B}; each cast keeps only the low 8 bits of
		// its value.
		data[0] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() >> 8);
		data[1] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() & 0xff);
		// Read request: command byte 0x11 with the 2-byte address; Save sends command byte 0x10
		// with the 22-byte body and otherwise the same arguments.
		DevicePacket packet = DevicePacket.createGatewayPacket((byte) 0x01, (byte) 0x11,
				(short) data.length, (short) 0x00, data);
		// The packet is wrapped with the gateway MAC, password and SSID of the current device
		// before DeviceSocket sends it.
		com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, packet,SysApplication.getInstance().mDevice.getGatewayMacAddr(),
				SysApplication.getInstance().mDevice.getGatewayPassword(),
				SysApplication.getInstance().mDevice.getGatewaySSID(), AlarmSetActivity.this);
		DeviceSocket.getInstance().send(msg);

		// Set after sending; the reply handler clears it.
		SysApplication.getInstance().boolgetalarm = true;
	}

	/**
	 * Tears down the screen: drops the reply subscription, the progress dialog and the picker
	 * image.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Needed when no reply came; besides the reply handler, this is the only place the event
		// is removed.
		SysApplication.getInstance().removeEvent("AlarmSetActivity", 20);
		// From here on these arrays are null, so no handler or listener of this activity that
		// indexes them may run after onDestroy.
		image=null;
		curr_one=null;
		curr_two=null;
		view_1=null;
		view_2=null;
		dialoga=null;
		dialog=null;
		dialog_1=null;
		dialog_2=null;
		mdialog=null;
		image_ib3=null;
		image_ib4=null;
		// Only the last scaled picker image is still referenced; it is recycled unless that
		// already happened.
		if (bitmap!=null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap=null;
		}
		stopProgressDialog();
	    DM=null;
	    // System.gc only asks the runtime to collect; it does not force a collection.
	    System.gc();
	}
	
	/****************对话框********************/
	private void DialogTip(String message){
		//如果已经显示就取消
		if(mdialog!=null&&mdialog.isShowing()){
			// Cancels a tip dialog that is still showing, so at most one is on screen.
			mdialog.cancel();
			mdialog = null;
		}
		
		// Builds the tip from R.layout.msg_dialog_ok on every call, with the message in textinfor
		// and a single OK button.
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		
		// Back can close it; a touch outside cannot.
		mdialog = new Dialog(this,R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		
		//确认即消失
		final View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果显示就取消
				if(mdialog!=null&&mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
			}
		};
		// OK cancels the dialog and clears mdialog.
		btn_ok.setOnClickListener(listener);
	}
	
	//自定义的progressdialog
	private void startProgressDialog(String msg){  
	    
		// An existing dialog is reused as it is, keeping the message it was created with, so a
		// second call with different text still shows the old text until the dialog is stopped.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		
		progressDialog.show();
	}
	
	/**
	 * Setting the field to null after dismissing makes the next start build a new dialog with the
	 * new message.
	 */
	private void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * [初始化控件]
	 */
	private void findViewsById() {
	
		// Looks up every view of activity_alarmset by id, disables both alarms' time rows and day
		// buttons, and attaches the click handler; the rows are enabled later by the reply handler
		// or the checkboxes.
		time1_bright 		= (RelativeLayout)findViewById(R.id.time1_bright);
		time2_bright 		= (RelativeLayout)findViewById(R.id.time2_bright);
		
	
		btn_back 			= (Button)findViewById(R.id.btn_back_zigbeeset);
		checkbox1 			= (CheckBox)findViewById(R.id.checkBox1);
		checkbox2		 	= (CheckBox)findViewById(R.id.checkBox2);
		
		textView1_1 		= (TextView) findViewById(R.id.textView1_1);
		textView1_2 		= (TextView) findViewById(R.id.textView1_2);
		week_button1_1 		= (Button) findViewById(R.id.week_button1_1);
		week_button1_2 		= (Button) findViewById(R.id.week_button1_2);
		week_button1_3 		= (Button) findViewById(R.id.week_button1_3);
		week_button1_4 		= (Button) findViewById(R.id.week_button1_4);
		week_button1_5 		= (Button) findViewById(R.id.week_button1_5);
		week_button1_6 		= (Button) findViewById(R.id.week_button1_6);
		week_button1_7 		= (Button) findViewById(R.id.week_button1_7);
		
		week_button2_1 		= (Button) findViewById(R.id.week_button2_1);
		week_button2_2 		= (Button) findViewById(R.id.week_button2_2);
		week_button2_3 		= (Button) findViewById(R.id.week_button2_3);
		week_button2_4 		= (Button) findViewById(R.id.week_button2_4);
		week_button2_5 		= (Button) findViewById(R.id.week_button2_5);
		week_button2_6 		= (Button) findViewById(R.id.week_button2_6);
		week_button2_7 		= (Button) findViewById(R.id.week_button2_7);
		
		
		save 				= (Button) findViewById(R.id.save);
		
		// light_bright_1 and light_bright_2 give the size and position of the colour swatches.
		light_bright_1 		= (ImageView)findViewById(R.id.light_bright_1);
		light_bright_2 		= (ImageView)findViewById(R.id.light_bright_2);
		tv_close1 			= (TextView)findViewById(R.id.tv_close1);
		tv_close1_1 		= (TextView)findViewById(R.id.tv_close1_1);
		tv_close2_2 		= (TextView)findViewById(R.id.tv_close2_2);
		
		effect_alarm1 		= (ImageView)findViewById(R.id.effect_alarm1);
		interval_alarm1 	= (ImageView)findViewById(R.id.interval_alarm1);
		start_alarm1 		= (ImageView)findViewById(R.id.start_alarm1);
		imageView1			= (Button)findViewById(R.id.imageView1);

		alarm_close_rllt1 	= (RelativeLayout)findViewById(R.id.alarm_close_rllt1);
		hue_color1 			= (TextView)findViewById(R.id.hue_color1);
		effect1 			= (LinearLayout)findViewById(R.id.effect1);
		
	    alarm_text 			= (RelativeLayout)findViewById(R.id.alarm_text);
		alarm_text_2 		= (RelativeLayout)findViewById(R.id.alarm_text_2);
		
		textView2_1 		= (TextView) findViewById(R.id.textView2_1);
		textView2_2 		= (TextView) findViewById(R.id.textView2_2);
		tv_close2 			= (TextView)findViewById(R.id.tv_close2);
		
		
		
		effect_alarm2 		= (ImageView)findViewById(R.id.effect_alarm2);
		interval_alarm2 	= (ImageView)findViewById(R.id.interval_alarm2);
		start_alarm2 		= (ImageView)findViewById(R.id.start_alarm2);
		imageView2			= (Button)findViewById(R.id.imageView2);
		
		alarm_close_rllt2 	= (RelativeLayout)findViewById(R.id.alarm_close_rllt2);
		hue_color2 			= (TextView)findViewById(R.id.hue_color2);
		effect2 			= (LinearLayout)findViewById(R.id.effect2);
	    
		// Both alarms start disabled until their state is known.
		alarm_text.setEnabled(false);
		alarm_text_2.setEnabled(false);
		
		week_button1_1.setEnabled(false);
		week_button1_2.setEnabled(false);
		week_button1_3.setEnabled(false);
		week_button1_4.setEnabled(false);
		week_button1_5.setEnabled(false);
		week_button1_6.setEnabled(false);
		week_button1_7.setEnabled(false);
		
		week_button2_1.setEnabled(false);
		week_button2_2.setEnabled(false);
		week_button2_3.setEnabled(false);
		week_button2_4.setEnabled(false);
		week_button2_5.setEnabled(false);
		week_button2_6.setEnabled(false);
		week_button2_7.setEnabled(false);
		
		// Each view gets its own WeightListen; the class has no fields and dispatches on the view
		// id, so one shared instance would behave the same.
		save.setOnClickListener(new WeightListen());
		alarm_text.setOnClickListener(new WeightListen());
		alarm_text_2.setOnClickListener(new WeightListen());
		
		
		
		week_button1_1.setOnClickListener(new WeightListen());
		week_button1_2.setOnClickListener(new WeightListen());
		week_button1_3.setOnClickListener(new WeightListen());
		week_button1_4.setOnClickListener(new WeightListen());
		week_button1_5.setOnClickListener(new WeightListen());
		week_button1_6.setOnClickListener(new WeightListen());
		week_button1_7.setOnClickListener(new WeightListen());
		
		week_button2_1.setOnClickListener(new WeightListen());
		week_button2_2.setOnClickListener(new WeightListen());
		week_button2_3.setOnClickListener(new WeightListen());
		week_button2_4.setOnClickListener(new WeightListen());
		week_button2_5.setOnClickListener(new WeightListen());
		week_button2_6.setOnClickListener(new WeightListen());
		week_button2_7.setOnClickListener(new WeightListen());
		
		imageView1.setOnClickListener(new WeightListen());
		imageView2.setOnClickListener(new WeightListen());
		
		btn_back.setOnClickListener(new WeightListen());
	}
	
	
	
	
	//捕捉返回键
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back returns to AreaItemActivity with the current device and closes this screen
				// without writing anything; only Save sends the alarms.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					
					Intent intent = new Intent(AlarmSetActivity.this,AreaItemActivity.class);
					// SysApplication.mDevice is a static field; onCreate reaches the same field
					// through getInstance().
					intent.putExtra("mDevice", SysApplication.mDevice);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
				}
				return super.onKeyDown(keyCode, event);
			}

	/**
	 * Click handler for the whole screen, chosen by view id: back, Save, the two time rows, the
	 * fourteen day buttons and the two action buttons. The action editors open a dialog per device
	 * type and change curr_one or curr_two only on their own Save.
	 */
	class WeightListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Same as the back key.
			case R.id.btn_back_zigbeeset:
				Intent intent0 = new Intent(AlarmSetActivity.this,
						AreaItemActivity.class);
				intent0.putExtra("mDevice", SysApplication.mDevice);
				startActivity(intent0);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			case R.id.save:
				// Builds the 22-byte write in the layout the reply handler decodes: bytes 0–10 for
				// alarm 1, 11–21 for alarm 2.
				byte message[] = new byte[22];
				// first alarm
				message[0] = (byte) (SysApplication.mDevice.getDeviceAddress() >> 8);
				// Device address, high byte then low byte.
				message[1] = (byte) (SysApplication.mDevice.getDeviceAddress() & 0xff);
				message[2] = off_one;
				// Hour and minute are parsed back from the displayed text, e.g. 07 gives 7.
				message[3] = (byte) Integer.parseInt(textView1_1.getText().toString());
				message[4] = (byte) Integer.parseInt(textView1_2.getText().toString());
				// Only the low byte of the short mask is sent; bits 0x01 to 0x40 hold the days.
				message[5] = (byte) weekoneMask;
				// Maps the local mode in curr_one[0] to the sent mode byte; a code not listed
				// leaves byte 6 at 0.
				if (curr_one[0] == 0) {  //RGB
					message[6] = (byte) 0xc0;
				} else if (curr_one[0] == 1) { //effect
					message[6] = (byte) 0xc1;
				} else if (curr_one[0] == 3) { //off
					message[6] = (byte) 0xc2;
				} else if (curr_one[0] == 5 || curr_one[0] == 4) {  //switch or dimming
					message[6] = (byte) 0x11;
				} else if (curr_one[0] == 6) {
					message[6] = (byte) 0xc5;
				}
				// Device types 0x05 and 0x65 override the mode byte whatever curr_one[0] holds:
				// for 0x05 sub-type 1 gives 0x30, sub-type 3 gives 0x34 and any other 0x3A; 0x65
				// always gives 0x30. The reply handler accepts these three values.
				if (SysApplication.mDevice.getDeviceType() == 0x05) {
					if (SysApplication.mDevice.getSubDeviceType() == 1) {
						message[6] = (byte) 0x30;
					} else if (SysApplication.mDevice.getSubDeviceType() == 3) {
						message[6] = (byte) 0x34;
					} else {
						message[6] = (byte) 0x3a;
					}
				} else if (SysApplication.mDevice.getDeviceType() == 0x65) {
					message[6] = (byte) 0x30;
				}

				// For these types byte 7 reverses the decode remapping: local effects 1, 2 and 3
				// become 0x01, 0x04 and 0x05, and a dimming level is sent as it is. In any other
				// mode, or with an effect index outside 1 to 3, byte 7 stays 0.
				if (SysApplication.mDevice.getDeviceType() == 0x64
						|| SysApplication.mDevice.getDeviceType() == 0x04
						|| SysApplication.mDevice.getDeviceType() == 0x63
						|| SysApplication.mDevice.getDeviceType() == 0x03) {
					if (curr_one[0] == 1) { //effect
						if (curr_one[1] == 1) {
							message[7] = (byte) 0x01;
						} else if (curr_one[1] == 2) {
							message[7] = (byte) 0x04;
						} else if (curr_one[1] == 3) {
							message[7] = (byte) 0x05;
						}
					} else if (curr_one[0] == 4) { //dimming
						message[7] = curr_one[1];
					}

				} else {

					// Other types send curr_one[1] unchanged: the red channel, effect number,
					// switch state or curtain value.
					message[7] = curr_one[1];
				}

				// Bytes 8 to 10 are copied unchanged for every type.
				message[8] = curr_one[2];
				message[9] = curr_one[3];
				message[10] = curr_one[4];

				// second alarm
				message[11] = (byte) (SysApplication.mDevice.getDeviceAddress() >> 8);
				// Second alarm: the same fields in bytes 11 to 21.
				message[12] = (byte) (SysApplication.mDevice.getDeviceAddress() & 0xff);
				message[13] = off_two;
				message[14] = (byte) Integer.parseInt(textView2_1.getText().toString());
				message[15] = (byte) Integer.parseInt(textView2_2.getText().toString());
				message[16] = (byte) weektwoMask;
				// Same mode mapping for curr_two.
				if(curr_two[0]==0){
					message[17] = (byte)0xc0;
				}else if(curr_two[0]==1){
					message[17] = (byte)0xc1;
				}else if(curr_two[0]==3){
					message[17] = (byte)0xc2;
				}else if(curr_two[0]==5||curr_two[0]==4){
					message[17] = (byte)0x11;
				}else if(curr_two[0]==6){
					message[17] = (byte)0xc5;
			    }
				// Same override for device types 0x05 and 0x65.
				if(SysApplication.mDevice.getDeviceType()==0x05){
				   if(SysApplication.mDevice.getSubDeviceType()==1){
					   message[17]=(byte)0x30;
				   }else if(SysApplication.mDevice.getSubDeviceType()==3){
					   message[17]=(byte)0x34;
				   }else{
					   message[17]=(byte)0x3a;
				   }
				}else if(SysApplication.mDevice.getDeviceType() == 0x65){
					message[17]=(byte)0x30;
				}

				// Same effect and level handling for byte 18.
				if(SysApplication.mDevice.getDeviceType()==0x64||SysApplication.mDevice.getDeviceType()==0x04||
					SysApplication.mDevice.getDeviceType()==0x63||SysApplication.mDevice.getDeviceType()==0x03 ){
					if(curr_two[0]==1){
						if(curr_two[1]==1){
							message[18] = (byte)0x01;
						}else if(curr_two[1]==2){
							message[18] = (byte)0x04;
						}else if(curr_two[1]==3){
							message[18] = (byte)0x05;
						}
					}else if(curr_two[0]==4){
						message[18] = curr_two[1];
					}

				}else{

					message[18] = curr_two[1];
				}
				message[19]= curr_two[2];
				message[20]= curr_two[3];
				message[21]= curr_two[4];
				// Write request: command byte 0x10 with the 22-byte body. It is sent without
				// waiting for a reply, and the screen closes straight after.
				DevicePacket devpacket = DevicePacket.createGatewayPacket((byte) 1,
						(byte) 0x10, (short) message.length, (short) 0, message);
				com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, devpacket,
						SysApplication.mDevice.getGatewayMacAddr(),
						SysApplication.mDevice.getGatewayPassword(),
						SysApplication.mDevice.getGatewaySSID(),
						AlarmSetActivity.this);
				DeviceSocket sckObj = DeviceSocket.getInstance();
				sckObj.send(msg);
				// After sending, returns to AreaItemActivity with the current device.
				Intent intent = new Intent(AlarmSetActivity.this,
						AreaItemActivity.class);
				intent.putExtra("mDevice", SysApplication.mDevice);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;

			case R.id.alarm_text:
				// Hour and minute editor for alarm 1, prefilled with the current local time; only
				// OK copies its fields into textView1_1 and textView1_2.
				View ds=  inflater.inflate(R.layout.timeset,null);
				final   EditText ets=(EditText)ds.findViewById(R.id.edit_s);
				ets.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});//只抓两个长度
				// The parseInt calls below expect these fields to hold digits or nothing; the
				// length filters keep at most two characters.
				SysApplication.getInstance().SetEditTypehour(ets);
				final   EditText etf=(EditText)ds.findViewById(R.id.edit_f);
				etf.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
				SysApplication.getInstance().SetEditTypeminute(etf);
				Button  btn_adds=(Button)ds.findViewById(R.id.btn_add_s);
				Button  btn_addf=(Button)ds.findViewById(R.id.btn_add_f);
				Button  btn_dels=(Button)ds.findViewById(R.id.btn_del_s);
				Button  btn_delf=(Button)ds.findViewById(R.id.btn_del_f);
				Button  btn_ok=(Button)ds.findViewById(R.id.btn_ok);
				Button  btn_cancel=(Button)ds.findViewById(R.id.btn_cancel);
				// hour and minute are taken once when the editor opens and serve as the fallback
				// for empty fields in every button below.
				Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
				final   int hour=calendar.get(Calendar.HOUR_OF_DAY);
				final   int minute=calendar.get(Calendar.MINUTE);
				if(hour<=9){
					ets.setText("0"+String.valueOf(hour));
				}else if(hour>9){
					ets.setText(String.valueOf(hour));
				}
				if(minute<=9){
					etf.setText("0"+String.valueOf(minute));
				}else if(minute>9){
					etf.setText(String.valueOf(minute));
				}
				// The editor is kept in dialog_2 so OK and Cancel can close it.
				dialog_2=new Dialog(AlarmSetActivity.this, R.style.Theme_dialog);
				dialog_2.setCancelable(true);
				dialog_2.setCanceledOnTouchOutside(false);
				dialog_2.setContentView(ds);
				dialog_2.show();
				btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if(dialog_2!=null&&dialog_2.isShowing()){
							dialog_2.cancel();
							dialog_2=null;
						}
					}
				});
				// An empty field falls back to the time taken at opening, e.g. an empty minute
				// field at 08:05 gives 05.
				btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if(dialog_2!=null&&dialog_2.isShowing()){
							dialog_2.cancel();
							dialog_2=null;
						}
						String str_s=ets.getText().toString();
						int i_s;
						if(str_s.equals("")){
							i_s=hour;
						}else{
							i_s=Integer.parseInt(str_s);
						}
						if(i_s<=9){
							textView1_1.setText("0"+String.valueOf(i_s));
						}else if(i_s>9){
							textView1_1.setText(String.valueOf(i_s));
						}
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals("")){
							i_f=minute;
						}else{
							i_f=Integer.parseInt(str_f);
						}
						if(i_f<=9){
							textView1_2.setText("0"+String.valueOf(i_f));
						}else if(i_f>9){
							textView1_2.setText(String.valueOf(i_f));
						}
					}
				});
				// Hour up with wrap: 23 goes to 0, lower values go up by one, and anything above
				// 23 falls back to the opening hour. An empty field starts from hour-1, so the
				// first press shows the opening hour; at 14:00 it shows 14.
				btn_adds.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						int i_s;
						String str_s=ets.getText().toString();
						if(str_s.equals("")){
							i_s=hour-1;
						}else{
							i_s=Integer.parseInt(str_s);
						}
						if(i_s==23){
							i_s=0;
						}else if(i_s<23){
							i_s++;
						}else{
							i_s=hour;
						}
						if(i_s<=9){
							ets.setText("0"+String.valueOf(i_s));
						}else if(i_s>9){
							ets.setText(String.valueOf(i_s));
						}
					}
				});
				// Hour down with wrap: 0 goes to 23, 1 to 23 go down by one, 24 or more fall back
				// to the opening hour. An empty field starts from hour+1; at 23:00 that is 24,
				// which falls back and also shows 23.
				btn_dels.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						int i_s;
						String str_s=ets.getText().toString();
						if(str_s.equals("")){
							i_s=hour+1;
						}else{
							i_s=Integer.parseInt(str_s);
						}
						if(i_s==0){
							i_s=23;
						}else if(i_s<24){
							i_s--;
						}else{
							i_s=hour;
						}
						if(i_s<=9){
							ets.setText("0"+String.valueOf(i_s));
						}else if(i_s>9){
							ets.setText(String.valueOf(i_s));
						}
					}
				});
				// Minute up: 59 goes to 0, lower values go up by one, higher ones fall back to the
				// opening minute; an empty field starts from minute-1 so the first press shows the
				// opening minute.
				btn_addf.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals("")){
							i_f=minute-1;
						}else{
							i_f=Integer.parseInt(str_f);
						}
						if(i_f==59){
							i_f=0;
						}else if(i_f<59){
							i_f++;
						}else{
							i_f=minute;
						}
						if(i_f<=9){
							etf.setText("0"+String.valueOf(i_f));
						}else if(i_f>9){
							etf.setText(String.valueOf(i_f));
						}
					}
				});
				// Minute down: 0 goes to 59, 1 to 59 go down by one, 60 or more fall back; an
				// empty field starts from minute+1.
				btn_delf.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String str_f=etf.getText().toString();
						int i_f;
						if(str_f.equals("")){
							i_f=minute+1;
						}else{
							i_f=Integer.parseInt(str_f);
						}

						if(i_f==0){
							i_f=59;
						}else if(i_f<60){
							i_f--;
						}else{
							i_f=minute;
						}
						if(i_f<=9){
							etf.setText("0"+String.valueOf(i_f));
						}else if(i_f>9){
							etf.setText(String.valueOf(i_f));
						}
					}
				});
				break;
			// Each day case sets MASK to its bit and toggles that bit, the day's flag and its look
			// together. Example: with mask 0x05, clicking the selected first day clears 0x01 and
			// leaves 0x04.
			case R.id.week_button1_1:
				MASK = 0x01;
				if (week_button1_1_isclick == false) {
					week_button1_1_isclick = true;
					week_button1_1.setTextColor(Color.WHITE);
					week_button1_1.setBackgroundResource(R.drawable.week_left_click);
					weekoneMask |= MASK;
				} else if (week_button1_1_isclick == true) {
					// ~MASK is computed as an int; the compound assignment narrows the result back
					// to short.
					weekoneMask &= ~MASK;
					week_button1_1_isclick = false;
					week_button1_1.setTextColor(0xFF6D6D6D);
					week_button1_1.setBackgroundResource(R.drawable.week_left);
				}
				break;
			case R.id.week_button1_2:
				MASK = 0x02;
				if (week_button1_2_isclick == false) {
					week_button1_2_isclick = true;
					week_button1_2.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_2.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_2_isclick == true) {
					weekoneMask &= ~MASK;
					week_button1_2_isclick = false;
					week_button1_2.setBackgroundResource(R.drawable.week_midd);
					week_button1_2.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button1_3:
				MASK = 0x04;
				if (week_button1_3_isclick == false) {
					week_button1_3_isclick = true;
					week_button1_3.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_3.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_3_isclick == true) {
					weekoneMask &= ~MASK;
					week_button1_3_isclick = false;
					week_button1_3.setBackgroundResource(R.drawable.week_midd);
					week_button1_3.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button1_4:
				MASK = 0x08;
				if (week_button1_4_isclick == false) {
					week_button1_4_isclick = true;
					week_button1_4.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_4.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_4_isclick == true) {
					weekoneMask &= ~MASK;
					week_button1_4_isclick = false;
					week_button1_4.setBackgroundResource(R.drawable.week_midd);
					week_button1_4.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button1_5:
				MASK = 0x10;
				if (week_button1_5_isclick == false) {
					week_button1_5_isclick = true;
					week_button1_5.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_5.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_5_isclick == true) {
					weekoneMask &= ~MASK;
					week_button1_5_isclick = false;
					week_button1_5.setBackgroundResource(R.drawable.week_midd);
					week_button1_5.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button1_6:
				MASK = 0x20;
				if (week_button1_6_isclick == false) {
					week_button1_6_isclick = true;
					week_button1_6.setBackgroundResource(R.drawable.week_midd_click);
					week_button1_6.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_6_isclick == true) {
					weekoneMask &= ~MASK;
					week_button1_6_isclick = false;
					week_button1_6.setBackgroundResource(R.drawable.week_midd);
					week_button1_6.setTextColor(0xFF6D6D6D);
				}
				break;
			// Seventh day, bit 0x40, the highest bit used in the mask.
			case R.id.week_button1_7:
				MASK = 0x40;
				if (week_button1_7_isclick == false) {
					week_button1_7_isclick = true;
					week_button1_7.setBackgroundResource(R.drawable.week_right_click);
					week_button1_7.setTextColor(Color.WHITE);
					weekoneMask |= MASK;
				} else if (week_button1_7_isclick == true) {
					weekoneMask &= ~MASK;
					week_button1_7_isclick = false;
					week_button1_7.setBackgroundResource(R.drawable.week_right);
					week_button1_7.setTextColor(0xFF6D6D6D);
				}
				break;
			// Action editor for alarm 1, its layout chosen by device type. Each editor works on
			// its own five-byte array and only its Save makes curr_one refer to that array, so
			// closing without Save leaves the alarm unchanged.
			case R.id.imageView1:
				if (SysApplication.mDevice.getDeviceType() == 1
						|| SysApplication.mDevice.getDeviceType() == 0x61) {
					// RGB color picker
					View view = LayoutInflater.from(AlarmSetActivity.this).inflate(R.layout.activity_huemode ,null);
					// Colour picker for types 1 and 0x61; setView with zero spacing puts no space
					// around the content.
					dialoga =new AlertDialog.Builder(AlarmSetActivity.this).create();
					dialoga.setView(view,    0, 0,   0,   0);
					dialoga.setCancelable(true);
					dialoga.setCanceledOnTouchOutside(false);
					dialoga.show();
					final ImageButton colorib1 = (ImageButton) view.findViewById(R.id.imageView13);
					final ImageButton colorib2 = (ImageButton) view.findViewById(R.id.imageView15);
					final ImageButton colorib3 = (ImageButton) view.findViewById(R.id.imageView16);
					final RelativeLayout middlelay = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
					final SeekBar seekBar1 =(SeekBar) view.findViewById(R.id.seekBar1);
					final ImageView imageView    =(ImageView)view.findViewById(R.id.imageView1);
					final ScrollView scrollview= (ScrollView) view.findViewById(R.id.scrollview);
					Button close=(Button) view.findViewById(R.id.close_btn);
					Button save =(Button) view.findViewById(R.id.save);
					// Starts as local mode 3 (sent as 0xC2) with brightness 100, so Save without
					// any choice stores that action.
					final byte curr[] =new byte[]{3,0,0,0,100};
					// Default colour used if the slider moves before any colour is picked.
					m_rgbr=255;
					m_rgbg=245;
					m_rgbb=210;
					hue_isclick=true;
					// Every slider change stores the level in curr[4]; if curr is not yet an RGB
					// action it becomes one with the last colour. (byte)255 is -1, which the Save
					// path turns back into 255.
					seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar arg0) {
						}
						public void onStartTrackingTouch(SeekBar arg0) {
						}
						public void onProgressChanged(SeekBar arg0, int arg1,
								boolean arg2) {
							curr[4]=(byte) arg1;
							if(curr[0]!=0){
								curr[0]=0;
								curr[1]=(byte)m_rgbr;
								curr[2]=(byte)m_rgbg;
								curr[3]=(byte)m_rgbb;
							}
						}
					});
					// On a tap, records a marker-sized box at the touch point, clamped inside the
					// picker area. Returning false lets the tap go on to the click listener, which
					// moves the marker there.
					middlelay.setOnTouchListener(new View.OnTouchListener() {
						int r = 0;
						int b = 0;
						int l = 0;
						int t = 0;
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// Example: marker 40 by 40, area 300 by 300, tap at (290, 10): r
								// would be 330, so l becomes 260 and r 300; t stays 10 and b
								// becomes 50.
								l = (int)event.getX();
								t = (int)event.getY();
								r = l + imageView.getWidth();
								b = t + imageView.getHeight();
								if (l <= 0) {
									l = 0;
									r = imageView.getWidth();
								}
								if (r >= middlelay.getWidth()) {
									l = middlelay.getWidth()- imageView.getWidth();
									r = middlelay.getWidth();
								}
								if (t <= 0) {
									t = 0;
									b = imageView.getHeight();
								}
								if (b >= middlelay.getHeight()) {
									t = middlelay.getHeight()- imageView.getHeight();
									b = middlelay.getHeight();
								}
								// The box is kept only if it fits within the screen width and half
								// the screen height, is not all zeros, and its left is at most
								// width-17 and its top at most half-height-23; otherwise the
								// previous box stays.
								if (r <= DM.widthPixels && b <= (DM.heightPixels / 2)) {
									if (l >= 0 && t >= 0) {
										if (!(l == 0 && t == 0 && r == 0 && b == 0)) {
											if(l<=(DM.widthPixels - 17) && t<= (DM.heightPixels / 2 - 23)){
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
								}
								break;
							case MotionEvent.ACTION_UP:
								break;
							}
							return false;
						}
					});
					// Click after the tap: moves the marker to the recorded box and reads the
					// colour under it.
					middlelay.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							imageView.layout(newls, newts, newrs, newbs);
							int cenx= imageView.getWidth();
							int ceny= imageView.getHeight();
							// A marker that has not been laid out reports size 0, so it is
							// measured unconstrained to get its natural size.
							if (cenx == 0|| ceny == 0) {
								int w = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								int h = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								imageView.measure(w, h);
								cenx = imageView.getMeasuredWidth();
								ceny = imageView.getMeasuredHeight();
							}
							// Decodes the picker image and scales it to the area's size, so a
							// layout position inside the area is also a pixel position in the
							// image; the decoded source is then recycled.
							Bitmap bit=BitmapFactory.decodeResource(getResources(), R.drawable.bulb_timerordelay);
							bitmap = Bitmap.createScaledBitmap(bit, middlelay.getWidth(),
									middlelay.getHeight(), true);
							if (bit != null && !bit.isRecycled()) {
								bit.recycle();
								System.gc();
							}
							if (!bitmap.isRecycled() && bitmap != null) {
								// the lower bound on newbs is checked against the width here
								if(newrs<=bitmap.getWidth()&&newrs>=cenx&&newbs<=bitmap.getHeight()&&newbs>=cenx){
									// Samples just inside the marker's bottom edge near its
									// centre. Example: right 200, width 40, bottom 120 gives pixel
									// (181, 119).
									int cr=newrs-cenx/2+1;
									int cb=newbs-1;
									int mCenterPixel = bitmap.getPixel(cr,cb);
									int r = Color.red(mCenterPixel);
									int g = Color.green(mCenterPixel);
									int b = Color.blue(mCenterPixel);
									// Pure black is ignored, so taps on black parts of the image
									// keep the previous colour.
									if(r != 0 || g != 0 || b != 0){
										m_rgbr=r;
										m_rgbg=g;
										m_rgbb=b;
										curr[0]=0;
										curr[1]=(byte)m_rgbr;
										curr[2]=(byte)m_rgbg;
										curr[3]=(byte)m_rgbb;
									}
									// Forces brightness 100 when the slider is at 0 or out of step
									// with curr[4]. setProgress runs the slider listener when the
									// value changes, which writes 100 into curr[4] and, if curr is
									// not yet an RGB action, makes it one.
									if(seekBar1.getProgress()==0||curr[4]!=seekBar1.getProgress()){
										curr[4]=100;
										seekBar1.setProgress(100);
									}
								}
							}
						}
					});
					// Drags the marker: each ACTION_MOVE shifts the box by the raw finger movement
					// since the previous event, clamps it inside the area, lays it out and samples
					// the colour as the click does.
					imageView.setOnTouchListener(new View.OnTouchListener() {
						int startX = 0;
						int startY = 0;
						int newr = 0;
						int newb = 0;
						int newl = 0;
						int newt = 0;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Stops the surrounding ScrollView from taking over the drag.
							scrollview.requestDisallowInterceptTouchEvent(true);
							switch (event.getAction()){
							case MotionEvent.ACTION_DOWN:
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
								break;
							case MotionEvent.ACTION_MOVE:
								final int movedX = (int) event.getRawX();
								final int movedY = (int) event.getRawY();
								int dX=movedX-startX;
								int dY=movedY-startY;
								final int rig=imageView.getRight();
								final int bot=imageView.getBottom();
								// Example: right 200 and bottom 120, finger moved 15 right and 5
								// down: newr 215, newb 125, and left and top follow from the
								// marker size.
								newr=rig+dX;
								newb=bot+dY;
								newl=newr-imageView.getWidth();
								newt=newb-imageView.getHeight();
								if(newl<=0){
									newl=0;
									newr=imageView.getWidth();
								}
								if(newr>=middlelay.getWidth()){
									newl=middlelay.getWidth()-imageView.getWidth();
									newr=middlelay.getWidth();
								}
								if(newt<=0){
									newt=0;
									newb=imageView.getHeight();
								}
								if(newb>=middlelay.getHeight()){
									newt=middlelay.getHeight()-imageView.getHeight();
									newb=middlelay.getHeight();
								}
								imageView.layout(newl, newt, newr, newb);
								int cenx = imageView.getWidth();
								int ceny = imageView.getHeight();
								if (cenx == 0|| ceny == 0) {
									int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
									int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
									imageView.measure(w, h);
									cenx = imageView.getMeasuredWidth();
									ceny = imageView.getMeasuredHeight();
								}
								// Storing the current raw position makes the next move relative to
								// this one.
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
								Bitmap bit = BitmapFactory.decodeResource(getResources(),R.drawable.bulb_timerordelay);
								bitmap = Bitmap.createScaledBitmap(bit,middlelay.getWidth(), middlelay.getHeight(), true);
								if (bit != null && !bit.isRecycled()) {
									bit.recycle();
									System.gc();
								}
								if (!bitmap.isRecycled() && bitmap != null) {
									// Sampling is skipped unless the right and bottom edges lie
									// between the marker size and the image size.
									if(newr<=bitmap.getWidth()&&newr>=cenx&&newb<=bitmap.getHeight()&&newb>=ceny){
										int cr=newr-cenx/2+1;
										int cb=newb-1;
										int mCenterPixel = bitmap.getPixel(cr,cb);
										int r = Color.red(mCenterPixel);
										int g = Color.green(mCenterPixel);
										int b = Color.blue(mCenterPixel);
										if(r != 0 || g != 0 || b != 0){
											m_rgbr=r;
											m_rgbg=g;
											m_rgbb=b;
											curr[0]=0;
											curr[1]=(byte)m_rgbr;
											curr[2]=(byte)m_rgbg;
											curr[3]=(byte)m_rgbb;
										}
										if(seekBar1.getProgress()==0||curr[4]!=seekBar1.getProgress()){
											curr[4]=100;
											seekBar1.setProgress(100);
										}
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								break;
							}
							// Returning true keeps the rest of the gesture coming to this
							// listener.
							return true;
						}
					});
					// Effect list with names from R.array.hue_effect and image_ib3 icons; the name
					// array must not be longer than image_ib3's five entries.
					colorib1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry3=getResources().getStringArray(R.array.hue_effect);
							for(int i=0;i<arry3.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image_ib3[i]);
								map.put("textItem", arry3[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									// Row 0 is effect 1. Choosing an effect makes curr an effect
									// action with the current interval, start flag 1 and byte 4
									// set to 0.
									effect_1=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_1;
									colorib1.setImageResource(image_ib3[arg2]);
									curr[2]=(byte)delay_1;
									isstart_1=1;
									hue_isclick=false;
									colorib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_1;
									curr[4]=0;
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					// Interval list with names from R.array.time_interval and the ten icons in
					// image.
					colorib2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry4=getResources().getStringArray(R.array.time_interval);
							for(int i=0;i<arry4.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", arry4[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									// Row n is interval n+1; the effect keeps its last value.
									delay_1=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_1;
									curr[2]=(byte)delay_1;
									isstart_1=1;
									hue_isclick=false;
									colorib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_1;
									curr[4]=0;
									colorib2.setImageResource(image[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					// Makes curr an effect action and flips the start flag through hue_isclick:
					// true sends 1 with the initiate icon, false sends 0 with hue_stop.
					colorib3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=1;
							curr[1]=(byte)effect_1;
							curr[2]=(byte)delay_1;
							curr[4]=0;
							if (hue_isclick) {
								isstart_1=1;
								curr[3]=1;
								hue_isclick=!hue_isclick;
								colorib3.setImageResource(R.drawable.initiate);
							} else {
								isstart_1=0;
								curr[3]=0;
								hue_isclick=!hue_isclick;
								colorib3.setImageResource(R.drawable.hue_stop);
							}
						}
					});
					// Save: curr_one now refers to the picker's array, and the row is drawn for
					// its mode as the reply handler would draw it.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_one=curr;
							// Mode 0 turns the signed colour bytes into 0–255 channels and adds a
							// new swatch.
							if(curr_one[0]==0){//RGB
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.VISIBLE);

								if(curr_one[1]<0){
									mR_1=curr_one[1]+256;
								}else{
									mR_1=(int)curr_one[1];
								}

								if(curr_one[2]<0){
									mG_1=curr_one[2]+256;
								}else{
									mG_1=(int)curr_one[2];
								}
								if(curr_one[3]<0){
									mB_1=curr_one[3]+256;
								}else{
									mB_1=(int)curr_one[3];
								}
								view_1=new MyTestView(AlarmSetActivity.this,Color.rgb(mR_1,mG_1,mB_1),
										light_bright_1.getWidth(),light_bright_1.getHeight()*2
										);

								RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(light_bright_1.getWidth(),light_bright_1.getHeight());
								param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
								param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());
								view_1.setLayoutParams(param);
								time1_bright.addView(view_1);

							}else if(curr_one[0]==1){//effect
								// Mode 1 shows the effect row from image_ib3 and image.
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1.setImageResource(image_ib3[curr_one[1]-1]);
								interval_alarm1.setImageResource(image[curr_one[2]-1]);
								if(curr_one[3]==0){
									start_alarm1.setImageResource(R.drawable.hue_stop);
								}else if(curr_one[3]==1){
									start_alarm1.setImageResource(R.drawable.initiate);
								}
							}  else if (curr_one[0] == 3) {
								// Mode 3 shows only the close_alarm icon.
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								tv_close1.setBackgroundResource(R.drawable.close_alarm);
								tv_close1.setGravity(Gravity.CENTER);
							} else {
								// Any other mode hides all three action views.
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
							}
							if(dialoga!=null&&dialoga.isShowing()){
								dialoga.cancel();
								dialoga=null;
							}
						}
					});

					// Turns the picker's action into mode 3 with all zeros; curr_one changes only
					// when Save is pressed, and the dialog stays open.
					close.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=3;
							curr[1]=0;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
				} else if (SysApplication.mDevice.getDeviceType() == 2
						|| SysApplication.mDevice.getDeviceType() == 0x62
						|| SysApplication.mDevice.getDeviceType() == 0x05
						|| SysApplication.mDevice.getDeviceType() == 0x65) {
					// Switch editor for types 2, 0x62, 0x05 and 0x65: one button toggles between
					// off and on.
					View b1 = inflater.inflate(R.layout.switch_light, null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(b1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					Button   save=(Button) b1.findViewById(R.id.save);
					// Starts off; isclick_1 is reset so the first press turns the switch on.
					final byte[] curr1={5,0,0,0,0};
					final Button button1=(Button) b1.findViewById(R.id.button1);
					SysApplication.isclick_1=false;
					button1.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// On is stored as 100, except 1 for types 0x05 and 0x65, matching what
							// the reply handler reads for each type.
							if (SysApplication.isclick_1) {
								curr1[0]=5;
								curr1[1]=0;
								curr1[2]=0;
								curr1[3]=0;
								curr1[4]=0;
								button1.setBackgroundResource(R.drawable.close);
								SysApplication.isclick_1=false;
							} else {
								if(SysApplication.isclick_1==false){
									curr1[0]=5;
									curr1[1]=100;
									if (SysApplication.mDevice.getDeviceType() == 0x05) {
										curr1[1]=1;
									}else if(SysApplication.mDevice.getDeviceType() == 0x65){
										curr1[1]=1;
									}
									curr1[2]=0;
									curr1[3]=0;
									curr1[4]=0;
									button1.setBackgroundResource(R.drawable.open);
									SysApplication.isclick_1=true;
								}
							}
						}
					});
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Any non-zero state shows the open icon.
							curr_one=curr1;
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if(curr_one[1]==0){
								tv_close1.setBackgroundResource(R.drawable.close);
							}else {
								tv_close1.setBackgroundResource(R.drawable.open);
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}

					});
				} else if (SysApplication.mDevice.getDeviceType() == 3
						|| SysApplication.mDevice.getDeviceType() == 0x63) {
					// Editor for types 3 and 0x63: the slider gives mode 4 with the level in
					// curr[1], and the effect, interval and start buttons give mode 1 with
					// image_ib4 effects.
					View view1 = inflater.inflate(R.layout.dimmer_setting,null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					final SeekBar seekBar1=(SeekBar)view1.findViewById(R.id.seekBar1);
					Button    save=(Button)view1.findViewById(R.id.save);
					final ImageButton ivb1=(ImageButton)view1.findViewById(R.id.imageView13);
					final ImageButton ivb2=(ImageButton)view1.findViewById(R.id.imageView15);
					final ImageButton ivb3=(ImageButton)view1.findViewById(R.id.imageView16);
					hue_isclick=true;
					// Starts as mode 4 with level 0, so Save without changes shows and stores 0%.
					final byte[] curr={4,0,0,0,0};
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
							// Each slider change resets the action to a plain level, discarding
							// any effect choice.
							curr[0]=4;
							curr[1]=(byte) arg1;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					ivb1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							// Names from R.array.hue_effect_color with image_ib4 icons give local
							// effect numbers 1 to 3, which Save maps to the device values.
							String[] arry2=getResources().getStringArray(R.array.hue_effect_color);
							for(int i=0;i<arry2.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", arry2[i]);
								lstImageItem.add(map);
							}

							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									effect_1=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_1;
									ivb1.setImageResource(image_ib4[arg2]);
									curr[2]=(byte)delay_1;
									isstart_1=1;
									hue_isclick=false;
									ivb3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_1;
									curr[4]=0;
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ivb2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry1=getResources().getStringArray(R.array.time_interval);
							for(int i=0;i<arry1.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", arry1[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									delay_1=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_1;
									curr[2]=(byte)delay_1;
									isstart_1=1;
									hue_isclick=false;
									ivb3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_1;
									curr[4]=0;
									ivb2.setImageResource(image[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ivb3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=1;
							curr[1]=(byte)effect_1;
							curr[2]=(byte)delay_1;
							curr[4]=0;
							if (hue_isclick) {
								isstart_1=1;
								curr[3]=1;
								hue_isclick=!hue_isclick;
								ivb3.setImageResource(R.drawable.initiate);
							} else {
								isstart_1=0;
								curr[3]=0;
								hue_isclick=!hue_isclick;
								ivb3.setImageResource(R.drawable.hue_stop);
							}
						}
					});
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// curr_one now refers to this editor's array; mode 4 shows its level
							// as a percent in the first child of alarm_close_rllt1, mode 1 the
							// effect row.
							curr_one=curr;
							time1_bright.setVisibility(View.INVISIBLE);
							if(curr_one[0]==4){//dimming
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								TextView textview=(TextView)alarm_close_rllt1.getChildAt(0);
								textview.setBackgroundResource(R.drawable.bright_bg);
								textview.setText(String.valueOf(curr_one[1])+"%");
								textview.setPadding(30,0,0,0);
							}else if(curr_one[0]==1){//effect
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1.setImageResource(image_ib4[curr_one[1]-1]);
								interval_alarm1.setImageResource(image[curr_one[2]-1]);
								if(curr_one[3]==0){
									start_alarm1.setImageResource(R.drawable.hue_stop);
								}else if(curr_one[3]==1){
									start_alarm1.setImageResource(R.drawable.initiate);
								}
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});
				} else if (SysApplication.mDevice.getDeviceType() == 4
						|| SysApplication.mDevice.getDeviceType() == 0x64) {
					// Two-value editor for types 4 and 0x64: seekBar1 sets curr[1], seekBar2 sets
					// curr[2] as 100 minus its position, and seekBar3 sets both and moves the
					// other two sliders.
					View view1 = inflater.inflate(R.layout.lighttoning_two,null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					final SeekBar seekBar1=(SeekBar)view1.findViewById(R.id.seekBar1);
					final SeekBar seekBar2=(SeekBar)view1.findViewById(R.id.seekBar2);
					SeekBar seekBar3=(SeekBar)view1.findViewById(R.id.seekBar3);
					final ImageButton ivb1=(ImageButton)view1.findViewById(R.id.imageView13);
					final ImageButton ivb2=(ImageButton)view1.findViewById(R.id.imageView15);
					final ImageButton ivb3=(ImageButton)view1.findViewById(R.id.imageView16);
					Button    save=(Button)view1.findViewById(R.id.save);
					hue_isclick=true;
					// Starts as mode 4 with both values 0.
					final byte[] curr={4,0,0,0,0};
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
							// seekBar1 changes curr[1] only and keeps curr[2].
							curr[0]=4;
							curr[1]=(byte) arg1;
							curr[3]=0;
							curr[4]=0;
						}
					});
					seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							curr[0]=4;
							// Stored inverted: position 30 gives 70.
							curr[2]=(byte) (100-progress);
							curr[3]=0;
							curr[4]=0;
						}
					});
					seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progre,
								boolean fromUser) {
							// Example: position 30 gives curr[1] 30 and curr[2] 70; the two
							// setProgress calls run the other listeners, which store the same
							// values again.
							curr[0]=4;
							curr[1]=(byte) progre;
							curr[2]=(byte) (100-progre);
							curr[3]=0;
							curr[4]=0;
							seekBar1.setProgress(progre);
							seekBar2.setProgress(progre);
						}
					});
					ivb1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry2=getResources().getStringArray(R.array.hue_effect_color);
							for(int i=0;i<arry2.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", arry2[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									effect_1=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_1;
									ivb1.setImageResource(image_ib4[arg2]);
									curr[2]=(byte)delay_1;
									isstart_1=1;
									hue_isclick=false;
									ivb3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_1;
									curr[4]=0;
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ivb2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry1=getResources().getStringArray(R.array.time_interval);
							for(int i=0;i<arry1.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", arry1[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									delay_1=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_1;
									curr[2]=(byte)delay_1;
									isstart_1=1;
									hue_isclick=false;
									ivb3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_1;
									curr[4]=0;
									ivb2.setImageResource(image[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ivb3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=1;
							curr[1]=(byte)effect_1;
							curr[2]=(byte)delay_1;
							curr[4]=0;
							if (hue_isclick) {
								isstart_1=1;
								curr[3]=1;
								hue_isclick=!hue_isclick;
								ivb3.setImageResource(R.drawable.initiate);
							} else {
								isstart_1=0;
								curr[3]=0;
								hue_isclick=!hue_isclick;
								ivb3.setImageResource(R.drawable.hue_stop);
							}
						}
					});
					// Mode 1 shows the effect row; anything else is shown as the two percents in
					// tv_close1 and tv_close1_1.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_one=curr;
							if(curr_one[0]==1){//effect
								alarm_close_rllt1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.VISIBLE);
								effect_alarm1.setImageResource(image_ib4[curr_one[1]-1]);
								interval_alarm1.setImageResource(image[curr_one[2]-1]);
								if(curr_one[3]==0){
									start_alarm1.setImageResource(R.drawable.hue_stop);
								}else if(curr_one[3]==1){
									start_alarm1.setImageResource(R.drawable.initiate);
								}
							}else{
								alarm_close_rllt1.setVisibility(View.VISIBLE);
								tv_close1_1.setVisibility(View.VISIBLE);
								effect1.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								tv_close1.setBackgroundResource(R.drawable.bright_bg);
								tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg);
								tv_close1.setText(String.valueOf(curr_one[1])+"%");
								tv_close1_1.setText(String.valueOf(curr_one[2])+"%");
								tv_close1.setPadding(30,0,0,0);
								tv_close1_1.setPadding(30,0,0,0);
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});
				} else if (SysApplication.mDevice.getDeviceType() == 15
						|| SysApplication.mDevice.getDeviceType() == 111) {
					// Editor for types 15 and 111: three exclusive buttons set curr[1] to 1, 0 or
					// 2 and highlight the chosen one.
					View view1 = inflater.inflate(R.layout.curtain_light2,null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					Button    save=(Button)view1.findViewById(R.id.save);
					// Starts as mode 5 with value 0, which the initial highlight on button2
					// reflects.
					final byte[] curr={5,0,0,0,0};
					final Button button1=(Button)view1.findViewById(R.id.button1);
					final Button button2=(Button)view1.findViewById(R.id.button2);
					final Button button3=(Button)view1.findViewById(R.id.button3);
					button1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							button2.setTextColor(0xFF6D6D6D);
							button3.setTextColor(0xFF6D6D6D);
							button1.setTextColor(0xFF65CFED);
							curr[0]=5;
							curr[1]=1;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					button2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							button1.setTextColor(0xFF6D6D6D);
							button3.setTextColor(0xFF6D6D6D);
							button2.setTextColor(0xFF65CFED);
							curr[0]=5;
							curr[1]=0;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					button3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							button1.setTextColor(0xFF6D6D6D);
							button2.setTextColor(0xFF6D6D6D);
							button3.setTextColor(0xFF65CFED);
							curr[0]=5;
							curr[1]=2;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					button1.setTextColor(0xFF6D6D6D);
					button2.setTextColor(0xFF65CFED);
					button3.setTextColor(0xFF6D6D6D);
					// Shows stop, up or down for value 0, 1 or 2.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_one=curr;
							alarm_close_rllt1.setVisibility(View.VISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							tv_close1.setGravity(Gravity.CENTER);
							tv_close1.setText("");
							if(curr_one[1]==0){
								tv_close1.setText(getResources().getString(R.string.stop));
							}else if(curr_one[1]==1){
								tv_close1.setText(getResources().getString(R.string.up));
							}else if(curr_one[1]==2){
								tv_close1.setText(getResources().getString(R.string.down));
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});
				}
				break;
			case R.id.alarm_text_2:
				// Same hour and minute editor for alarm 2, writing into textView2_1 and
				// textView2_2 and keeping its dialog in dialog_2.
				View ds_2=  inflater.inflate(R.layout.timeset,null);
				final   EditText ets2=(EditText)ds_2.findViewById(R.id.edit_s);
				ets2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});//只抓两个长度
				SysApplication.getInstance().SetEditTypehour(ets2);
				final   EditText etf2=(EditText)ds_2.findViewById(R.id.edit_f);
				etf2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
				SysApplication.getInstance().SetEditTypeminute(etf2);
				Button  btn_add2_s=(Button)ds_2.findViewById(R.id.btn_add_s);
				Button  btn_add2_f=(Button)ds_2.findViewById(R.id.btn_add_f);
				Button  btn_del2_s=(Button)ds_2.findViewById(R.id.btn_del_s);
				Button  btn_del2_f=(Button)ds_2.findViewById(R.id.btn_del_f);
				Button  btn2_ok=(Button)ds_2.findViewById(R.id.btn_ok);
				Button  btn2_cancel=(Button)ds_2.findViewById(R.id.btn_cancel);
				Calendar calendar2 = Calendar.getInstance(TimeZone.getDefault());
				final   int hour2=calendar2.get(Calendar.HOUR_OF_DAY);
				final   int minute2=calendar2.get(Calendar.MINUTE);
				if(hour2<=9){
					ets2.setText("0"+String.valueOf(hour2));
				}else if(hour2>9){
					ets2.setText(String.valueOf(hour2));
				}
				if(minute2<=9){
					etf2.setText("0"+String.valueOf(minute2));
				}else if(minute2>9){
					etf2.setText(String.valueOf(minute2));
				}
				dialog_2=new Dialog(AlarmSetActivity.this, R.style.Theme_dialog);
				dialog_2.setCancelable(true);
				dialog_2.setCanceledOnTouchOutside(false);
				dialog_2.setContentView(ds_2);
				dialog_2.show();
				btn2_cancel.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if(dialog_2!=null&&dialog_2.isShowing()){
							dialog_2.cancel();
							dialog_2=null;
						}
					}
				});
				// Empty fields fall back to the time taken at opening, as for alarm 1.
				btn2_ok.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if(dialog_2!=null&&dialog_2.isShowing()){
							dialog_2.cancel();
							dialog_2=null;
						}
						String str_s_2=ets2.getText().toString();
						int i_s2;
						if(str_s_2.equals("")){
							i_s2=hour2;
						}else{
							i_s2=Integer.parseInt(str_s_2);
						}
						if(i_s2<=9){
							textView2_1.setText("0"+String.valueOf(i_s2));
						}else if(i_s2>9){
							textView2_1.setText(String.valueOf(i_s2));
						}
						String str_f_2=etf2.getText().toString();
						int i_f2;
						if(str_f_2.equals("")){
							i_f2=minute2;
						}else{
							i_f2=Integer.parseInt(str_f_2);
						}
						if(i_f2<=9){
							textView2_2.setText("0"+String.valueOf(i_f2));
						}else if(i_f2>9){
							textView2_2.setText(String.valueOf(i_f2));
						}
					}
				});
				// Hour up with the same wrap and fallback rules as alarm 1.
				btn_add2_s.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						int i_s2;
						String str_s2=ets2.getText().toString();
						if(str_s2.equals("")){
							i_s2=hour2-1;
						}else{
							i_s2=Integer.parseInt(str_s2);
						}
						if(i_s2==23){
							i_s2=0;
						}else if(i_s2<23){
							i_s2++;
						}else{
							i_s2=hour2;
						}
						if(i_s2<=9){
							ets2.setText("0"+String.valueOf(i_s2));
						}else if(i_s2>9){
							ets2.setText(String.valueOf(i_s2));
						}
					}
				});
				// Hour down, same rules.
				btn_del2_s.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						int i_s2;
						String str_s2=ets2.getText().toString();
						if(str_s2.equals("")){
							i_s2=hour2+1;
						}else{
							i_s2=Integer.parseInt(str_s2);
						}
						if(i_s2==0){
							i_s2=23;
						}else if(i_s2<24){
							i_s2--;
						}else{
							i_s2=hour2;
						}
						if(i_s2<=9){
							ets2.setText("0"+String.valueOf(i_s2));
						}else if(i_s2>9){
							ets2.setText(String.valueOf(i_s2));
						}
					}
				});
				// Minute up, same rules.
				btn_add2_f.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String str_f2=etf2.getText().toString();
						int i_f2;
						if(str_f2.equals("")){
							i_f2=minute2-1;
						}else{
							i_f2=Integer.parseInt(str_f2);
						}
						if(i_f2==59){
							i_f2=0;
						}else if(i_f2<59){
							i_f2++;
						}else{
							i_f2=minute2;
						}
						if(i_f2<=9){
							etf2.setText("0"+String.valueOf(i_f2));
						}else if(i_f2>9){
							etf2.setText(String.valueOf(i_f2));
						}
					}
				});
				// Minute down, same rules.
				btn_del2_f.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String str_f2=etf2.getText().toString();
						int i_f2;
						if(str_f2.equals("")){
							i_f2=minute2+1;
						}else{
							i_f2=Integer.parseInt(str_f2);
						}

						if(i_f2==0){
							i_f2=59;
						}else if(i_f2<60){
							i_f2--;
						}else{
							i_f2=minute2;
						}
						if(i_f2<=9){
							etf2.setText("0"+String.valueOf(i_f2));
						}else if(i_f2>9){
							etf2.setText(String.valueOf(i_f2));
						}
					}
				});
				break;
			// Day buttons of alarm 2 toggle the same bits, 0x01 to 0x40, in weektwoMask using
			// MASK_TWO.
			case  R.id.week_button2_1:
				MASK_TWO = 0x01;
				if(week_button2_1_isclick==false){
					week_button2_1_isclick=true;
					week_button2_1.setBackgroundResource(R.drawable.week_left_click);
					week_button2_1.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				}else if(week_button2_1_isclick==true){
					// Clears only this day's bit.
					weektwoMask&=~MASK_TWO;
					week_button2_1_isclick=false;
					week_button2_1.setBackgroundResource(R.drawable.week_left);
					week_button2_1.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button2_2:
				MASK_TWO = 0x02;
				if (week_button2_2_isclick == false) {
					week_button2_2_isclick = true;
					week_button2_2.setBackgroundResource(R.drawable.week_midd_click);
					week_button2_2.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				} else if (week_button2_2_isclick == true) {
					weektwoMask &= ~MASK_TWO;
					week_button2_2_isclick = false;
					week_button2_2.setBackgroundResource(R.drawable.week_midd);
					week_button2_2.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button2_3:
				MASK_TWO = 0x04;
				if (week_button2_3_isclick == false) {
					week_button2_3_isclick = true;
					week_button2_3.setBackgroundResource(R.drawable.week_midd_click);
					week_button2_3.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				} else if(week_button2_3_isclick == true) {
					weektwoMask &= ~MASK_TWO;
					week_button2_3_isclick = false;
					week_button2_3.setBackgroundResource(R.drawable.week_midd);
					week_button2_3.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button2_4:
				MASK_TWO = 0x08;
				if (week_button2_4_isclick == false) {
					week_button2_4_isclick = true;
					week_button2_4.setBackgroundResource(R.drawable.week_midd_click);
					week_button2_4.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				} else if (week_button2_4_isclick == true) {
					weektwoMask &= ~MASK_TWO;
					week_button2_4_isclick = false;
					week_button2_4.setBackgroundResource(R.drawable.week_midd);
					week_button2_4.setTextColor(0xFF6D6D6D);
				}
				break;
			case R.id.week_button2_5:
				MASK_TWO = 0x10;
				if (week_button2_5_isclick == false) {
					week_button2_5_isclick = true;
					week_button2_5.setBackgroundResource(R.drawable.week_midd_click);
					week_button2_5.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				} else if (week_button2_5_isclick == true) {
					weektwoMask &= ~MASK_TWO;
					week_button2_5_isclick = false;
					week_button2_5.setBackgroundResource(R.drawable.week_midd);
					week_button2_5.setTextColor(0xFF6D6D6D);
				}
				break;
			case  R.id.week_button2_6:
				MASK_TWO = 0x20;
				if(week_button2_6_isclick == false){
					week_button2_6_isclick = true;
					week_button2_6.setBackgroundResource(R.drawable.week_midd_click);
					week_button2_6.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				} else if(week_button2_6_isclick == true) {
					weektwoMask &= ~MASK_TWO;
					week_button2_6_isclick = false;
					week_button2_6.setBackgroundResource(R.drawable.week_midd);
					week_button2_6.setTextColor(0xFF6D6D6D);
				}
				break;
			// Seventh day of alarm 2, bit 0x40.
			case R.id.week_button2_7:
				MASK_TWO = 0x40;
				if (week_button2_7_isclick==false){
					week_button2_7_isclick = true;
					week_button2_7.setBackgroundResource(R.drawable.week_right_click);
					week_button2_7.setTextColor(Color.WHITE);
					weektwoMask |= MASK_TWO;
				} else if (week_button2_7_isclick == true) {
					weektwoMask &= ~MASK_TWO;
					week_button2_7_isclick = false;
					week_button2_7.setBackgroundResource(R.drawable.week_right);
					week_button2_7.setTextColor(0xFF6D6D6D);
				}
				break;
			// Action editor for alarm 2: the same editors as alarm 1, replacing curr_two and using
			// effect_2, delay_2 and isstart_2.
			case R.id.imageView2:
				if (SysApplication.mDevice.getDeviceType() == 1
						|| SysApplication.mDevice.getDeviceType() == 0x61) {
					// RGB color picker
					View view = LayoutInflater.from(AlarmSetActivity.this).inflate(
							R.layout.activity_huemode, null);
					dialoga = new AlertDialog.Builder(AlarmSetActivity.this).create();
					dialoga.setView(view, 0, 0, 0, 0);
					dialoga.setCancelable(true);
					dialoga.setCanceledOnTouchOutside(false);
					dialoga.show();
					final ImageButton ib1 = (ImageButton) view.findViewById(R.id.imageView13);
					final ImageButton ib2 = (ImageButton) view.findViewById(R.id.imageView15);
					final ImageButton ib3 = (ImageButton) view.findViewById(R.id.imageView16);
					final RelativeLayout middlelay = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
					final SeekBar seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);
					final ImageView imageView    =(ImageView)view.findViewById(R.id.imageView1);
					final ScrollView scrollview= (ScrollView) view.findViewById(R.id.scrollview);
					Button close=(Button) view.findViewById(R.id.close_btn);
					Button save =(Button) view.findViewById(R.id.save);
					// Starts as mode 3 with brightness 100, as for alarm 1.
					final byte[] curr = { 3, 0, 0, 0, 100 };
					m_rgbr = 255;
					m_rgbg = 245;
					m_rgbb = 210;
					hue_isclick = true;
					// Slider rule as for alarm 1.
					seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar arg0) {
						}
						public void onStartTrackingTouch(SeekBar arg0) {
						}
						public void onProgressChanged(SeekBar arg0, int arg1,
								boolean arg2) {
							curr[4] = (byte) arg1;
							if (curr[0] != 0) {
								curr[0] = 0;
								curr[1] = (byte) m_rgbr;
								curr[2] = (byte) m_rgbg;
								curr[3] = (byte) m_rgbb;
							}
						}
					});
					// Tap recording as for alarm 1; the box goes into the same shared newls,
					// newts, newrs and newbs.
					middlelay.setOnTouchListener(new View.OnTouchListener() {
						int r = 0;
						int b = 0;
						int l = 0;
						int t = 0;
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								l = (int)event.getX();
								t = (int)event.getY();
								r = l + imageView.getWidth();
								b = t + imageView.getHeight();
								if (l <= 0) {
									l = 0;
									r = imageView.getWidth();
								}
								if (r >= middlelay.getWidth()) {
									l = middlelay.getWidth()- imageView.getWidth();
									r = middlelay.getWidth();
								}
								if (t <= 0) {
									t = 0;
									b = imageView.getHeight();
								}
								if (b >= middlelay.getHeight()) {
									t = middlelay.getHeight() - imageView.getHeight();
									b = middlelay.getHeight();
								}
								if (r <= DM.widthPixels && b <= (DM.heightPixels / 2)) {
									if (l >= 0 && t >= 0) {
										if (!((l == 0) && (t == 0) && (r == 0) && (b == 0))) {
											if(l<=(DM.widthPixels - 17) && t<= (DM.heightPixels / 2 - 23)){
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
								}
								break;
							case MotionEvent.ACTION_UP:
								break;
							}
							return false;
						}
					});
					middlelay.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Moves the marker to the recorded box; the size used below is the
							// marker's current size, with no measuring step.
							imageView.layout(newls, newts, newrs, newbs);
							Bitmap bit = BitmapFactory.decodeResource(getResources(),R.drawable.bulb_timerordelay);
							bitmap = Bitmap.createScaledBitmap(bit, middlelay.getWidth(),
									middlelay.getHeight(), true);
							if (bit != null && !bit.isRecycled()) {
								bit.recycle();
								System.gc();
							}
							if (!bitmap.isRecycled() && bitmap != null) {
								// Skips sampling unless the right and bottom edges lie between the
								// marker size and the image size.
								if (newrs <= bitmap.getWidth() && newrs >= imageView.getWidth()
										&& newbs <= bitmap.getHeight()&& newbs >= imageView.getHeight()) {
									// Example: right 200, width 40, bottom 120 gives pixel (181,
									// 119).
									int mCenterPixel = bitmap.getPixel(newrs
											- (imageView.getWidth() / 2) + 1, newbs - 1);
									int r = Color.red(mCenterPixel);
									int g = Color.green(mCenterPixel);
									int b = Color.blue(mCenterPixel);
									if (r != 0 || g != 0 || b != 0) {
										m_rgbr = r;
										m_rgbg = g;
										m_rgbb = b;
										curr[0] = 0;
										curr[1] = (byte) m_rgbr;
										curr[2] = (byte) m_rgbg;
										curr[3] = (byte) m_rgbb;
									}
									if (seekBar1.getProgress() == 0
											|| curr[4] != seekBar1.getProgress()) {
										curr[4] = 100;
										seekBar1.setProgress(100);
									}
								}
							}
						}
					});
					// Drag as for alarm 1.
					imageView.setOnTouchListener(new View.OnTouchListener() {
						int startX = 0;
						int startY = 0;
						int newr = 0;
						int newb = 0;
						int newl = 0;
						int newt = 0;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							scrollview.requestDisallowInterceptTouchEvent(true);
							switch (event.getAction()){
							case MotionEvent.ACTION_DOWN:
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
								break;
							case MotionEvent.ACTION_MOVE:
								final int movedX = (int) event.getRawX();
								final int movedY = (int) event.getRawY();
								final int dX = movedX - startX;
								final int dY = movedY - startY;
								final int rig = imageView.getRight();
								final int bot = imageView.getBottom();
								newr = rig + dX;
								newb = bot + dY;
								newl = newr - imageView.getWidth();
								newt = newb - imageView.getHeight();
								if (newl <= 0) {
									newl = 0; newr = imageView.getWidth();
								}
								if (newr >= middlelay.getWidth()) {
									newl = middlelay.getWidth() - imageView.getWidth();
									newr = middlelay.getWidth();
								}
								if (newt <= 0) {
									newt = 0;
									newb = imageView.getHeight();
								}
								if (newb >= middlelay.getHeight()) {
									newt = middlelay.getHeight()- imageView.getHeight();
									newb = middlelay.getHeight();
								}

								imageView.layout(newl, newt, newr, newb);
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
								Bitmap bit=BitmapFactory.decodeResource(getResources(), R.drawable.bulb_timerordelay);
								bitmap = Bitmap.createScaledBitmap(bit,middlelay.getWidth(), middlelay.getHeight(), true);
								if (bit != null && !bit.isRecycled()) {
									bit.recycle();
									System.gc();
								}
								if(newr<=bitmap.getWidth()&&newr>=imageView.getWidth()&&newb<=bitmap.getHeight()&&newb>=imageView.getHeight()){
									// Here the sample x is right minus half the width minus 1:
									// right 200 and width 40 give 179, two pixels left of the
									// click handler's 181.
									int mCenterPixel = bitmap.getPixel(newr-(imageView.getWidth()/2)-1,newb-1);
									int r = Color.red(mCenterPixel);
									int g = Color.green(mCenterPixel);
									int b =Color.blue(mCenterPixel);
									if(r != 0 || g != 0 || b != 0){
										m_rgbr=r;
										m_rgbg=g;
										m_rgbb=b;
										curr[0]=0;
										curr[1]=(byte)m_rgbr;
										curr[2]=(byte)m_rgbg;
										curr[3]=(byte)m_rgbb;
									}
									if(seekBar1.getProgress()==0||curr[4]!=seekBar1.getProgress()){
										curr[4]=100;
										seekBar1.setProgress(100);
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								break;
							}
							return true;
						}
					});
					// Effect list with image_ib3 icons, as for alarm 1.
					ib1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
							String[] arry2 = getResources().getStringArray(R.array.hue_effect);
							for (int i = 0; i < arry2.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image_ib3[i]);
								map.put("textItem", arry2[i]);
								lstImageItem.add(map);
							}
							View view = inflater.inflate( R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView list = (ListView) view.findViewById(R.id.listView1);
							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(AlarmSetActivity.this, lstImageItem,
									R.layout.spinner_item, new String[] { "imgItem","textItem" },new int[] { R.id.device_img,R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
									effect_2 = arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_2;
									curr[2]=(byte)delay_2;
									isstart_2=1;
									hue_isclick=false;
									ib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_2;
									// Unlike alarm 1's effect choice, byte 4 is set to 1 here.
									curr[4]=1;
									ib1.setImageResource(image_ib3[arg2]);
									if (dialog_1 != null && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});
					// Interval list, as for alarm 1.
					ib2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
							String[] arry1 = getResources().getStringArray(R.array.time_interval);
							for (int i = 0; i < arry1.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", arry1[i]);
								lstImageItem.add(map);
							}
							View view = inflater.inflate(R.layout.spinnerdialog, null);
							dialog_1 = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView list = (ListView) view.findViewById(R.id.listView1);
							SimpleAdapter bottomMenuAdapter = new SimpleAdapter(AlarmSetActivity.this, lstImageItem,
									R.layout.spinner_item, new String[] { "imgItem","textItem" },new int[] { R.id.device_img,R.id.skjnjg });
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
									// Row n is interval n+1; byte 4 is set to 1.
									delay_2 = arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_2;
									curr[2]=(byte)delay_2;
									isstart_2=1;
									hue_isclick=false;
									ib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_2;
									curr[4]=1;
									ib2.setImageResource(image[arg2]);
									if (dialog_1 != null && dialog_1.isShowing()) {
										dialog_1.cancel();
										dialog_1 = null;
									}
								}
							});
						}
					});
					// The start toggle sets byte 4 to 0, as for alarm 1.
					ib3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=1;
							curr[1]=(byte)effect_2;
							curr[2]=(byte)delay_2;
							curr[4]=0;
							if (hue_isclick) {
								isstart_2=1;
								curr[3]=1;
								hue_isclick=!hue_isclick;
								ib3.setImageResource(R.drawable.initiate);
							} else {
								isstart_2=0;
								curr[3]=0;
								hue_isclick=!hue_isclick;
								ib3.setImageResource(R.drawable.hue_stop);
							}
						}
					});
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// curr_two now refers to the picker's array.
							curr_two = curr;
							if (curr_two[0] == 0) {//RGB
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.VISIBLE);
								if (curr_two[1] < 0) {
									mR_2 = curr_two[1] + 256;
								} else {
									mR_2 = (int) curr_two[1];
								}
								if (curr_two[2] < 0) {
									mG_2 = curr_two[2] + 256;
								} else {
									mG_2 = (int) curr_two[2];
								}
								if(curr_two[3] < 0){
									mB_2 = curr_two[3] + 256;
								} else {
									mB_2 = (int) curr_two[3];
								}

								view_2 = new MyTestView(AlarmSetActivity.this,
										Color.rgb(mR_2,mG_2,mB_2),
										light_bright_2.getWidth(),
										light_bright_2.getHeight() * 2);

								RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										light_bright_2.getWidth(), light_bright_2.getHeight());
								param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_2.getId());
								param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_2.getId());
								view_2.setLayoutParams(param);
								time2_bright.addView(view_2);
								effect2.setVisibility(View.INVISIBLE);

							} else if (curr_two[0] == 1) {//effect
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.VISIBLE);
								effect_alarm2.setImageResource(image_ib3[curr_two[1] - 1]);
								interval_alarm2.setImageResource(image[curr_two[2] - 1]);
								if (curr_two[3] == 0) {
									start_alarm2.setImageResource(R.drawable.hue_stop);
								} else if (curr_two[3] == 1) {
									start_alarm2.setImageResource(R.drawable.initiate);
								}
							} else if (curr_two[0] == 3) {//off
								alarm_close_rllt2.setVisibility(View.VISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);
								tv_close2.setBackgroundResource(R.drawable.close_alarm);
								tv_close2.setGravity(Gravity.CENTER);
							} else {
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

							}
							if (dialoga != null && dialoga.isShowing()) {
								dialoga.cancel();
								dialoga = null;
							}
						}
					});

					// Turns the picker's action into mode 3 with all zeros until Save.
					close.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0] = 3;
							curr[1] = 0;
							curr[2] = 0;
							curr[3] = 0;
							curr[4] = 0;
						}
					});
				} else if (SysApplication.mDevice.getDeviceType() == 2
						|| SysApplication.mDevice.getDeviceType() == 0x62
						|| SysApplication.mDevice.getDeviceType() == 0x05
						|| SysApplication.mDevice.getDeviceType() == 0x65) {

					// Switch editor for alarm 2, using isclick_2.
					View b = inflater.inflate(R.layout.switch_light, null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(b);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					final Button   save=(Button) b.findViewById(R.id.save);
					final byte[] curr2={5,0,0,0,0};
					final Button button=(Button) b.findViewById(R.id.button1);
					// Reset so the first press turns the switch on.
					SysApplication.isclick_2=false;
					button.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							if(SysApplication.isclick_2) {
								curr2[0] = 5;
								curr2[1] = 0;
								curr2[2] = 0;
								curr2[3] = 0;
								curr2[4] = 0;
								button.setBackgroundResource(R.drawable.close);
								SysApplication.isclick_2 = false;
							} else {
								if(SysApplication.isclick_2 == false){
									curr2[0] = 5;
									curr2[1] = 100;
									if (SysApplication.mDevice.getDeviceType() == 0x05) {
										curr2[1]=1;
									}else if(SysApplication.mDevice.getDeviceType() == 0x65){
										curr2[1]=1;
									}
									curr2[2]=0;
									curr2[3]=0;
									curr2[4]=0;
									button.setBackgroundResource(R.drawable.open);
									SysApplication.isclick_2 = true;
								}
							}
						}
					});
					// Any non-zero state shows open.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_two=curr2;
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");
							if(curr_two[1]==0){
								tv_close2.setBackgroundResource(R.drawable.close);
							}else {
								tv_close2.setBackgroundResource(R.drawable.open);
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});

				} else if (SysApplication.mDevice.getDeviceType() == 3
						|| SysApplication.mDevice.getDeviceType() == 0x63) {
					// Editor for types 3 and 0x63 for alarm 2.
					View view1 = inflater.inflate( R.layout.dimmer_setting,
							null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					final SeekBar seekBar1 = (SeekBar) view1.findViewById(R.id.seekBar1);
					Button save = (Button) view1.findViewById(R.id.save);
					final ImageButton ib1 = (ImageButton) view1.findViewById(R.id.imageView13);
					final ImageButton ib2 = (ImageButton) view1.findViewById(R.id.imageView15);
					final ImageButton ib3 = (ImageButton) view1.findViewById(R.id.imageView16);
					hue_isclick = true;
					// Starts as mode 4 with level 0.
					final byte[] curr = { 4, 0, 0, 0, 0 };
					seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar arg0) {
						}
						public void onStartTrackingTouch(SeekBar arg0) {
						}
						public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
							curr[0]=4;
							curr[1] = (byte) arg1;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					ib1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry2=getResources().getStringArray(R.array.hue_effect_color);
							for(int i=0;i<arry2.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", arry2[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									// Effect choice; byte 4 is set to 1 here as well.
									effect_2=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_2;
									curr[2]=(byte)delay_2;
									isstart_2=1;
									hue_isclick=false;
									ib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_2;
									curr[4]=1;
									ib1.setImageResource(image_ib4[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ib2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry1=getResources().getStringArray(R.array.time_interval);
							for(int i=0;i<arry1.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", arry1[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									delay_2=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_2;
									curr[2]=(byte)delay_2;
									isstart_2=1;
									hue_isclick=false;
									ib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_2;
									curr[4]=1;
									ib2.setImageResource(image[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ib3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=1;
							curr[1]=(byte)effect_2;
							curr[2]=(byte)delay_2;
							curr[4]=0;
							if (hue_isclick) {
								isstart_2=1;
								curr[3]=1;
								hue_isclick=!hue_isclick;
								ib3.setImageResource(R.drawable.initiate);
							} else {
								isstart_2=0;
								curr[3]=0;
								hue_isclick=!hue_isclick;
								ib3.setImageResource(R.drawable.hue_stop);
							}
						}
					});
					// Shows the level percent in the first child of alarm_close_rllt2, or the
					// effect row.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_two=curr;
							time2_bright.setVisibility(View.INVISIBLE);
							if(curr_two[0]==4){//dimming
								alarm_close_rllt2.setVisibility(View.VISIBLE);
								effect2.setVisibility(View.INVISIBLE);
								TextView textview=(TextView)alarm_close_rllt2.getChildAt(0);
								textview.setBackgroundResource(R.drawable.bright_bg);
								textview.setText(String.valueOf(curr_two[1])+"%");
								textview.setPadding(30,0,0,0);
							}else if(curr_two[0]==1){//effect
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.VISIBLE);
								effect_alarm2.setImageResource(image_ib4[curr_two[1]-1]);
								interval_alarm2.setImageResource(image[curr_two[2]-1]);
								if(curr_two[3]==0){
									start_alarm2.setImageResource(R.drawable.hue_stop);
								}else if(curr_two[3]==1){
									start_alarm2.setImageResource(R.drawable.initiate);
								}
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});
				} else if (SysApplication.mDevice.getDeviceType() == 4
						|| SysApplication.mDevice.getDeviceType() == 0x64) {
					// Two-value editor for alarm 2.
					View view1 = inflater.inflate(R.layout.lighttoning_two,null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					final SeekBar seekBar1 = (SeekBar) view1.findViewById(R.id.seekBar1);
					final SeekBar seekBar2 = (SeekBar) view1.findViewById(R.id.seekBar2);
					final ImageButton ib1 = (ImageButton) view1.findViewById(R.id.imageView13);
					final ImageButton ib2 = (ImageButton) view1.findViewById(R.id.imageView15);
					final ImageButton ib3 = (ImageButton) view1.findViewById(R.id.imageView16);
					SeekBar seekBar3 = (SeekBar) view1.findViewById(R.id.seekBar3);
					Button save = (Button) view1.findViewById(R.id.save);
					hue_isclick = true;
					final byte[] curr = { 4, 0, 0, 0, 0 };
					seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar arg0) {
						}
						public void onStartTrackingTouch(SeekBar arg0) {
						}
						public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
							curr[0]=4;
							curr[1]=(byte) arg1;
							curr[3]=0;
							curr[4]=0;
						}
					});
					seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							curr[0]=4;
							curr[2]=(byte) (100-progress);
							curr[3]=0;
							curr[4]=0;
						}
					});
					seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						// Same coupling as alarm 1: position 40 gives 40 and 60 and moves both
						// other sliders to 40.
						public void onProgressChanged(SeekBar seekBar, int progre, boolean fromUser) {
							curr[0]=4;
							curr[1]=(byte) progre;
							curr[2]=(byte) (100-progre);
							curr[3]=0;
							curr[4]=0;
							seekBar1.setProgress(progre);
							seekBar2.setProgress(progre);
						}
					});
					ib1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry2=getResources().getStringArray(R.array.hue_effect_color);
							for(int i=0;i<arry2.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image_ib4[i]);
								map.put("textItem", arry2[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.setContentView(view);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									effect_2=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_2;
									curr[2]=(byte)delay_2;
									isstart_2=1;
									hue_isclick=false;
									ib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_2;
									curr[4]=1;
									ib1.setImageResource(image_ib4[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ib2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<HashMap<String,Object>> lstImageItem=new ArrayList<HashMap<String,Object>>();
							String[] arry1=getResources().getStringArray(R.array.time_interval);
							for(int i=0;i<arry1.length;i++){
								HashMap<String,Object> map=new HashMap<String, Object>();
								map.put("imgItem", image[i]);
								map.put("textItem", arry1[i]);
								lstImageItem.add(map);
							}
							View view=  inflater.inflate(R.layout.spinnerdialog,null);
							dialog_1=new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
							dialog_1.setContentView(view);
							dialog_1.setCancelable(true);
							dialog_1.setCanceledOnTouchOutside(false);
							dialog_1.show();
							ListView   list=(ListView)view.findViewById(R.id.listView1);
							SimpleAdapter  bottomMenuAdapter=new SimpleAdapter(AlarmSetActivity.this,lstImageItem ,
									R.layout.spinner_item, new String[]{"imgItem","textItem"},
									new int[]{R.id.device_img,R.id.skjnjg});
							list.setAdapter(bottomMenuAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									delay_2=arg2+1;
									curr[0]=1;
									curr[1]=(byte)effect_2;
									curr[2]=(byte)delay_2;
									isstart_2=1;
									hue_isclick=false;
									ib3.setImageResource(R.drawable.initiate);
									curr[3]=(byte)isstart_2;
									curr[4]=1;
									ib2.setImageResource(image[arg2]);
									if(dialog_1!=null&&dialog_1.isShowing()){
										dialog_1.cancel();
										dialog_1=null;
									}
								}
							});
						}
					});
					ib3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr[0]=1;
							curr[1]=(byte)effect_2;
							curr[2]=(byte)delay_2;
							curr[4]=0;
							if (hue_isclick) {
								isstart_2=1;
								curr[3]=1;
								hue_isclick=!hue_isclick;
								ib3.setImageResource(R.drawable.initiate);
							} else {
								isstart_2=0;
								curr[3]=0;
								hue_isclick=!hue_isclick;
								ib3.setImageResource(R.drawable.hue_stop);
							}
						}
					});
					// Effect row, or the two percents in tv_close2 and tv_close2_2.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_two=curr;
							if(curr_two[0]==1){//effect
								alarm_close_rllt2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.VISIBLE);
								effect_alarm2.setImageResource(image_ib4[curr_two[1]-1]);
								interval_alarm2.setImageResource(image[curr_two[2]-1]);
								if(curr_two[3]==0){
									start_alarm2.setImageResource(R.drawable.hue_stop);
								}else if(curr_two[3]==1){
									start_alarm2.setImageResource(R.drawable.initiate);
								}
							}else{
								alarm_close_rllt2.setVisibility(View.VISIBLE);
								tv_close2_2.setVisibility(View.VISIBLE);
								effect2.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								tv_close2.setBackgroundResource(R.drawable.bright_bg);
								tv_close2_2.setBackgroundResource(R.drawable.color_tem_bbg);
								tv_close2.setText(String.valueOf(curr_two[1])+"%");
								tv_close2_2.setText(String.valueOf(curr_two[2])+"%");
								tv_close2.setPadding(30,0,0,0);
								tv_close2_2.setPadding(30,0,0,0);
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});
				} else if (SysApplication.mDevice.getDeviceType() == 15
						|| SysApplication.mDevice.getDeviceType() == 111) {
					// Editor for types 15 and 111 for alarm 2.
					View view1 = inflater.inflate(R.layout.curtain_light2,null);
					dialog = new Dialog(AlarmSetActivity.this,R.style.Theme_dialog);
					dialog.setContentView(view1);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					Button save = (Button) view1.findViewById(R.id.save);
					final byte[] curr = { 5, 0, 0, 0, 0 };
					final Button button1 = (Button) view1.findViewById(R.id.button1);
					final Button button2 = (Button) view1.findViewById(R.id.button2);
					final Button button3 = (Button) view1.findViewById(R.id.button3);
					button1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							button2.setTextColor(0xFF6D6D6D);
							button3.setTextColor(0xFF6D6D6D);
							button1.setTextColor(0xFF65CFED);
							curr[0]=5;
							curr[1]=1;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					button2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							button1.setTextColor(0xFF6D6D6D);
							button2.setTextColor(0xFF65CFED);
							button3.setTextColor(0xFF6D6D6D);
							curr[0]=5;
							curr[1]=0;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					button3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							button1.setTextColor(0xFF6D6D6D);
							button2.setTextColor(0xFF6D6D6D);
							button3.setTextColor(0xFF65CFED);
							curr[0]=5;
							curr[1]=2;
							curr[2]=0;
							curr[3]=0;
							curr[4]=0;
						}
					});
					// Initial highlight on button2, matching value 0.
					button1.setTextColor(0xFF6D6D6D);
					button2.setTextColor(0xFF65CFED);
					button3.setTextColor(0xFF6D6D6D);
					// Shows stop, up or down for value 0, 1 or 2.
					save.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							curr_two=curr;
							alarm_close_rllt2.setVisibility(View.VISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
							tv_close2.setGravity(Gravity.CENTER);
							tv_close2.setText("");
							if(curr_two[1]==0){
								tv_close2.setText(getResources().getString(R.string.stop));
							}else if(curr_two[1]==1){
								tv_close2.setText(getResources().getString(R.string.up));
							}else if(curr_two[1]==2){
								tv_close2.setText(getResources().getString(R.string.down));
							}
							if(dialog!=null&&dialog.isShowing()){
								dialog.cancel();
								dialog=null;
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}
}
