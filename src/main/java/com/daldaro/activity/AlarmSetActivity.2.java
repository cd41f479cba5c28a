package com.daldaro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyTestView;

public class AlarmSetActivity extends Activity {

	// 闹钟1
	// 闹钟1开关
	CheckBox checkbox1 = null;
	// 闹钟2开关
	CheckBox checkbox2 = null;
	// 时间,时
	TextView textView1_1 = null;
	// 时间,分
	TextView textView1_2 = null;
	// 星期按钮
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
	// 关闭
	RelativeLayout alarm_close_rllt1 = null;
	// 效果灯光
	LinearLayout effect1 = null;
	// 背光颜色
	RelativeLayout time1_bright = null;

	// 闹钟2
	RelativeLayout time2_bright = null;
	// 时间,时
	TextView textView2_1 = null;
	// 时间，分
	TextView textView2_2 = null;
	// 星期按钮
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
	// 关闭
	RelativeLayout alarm_close_rllt2 = null;
	// 效果灯光
	LinearLayout effect2 = null;

	// 判断是否被点击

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

	// 闹钟1背景
	RelativeLayout alarm_text = null;
	// 闹钟2背景
	RelativeLayout alarm_text_2 = null;

	// 星期选择掩码
	short weekoneMask = 0;
	short weektwoMask = 0;

	// 第一个闹钟开关,非0为打开
	byte off_one = 0;

	// 闹钟开关，第二个闹钟
	byte off_two = 0;

	// 第一个闹钟背光颜色的R值,G值,B值
	int mR_1 = 0;
	int mG_1 = 0;
	int mB_1 = 0;

	// 第二个闹钟背光颜色的R值,G值,B值
	int mR_2 = 0;
	int mG_2 = 0;
	int mB_2 = 0;

	// 间隔图标
	int[] image = {
			R.drawable.time_interval_1, R.drawable.time_interval_2, R.drawable.time_interval_3,
			R.drawable.time_interval_4, R.drawable.time_interval_5, R.drawable.time_interval_6,
			R.drawable.time_interval_7, R.drawable.time_interval_8, R.drawable.time_interval_9,
			R.drawable.time_interval_10 };

	// 效果图标
	int[] image_ib3 = {
			R.drawable.effect_saltus, R.drawable.call_police, R.drawable.effect_glint,
			R.drawable.effect_shade, R.drawable.candela };
	int[] image_ib4 = { R.drawable.effect_saltus, R.drawable.effect_shade, R.drawable.candela };

	byte[] curr_one = { 6, 0, 0, 0, 0 };
	byte[] curr_two = { 6, 0, 0, 0, 0 };

	// 1个闹钟灯光定义
	View view_1 = null;
	// 2个闹钟灯光定义
	View view_2 = null;

	ImageView light_bright_1 = null;
	ImageView light_bright_2 = null;

	Bitmap bitmap = null;

	int m_rgbr = 255;
	int m_rgbg = 245;
	int m_rgbb = 210;

	DisplayMetrics DM = null;
	int newrs = 0;
	int newbs = 0;
	int newls = 0;
	int newts = 0;

	LayoutInflater inflater = null;
	
	
	private CustomProgressDialog progressDialog = null;
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:
				// 移除事件
				SysApplication.getInstance().removeEvent("AlarmSetActivity", 20);
				stopProgressDialog();
				SysApplication.getInstance().boolgetalarm = false;

				// 请求时间失败
				if (msg.arg1 == 0) {
					DialogTip(getResources().getString(R.string.adddevice_error));
				} else {
					// 请求时间成功
					// 获得闹钟反馈的时间数据
					byte[] getTimeAlarm = (byte[]) msg.obj;
					// 星期掩码位
					int flag_one = 1;
					// 第1个闹钟，0开关，1开时 2开分，3开周
					off_one = getTimeAlarm[2];
					if (getTimeAlarm[2] != 0) {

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
							curr_one[0] = 0;
							// 红
							curr_one[1] = getTimeAlarm[7];
							// 绿
							curr_one[2] = getTimeAlarm[8];
							// 蓝
							curr_one[3] = getTimeAlarm[9];
							curr_one[4] = getTimeAlarm[10];

							// 隐藏关闭外形
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							// 显示背光外形
							time1_bright.setVisibility(View.VISIBLE);

							// 获取背光颜色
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

							view_1 = new MyTestView(AlarmSetActivity.this, Color.rgb(mR_1, mG_1, mB_1),
									light_bright_1.getWidth(), light_bright_1.getHeight() * 2);

							RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
									light_bright_1.getWidth(), light_bright_1.getHeight());

							param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());

							param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());

							view_1.setLayoutParams(param);

							time1_bright.addView(view_1);
							// 隐藏效果灯光外形
							effect1.setVisibility(View.INVISIBLE);
						} else if (getTimeAlarm[6] == -63) {
							curr_one[0] = 1;
							curr_one[2] = getTimeAlarm[8];
							curr_one[3] = getTimeAlarm[9];
							curr_one[4] = 0;

							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.VISIBLE);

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
								curr_one[1] = getTimeAlarm[7];
								effect_alarm1
										.setImageResource(image_ib3[curr_one[1] - 1]);
							}
							interval_alarm1.setImageResource(image[curr_one[2] - 1]);
							if (curr_one[3] == 0)
								start_alarm1.setImageResource(R.drawable.hue_stop);
							else if (curr_one[3] == 1)
								start_alarm1.setImageResource(R.drawable.initiate);
						} else if (getTimeAlarm[6] == -62) {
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
								|| getTimeAlarm[6] == 0x3a) {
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
								tv_close1.setBackgroundResource(R.drawable.close);
								SysApplication.getInstance().isclick_1 = false;
							} else if (curr_one[1] == 1) {
								tv_close1.setBackgroundResource(R.drawable.open);
								SysApplication.getInstance().isclick_1 = true;
							}
						} else if (getTimeAlarm[6] == 17) {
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
							alarm_close_rllt1.setVisibility(View.INVISIBLE);
							time1_bright.setVisibility(View.INVISIBLE);
							effect1.setVisibility(View.INVISIBLE);
						}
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

						Button[] week_btn_1 = { week_button1_1, week_button1_2, week_button1_3, week_button1_4, week_button1_5, week_button1_6, week_button1_7 };
						for (int i = 0; i < week_btn_1.length; i++) {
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
							flag_one = (byte) (flag_one << 1);
						}
					}
					// 第二个闹钟定义
					int flag_two = 1;
					// 第2个闹钟，0开关，1开时 2开分，3开周
					off_two = getTimeAlarm[13];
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

						if (getTimeAlarm[17] == -64) {
							curr_two[0] = 0;
							curr_two[1] = getTimeAlarm[18];
							curr_two[2] = getTimeAlarm[19];
							curr_two[3] = getTimeAlarm[20];
							curr_two[4] = getTimeAlarm[21];

							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.VISIBLE);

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
								|| getTimeAlarm[17] == 0x3a) {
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
							alarm_close_rllt2.setVisibility(View.INVISIBLE);
							time2_bright.setVisibility(View.INVISIBLE);
							effect2.setVisibility(View.INVISIBLE);
						}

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

						Button[] week_btn_2 = { week_button2_1, week_button2_2, week_button2_3, week_button2_4, week_button2_5, week_button2_6, week_button2_7 };
						for (int i = 0; i < week_btn_2.length; i++) {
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
}
