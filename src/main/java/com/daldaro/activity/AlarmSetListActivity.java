/*
 * Shows and edits the list of up to ten alarm entries for the selected device, each kept as a
 * 9-byte record in SysApplication's alarmSetListMap under keys 1 to 10. On start it either reuses
 * that map, when the intent carries the alarmSetitem marker, or asks the gateway for the records
 * with command 17 and fills the map from the event-20 reply delivered to mHandler. LoadDeviceList
 * copies the map into deviceList and installs MyAdapter, which draws each record according to its
 * type byte and the device type. Taps and long-press actions edit, delete or toggle entries in the
 * shared map, and Save packs the map into a command-18 packet before returning to
 * AreaItemActivity.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyTestView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each navigation away from this screen starts the next activity and then calls finish, so this
 * activity is not kept underneath AreaItemActivity or AlarmSetNewActivity.
 */
public class AlarmSetListActivity extends Activity {

	Button btn_back = null;
	Button save = null;
	Button btn_add = null;
	ListView mListView = null;
	/**
	 * Position-keyed copy of alarmSetListMap used by the adapter: key n holds the record for list
	 * row n-1, and the byte arrays are the same objects as in the shared map, so an edit to one is
	 * seen through both.
	 */
	Map<Integer, byte[]> deviceList = null;
	MyAdapter adapter = null;
	/**
	 * Ten interval icons, indexed by record byte 6 minus one, so byte 6 is expected in 1..10.
	 */
	int []image = {R.drawable.time_interval_new_1,R.drawable.time_interval_new_2,R.drawable.time_interval_new_3,
			R.drawable.time_interval_new_4,R.drawable.time_interval_new_5,R.drawable.time_interval_new_6,
			R.drawable.time_interval_new_7,R.drawable.time_interval_new_8,R.drawable.time_interval_new_9,
			R.drawable.time_interval_new_10
			};
	/**
	 * Five effect icons for most device types, indexed by record byte 5 minus one.
	 */
	int []image_ib3={R.drawable.effect_new_1,R.drawable.effect_new_2,R.drawable.effect_new_3,
			R.drawable.effect_new_4,R.drawable.effect_new_5};
	/**
	 * Three-effect icon set for device types 3, 4, 99 and 100, where effect values 1, 4 and 5 map
	 * to indexes 0, 1 and 2.
	 */
	int []image_ib4={R.drawable.effect_new_1,R.drawable.effect_new_4,R.drawable.effect_new_5};
	LayoutInflater inflater = null;
	private CustomProgressDialog progressDialog = null;
	Dialog mdialog = null;
	/**
	 * Device type read once in onCreate; MyAdapter uses it to choose how type-0xc1 and type-0x11
	 * records are drawn.
	 */
	int idevtype = 0;
	DisplayMetrics DM = null;
	/**
	 * True on screens at most 480 pixels wide, where each row's blank22 image is swapped for
	 * blank2.
	 */
	private boolean bolisdm = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmsetlist);
		SysApplication.getInstance().addActivity(this);
		inflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The database is initialised only when the shared helper is still null.
		if(DatabaseManager.getInstance().mDBHelper == null){
			DatabaseManager.getInstance().DatabaseInit(this);//初始化数据库
		}
		DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		if(DM.widthPixels<=480){
			bolisdm = true;
		}
		deviceList  = new HashMap<Integer, byte[]>();
		findViewsById();
		WeightListening();
		idevtype = SysApplication.getInstance().mDevice.getDeviceType();//获取设备类型
		
		// The alarmSetitem marker means the map is already filled, so the list is built straight
		// from alarmSetListMap with no gateway round trip.
		String inputsucc = this.getIntent().getStringExtra("alarmSetitem");
		if(inputsucc != null && inputsucc.equals("alarmSetitem")){
			LoadDeviceList();
		}else{
			// mHandler is registered for event 20 before the query is sent, so the reply cannot
			// arrive with no listener in place.
			SysApplication.getInstance().subscibeEvent("AlarmSetListActivity", 20, mHandler);
			startProgressDialog(this.getResources().getString(R.string.deal));
			// The device address goes out big-endian in two bytes: address 0x1234 gives 0x12 then
			// 0x34; mHandler checks the same two bytes in the reply.
			byte[] devData = new byte[2];
			devData[0] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() >> 8);
			devData[1] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() & 0x0ff);
			DevicePacket queryPacket = DevicePacket.createGatewayPacket(
					(byte) 1,
					(byte) 17,
					(short)devData.length, (short)0, devData);
			byte[] macAddr = SysApplication.getInstance().mDevice.getGatewayMacAddr();
			byte[] password = SysApplication.getInstance().mDevice.getGatewayPassword();
			Message msg = Message.createMessage((byte) 1, queryPacket, macAddr, password, SysApplication.getInstance().mDevice.getGatewaySSID(), this);
			DeviceSocket.getInstance().send(msg);
			SysApplication.getInstance().boolNewgetalarm = true;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Event 20 is unsubscribed first so a late reply is not handled after the views and maps
		// below are dropped.
		SysApplication.getInstance().removeEvent("AlarmSetListActivity", 20);
		adapter = null;
		if(mListView != null){
			mListView.setAdapter(null);
			mListView = null;
		}
		DM= null;
		inflater = null;
		mdialog = null;
		deviceList = null;
		stopProgressDialog();
		System.gc();
	}
	
	/**
	 * Receives gateway events routed by SysApplication; only event 20, the alarm-list reply, is
	 * handled.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 20: {
				// The subscription is one-shot: it is removed on the first reply, whether that
				// reply reports success or failure.
				SysApplication.getInstance().removeEvent("AlarmSetListActivity", 20);
				stopProgressDialog();
				SysApplication.getInstance().boolNewgetalarm = false;
				// An arg1 of 0 is treated as failure and shown as an error tip, and the list is
				// not loaded.
				if (msg.arg1 == 0) {
					DialogTip(AlarmSetListActivity.this.getResources().getString(R.string.adddevice_error));
				} else {
					short devaddress = 0;
					byte[] gatewayDataBuf = (byte[]) msg.obj;
					// The reply is a count byte, then the two-byte device address, then the
					// records; a reply of three bytes or fewer, or one for another device, is
					// ignored. Example: bytes 03 12 34 ... with device address 0x1234 are
					// accepted.
					if (gatewayDataBuf != null && gatewayDataBuf.length > 2) {
						devaddress = (short) ((gatewayDataBuf[1] & 0x0ff) << 8);
						devaddress = (short) (devaddress | (gatewayDataBuf[2] & 0x0ff));
						if (devaddress == SysApplication.getInstance().mDevice.getDeviceAddress()) {
							UpdataAlarmSetListForData(gatewayDataBuf);
						}
					}
				}
			}break;

			default:break;
			}
		}
	};
	
	/**
	 * Unpacks up to ten 9-byte records into alarmSetListMap keys 1..n: record i starts at offset 3
	 * + 9*i, so a count of 3 reads offsets 3, 12 and 21. A count outside 1..10, including a
	 * negative byte, leaves the map and the list untouched; the method returns true in every case.
	 */
	private boolean UpdataAlarmSetListForData(byte[] gatewayDataBuf) {
		int allnum = gatewayDataBuf[0];
		if(allnum > 0 && allnum <= 10){
			for (int i = 0; i < allnum; i++) {
				byte[] newdev = new byte[9];
				System.arraycopy(gatewayDataBuf, (i*9+3), newdev, 0, 9);
				SysApplication.getInstance().alarmSetListMap.put(i+1, newdev);
			}
			LoadDeviceList();
		}
		return true;
	}
	
	/**
	 * Shows a one-button message dialog, cancelling any dialog already held in mdialog first so
	 * only one is tracked at a time.
	 */
	private void DialogTip(String info){
		if((mdialog != null) && mdialog.isShowing()){
			mdialog.cancel();
			mdialog = null;
		}
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(info);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((mdialog != null) && mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
		
	}
	
	/**
	 * The dialog is created once and reused until stopProgressDialog clears it; the message is set
	 * only at creation, so a later call with other text keeps the first text.
	 */
	private void startProgressDialog(String msg) {
   	  	if (progressDialog == null){
   	  		progressDialog = CustomProgressDialog.createDialog(this);
   	  		progressDialog.setMessage(msg);
   	  	}
   	  	progressDialog.show();
   	}
       
	/**
	 * Dismisses and forgets the dialog so the next startProgressDialog builds a new one; with no
	 * dialog it does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	private void findViewsById(){
		btn_back = (Button) findViewById(R.id.btn_back_areaitem);
		btn_add = (Button) findViewById(R.id.btn_addalarmset);
		save = (Button) findViewById(R.id.save);
		mListView = (ListView) findViewById(R.id.alarmset_list);
	}
	/**
	 * Each button gets its own WeightListening instance; the shared onClick tells them apart by
	 * view id.
	 */
	private void WeightListening(){
		btn_back.setOnClickListener(new WeightListening());
		save.setOnClickListener(new WeightListening());
		btn_add.setOnClickListener(new WeightListening());
	}
	
	class WeightListening implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The soft keyboard is hidden before any button action runs.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏输入法
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.save:{
				// 93 bytes is a 3-byte header (count plus big-endian device address) followed by
				// room for ten 9-byte records.
				byte[] data = new byte[93];
				data[0] = (byte) SysApplication.getInstance().alarmSetListMap.size();
				data[1] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() >> 8);
				data[2] = (byte) (SysApplication.getInstance().mDevice.getDeviceAddress() & 0x0ff);
				// Records are packed in key order 1..10 with no gaps, j counting those written;
				// unused slots stay zero. With keys 1, 2 and 5 present, they land at offsets 3, 12
				// and 21.
				int j = 0;
				for (int i = 1; i < 11; i++) {
					if(SysApplication.getInstance().alarmSetListMap.containsKey(i)){
						byte[] strdata = SysApplication.getInstance().alarmSetListMap.get(i);
						System.arraycopy(strdata, 0, data, (j*9+3), 9);
						j++;
					}
				}
				// The save packet uses command 18 and is sent without waiting for a reply; the
				// screen returns to AreaItemActivity straight away.
				DevicePacket queryPacket = DevicePacket.createGatewayPacket(
						(byte) 1,
						(byte) 18,
						(short)data.length, (short)0, data);
				byte[] macAddr = SysApplication.getInstance().mDevice.getGatewayMacAddr();
				byte[] password = SysApplication.getInstance().mDevice.getGatewayPassword();
				Message msg = Message.createMessage((byte) 1, queryPacket, macAddr, password, SysApplication.getInstance().mDevice.getGatewaySSID(), AlarmSetListActivity.this);
				DeviceSocket.getInstance().send(msg);
				Intent intent = new Intent(AlarmSetListActivity.this,
						AreaItemActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			}
			case R.id.btn_back_areaitem:{
				Intent intent = new Intent(AlarmSetListActivity.this,
						AreaItemActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			}
			case R.id.btn_addalarmset:{
				// Ten entries is the list's capacity, matching the ten keys and the 93-byte save
				// buffer; at that size a tip is shown instead of opening the editor.
				if(SysApplication.getInstance().alarmSetListMap.size() == 10){
					DialogTip(AlarmSetListActivity.this.getResources().getString(R.string.aftertimenew_info));
				}else{
					Intent intent = new Intent(AlarmSetListActivity.this,
							AlarmSetNewActivity.class);
					// Index 0 opens AlarmSetNewActivity for a new entry; existing entries are
					// opened with their 1-based key instead.
					intent.putExtra("alarmSetDevIndex", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					finish();
				}
				break;
			}	
			default:
				break;
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to AreaItemActivity and finishes this screen, then still passes the
		// event on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AlarmSetListActivity.this,
					AreaItemActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilds deviceList from keys 1..10 of the shared map and installs a fresh adapter and click
	 * handlers; keys need to stay contiguous from 1, since the adapter reads row p from key p+1.
	 */
	private void LoadDeviceList() {
		deviceList.clear();
		for (int i = 1; i < 11; i++) {
			if(SysApplication.getInstance().alarmSetListMap.containsKey(i)){
				byte[] strdata = SysApplication.getInstance().alarmSetListMap.get(i);
				deviceList.put(i, strdata);
			}
		}
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		// A transparent selector keeps rows from showing a highlight when pressed.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(AlarmSetListActivity.this,
						AlarmSetNewActivity.class);
				// Row position p maps to map key p+1 for the editor.
				intent.putExtra("alarmSetDevIndex", arg2+1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
			}
		});
		
		// A long press opens an operations dialog whose edit, delete, delete-all and cancel
		// buttons act on the row's key arg2+1.
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				View view = inflater.inflate(R.layout.operate, null);
				mdialog = new Dialog(AlarmSetListActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				Button mEditor_btn = (Button) view.findViewById(R.id.editor_btn);
				Button mDelete_btn = (Button) view.findViewById(R.id.delete_btn);
				Button mDeleteall_btn = (Button) view.findViewById(R.id.deleteall_btn);
				Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
				mCancle_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if((mdialog != null) && mdialog.isShowing()){
							mdialog.cancel();
							mdialog = null;
						}
					}
				});
				mEditor_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if((mdialog != null) && mdialog.isShowing()){
							mdialog.cancel();
							mdialog = null;
						}
						Intent intent = new Intent(AlarmSetListActivity.this,
								AlarmSetNewActivity.class);
						intent.putExtra("alarmSetDevIndex", arg2+1);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}
				});
				mDelete_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if((mdialog != null) && mdialog.isShowing()){
							mdialog.cancel();
							mdialog = null;
						}
						// Deleting removes key arg2+1 and then shifts every later key down by one
						// to keep the keys contiguous. Example: deleting row 1 from keys 1..4
						// removes key 2, then moves 3 to 2 and 4 to 3, leaving keys 1..3.
						if(SysApplication.getInstance().alarmSetListMap.containsKey(arg2+1)){
							SysApplication.getInstance().alarmSetListMap.remove(arg2+1);
						}
						for (int i = arg2+2; i < 11; i++) {
							if(SysApplication.getInstance().alarmSetListMap.containsKey(i)){
								byte[] strdata = SysApplication.getInstance().alarmSetListMap.get(i);
								SysApplication.getInstance().alarmSetListMap.put(i-1, strdata);
								SysApplication.getInstance().alarmSetListMap.remove(i);
							}
						}
						// deviceList is refilled from the shifted map before the adapter is
						// notified, because rows are looked up by key.
						deviceList.clear();
						for (int i = 1; i < 11; i++) {
							if(SysApplication.getInstance().alarmSetListMap.containsKey(i)){
								byte[] strdata = SysApplication.getInstance().alarmSetListMap.get(i);
								deviceList.put(i, strdata);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
				
				mDeleteall_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if((mdialog != null) && mdialog.isShowing()){
							mdialog.cancel();
							mdialog = null;
						}
						// Clears both the shared map and the local copy; nothing reaches the
						// gateway until Save is pressed.
						SysApplication.getInstance().alarmSetListMap.clear();
						deviceList.clear();
						adapter.notifyDataSetChanged();
					}
				});
				
				return true;
			}
		});
	}
	
	/**
	 * Draws one row per deviceList entry, with row p reading key p+1; getItem and getItemId return
	 * placeholders, so only getCount and getView carry data.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			// A recycled row is reused only when its tag holds the same type byte (record byte 4)
			// as the new record, because each type changes which parts of the layout are shown; a
			// missing record always inflates a fresh row.
			byte[] rowinfo = deviceList.get(arg0+1);
			Object rowtype = (rowinfo == null) ? null : Byte.valueOf(rowinfo[4]);
			if(arg1 == null || rowtype == null || !rowtype.equals(arg1.getTag())){
				arg1 = LayoutInflater.from(AlarmSetListActivity.this).inflate(R.layout.alarmsetnew_item, null);
				arg1.setTag(rowtype);
			}
			TextView devtime_text = (TextView) arg1.findViewById(R.id.tv_alarm_timestr);
			final ImageView checkbox1 = (ImageView) arg1.findViewById(R.id.checkBox1);
			ImageView tv_info = (ImageView) arg1.findViewById(R.id.tv_info);
			TextView tv_week_1 = (TextView) arg1.findViewById(R.id.tv_a);
			TextView tv_week_2 = (TextView) arg1.findViewById(R.id.tv_b);
			TextView tv_week_3 = (TextView) arg1.findViewById(R.id.tv_c);
			TextView tv_week_4 = (TextView) arg1.findViewById(R.id.tv_d);
			TextView tv_week_5 = (TextView) arg1.findViewById(R.id.tv_e);
			TextView tv_week_6 = (TextView) arg1.findViewById(R.id.tv_f);
			TextView tv_week_7 = (TextView) arg1.findViewById(R.id.tv_g);
			ImageView blank22 = (ImageView) arg1.findViewById(R.id.blank22);
			if(bolisdm){
				blank22.setImageResource(R.drawable.blank2);
			}
						
			byte[] devinfo = deviceList.get(arg0+1);	
			if(devinfo == null){
				return arg1;
			}
			// Toggling flips byte 0 of the record between 0 and 1 and swaps the clock image; the
			// array is shared with alarmSetListMap, so the change is kept there and sent on Save,
			// and the put re-stores the same array under the same key.
			checkbox1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					byte[] devinfo = deviceList.get(arg0+1);	
					if (devinfo[0] == 1) {
						checkbox1.setImageResource(R.drawable.clock);
						deviceList.get(arg0+1)[0] = 0;
					} else {
						checkbox1.setImageResource(R.drawable.clock_click);
						deviceList.get(arg0+1)[0] = 1;
					}
					SysApplication.getInstance().alarmSetListMap.put(arg0+1, devinfo);
				}
			});
			
			if (devinfo[0] == 0) {
				checkbox1.setImageResource(R.drawable.clock);
			} else {
				checkbox1.setImageResource(R.drawable.clock_click);
			}
			// Bytes 1 and 2 are shown zero-padded around a colon: values 7 and 5 give 07:05, and
			// 12 and 30 give 12:30.
			String strtime = "";
			if(devinfo[1]>9){
				strtime = strtime+devinfo[1]+":";
			}else{
				strtime = strtime+"0"+devinfo[1]+":";
			}
			if(devinfo[2]>9){
				strtime = strtime+devinfo[2];
			}else{
				strtime = strtime+"0"+devinfo[2];
			}
			devtime_text.setText(strtime);
			
			TextView[] week_tv_array = new TextView[7];
			week_tv_array[0] = tv_week_1;
			week_tv_array[1] = tv_week_2;
			week_tv_array[2] = tv_week_3;
			week_tv_array[3] = tv_week_4;
			week_tv_array[4] = tv_week_5;
			week_tv_array[5] = tv_week_6;
			week_tv_array[6] = tv_week_7;
			// Bits 0..6 of byte 3 colour the seven day labels in order, highlighted when set and
			// grey when clear; after the loop the mask sits at bit 7, which controls tv_info.
			// Example: 0x85 highlights labels 1 and 3 and shows tv_info. The byte is sign-extended
			// into the short, but testing single bits still reads them correctly.
			short mask_one = 0X0001;
			short weekoneMask = devinfo[3];
			for (int j = 0; j < week_tv_array.length; j++) {
				short mak = (short) (weekoneMask & mask_one);
				if(mak != 0){
					week_tv_array[j].setTextColor(0xff65CFED);
				}else{
					week_tv_array[j].setTextColor(0xff6D6D6D);
				}
				mask_one = (short) (mask_one << 1);
			}
			short mak = (short) (weekoneMask & mask_one);
			if(mak != 0){
				tv_info.setVisibility(View.VISIBLE);
			}else{
				tv_info.setVisibility(View.GONE);
			}
			
			final ImageView light_bright_1 = (ImageView)arg1.findViewById(R.id.newlight_bright_1);
			final RelativeLayout time1_bright = (RelativeLayout)arg1.findViewById(R.id.newtime1_bright);
			final TextView tv_close1 = (TextView) arg1.findViewById(R.id.tv_close1);
			final TextView tv_close1_1 = (TextView) arg1.findViewById(R.id.tv_close1_1);
			final TextView tv_close1_2 = (TextView) arg1.findViewById(R.id.tv_close1_2);
			final ImageView effect_alarm1 = (ImageView)arg1.findViewById(R.id.effect_alarm1);
			final ImageView interval_alarm1 = (ImageView)arg1.findViewById(R.id.interval_alarm1);
			final ImageView start_alarm1 = (ImageView)arg1.findViewById(R.id.start_alarm1);
			final LinearLayout alarm_close_rllt1 = (LinearLayout)arg1.findViewById(R.id.alarm_close_rllt1);
			final LinearLayout effect1 = (LinearLayout)arg1.findViewById(R.id.effect1);
			// Type 0xc0 shows a colour swatch, with bytes 5..7 read as unsigned red, green and
			// blue components.
			if(devinfo[4] == (byte)(0xc0)){
				alarm_close_rllt1.setVisibility(View.GONE);
				effect1.setVisibility(View.GONE);
				time1_bright.setVisibility(View.VISIBLE);
				int mR_1 = 0, mG_1 = 0, mB_1 = 0;
				// Java bytes are signed, so negative values get 256 added: -56 becomes 200.
				if (devinfo[5] < 0) {
					mR_1 = devinfo[5] + 256;
				}else{
					mR_1 = devinfo[5];
				}
				if (devinfo[6] < 0) {
					mG_1 = devinfo[6] + 256;
				}else{
					mG_1 = devinfo[6];
				}
				if (devinfo[7] < 0) {
					mB_1 = devinfo[7] + 256;
				}else{
					mB_1 = devinfo[7];
				}
				
				// Before layout the image reports a zero size, so it is measured unconstrained to
				// get its natural size for the swatch view.
				int width = light_bright_1.getWidth();
				int height = light_bright_1.getHeight();
				if (width == 0 || height == 0) {
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					light_bright_1.measure(w, h);

					width = light_bright_1.getMeasuredWidth();
					height = light_bright_1.getMeasuredHeight();
				}
				// A new MyTestView is added to time1_bright each time this branch runs, sized to
				// light_bright_1 and aligned to its left and right edges.
				View view_1 = new MyTestView(AlarmSetListActivity.this, Color
						.rgb(mR_1, mG_1, mB_1), width, height);
				((MyTestView)view_1).setsweepangle(-360);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
				param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
				param.addRule(RelativeLayout.ALIGN_RIGHT,light_bright_1.getId());
				view_1.setLayoutParams(param);
				time1_bright.addView(view_1);
			}else if(devinfo[4] == (byte)(0xc1)){
				alarm_close_rllt1.setVisibility(View.GONE);
				time1_bright.setVisibility(View.GONE);
				effect1.setVisibility(View.VISIBLE);
				int curr_one = 0;
				if (idevtype == 4
						|| idevtype == 100
						|| idevtype == 3
						|| idevtype == 99) {
					// these device types only offer three effects
					if(devinfo[5] == 1){
						curr_one = 0;
					} else if(devinfo[5] == 4){
						curr_one = 1;
					} else if(devinfo[5] == 5){
						curr_one = 2;
					}
					effect_alarm1.setImageResource(image_ib4[curr_one]);
				}else{
					// Other device types use effect values 1..5 minus one as the image_ib3 index.
					curr_one = devinfo[5]-1;
					effect_alarm1.setImageResource(image_ib3[curr_one]);
				}				
				interval_alarm1.setImageResource(image[devinfo[6]-1]);
				// Byte 7 of 0 shows the stop icon and 1 the start icon; other values leave the
				// image as inflated or recycled.
				if(devinfo[7] == 0){
					start_alarm1.setImageResource(R.drawable.stop_new);
				}else if(devinfo[7] == 1){
					start_alarm1.setImageResource(R.drawable.initiate_new);
				}
			}else if(devinfo[4] == (byte)(0xc2)){
				alarm_close_rllt1.setVisibility(View.VISIBLE);
				time1_bright.setVisibility(View.GONE);
				effect1.setVisibility(View.GONE);
				tv_close1.setBackgroundResource(R.drawable.alarm_new_blank);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1_1.setVisibility(View.INVISIBLE);
				tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.close));
			}else if(devinfo[4] == 0x30 || devinfo[4] == 0x3a || devinfo[4] == 0x34){
				alarm_close_rllt1.setVisibility(View.VISIBLE);
				time1_bright.setVisibility(View.GONE);
				effect1.setVisibility(View.GONE);
				tv_close1_1.setVisibility(View.INVISIBLE);
				tv_close1.setGravity(Gravity.CENTER);
				tv_close1.setText("");
				if(devinfo[5] == 0){
					tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.close));
				}else if(devinfo[5] == 1){
					tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.on));
				}
			}else if(devinfo[4] == (byte)(0x11)){
				if (idevtype == 3
						|| idevtype == 99) {
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.GONE);
					effect1.setVisibility(View.GONE);
					tv_close1_1.setVisibility(View.INVISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1.setText(devinfo[5]+"%");
					tv_close1.setPadding(30, 0, 0, 0);
				}else if(idevtype == 33 
						|| idevtype == 129) {
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.GONE);
					effect1.setVisibility(View.GONE);
					tv_close1.setVisibility(View.VISIBLE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1.setText(devinfo[5]+"%");
					tv_close1.setPadding(30, 0, 0, 0);
					
					tv_close1_1.setVisibility(View.VISIBLE);
					tv_close1_1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_1.setText(devinfo[6]+"%");
					tv_close1_1.setPadding(30, 0, 0, 0);
					
					tv_close1_2.setVisibility(View.VISIBLE);
					tv_close1_2.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_2.setText(devinfo[7]+"%");
					tv_close1_2.setPadding(30, 0, 0, 0);
				}else if(idevtype == 100
						|| idevtype == 4){
					// brightness and colour temperature
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					tv_close1_1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.GONE);
					effect1.setVisibility(View.GONE);
					tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
					tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg_new);
					tv_close1.setText(devinfo[5]+"%");
					tv_close1_1.setText(devinfo[6]+"%");
					tv_close1.setPadding(30, 0, 0, 0);
					tv_close1_1.setPadding(30, 0, 0, 0);
				}else if(idevtype == 98 || idevtype == 2
						|| idevtype == 5 || idevtype == 101
						|| idevtype == 53 || idevtype == 149
						|| idevtype == 54 || idevtype == 150) {
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.GONE);
					effect1.setVisibility(View.GONE);
					tv_close1_1.setVisibility(View.INVISIBLE);
					tv_close1.setGravity(Gravity.CENTER);
					tv_close1.setText("");
					// Here any non-zero byte 5 reads as on, unlike the 0x30 branch, which accepts
					// only 1.
					if(devinfo[5] == 0){
						tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.close));
					}else{
						tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.on));
					}
				}else if(idevtype == 15 || idevtype == 111){
					alarm_close_rllt1.setVisibility(View.VISIBLE);
					time1_bright.setVisibility(View.GONE);
					effect1.setVisibility(View.GONE);
					tv_close1_1.setVisibility(View.INVISIBLE);
					tv_close1.setGravity(Gravity.CENTER);
					tv_close1.setText("");
					if(devinfo[5] == 0){
						tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.stop));
					}else if(devinfo[5] == 1){
						tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.up));
					}else if(devinfo[5] == 2){
						tv_close1.setText(AlarmSetListActivity.this.getResources().getString(R.string.down));
					}
				}
			}
			else if(devinfo[4] == (byte)(0xc5) || devinfo[4] == (byte)(0x00)){
				alarm_close_rllt1.setVisibility(View.GONE);
				time1_bright.setVisibility(View.GONE);
				effect1.setVisibility(View.GONE);
			}
			return arg1;
		}
	}

}
