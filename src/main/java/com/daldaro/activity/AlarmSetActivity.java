package com.daldaro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;

public class AlarmSetActivity extends Activity {
	Button btn_back = null;
	Button save = null;
	CheckBox checkbox1 = null;
	CheckBox checkbox2 = null;
	
	TextView textView1_1 = null;    //日历选择
	TextView textView1_2 = null;    //时间选择控件
	Button week_button1_1 = null;   //周日
	Button week_button1_2 = null;   //周一
	Button week_button1_3 = null;   //周二
	Button week_button1_4 = null;   //周三
	Button week_button1_5 = null;   //周四
	Button week_button1_6 = null;   //周五
	Button week_button1_7 = null;   //周六
	
	TextView tv_close1 =null;    //删除数据
	TextView tv_close1_1 = null;    //取消时间
	ImageView effect_alarm1 = null;
	ImageView interval_alarm1 = null;
	ImageView start_alarm1 = null;
	Button imageView1 = null;   //亮度
	RelativeLayout alarm_close_rllt1 = null;   //显示关闭文字布局
	TextView hue_color1 = null;     //设置色调颜色
	LinearLayout effect1 = null;  //特效选择布局控制开关
	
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
	
	boolean week_button1_1_isclick = false;    //是否被点击
	boolean week_button1_2_isclick = false;
	boolean week_button1_3_isclick = false;
	boolean week_button1_4_isclick = false;
	boolean week_button1_5_isclick = false;
	boolean week_button1_6_isclick = false;
	boolean week_button1_7_isclick = false;
	//第二个闹钟按钮
	boolean week_button2_1_isclick = false;
	boolean week_button2_2_isclick = false;
	boolean week_button2_3_isclick = false;
	boolean week_button2_4_isclick = false;
	boolean week_button2_5_isclick = false;
	boolean week_button2_6_isclick = false;
	boolean week_button2_7_isclick = false;
	
	
	RelativeLayout alarm_text = null;
	RelativeLayout alarm_text_2 = null;
	
	
	short MASK = 0;
	short MASK_TWO = 0;
	short weekoneMask = 0;
	short weektwoMask = 0;
	
	byte off_one = 0;   //控制闹钟灭灯模式
	byte off_two = 0;
	
	
	
	
	
	
	AlertDialog dialoga = null;
	
	Dialog dialog = null;
	Dialog dialog_1 = null;		//时间选择
	Dialog dialog_2 = null;
	Dialog mdialog = null;   //色调选择
	
	int mR_1 = 0;
	int mG_1 = 0;
	int mB_1 = 0;
	int mR_2 = 0;
	int mG_2 = 0;
	int mB_2 = 0;
	int effect_1 = 1;
	int delay_1 = 1;
	int effect_2 = 1;
	int delay_2 = 1;
	//开始位置
	int isstart_1 = 0;
	int isstart_2 = 0;
	
	
	int image[]={R.drawable.time_interval_1,R.drawable.time_interval_2,R.drawable.time_interval_3,R.drawable.time_interval_4,R.drawable.time_interval_5,R.drawable.time_interval_6,R.drawable.time_interval_7,R.drawable.time_interval_8,R.drawable.time_interval_9,R.drawable.time_interval_10};
	int image_ib3[]={R.drawable.effect_saltus,R.drawable.call_police,R.drawable.effect_glint,R.drawable.effect_shade,R.drawable.candela};
	int image_ib4[]={R.drawable.effect_saltus,R.drawable.effect_shade,R.drawable.candela};
	boolean hue_isclick = false;
	
	byte[] curr_one;
	byte[] curr_two;
	
	View view_1;
	View view_2;
	
	ImageView light_bright_1;
	ImageView light_bright_2;
	
	Bitmap bitmap;

	
	int m_rgbr;
	int m_rgbg;
	int m_rgbb;

	DisplayMetrics DM;
	
	int newrs;
	int newbs;
	int newls;

	int newts;
	
	LayoutInflater inflater;
	
	
	
	
	private CustomProgressDialog progressDialog;

	public Handler mHandler;
}
