/*
 * Lets the user choose which devices belong to a group. onCreate reads the group device from the
 * launching intent, loads the devices that can join it and the ones already in it, and pre-ticks
 * matches by device index. MyAdapter draws one row per device with a tick the user toggles, and
 * the all-select button toggles every row at once. The back button, the back key and save all
 * return to EditGroupActivity when the intent carries an "EditGroupActivity" string, and to
 * AddGroupActivity otherwise, forwarding the group device and, for AddGroupActivity, the current
 * area. Save sends the whole list with its choose flags under "DeviceList"; back sends null there.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;

import java.util.ArrayList;

public class DeviceListexceptGroupActivity extends Activity{
	/** 返回按钮 */
	Button mBackButton = null;
	/** 保存按钮 */
	Button mSaveButton = null;
	/** 全选按钮 */
	Button mallselectButton = null;
	
	/** 所有设备类型列表 */
	ListView mListView = null;
	
	/**设备列表*/
	ArrayList<Device> deviceList = null;
	
	/** 设备类型列表适配器 */
	MyAdapter adapter = null;
	
	/** 设备类型*/
	String[] bottomGridViewMenuText = null;
	/** 单个设备类型图片 */
	int[] bottomGridViewImg = {
			R.drawable.device_pic_border,
			R.drawable.rgbw_pic,
			R.drawable.panel_pic,
			R.drawable.colortemp_pic,
			R.drawable.curtain_pic,
			R.drawable.switchcontr_3,
			R.drawable.switchcontr_4,
			R.drawable.rgbw_music,
			R.drawable.plant_pic,
			R.drawable.induction
			};
	/** 设备类型类型图片*/
	int[] Img = {
			R.drawable.device_pic_border_group,
			R.drawable.rgbw_group_pic,
			R.drawable.panel_group_pic,
			R.drawable.colortemp_group_pic,
			R.drawable.curtain_group_pic,
			R.drawable.switchcontr_3_group,
			R.drawable.switchcontr_4_group,
			R.drawable.plant_group_pic,
			R.drawable.induction_group
			};
	/**
	 * Devices already in the group, read in LoadDeviceList to pre-tick rows; the all-select button
	 * clears it and, when selecting, refills it with every listed device.
	 */
	ArrayList<Device> DeviceListOfPairSuccess = null;
	
	/**
	 * Whether the last all-select press selected everything, so the next press does the opposite;
	 * it starts false even when every row is pre-ticked, so the first press selects all.
	 */
	boolean boolallselect = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicelistofdevicepair);
		//将本Activity添加到此应用程序的任务堆栈中
		SysApplication.getInstance().addActivity(this);
		//查找控件
		findViewsById();
		
		// Both database lookups below need the helper, so it is created here when no earlier
		// screen has set it up.
		if(DatabaseManager.getInstance().mDBHelper == null){
			DatabaseManager.getInstance().DatabaseInit(DeviceListexceptGroupActivity.this);
		}
		// Must run before LoadDeviceList, whose matching loop reads this list.
		DeviceListOfPairSuccess = DatabaseManager.getInstance().getDeviceOfGroup((Device)getIntent().getSerializableExtra("GroupDevice")).getmDeviceList();
		LoadDeviceList();
		
		//监听事件
		WeightListening();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to lists, arrays and the adapter, detaching the adapter before the
		// list view reference itself is cleared.
		Img = null;
		DeviceListOfPairSuccess = null;
		bottomGridViewImg = null;
		adapter = null;
		mListView.setAdapter(null);
		mListView = null;
		bottomGridViewMenuText = null;
		deviceList = null;
		System.gc();
	}
	/** 查找控件 */
	private void findViewsById() {
		mallselectButton =(Button) findViewById(R.id.all_select);
		mBackButton = (Button) findViewById(R.id.btn_back_devicelist);
		mListView = (ListView) findViewById(R.id.devicelist);
		mSaveButton =(Button) findViewById(R.id.button1);
	}
	
	private void LoadDeviceList(){
		// Each device in the full list is compared by getDeviceIndex with the group's current
		// members, and a match sets its choose flag so its row starts ticked; e.g. members with
		// indices 3 and 7 tick the listed devices with indices 3 and 7. This loop only sets flags,
		// so unmatched devices keep whatever flag the returned objects carried.
		deviceList = DatabaseManager.getInstance().getAllDeviceofAsGroup((Device)getIntent().getSerializableExtra("GroupDevice")).getmDeviceList();
		for(int j=0;j<deviceList.size();j++){
			for(int i=0;i < DeviceListOfPairSuccess.size()  ;i++){
				if(DeviceListOfPairSuccess.get(i).getDeviceIndex()==deviceList.get(j).getDeviceIndex()){
					deviceList.get(j).setIschoose(true);
					break;
				}
			}
		}
		//设置ListView适配器
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		// Row taps are handled by the listener each row layout gets in getView, so this item
		// listener does nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	/** 事件监听方法 */
	private void WeightListening() {
		// One listener class serves all three buttons and tells them apart by view id.
		mBackButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		mallselectButton.setOnClickListener(new WeightListening());
	}
	
	/** 物理按键Back监听方法 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Takes the same return path as the back button: the caller screen is reopened with
		// DeviceList set to null, so no selection is handed back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(getIntent().getStringExtra("EditGroupActivity")!=null){
				Intent intent = new Intent(DeviceListexceptGroupActivity.this, EditGroupActivity.class);
				if((Device)getIntent().getSerializableExtra("GroupDevice")!=null){
					intent.putExtra("GroupDevice", (Device)getIntent().getSerializableExtra("GroupDevice"));
				}
				
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("DeviceList", null);
				intent.putExtras(mBundle);
				startActivity(intent);
			}else{
				Intent intent = new Intent(DeviceListexceptGroupActivity.this, AddGroupActivity.class);
				if((Device)getIntent().getSerializableExtra("GroupDevice")!=null){
					intent.putExtra("GroupDevice", (Device)getIntent().getSerializableExtra("GroupDevice"));
				}
				if((Area)getIntent().getSerializableExtra("mCurArea")!=null){
					intent.putExtra("mCurArea", (Area)getIntent().getSerializableExtra("mCurArea"));
				}
				
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("DeviceList", null);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			// Plays the slide-out animation for the screen just started; it has to follow
			// startActivity to take effect.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		// Key events other than back go straight to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/** 自定义事件监听类 */
	class WeightListening implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back_devicelist:
				// 返回按钮被点击了
				if(getIntent().getStringExtra("EditGroupActivity")!=null){
					Intent intent = new Intent(DeviceListexceptGroupActivity.this, EditGroupActivity.class);
					if((Device)getIntent().getSerializableExtra("GroupDevice")!=null){
						intent.putExtra("GroupDevice", (Device)getIntent().getSerializableExtra("GroupDevice"));
					}
					
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("DeviceList", null);
					intent.putExtras(mBundle);
					startActivity(intent);
				}else{
					Intent intent = new Intent(DeviceListexceptGroupActivity.this, AddGroupActivity.class);
					if((Device)getIntent().getSerializableExtra("GroupDevice")!=null){
						intent.putExtra("GroupDevice", (Device)getIntent().getSerializableExtra("GroupDevice"));
					}
					if((Area)getIntent().getSerializableExtra("mCurArea")!=null){
						intent.putExtra("mCurArea", (Area)getIntent().getSerializableExtra("mCurArea"));
					}
					
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("DeviceList", null);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			case R.id.all_select:
				if(deviceList != null && deviceList.size()>0){
					// The member list is rebuilt on every press: filled with every device when
					// selecting, left empty when deselecting.
					DeviceListOfPairSuccess.clear();
					if(!boolallselect){
						// The button text colour mirrors the all-select state; it and
						// boolallselect only change when there are devices to list.
						mallselectButton.setTextColor(0xffb5dfff);
						for(int i=0;i<deviceList.size();i++){
							deviceList.get(i).setIschoose(true);
							DeviceListOfPairSuccess.add(deviceList.get(i));
						}
					}else{
						mallselectButton.setTextColor(0xffffffff);
						for(int i=0;i<deviceList.size();i++){
							deviceList.get(i).setIschoose(false);
						}
					}
					boolallselect = !boolallselect;
				}
				// Redraws every row so the ticks follow the flags just changed.
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				break;
			case R.id.button1:
				if(getIntent().getStringExtra("EditGroupActivity")!=null){
					Intent intent = new Intent(DeviceListexceptGroupActivity.this, EditGroupActivity.class);
					if((Device)getIntent().getSerializableExtra("GroupDevice")!=null){
						intent.putExtra("GroupDevice", (Device)getIntent().getSerializableExtra("GroupDevice"));
					}
					
					Bundle mBundle = new Bundle();
					// The whole list is sent, unticked devices included; each device carries its
					// own choose flag to tell the selection.
					mBundle.putSerializable("DeviceList", deviceList);
					intent.putExtras(mBundle);
					startActivity(intent);
				}else{
					Intent intent = new Intent(DeviceListexceptGroupActivity.this, AddGroupActivity.class);
					if((Device)getIntent().getSerializableExtra("GroupDevice")!=null){
						intent.putExtra("GroupDevice", (Device)getIntent().getSerializableExtra("GroupDevice"));
					}
					if((Area)getIntent().getSerializableExtra("mCurArea")!=null){
						intent.putExtra("mCurArea", (Area)getIntent().getSerializableExtra("mCurArea"));
					}
					
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("DeviceList", deviceList);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	/**设备类型列表适配器*/
	class MyAdapter extends BaseAdapter{

		/**
		 * Rows are read straight from deviceList by position; getItem and getItemId return fixed
		 * values that nothing in this screen reads.
		 */
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so everything below resets the view for the current
			// position.
			if(convertView == null)
				convertView = LayoutInflater.from(DeviceListexceptGroupActivity.this).inflate(R.layout.knob_devicelist, null);
			//设备名称
			final TextView devicename_text = (TextView) convertView.findViewById(R.id.devicename_text);
			final ImageView device_pic_tick = (ImageView) convertView.findViewById(R.id.device_pic_tick);
			final RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.layout_knob_device);
			device_pic_tick.setVisibility(View.VISIBLE);
			//如果设备名称字符长度超过控件宽度，限制最大宽度
			Rect r = new Rect();
			Paint paint = new Paint();
			// Measures the view's current text with a default Paint, and if it is wider than the
			// view, the view's present width becomes its max width.
			paint.getTextBounds(devicename_text.getText().toString(), 0, devicename_text.getText().toString().length(), r);
			if(r.width()>devicename_text.getWidth()){
				devicename_text.setMaxWidth(devicename_text.getWidth());
			}
			devicename_text.setText(deviceList.get(position).getDeviceName());
			
			ImageView device_img = (ImageView) convertView.findViewById(R.id.device_img);
			// Types from 97 up use the group images in Img and lower types the single images in
			// bottomGridViewImg. A few types map to a fixed index, and the rest index by offset,
			// e.g. type 98 gives Img[1] and type 2 gives bottomGridViewImg[1].
			if(deviceList.get(position).getDeviceType() >= 97){
				if(deviceList.get(position).getDeviceType()==111){
					device_img.setImageResource(Img[4]);
				}else if(deviceList.get(position).getDeviceType()==149){
					device_img.setImageResource(Img[5]);
				}else if(deviceList.get(position).getDeviceType()==150){
					device_img.setImageResource(Img[6]);
				}else if(deviceList.get(position).getDeviceType()==129){
					device_img.setImageResource(Img[7]);
				}else if(deviceList.get(position).getDeviceType()==101){
					device_img.setImageResource(Img[8]);
				}else{
					device_img.setImageResource(Img[deviceList.get(position).getDeviceType()-97]);
				}
			}else{
				if(deviceList.get(position).getDeviceType()==15){
					device_img.setImageResource(bottomGridViewImg[4]);
				}else if(deviceList.get(position).getDeviceType()==53){
					device_img.setImageResource(bottomGridViewImg[5]);
				}else if(deviceList.get(position).getDeviceType()==54){
					device_img.setImageResource(bottomGridViewImg[6]);
				}else if(deviceList.get(position).getDeviceType()==22){
					device_img.setImageResource(bottomGridViewImg[7]);
				}else if(deviceList.get(position).getDeviceType()==33){
					device_img.setImageResource(bottomGridViewImg[8]);
				}else if(deviceList.get(position).getDeviceType()==5&&deviceList.get(position).getSubDeviceType()==1){
					device_img.setImageResource(bottomGridViewImg[9]);
				}else{
					device_img.setImageResource(bottomGridViewImg[deviceList.get(position).getDeviceType()-1]);
				}
			}
			//设备选择按钮监听
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(deviceList.get(position).isIschoose()){
						device_pic_tick.setImageResource(R.drawable.device_pic_tick);
						deviceList.get(position).setIschoose(false);
					}else{
						device_pic_tick.setImageResource(R.drawable.device_pic_tick_choose);
						deviceList.get(position).setIschoose(true);
					}
				}
			});
			// The tick is set from the flag on every bind, so a recycled row does not keep the
			// previous row's state.
			if(deviceList.get(position).isIschoose()){
				device_pic_tick.setImageResource(R.drawable.device_pic_tick_choose);
			}else{
				device_pic_tick.setImageResource(R.drawable.device_pic_tick);
			}
			return convertView;
		}
		
	}
}
