/*
 * Lists the saved devices or device groups, lets the user open one for editing, and offers a
 * bottom menu back to the main screen's tabs. onCreate reads the shared sort flag from the
 * SysApplication singleton, styles the two sort buttons to match, makes sure the database manager
 * is set up, then builds the bottom menu and the list. LoadDeviceList reads the list from
 * DatabaseManager, sorts it when the flag is true, and installs a fresh MyAdapter. The sort
 * buttons flip the flag and call it again. Row clicks, menu clicks and back navigation each start
 * another activity and finish this one.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class DeviceListActivity extends Activity{  
	/**
	 * Icons for the three bottom menu cells. Its length must match the count of 3 returned by
	 * GridViewMenuAdapter, and the loaded text array must have at least as many entries.
	 */
	private int[] bottomGridViewMenuImg = {R.drawable.scene, R.drawable.area, R.drawable.setting};//用于保存菜单栏中的图片的ID
	
	private GridView gridViewMenu = null;//菜单栏
	Button mBackButton = null;
	ListView mListView =null;
	/**
	 * Rows shown by MyAdapter and read by position in the row click handler. Each LoadDeviceList
	 * call replaces this list with a fresh one from the database.
	 */
	ArrayList<Device> deviceList = null;
	MyAdapter adapter = null;
	String[] bottomGridViewMenuText = null;
	GridViewMenuAdapter bottomMenuAdapter = null;
	/**
	 * Single-device icons, indexed by MyAdapter. Types 1 to 4 map to entries 0 to 3 by subtracting
	 * one, and types 15, 53, 54, 22 and 33 use entries 4 to 8.
	 */
	int bottomGridViewImg[] = {R.drawable.device_pic_border, R.drawable.rgbw_pic, R.drawable.panel_pic, 
			R.drawable.colortemp_pic, R.drawable.curtain_pic, R.drawable.switchcontr_3, R.drawable.switchcontr_4, 
			R.drawable.rgbw_music, R.drawable.plant_pic};//设备列表中的图标
	
	/**
	 * Group icons. MyAdapter maps group type 0x61 to entry 0, 0x62 to entry 1 and so on, while
	 * types 111, 149, 150, 129 and 101 are checked first and take entries 4 to 8 directly.
	 */
	int[] Img={R.drawable.device_pic_border_group, R.drawable.rgbw_group_pic, R.drawable.panel_group_pic,
			R.drawable.colortemp_group_pic, R.drawable.curtain_group_pic, R.drawable.switchcontr_3_group,
			R.drawable.switchcontr_4_group, R.drawable.plant_group_pic, R.drawable.induction_group};
	Button sequence = null;
	Button time_sequence = null;
	/**
	 * Tab index to return to in MainActivity. It is taken from the launching intent, is 0 when the
	 * extra is absent, and is sent back by the back key and the back button.
	 */
	int ibackindex = 0;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        this.setContentView(R.layout.activity_devicelist);
        
        //加入到管理类里统一管理
        SysApplication.getInstance().addActivity(this);  
        
        findViewsById();        
        ibackindex = getIntent().getIntExtra("back_to_activity", 0);
        
        // The flag lives in the application singleton, so the chosen sort survives leaving and
        // reopening this screen. These branches only set how the buttons look; the sorting itself
        // happens in LoadDeviceList.
        if (!SysApplication.getInstance().mSequece){//false-等于时间排序
        	sequence.setBackgroundResource(R.drawable.seque);
			time_sequence.setBackgroundResource(R.drawable.time_seque_click);
			time_sequence.setTextColor(Color.WHITE);
			sequence.setTextColor(Color.rgb(31, 173, 241));
        }else if (SysApplication.getInstance().mSequece){//true-方式排序
        	sequence.setBackgroundResource(R.drawable.seque_click);
			time_sequence.setBackgroundResource(R.drawable.time_seque);
			time_sequence.setTextColor(Color.rgb(31, 173, 241));
			sequence.setTextColor(Color.WHITE);        	
        }
        
        // Sets up the database layer when this screen is reached before that was done, since
        // LoadDeviceList reads from it right after.
        if(DatabaseManager.getInstance().mDBHelper == null){
            DatabaseManager.getInstance().DatabaseInit(DeviceListActivity.this);
        }   
        
		//先加载底部菜单栏，再加载ListView区域
        loadBottomGridViewMenu();
        // Must run after findViewsById and the database check, because it fills mListView from
        // DatabaseManager.
        LoadDeviceList();
        WeightListening();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Clears adapters and arrays so views and lists can be collected after the activity is
		// gone. mListView and gridViewMenu are non-null here once onCreate has run findViewsById.
		Img = null;
		bottomGridViewImg = null;
		bottomGridViewMenuImg = null;
		adapter = null;
		bottomMenuAdapter = null;
		mListView.setAdapter(null);
		mListView = null;
		gridViewMenu.setAdapter(null);
		gridViewMenu = null;
		bottomGridViewMenuText = null;
		deviceList = null;
		if (bottomGridViewMenuImg != null){
			bottomGridViewMenuImg = null;
		}
		System.gc();

	}
	
	private void findViewsById() {
		gridViewMenu = (GridView) findViewById(R.id.scene_area_set_devicelist);
		mBackButton = (Button)findViewById(R.id.btn_back_devicelist);
		mListView = (ListView)findViewById(R.id.devicelist);
		time_sequence = (Button)findViewById(R.id.time_sequence);
		sequence = (Button) findViewById(R.id.sequence);
	}
	
	/**
	 * 加载底部菜单栏
	 */
	private void loadBottomGridViewMenu(){

		// 装载底部菜单栏的文字列表
		bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
		
		// The adapter reads bottomGridViewMenuText and bottomGridViewMenuImg by position, so the
		// text array is loaded first.
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A colour drawable of 0 is fully transparent, so a pressed cell shows no highlight.
		gridViewMenu.setSelector(new ColorDrawable(0));//去除选中item时的背景
		
		// 添加菜单栏的监听器
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, 
							int position, long id) {
						Intent intent = new Intent(DeviceListActivity.this,MainActivity.class);
						// The clicked cell index, 0 to 2, tells MainActivity which tab to open. No
						// transition animation is used for this switch.
						intent.putExtra("mainactivity",position);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					}});
	}
	
    /**
     * 加载ListView区域
     */
    private void LoadDeviceList(){
    	
    	// The "DeviceType_Group" extra picks groups or plain devices and sets the title to match;
    	// the second branch is just the negation, so exactly one list is loaded. Each call
    	// re-reads from the database and replaces the adapter and click listener, which is how the
    	// sort buttons refresh the screen.
    	if(getIntent().getBooleanExtra("DeviceType_Group", false)){
    		((TextView) findViewById(R.id.scene_tv)).setText(getResources().getString(R.string.group_list));
    		deviceList = DatabaseManager.getInstance().getDeviceListOfToGroup().getmDeviceList();
    	}else if(!getIntent().getBooleanExtra("DeviceType_Group", false)){
    		((TextView) findViewById(R.id.scene_tv)).setText(getResources().getString(R.string.device_list));
    		deviceList = DatabaseManager.getInstance().getDeviceListofexceptGroup_outputDevList().getmDeviceList();
    	}
    	
		if (SysApplication.getInstance().mSequece) {// 方式排序时对设备列表排序
			// Uses Device's natural ordering. When the flag is false, the list stays in the order
			// DatabaseManager returned it.
			Collections.sort(deviceList);
		} 
    	adapter = new MyAdapter(); 
    	mListView.setAdapter(adapter);
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				//点击之后进入设备编辑页面
				//在这之前也需要清除相应视图的颜色
				 for(int p = 0; p < parent.getChildCount(); p++) {
				 // Resets every visible row to transparent before leaving, since row views may
				 // carry a highlight colour.
				 View contentView2 = parent.getChildAt(p);
				 contentView2.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				 
				 // Types of 0x60 and above, for example 0x61, are treated as groups and open the
				 // group editor. Lower types open the device editor. In both cases the Device
				 // object goes along as an intent extra.
				 if(deviceList.get(pos).getDeviceType() >= 0x60){
					 Intent intent=new Intent(DeviceListActivity.this, EditGroupActivity.class);
					 intent.putExtra("GroupDevice", deviceList.get(pos));
					 startActivity(intent);
					 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					 // finish only marks the activity to close, so the gateway code below still
					 // runs during this click.
					 finish();
									 
				 }else{				 
					 Intent intent=new Intent(DeviceListActivity.this,EditDeviceActivity.class);
					 intent.putExtra("device",deviceList.get(pos));				
					 startActivity(intent);
					 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					 finish();
				 }
				 
				 //查看当前用的是哪个网关
				    byte[] SSID = SysApplication.getInstance().getWifiSSID(DeviceListActivity.this);
			        // When getWifiSSID gives null, nothing is sent. Otherwise the packet goes out
			        // only when the phone's current SSID equals the clicked device's gateway SSID,
			        // the SSID text does not contain the fixed marker string, and the gateway
			        // found for that SSID has id 1.
			        if (SSID != null) {
			        	 try {
							if(Arrays.equals(deviceList.get(pos).getGatewaySSID(), SSID) && new String(SSID, "UTF-8").indexOf("iLightsIn") == -1){ 
							 Gateway gateway = SysApplication.getInstance().getCurrGatewayCheck(SSID);
								if(gateway != null){
									 if(gateway.getGateWayId() == 1){
										 DevicePacket packet1 =DevicePacket.createGatewayPacket((byte) 1,(byte) 102,(short)0x0000,(short)0x0000,null);
										 // The message carries the clicked device's gateway MAC,
										 // password and SSID, and is handed to the DeviceSocket
										 // singleton for sending.
										 com.soldavel.hls.datadeal.Message msg1 = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, packet1, deviceList.get(pos).getGatewayMacAddr(), deviceList.get(pos).getGatewayPassword(), deviceList.get(pos).getGatewaySSID(), DeviceListActivity.this);
										 DeviceSocket.getInstance().send(msg1);
									 }
								 } 
							}
						} catch (UnsupportedEncodingException e) {
							// Java requires every platform to support UTF-8, so this branch only
							// logs.
							e.printStackTrace();
						}
				}
				 
			}
		});
    }
    
    /**
     * 添加各种控件的监听器
     */
    private void WeightListening(){
		// Each button gets its own listener instance, and the handler tells the buttons apart by
		// view id.
		mBackButton.setOnClickListener(new WeightListening());
		time_sequence.setOnClickListener(new WeightListening());
		sequence.setOnClickListener(new WeightListening());
    }
    
    /**
     * 返回键响应
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back returns to MainActivity on the tab saved in ibackindex with a right slide. The key
		// event is still passed to the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(DeviceListActivity.this,MainActivity.class);
			intent.putExtra("mainactivity", ibackindex);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    
    /**
     * 底部菜单栏
     *
     */
    class GridViewMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Fixed at three cells, matching bottomGridViewMenuImg.
			return 3;// 场景 区域 设置
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used; the click handlers work from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Reuses a recycled cell when one is given and inflates a new one otherwise. Both
			// child views are looked up again on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.bottom_menu_item, null);
			}
			
			ImageView imgs = (ImageView) convertView.findViewById(R.id.img_item_data);// 图标
			TextView btextView = (TextView) convertView.findViewById(R.id.text_item_data);// 文字
			
			btextView.setText(bottomGridViewMenuText[position]);
			imgs.setImageResource(bottomGridViewMenuImg[position]);

			return convertView;
		}

	}
    
    /**
     * ListView数据适配器
     *
     */
    class MyAdapter extends BaseAdapter{       

        public int getCount(){
        	// Reads the current deviceList field, which LoadDeviceList replaces together with the
        	// adapter.
        	return deviceList.size();
        	
        }

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.device_list_item, null);
			}
			TextView devicename_text = (TextView) convertView.findViewById(R.id.devicename_text);
			
			// Measures the text the view holds at this moment, before the new name is set below,
			// using a default Paint. If that text is wider than the view, the view's maximum width
			// is capped at its current width.
			Rect r = new Rect();
			Paint paint = new Paint();
			paint.getTextBounds(devicename_text.getText().toString(), 0, devicename_text.getText().toString().length(), r);
			if (r.width() > devicename_text.getWidth()) {
				devicename_text.setMaxWidth(devicename_text.getWidth());
			}
			
			devicename_text.setText(deviceList.get(position).getDeviceName());
			
			ImageView device_img = (ImageView) convertView.findViewById(R.id.device_img);
			//窗帘
			if(deviceList.get(position).getDeviceType() == 111){
				// The chain picks an icon by device type, and its order matters. Without the
				// earlier tests, the group test for 0x61 and up would also catch 111, 149, 150,
				// 129 and 101, which need their own entries.
				device_img.setImageResource(Img[4]);
			}
			else if(deviceList.get(position).getDeviceType() == 149){
				device_img.setImageResource(Img[5]);
			}
			else if(deviceList.get(position).getDeviceType() == 150){
				device_img.setImageResource(Img[6]);
			}
			else if(deviceList.get(position).getDeviceType() == 129){
				device_img.setImageResource(Img[7]);
			}
			//感应器
			else if(deviceList.get(position).getDeviceType() == 101){
				device_img.setImageResource(Img[8]);
			}
			//群组
			else if(deviceList.get(position).getDeviceType() >= 0x61){
				// Example: type 0x63 gives index 2, the panel group icon.
				device_img.setImageResource(Img[deviceList.get(position).getDeviceType()-0x61]);
			}
			//面板
			else if(deviceList.get(position).getDeviceType() == 0x08){
				device_img.setImageResource(R.drawable.knob);
			}
			else if(deviceList.get(position).getDeviceType() == 0x09){
				device_img.setImageResource(R.drawable.knob_temp);
			}
			else if(deviceList.get(position).getDeviceType() == 0x0d){
				device_img.setImageResource(R.drawable.knob_rgb);
			}
			else if(deviceList.get(position).getDeviceType() == 0x2b){
				device_img.setImageResource(R.drawable.knob_temp_t);
			}
			else if(deviceList.get(position).getDeviceType() == 0x2c){
				device_img.setImageResource(R.drawable.knob_t);
			}
			else if(deviceList.get(position).getDeviceType() == 0x52){
				device_img.setImageResource(R.drawable.panel_curtain);
			}
			else if(deviceList.get(position).getDeviceType() == 0x53){
				device_img.setImageResource(R.drawable.panel_curtain_two);
			}
			else if(deviceList.get(position).getDeviceType() == 0x3e){
				device_img.setImageResource(R.drawable.panel_switch);
			}
			else if(deviceList.get(position).getDeviceType() == 0x3f){
				device_img.setImageResource(R.drawable.panel_switch_two);
			}
			else if(deviceList.get(position).getDeviceType() == 0x40){
				device_img.setImageResource(R.drawable.panel_switch_three);
			}
			else if(deviceList.get(position).getDeviceType() == 0x48){
				device_img.setImageResource(R.drawable.panel_switch_six);
			}
			else if(deviceList.get(position).getDeviceType() == 0x49){
				device_img.setImageResource(R.drawable.post);
			}
			else if(deviceList.get(position).getDeviceType() == 0x4a){
				// Only sub types 1 and 2 pick an image in this branch.
				if(deviceList.get(position).getSubDeviceType() == 1)
					device_img.setImageResource(R.drawable.post_4);
				else if(deviceList.get(position).getSubDeviceType() == 2)
					device_img.setImageResource(R.drawable.post_6);
			}
			else if(deviceList.get(position).getDeviceType() == 7){
				device_img.setImageResource(R.drawable.post);
			}
			//遥控器
			else if(deviceList.get(position).getDeviceType() == 6){
				device_img.setImageResource(R.drawable.remote);
			}
			//感应器
			else if(deviceList.get(position).getDeviceType() == 5){				
				// Sub types 1 and 3 get their own icons, and any other sub type falls back to the
				// generic sensor icon.
				if(deviceList.get(position).getSubDeviceType() == 1){
					device_img.setImageResource(R.drawable.induction);
				}else if(deviceList.get(position).getSubDeviceType() == 3){
					device_img.setImageResource(R.drawable.temperature);					
				}else{
					device_img.setImageResource(R.drawable.sensor);
				}
			}
			//窗帘
			else if(deviceList.get(position).getDeviceType() == 15){
				device_img.setImageResource(bottomGridViewImg[4]);
			}
			else if(deviceList.get(position).getDeviceType() == 53){
				device_img.setImageResource(bottomGridViewImg[5]);
			}
			else if(deviceList.get(position).getDeviceType() == 54){
				device_img.setImageResource(bottomGridViewImg[6]);
			}
			else if(deviceList.get(position).getDeviceType() == 22){
				device_img.setImageResource(bottomGridViewImg[7]);
			}
			else if(deviceList.get(position).getDeviceType() == 33){
				device_img.setImageResource(bottomGridViewImg[8]);
			}
			else if(deviceList.get(position).getDeviceType() <= 4){
				// Reached only by types of 4 or less that matched nothing above. For example, type
				// 2 gives index 1, the RGBW icon.
				device_img.setImageResource(bottomGridViewImg[deviceList.get(position).getDeviceType()-1]);
			}
			

			return convertView;
		}
                    
    }
    
    class WeightListening implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sequence: {
				//获取方式排序当前不同状态的背景图
				sequence.setBackgroundResource(R.drawable.seque_click);
				time_sequence.setBackgroundResource(R.drawable.time_seque);
				time_sequence.setTextColor(Color.rgb(31, 173, 241));
				sequence.setTextColor(Color.WHITE);
				// The shared flag is set before reloading so that LoadDeviceList sorts the fresh
				// list.
				SysApplication.getInstance().mSequece = true;
				
				LoadDeviceList();
				break;
			}
			case R.id.time_sequence: {
				//获取时间排序当前不同状态的背景图
				sequence.setBackgroundResource(R.drawable.seque);
				time_sequence.setBackgroundResource(R.drawable.time_seque_click);
				time_sequence.setTextColor(Color.WHITE);
				sequence.setTextColor(Color.rgb(31, 173, 241));	
				// With the flag false, the reload keeps the database order.
				SysApplication.getInstance().mSequece = false;
			
				LoadDeviceList();
				break;
			}
			case R.id.btn_back_devicelist:{
				//返回按钮
				Intent intent = new Intent(DeviceListActivity.this,MainActivity.class);
				// Takes the same return path as the back key, reopening MainActivity on the saved
				// tab.
				intent.putExtra("mainactivity", ibackindex);
				startActivity(intent);	
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				finish();
				break;
			}	
			default:
				break;
			}
			
		}     	
    }
    
}
