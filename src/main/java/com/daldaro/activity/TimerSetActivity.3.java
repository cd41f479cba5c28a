package com.daldaro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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

public class TimerSetActivity extends Activity{
	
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
	ImageView effect_alarm2 = null;
	ImageView interval_alarm2 = null;
	ImageView start_alarm2 = null;
	Button imageView2 = null;
	RelativeLayout alarm_close_rllt2 = null;
	TextView hue_color2 = null;
	LinearLayout effect2 = null;
	RelativeLayout alarm_text = null;
	RelativeLayout alarm_text_2 = null;
	
	byte[] curr_one;
	byte[] curr_two;
	AlertDialog dialoga;
	Dialog dialog;
	Dialog dialog_1;
	Dialog dialog_2;
	Dialog mdialog;
	View view_1;
	View view_2;
	ImageView light_bright_1;
	ImageView light_bright_2;
	Bitmap bitmap;
	int[] image;
	int[] image_ib3;
	int[] image_ib4;
	
	DisplayMetrics DM;
	LayoutInflater inflater;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeEvent("TimerSetActivity", 21);
		dialoga = null;
		dialog = null;
		dialog_1 = null;
		dialog_2 = null;
		mdialog = null;
		curr_one = null;
		curr_two = null;
		view_1 = null;
		view_2 = null;
		image = null;
		image_ib3 = null;
		image_ib4 = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		stopProgressDialog();
		DM = null;
		System.gc();
	};

	private void DialogTip(String curr) {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(curr);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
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
	
	private void startProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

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
		alarm_text.setEnabled(false);
		alarm_text_2.setEnabled(false);
		imageView1.setOnClickListener(new WeightListen());
		imageView2.setOnClickListener(new WeightListen());
		btn_back.setOnClickListener(new WeightListen());	
		alarm_text.setOnClickListener(new WeightListen());
		alarm_text_2.setOnClickListener(new WeightListen());
		btn_save.setOnClickListener(new WeightListen());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
		return super.onKeyDown(keyCode, event);
	}
}
