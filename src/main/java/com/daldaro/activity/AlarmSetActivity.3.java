package com.daldaro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.MyTestView;

public class AlarmSetActivity extends Activity {

	CheckBox checkbox1 = null;
	CheckBox checkbox2 = null;
	Button week_button1_1 = null;
	Button week_button1_2 = null;
	Button week_button1_3 = null;
	Button week_button1_4 = null;
	Button week_button1_5 = null;
	Button week_button1_6 = null;
	Button week_button1_7 = null;
	TextView tv_close1 = null;
	TextView tv_close1_1 = null;
	ImageView effect_alarm1 = null;
	ImageView interval_alarm1 = null;
	ImageView start_alarm1 = null;
	Button imageView1 = null;
	RelativeLayout alarm_close_rllt1 = null;
	LinearLayout effect1 = null;
	RelativeLayout time1_bright = null;
	RelativeLayout time2_bright = null;
	Button week_button2_1 = null;
	Button week_button2_2 = null;
	Button week_button2_3 = null;
	Button week_button2_4 = null;
	Button week_button2_5 = null;
	Button week_button2_6 = null;
	Button week_button2_7 = null;
	TextView tv_close2 = null;
	TextView tv_close2_2 = null;
	ImageView effect_alarm2 = null;
	ImageView interval_alarm2 = null;
	ImageView start_alarm2 = null;
	Button imageView2 = null;
	RelativeLayout alarm_close_rllt2 = null;
	LinearLayout effect2 = null;
	boolean week_button1_1_isclick = false;
	boolean week_button1_2_isclick = false;
	boolean week_button1_3_isclick = false;
	boolean week_button1_4_isclick = false;
	boolean week_button1_5_isclick = false;
	boolean week_button1_6_isclick = false;
	boolean week_button1_7_isclick = false;
	boolean week_button2_1_isclick = false;
	boolean week_button2_2_isclick = false;
	boolean week_button2_3_isclick = false;
	boolean week_button2_4_isclick = false;
	boolean week_button2_5_isclick = false;
	boolean week_button2_6_isclick = false;
	boolean week_button2_7_isclick = false;
	RelativeLayout alarm_text = null;
	RelativeLayout alarm_text_2 = null;
	byte off_one = 0x00;
	byte off_two = 0x00;
	int mR_1=0,mG_1=0,mB_1=0;
	int mR_2=0,mG_2=0,mB_2=0;
	int[] image = {R.drawable.time_interval_1, R.drawable.time_interval_2, R.drawable.time_interval_3, R.drawable.time_interval_4, R.drawable.time_interval_5, R.drawable.time_interval_6, R.drawable.time_interval_7, R.drawable.time_interval_8, R.drawable.time_interval_9, R.drawable.time_interval_10 };
	int[] image_ib3 = {R.drawable.effect_saltus, R.drawable.call_police, R.drawable.effect_glint, R.drawable.effect_shade, R.drawable.candela };
	int[] image_ib4 = {R.drawable.effect_saltus, R.drawable.effect_shade, R.drawable.candela };
	byte[] curr_one;
	byte[] curr_two;
	View view_1;
	View view_2;
	ImageView light_bright_1;
	ImageView light_bright_2;
	DisplayMetrics DM;
	LayoutInflater inflater;
	public Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmset);
		SysApplication.getInstance().addActivity(this);

		inflater = (LayoutInflater) this.getSystemService("layout_inflater");
		
		if(DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		
		findViewsById();// Find views by view ID
		DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);

		/** Check box (the first). */
		checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) { // Not checked.
					off_one = 0;
					alarm_text.setBackgroundResource(R.drawable.time_text_fasle);
					alarm_text.setEnabled(false);
					week_button1_1.setTextColor(0xff6d6d6d);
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
					checkbox1.setChecked(false);
					checkbox1.setBackgroundResource(R.drawable.close);
				} else { // Checked.
					off_one = 1;
					checkbox1.setChecked(true);
					checkbox1.setBackgroundResource(R.drawable.open);
					alarm_text.setBackgroundResource(R.drawable.alarm_text);
					alarm_text.setEnabled(true);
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

					if (SysApplication.getInstance().mDevice.getDeviceType() == 0x04||
							SysApplication.getInstance().mDevice.getDeviceType() == 0x64) {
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
						if (curr_one[0] == 0x00) {
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.VISIBLE);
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

		SysApplication.getInstance().subscibeEvent("AlarmSetActivity", 20, mHandler);

		startProgressDialog(getResources().getString(R.string.deal));
		byte[] data = new byte[2];
		data[0] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() >> 8);
		data[1] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() & 0xff);
		DevicePacket packet = DevicePacket.createGatewayPacket((byte) 0x01, (byte) 0x11,
				(short) data.length, (short) 0x00, data);
		com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, packet,SysApplication.getInstance().mDevice.getGatewayMacAddr(),
				SysApplication.getInstance().mDevice.getGatewayPassword(),
				SysApplication.getInstance().mDevice.getGatewaySSID(), AlarmSetActivity.this);
		DeviceSocket.getInstance().send(msg);

		SysApplication.getInstance().boolgetalarm = true;
	}

	
}
