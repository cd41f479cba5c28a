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

public class AlarmSetActivity extends Activity{

	Button btn_back		= null;		
	Button save 		= null;
	
	CheckBox checkbox1 	= null;
	CheckBox checkbox2 	= null;
	
	TextView textView1_1= null;
	TextView textView1_2= null;
	Button week_button1_1 = null;
	Button week_button1_2 = null;
	Button week_button1_3 = null;
	Button week_button1_4 = null;
	Button week_button1_5 = null;
	Button week_button1_6 = null;
	Button week_button1_7 = null;
	TextView tv_close1	  = null;
	TextView tv_close1_1  = null;
	
	ImageView effect_alarm1  = null;
	ImageView interval_alarm1= null;
	ImageView start_alarm1   = null;
	Button imageView1 		 = null;
	
	RelativeLayout alarm_close_rllt1 	= null;
	TextView hue_color1 				= null;
	LinearLayout effect1 				= null;

	
	RelativeLayout time1_bright			= null;
	RelativeLayout time2_bright			= null;
	
	TextView textView2_1= null;
	TextView textView2_2= null;
	Button week_button2_1 = null;
	Button week_button2_2 = null;
	Button week_button2_3 = null;
	Button week_button2_4 = null;
	Button week_button2_5 = null;
	Button week_button2_6 = null;
	Button week_button2_7 = null;
	TextView tv_close2 	= null;
	TextView tv_close2_2 = null;
	

	
	ImageView effect_alarm2  = null;
	ImageView interval_alarm2= null;
	ImageView start_alarm2   = null;
	Button imageView2 		= null;
	
	RelativeLayout alarm_close_rllt2 = null;
	TextView hue_color2 = null;
	LinearLayout effect2 = null;
	
	
	
	RelativeLayout alarm_text_2 		= null;
	RelativeLayout alarm_text 			= null;

	
	AlertDialog dialoga					= null;
	
	Dialog dialog 						= null;
	Dialog dialog_1 					= null;
	Dialog dialog_2						= null;
	Dialog mdialog 						= null;
	
	
	
	int [] image 						= {R.drawable.time_interval_1,R.drawable.time_interval_2,R.drawable.time_interval_3,R.drawable.time_interval_4,R.drawable.time_interval_5,R.drawable.time_interval_6,R.drawable.time_interval_7,R.drawable.time_interval_8,R.drawable.time_interval_9,R.drawable.time_interval_10};
	int [] image_ib3					= {R.drawable.effect_saltus,R.drawable.call_police,R.drawable.effect_glint,R.drawable.effect_shade,R.drawable.candela}; 
	int [] image_ib4					= {R.drawable.effect_saltus,R.drawable.effect_shade,R.drawable.candela}; 
	
	//当前定时开
	byte[] curr_one = null;
	//当前定时关
	byte[] curr_two = null;
	
	//定义View对象
	View view_1 						= null;
	View view_2 						= null;
	
	//亮度
	ImageView light_bright_1 			= null;
	ImageView light_bright_2 			= null;
	

	//bitmap图片
	Bitmap bitmap 						= null;
	
	//DisplayMetrics
	DisplayMetrics DM 					= null;
	
	LayoutInflater inflater 			= null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeEvent("AlarmSetActivity", 20);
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
		if (bitmap!=null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap=null;
		}
		stopProgressDialog();
	    DM=null;
	    System.gc();
	}
	
	/****************对话框********************/
	private void DialogTip(String message){
		//如果已经显示就取消
		if(mdialog!=null&&mdialog.isShowing()){
			mdialog.cancel();
			mdialog = null;
		}
		
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		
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
		btn_ok.setOnClickListener(listener);
	}
	
	//自定义的progressdialog
	private CustomProgressDialog progressDialog  = null;
	  
	private void startProgressDialog(String msg){  
	    
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		
		progressDialog.show();
	}
	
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
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					
					Intent intent = new Intent(AlarmSetActivity.this,AreaItemActivity.class);
					SysApplication.getInstance();
					intent.putExtra("mDevice", SysApplication.mDevice);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
				}
				return super.onKeyDown(keyCode, event);
			}


}
