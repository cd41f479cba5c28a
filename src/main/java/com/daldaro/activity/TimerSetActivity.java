package com.daldaro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class TimerSetActivity extends Activity {

	Button btn_back = null;
	Button btn_save = null;

	CheckBox checkbox1 = null;
	CheckBox checkbox2 = null;

	TextView textView1_1 = null;
	TextView textView1_2 = null;
	TextView tv_close1 = null;

	RelativeLayout time2_bright = null;
	RelativeLayout time1_bright = null;

	ImageView effect_alarm1 = null;
	ImageView interval_alarm1 = null;
	ImageView start_alarm1 = null;
	Button imageView1 = null;

	RelativeLayout alarm_close_rllt1 = null;
	TextView hue_color1 = null;
	LinearLayout effect1 = null;
	TextView textView2_1 = null;
	TextView textView2_2 = null;
	TextView tv_close2 = null;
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
	RelativeLayout alarm_text = null;
	RelativeLayout alarm_text_2 = null;
	byte curr_one[] = new byte[] { 6, 0, 0, 0, 100 };
	byte curr_two[] = new byte[] { 6, 0, 0, 0, 100 };

	AlertDialog dialoga = null;
	Dialog dialog = null;
	Dialog dialog_1 = null;
	Dialog dialog_2 = null;
	Dialog mdialog = null;

	boolean hue_isclick = false;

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
	byte off_one = 0;
	byte off_two = 0;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 21: // timer settings read back from the device

					SysApplication.getInstance().removeEvent("TimerSetActivity", 21);
					stopProgressDialog();
					SysApplication.getInstance().boolgettime = false;
					if (msg.arg1 == 0) {
						DialogTip(getResources().getString(R.string.adddevice_error));
					} else {

						byte data[] = (byte[]) msg.obj;
						if (data == null || data.length < 21) {
							DialogTip(getResources().getString(R.string.adddevice_error));
							return;
						}

						off_one = data[2];
						off_two = data[13];

						byte TIME1_HOUR = (byte) (data[3]);
						byte TIME1_MIN = (byte) (data[4]);

						byte TIME2_HOUR = (byte) (data[14]);
						byte TIME2_MIN = (byte) (data[15]);
						byte TIME1_DATA[] = new byte[6];
						byte TIME2_DATA[] = new byte[6];


						if (off_one != 0) {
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

							if (TIME1_DATA[0] == -64) {

								curr_one[0] = 0;
								curr_one[1] = TIME1_DATA[1];
								curr_one[2] = TIME1_DATA[2];
								curr_one[3] = TIME1_DATA[3];
								curr_one[4] = TIME1_DATA[4];

								alarm_close_rllt1
										.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.VISIBLE);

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

								view_1 = new MyTestView(
										TimerSetActivity.this,
										Color.rgb(mR_1, mG_1, mB_1),
										light_bright_1.getWidth(),
										light_bright_1.getHeight() * 2);
								RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										light_bright_1.getWidth(),
										light_bright_1.getHeight());
								param.addRule(RelativeLayout.ALIGN_LEFT,
										light_bright_1.getId());
								param.addRule(RelativeLayout.ALIGN_RIGHT,
										light_bright_1.getId());

								view_1.setLayoutParams(param);
								time1_bright.addView(view_1);

								effect1.setVisibility(View.INVISIBLE);
							} else if (TIME1_DATA[0] == -63) {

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
									curr_one[1] = TIME1_DATA[1];
									setIndexedDrawable(effect_alarm1, image_ib3, curr_one[1]);

								}
								setIndexedDrawable(interval_alarm1, image, curr_one[2]);

								if (curr_one[3] == 0) {
									start_alarm1.setImageDrawable(getResources()
											.getDrawable(R.drawable.hue_stop));
								} else if (curr_one[3] == 1) {
									start_alarm1.setImageDrawable(getResources()
											.getDrawable(R.drawable.initiate));
								}

							} else if (TIME1_DATA[0] == -62) {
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
									|| TIME1_DATA[0] == 58) {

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
									tv_close1.setText(TIME1_DATA[1] + "%");
									tv_close1.setPadding(30, 0, 0, 0);

								} else if (SysApplication.getInstance().time_mDevice
										.getDeviceType() == 4
										|| SysApplication.getInstance().time_mDevice
										.getDeviceType() == 100) {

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
								alarm_close_rllt1
										.setVisibility(View.INVISIBLE);
								time1_bright.setVisibility(View.INVISIBLE);
								effect1.setVisibility(View.INVISIBLE);
							}

							if (TIME1_HOUR > 0x09)
								textView1_1.setText(TIME1_HOUR + "");
							else
								textView1_1.setText("0" + TIME1_HOUR);

							if (TIME1_MIN > 0x09)
								textView1_2.setText(TIME1_MIN + "");
							else
								textView1_2.setText("0" + TIME1_MIN);

						}

						if (off_two != 0) {
							alarm_text_2.setBackgroundResource(R.drawable.alarm_text);
							alarm_text_2.setEnabled(true);
							checkbox2.setChecked(true);
							checkbox2.setBackgroundResource(R.drawable.open);
							imageView2.setVisibility(View.VISIBLE);

							// byte 17 holds the alarm type, bytes 18..20 its values
							TIME2_DATA[0] = data[17];
							TIME2_DATA[1] = data[18];
							TIME2_DATA[2] = data[19];
							TIME2_DATA[3] = data[20];

							if (TIME2_DATA[0] == -64) {

								curr_two[0] = 0;
								curr_two[1] = TIME2_DATA[1];
								curr_two[2] = TIME2_DATA[2];
								curr_two[3] = TIME2_DATA[3];
								curr_two[4] = 0;

								alarm_close_rllt2
										.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.VISIBLE);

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
									|| TIME2_DATA[0] == 58) {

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
								alarm_close_rllt2
										.setVisibility(View.INVISIBLE);
								time2_bright.setVisibility(View.INVISIBLE);
								effect2.setVisibility(View.INVISIBLE);

							}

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
	View view_1 = null;
	View view_2 = null;
	ImageView light_bright_1;
	ImageView light_bright_2;

	int effect_1 = 1;
	int delay_1 = 1;
	int effect_2 = 1;
	int delay_2 = 1;
	int isstart_1 = 0;
	int isstart_2 = 0;
	Bitmap bitmap = null;
	int image[] = { R.drawable.time_interval_1, R.drawable.time_interval_2,
			R.drawable.time_interval_3, R.drawable.time_interval_4,
			R.drawable.time_interval_5, R.drawable.time_interval_6,
			R.drawable.time_interval_7, R.drawable.time_interval_8,
			R.drawable.time_interval_9, R.drawable.time_interval_10 };
	int image_ib3[] = { R.drawable.effect_saltus, R.drawable.call_police,
			R.drawable.effect_glint, R.drawable.effect_shade,
			R.drawable.candela };
	int image_ib4[] = { R.drawable.effect_saltus, R.drawable.effect_shade,
			R.drawable.candela };
	int m_rgbr = 0xff;
	int m_rgbg = 0xf5;
	int m_rgbb = 0xd2;
	DisplayMetrics DM = null;
	int newrs = 0;
	int newbs = 0;
	int newls = 0;
	int newts = 0;
	LayoutInflater inflater = null;
	private CustomProgressDialog progressDialog = null;

	private void setIndexedDrawable(ImageView view, int[] ids, int pos) {
		if (pos >= 1 && pos <= ids.length) {
			view.setImageDrawable(getResources().getDrawable(ids[pos - 1]));
		}
	}
}
