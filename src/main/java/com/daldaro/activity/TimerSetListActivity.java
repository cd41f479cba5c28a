/*
 * Shows and edits up to ten timer entries for the device held in SysApplication's time_mDevice.
 * Each entry is a 9-byte array stored in the shared timerSetListMap under keys 1 to 10. When
 * started with the "timerSetitem" extra, onCreate rebuilds the list from that map. Otherwise it
 * sends command 33 to the gateway and waits for event 21 on mHandler, whose reply is parsed into
 * the map and then shown. Long-press offers edit, delete with renumbering, or clear-all; save
 * packs the map into a command-34 packet, and each navigation away also finishes this activity.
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
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyTestView;

import java.util.HashMap;
import java.util.Map;

public class TimerSetListActivity extends Activity {
	
	Button btn_back = null;
	Button save = null;
	Button btn_add = null;
	ListView mListView = null;
	/**
	 * Local mirror of timerSetListMap keyed by 1-based slot; list position p reads key p+1, so the
	 * adapter depends on the keys running 1..n without gaps.
	 */
	Map<Integer,byte[]> deviceList = null;
	MyTimerSetAdapter adapter = null;
	/**
	 * Interval icons, indexed by entry byte 6 minus one, so that byte is expected to be 1 to 10.
	 */
	int [] image={R.drawable.time_interval_new_1,R.drawable.time_interval_new_2,R.drawable.time_interval_new_3,
			         R.drawable.time_interval_new_4,R.drawable.time_interval_new_5,R.drawable.time_interval_new_6,
			         R.drawable.time_interval_new_7,R.drawable.time_interval_new_8,R.drawable.time_interval_new_9,
			         R.drawable.time_interval_new_10};
	/**
	 * Effect icons, indexed by entry byte 5 minus one for device types outside the 3/4/99/100
	 * group.
	 */
	int [] image_ib3={R.drawable.effect_new_1,R.drawable.effect_new_2,R.drawable.effect_new_3,
			           R.drawable.effect_new_4,R.drawable.effect_new_5};
	/**
	 * Three-icon table for device types 3, 4, 99 and 100; effect codes 1, 4 and 5 select indexes
	 * 0, 1 and 2.
	 */
	int [] image_ib4={R.drawable.effect_new_1,R.drawable.effect_new_4,R.drawable.effect_new_5};
	LayoutInflater inflater = null;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Single slot shared by the long-press menu and DialogTip; whoever opens a dialog first
	 * cancels and clears the previous one.
	 */
	Dialog mdialog = null;
	/**
	 * Read once in onCreate and consulted by getView to choose how mode 0x11 and 0xc1 rows are
	 * drawn.
	 */
	int idevtype = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timersetlist);
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Creates the database helper only if the singleton has none yet.
		if(DatabaseManager.getInstance().mDBHelper==null)
		   DatabaseManager.getInstance().DatabaseInit(this);
		// Must exist before LoadDeviceList runs, which can happen later in this method.
		deviceList = new HashMap<Integer,byte[]>();
		// Views are looked up before WeightListening attaches listeners, because that method
		// dereferences the buttons.
		findViewsById();
		WeightListening();
		// Set before any LoadDeviceList call so that getView already sees the device type.
		idevtype = SysApplication.getInstance().time_mDevice.getDeviceType();
		String inputsucc = getIntent().getStringExtra("timerSetitem");
		if (inputsucc != null && inputsucc.equals("timerSetitem")) {
			LoadDeviceList();
		} else {
			// Subscribes before sending, so the event-21 reply is delivered to mHandler.
			SysApplication.getInstance().subscibeEvent("TimerSetListActivity", 21, mHandler);
			startProgressDialog(getResources().getString(R.string.deal));
			// Payload is the device address in big-endian order; for example, address 0x1234 gives
			// {0x12, 0x34}.
			byte[] data = new byte[2];
			data[0] = (byte)(SysApplication.getInstance().time_mDevice.getDeviceAddress()>>8);
			data[1] = (byte)(SysApplication.getInstance().time_mDevice.getDeviceAddress()&0xff);
			DevicePacket pktReq = DevicePacket.createGatewayPacket((byte) 1,
					(byte) 33, (short) data.length, (short)0, data);
			com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, pktReq, SysApplication.getInstance().time_mDevice.getGatewayMacAddr(), SysApplication.getInstance().time_mDevice.getGatewayPassword(), SysApplication.getInstance().time_mDevice.getGatewaySSID(), this);
			DeviceSocket.getInstance().send(msg);
			// Flag stays true while the reply is pending; mHandler resets it when event 21
			// arrives.
			SysApplication.getInstance().boolNewgettime = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribes so that no event 21 reaches the handler of a destroyed instance.
		SysApplication.getInstance().removeEvent("TimerSetListActivity", 21);
		adapter = null;
		if(mListView!=null)
		{
			mListView.setAdapter(null);
			mListView = null;
		}
		inflater = null;
		mdialog = null;
		if(deviceList != null)
		{
			deviceList.clear();
			deviceList = null;
		}
		stopProgressDialog();
		System.gc();
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 21:
				// The subscription is one-shot: the first event 21 removes it, whether it reports
				// success or failure.
				SysApplication.getInstance().removeEvent("TimerSetListActivity", 21);
				stopProgressDialog();
				SysApplication.getInstance().boolNewgettime = false;
				// arg1 of 0 is treated as failure, so the error tip is shown and the payload is
				// not read.
				if(msg.arg1 == 0)
				{
					DialogTip(getResources().getString(R.string.adddevice_error));
					break;
				}
				byte[] data = (byte[])msg.obj;
				// The reply starts with a count byte and a big-endian device address in bytes 1
				// and 2, so at least three bytes are needed before the address can be read.
				if(data != null && data.length > 2) {
				   byte hhigh = data[1];
				   byte hlow = data[2];
				   // Masking with 0xff prevents sign extension; for example, bytes 0x81 and 0xF0
				   // combine to 0x81F0. Replies for any other device address are ignored.
				   short devaddress = (short)((hhigh &0xff)<<8);				   
				   devaddress = (short)((devaddress|(hlow & 0xff))); 
				   if(devaddress == SysApplication.getInstance().time_mDevice.getDeviceAddress())
				   {
					   UpdataAlarmSetListForData(data);
				   }
				} 
				break;
			}
		}
	};	
	/**
	 * Accepts a count of 1 to 10 only when the data holds 3 + 9*count bytes. For example, a count
	 * of 2 needs at least 21 bytes, and its entries are copied from offsets 3 and 12 into keys 1
	 * and 2. Any other count returns without touching the map or the list, and the method returns
	 * true in both cases.
	 */
	private boolean UpdataAlarmSetListForData(byte[] data)
	{
		byte allnum = data[0];
		if(allnum >0 && allnum<=10 && data.length >= 3+9*allnum)
		{
			for(int i=0;i<allnum;i++)
			{
				byte [] newdev = new byte[9];
				System.arraycopy(data, 3+9*i, newdev, 0, 9);
				SysApplication.getInstance().timerSetListMap.put(i+1, newdev);
			}
		}
		else
			return true;
		LoadDeviceList();
		return true;
	}
	/**
	 * Reuses an existing dialog, so the message is applied only when the dialog is first created.
	 */
	private void startProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared after dismissal so that the next start builds a fresh dialog with its own
			// message.
			progressDialog = null;
		}
	}	
	private void findViewsById() {
		btn_back = (Button) findViewById(R.id.btn_back_areaitem);
		btn_add = (Button)findViewById(R.id.btn_addalarmset);
		save = (Button) findViewById(R.id.save);
		mListView = (ListView)findViewById(R.id.alarmset_list);
	}
	private void WeightListening() {
		// Each button gets its own listener instance; onClick dispatches on the view id.
		btn_back.setOnClickListener(new WeightListening());
		save.setOnClickListener(new WeightListening());
		btn_add.setOnClickListener(new WeightListening());
	}
	
	class WeightListening implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hides the soft keyboard before any button action.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.save:  //保存
				// The buffer is always sized for ten entries (93 bytes) and sent whole. Byte 0
				// holds the map size and bytes 1 and 2 hold the address. Entries are packed back
				// to back in key order, skipping missing keys; for example, keys 1 and 3 land at
				// offsets 3 and 12. Unused tail bytes stay zero.
				byte [] data = new byte[10*9+3];
				data[0] = (byte)(SysApplication.getInstance().timerSetListMap.size());
				data[1] = (byte)(SysApplication.getInstance().time_mDevice.getDeviceAddress()>>8);
				data[2] = (byte)(SysApplication.getInstance().time_mDevice.getDeviceAddress()&0xff);
				int j=0;
				for(int i=1;i<11;i++)
				{
					if(SysApplication.getInstance().timerSetListMap.containsKey(i))
					{
						byte [] strdata = SysApplication.getInstance().timerSetListMap.get(i);
						System.arraycopy(strdata, 0, data, 3+j*9, 9);
						j++;
					}
				}
				// Command 34 sends the packed list; until save is pressed, edits, deletes and
				// clear-all exist only in the shared map.
				DevicePacket pkt = DevicePacket.createGatewayPacket((byte) 1,
						(byte) 34, (short) data.length, (short)0, data);
					com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, pkt, SysApplication.getInstance().time_mDevice.getGatewayMacAddr(), SysApplication.getInstance().time_mDevice.getGatewayPassword(), SysApplication.getInstance().time_mDevice.getGatewaySSID(), TimerSetListActivity.this);
					DeviceSocket.getInstance().send(msg);
				Intent intent = new Intent(TimerSetListActivity.this,
						AreaItemActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			case R.id.btn_back_areaitem:
				Intent intent4 = new Intent(TimerSetListActivity.this,AreaItemActivity.class);
				startActivity(intent4);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			case R.id.btn_addalarmset:
				// Ten is the slot limit, so adding is refused with a tip once the map is full.
				if(SysApplication.getInstance().timerSetListMap.size()==10) {
					DialogTip(getResources().getString(R.string.afterdelaynew_info));
					break;
				}
				Intent intenta = new Intent(TimerSetListActivity.this,TimerSetNewActivity.class);
				// Adding passes index 0, while the item-click and edit paths pass the 1-based slot
				// number.
				intenta.putExtra("timerSetDevIndex", 0);
				startActivity(intenta);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
				break;
				
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to AreaItemActivity and finishes, yet the default key handling still runs
		// afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(TimerSetListActivity.this,
					AreaItemActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Copies slots 1 to 10 from the shared map. The byte arrays themselves are shared, not copied,
	 * so changes made through deviceList also change timerSetListMap entries.
	 */
	private void LoadDeviceList() {		
		deviceList.clear();
		for(int i=1;i<11;i++)
		{
			if(SysApplication.getInstance().timerSetListMap.containsKey(i))
			{
				byte [] strdata = SysApplication.getInstance().timerSetListMap.get(i);
				deviceList.put(i, strdata);
			}
		}
		adapter = new MyTimerSetAdapter();
		mListView.setAdapter(adapter);
		// A transparent selector removes the pressed background.
		mListView.setSelector(new ColorDrawable(0));        //去掉listView点击时的背景
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position,long arg3) {
				Intent intent = new Intent(TimerSetListActivity.this,TimerSetNewActivity.class);
				// Passes the 1-based slot that matches the deviceList key for this row.
				intent.putExtra("timerSetDevIndex", position+1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();	
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1,
					final int position, long arg3) {
				// Opens the long-press menu in mdialog; each button cancels it before acting.
				View view = inflater.inflate(R.layout.operate, null);
				mdialog = new Dialog(TimerSetListActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				Button mEditor_btn = (Button) view.findViewById(R.id.editor_btn);
				Button mDelete_btn = (Button) view.findViewById(R.id.delete_btn);
				Button mDeleteall_btn = (Button) view.findViewById(R.id.deleteall_btn);
				Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
				mCancle_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mdialog!=null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
					}
				});
				mEditor_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mdialog!=null &&mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						Intent intent = new Intent(TimerSetListActivity.this,TimerSetNewActivity.class);
						intent.putExtra("timerSetDevIndex", position+1);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();	
					}
				});
				mDelete_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mdialog!=null &&mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// Removes slot position+1, then shifts every higher slot down by one to
						// keep the keys gap-free. For example, deleting key 2 from keys 1 to 4
						// moves key 3 to 2 and key 4 to 3.
						if(SysApplication.getInstance().timerSetListMap.containsKey(position+1))
						{
							SysApplication.getInstance().timerSetListMap.remove(position+1);
						}
						for(int i=position+2;i<11;i++)
						{
							if(SysApplication.getInstance().timerSetListMap.containsKey(i))
							{
								byte [] strdata = SysApplication.getInstance().timerSetListMap.get(i);
								SysApplication.getInstance().timerSetListMap.put(i-1, strdata);
								SysApplication.getInstance().timerSetListMap.remove(i);
							}
						}
						// Rebuilds the mirror from the renumbered map, so the adapter's count and
						// key lookups stay consistent.
						deviceList.clear();
						for(int i=1;i<11;i++)
						{
							if(SysApplication.getInstance().timerSetListMap.containsKey(i))
							{
								byte [] strdata = SysApplication.getInstance().timerSetListMap.get(i);
								deviceList.put(i, strdata);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
				mDeleteall_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mdialog!=null &&mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// Empties both the shared map and the mirror; the device is updated only
						// if save is pressed later.
						SysApplication.getInstance().timerSetListMap.clear();
						deviceList.clear();
						adapter.notifyDataSetChanged();
					}
				});
				return true;
			}
		});
	}
	
	//自定义适配器
	class MyTimerSetAdapter extends BaseAdapter {		
		/**
		 * The row count equals the mirror size, which is valid only while the keys are contiguous
		 * from 1. getItem and getItemId are unused placeholders, and the listeners work from
		 * position instead.
		 */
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row view is tagged with its entry's mode byte (index 4). A recycled view is
			// reused only when its tag matches this row's mode; otherwise a fresh layout is
			// inflated.
			byte[] rowinfo = deviceList.get(position+1);
			Object rowtype = (rowinfo == null) ? null : Byte.valueOf(rowinfo[4]);
			if (convertView == null || rowtype == null || !rowtype.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(TimerSetListActivity.this).inflate(R.layout.timersetnew_item, null);
				convertView.setTag(rowtype);
			}
			byte[] devinfo = null;
			final ImageView checkbox1;
			TextView devtime_text = (TextView)convertView.findViewById(R.id.tv_alarm_timestr);
			checkbox1 = (ImageView) convertView.findViewById(R.id.checkBox1);
			devinfo = deviceList.get(position+1);
			if(devinfo != null) {
				// Tapping the switch flips byte 0 between 0 and 1 on the shared array, swaps the
				// icon, and stores the array back under the same slot. On draw, 0 shows the clock
				// icon and any other value shows clock_click.
				checkbox1.setOnClickListener(new View.OnClickListener() {  //开关
					@Override
					public void onClick(View arg0) {
						byte[] devinfo = deviceList.get(position+1);						
						if(devinfo[0] == 1) {
							checkbox1.setImageResource(R.drawable.clock);
							deviceList.get(position+1)[0] = 0;
						} else {
							checkbox1.setImageResource(R.drawable.clock_click);
							deviceList.get(position+1)[0] = 1;
						}
						SysApplication.getInstance().timerSetListMap.put(position+1, devinfo);
					}
				});
				//时间
				if(devinfo[0] == 0) {
					checkbox1.setImageResource(R.drawable.clock);
				} else {
					checkbox1.setImageResource(R.drawable.clock_click);
				}
				// Bytes 1 and 2 are printed as signed numbers padded with spaces and placed
				// between the aftertimenew resource strings.
				String strtimeh = " "+(int)devinfo[1]+" ";
				String strtimem = " "+(int)devinfo[2]+" ";			
				//显示时间
				String strbefor = getResources().getString(R.string.aftertimenew);
				String strh = getResources().getString(R.string.aftertimenew_h);
				String strm = getResources().getString(R.string.aftertimenew_m);
				strbefor = strbefor+strtimeh+strh+strtimem+strm;
				devtime_text.setText(strbefor);
				ImageView light_bright_1 = (ImageView)convertView.findViewById(R.id.newlight_bright_1);
			    RelativeLayout time1_bright= (RelativeLayout)convertView.findViewById(R.id.newtime1_bright);
			   
			    TextView tv_close1 = (TextView)convertView.findViewById(R.id.tv_close1);
			    TextView tv_close1_1 = (TextView)convertView.findViewById(R.id.tv_close1_1);
			    TextView tv_close1_2 = (TextView)convertView.findViewById(R.id.tv_close1_2);
			    
			    ImageView effect_alarm1 = (ImageView)convertView.findViewById(R.id.effect_alarm1);
			    ImageView interval_alarm1 = (ImageView)convertView.findViewById(R.id.interval_alarm1);
			    ImageView start_alarm1 = (ImageView)convertView.findViewById(R.id.start_alarm1);
			   
			    LinearLayout alarm_close_rllt1 = (LinearLayout)convertView.findViewById(R.id.alarm_close_rllt1);
			    LinearLayout effect1 = (LinearLayout)convertView.findViewById(R.id.effect1);
			    
			    // For mode 0xc0, bytes 5 to 7 are treated as unsigned color components, so a
			    // stored -1 becomes 255.
			    if(devinfo[4] ==(byte)0xc0)//MODE
			    {
			    	//第一个闹钟
			    	alarm_close_rllt1.setVisibility(View.GONE);
			    	effect1.setVisibility(View.GONE);
			    	time1_bright.setVisibility(View.VISIBLE);
			    	int mR_1,mG_1,mB_1;
			    	if(devinfo[5]<0)
				    	mR_1 = devinfo[5]+256;
				    else
				    	mR_1 = devinfo[5];
				    if(devinfo[6]<0)
				    	mG_1 = devinfo[6]+256;
				    else
				    	mG_1 = devinfo[6];
				    if(devinfo[7]<0)
				    	mB_1 = devinfo[7]+256;
				    else
				    	mB_1 = devinfo[7];			    
				    // If the image has not been laid out yet, it is measured unconstrained so that
				    // the color view gets a nonzero size.
				    int width = light_bright_1.getWidth();
				    int height = light_bright_1.getHeight();
				    if(width == 0 || height == 0){
				    	int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);				      
				        light_bright_1.measure(w, h);
				        width = light_bright_1.getMeasuredWidth();
				        height = light_bright_1.getMeasuredHeight();
				    }
				    // The colored view is sized to the image, aligned to its left and right edges,
				    // and added into time1_bright.
				    MyTestView view_1 = new MyTestView(TimerSetListActivity.this, Color.rgb(mR_1, mG_1, mB_1), width, height);
				    view_1.setsweepangle(-360);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,height);
					param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
			        param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());
			        view_1.setLayoutParams(param);
					time1_bright.addView(view_1);
			    }else if(devinfo[4] ==(byte)0xc1)//MODE
			    {
			    	// For mode 0xc1, types 3, 4, 99 and 100 map effect code 1 to icon 0, code 4 to
			    	// icon 1, code 5 to icon 2, and any other code to icon 0. Other types index
			    	// image_ib3 with byte 5 directly. Byte 6 selects the interval icon, and byte 7
			    	// values 0 and 1 choose stop_new or initiate_new.
			    	alarm_close_rllt1.setVisibility(View.GONE);
			    	time1_bright.setVisibility(View.GONE);
			    	effect1.setVisibility(View.VISIBLE);
			    	byte curr_one=0;
			    	if(idevtype==4 || idevtype==100 || idevtype == 3 || idevtype == 99) {   //带色温都做此处理
			    		if(devinfo[5]==1)
				          curr_one = 1;
				    	else if(devinfo[5]==4)
				    	   curr_one = 2;
				    	else if(devinfo[5]==5)
				    	   curr_one = 3;
				    	else
					      curr_one = 1;
			    		effect_alarm1.setImageResource(image_ib4[curr_one-1]);
			    	} else {
				         curr_one = devinfo[5];
				         effect_alarm1.setImageResource(image_ib3[curr_one-1]);
			    	}

			    	interval_alarm1.setImageResource(image[devinfo[6]-1]);
			    	if(devinfo[7]==0)
					    	start_alarm1.setImageResource(R.drawable.stop_new);
					    else if(devinfo[7]==1)
					    	start_alarm1.setImageResource(R.drawable.initiate_new);
			    }
			    else if(devinfo[4] ==(byte)0xc2)//MODE
			    {
			    	// Mode 0xc2 shows only the close label.
			    	alarm_close_rllt1.setVisibility(View.VISIBLE);
			    	time1_bright.setVisibility(View.GONE);
			    	effect1.setVisibility(View.GONE);
			    	tv_close1.setBackgroundResource(R.drawable.alarm_new_blank);
			    	tv_close1.setGravity(Gravity.CENTER);
			    	tv_close1_1.setVisibility(View.INVISIBLE);
			    	tv_close1.setText(getResources().getString(R.string.close));
			    }
			    else if(devinfo[4] ==(byte)0x30 || devinfo[4] ==(byte)0x3a || devinfo[4] ==(byte)0x34)//MODE
			    {
			    	// For modes 0x30, 0x3a and 0x34, byte 5 of 0 shows close, 1 shows on, and any
			    	// other value leaves the label empty.
			    	alarm_close_rllt1.setVisibility(View.VISIBLE);
			    	time1_bright.setVisibility(View.GONE);
			    	effect1.setVisibility(View.GONE);
			    	tv_close1_1.setVisibility(View.INVISIBLE);
			    	tv_close1.setGravity(Gravity.CENTER);
			    	tv_close1.setText("");
			    	if(devinfo[5]==0)
			    	   tv_close1.setText(getResources().getString(R.string.close));
			    	else if(devinfo[5]==1)
			    	   tv_close1.setText(getResources().getString(R.string.on));
			    }
			    else if(devinfo[4] ==(byte)0x11)//MODE
			    {
			    	// For mode 0x11, the device type decides the display. Types 3 and 99 show one
			    	// percentage from byte 5; types 33 and 129 show three from bytes 5 to 7; types
			    	// 4 and 100 show two. Switch types show close or on, and types 15 and 111 show
			    	// stop, up or down. Unlisted types leave the row as inflated or recycled.
			    	if(idevtype==3 || idevtype == 99) {
			    		alarm_close_rllt1.setVisibility(View.VISIBLE);
				    	time1_bright.setVisibility(View.GONE);
				    	effect1.setVisibility(View.GONE);
				    	tv_close1_1.setVisibility(View.INVISIBLE);
				    	tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
				    	tv_close1.setText(devinfo[5]+"%");
				    	tv_close1.setPadding(30, 0, 0, 0);
			    	}else if(idevtype==33 || idevtype == 129) {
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
				    	tv_close1_2.setPadding(30, 0, 0,0);				    	
			    	} else if(idevtype==100 || idevtype == 4) {      //带色温的都做此处理
			    		alarm_close_rllt1.setVisibility(View.VISIBLE);
			    		tv_close1_1.setVisibility(View.VISIBLE);
				    	time1_bright.setVisibility(View.GONE);
				    	effect1.setVisibility(View.GONE);
				    	tv_close1.setBackgroundResource(R.drawable.bright_bg_new);
				    	tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg_new);
				    	tv_close1.setText(devinfo[5]+"%");
				    	tv_close1_1.setText(devinfo[6]+"%");
				    	tv_close1.setPadding(20, 0, 0, 0);
				    	tv_close1_1.setPadding(20, 0, 0,0);
			    	} else if(idevtype==98 || idevtype == 2 || idevtype == 5 || idevtype == 101 || 
			    			idevtype==53 || idevtype==54 || idevtype==149 || idevtype==150) {
			    		alarm_close_rllt1.setVisibility(View.VISIBLE);
				    	time1_bright.setVisibility(View.GONE);
				    	effect1.setVisibility(View.GONE);
				    	tv_close1_1.setVisibility(View.INVISIBLE);
				    	tv_close1.setGravity(Gravity.CENTER);
				    	tv_close1.setText("");
				    	if(devinfo[5]==0)
				    	   tv_close1.setText(getResources().getString(R.string.close));
				    	else
				    	   tv_close1.setText(getResources().getString(R.string.on));
			    	} else if(idevtype==15 || idevtype==111) {
			    		alarm_close_rllt1.setVisibility(View.VISIBLE);
				    	time1_bright.setVisibility(View.GONE);
				    	effect1.setVisibility(View.GONE);
				    	tv_close1_1.setVisibility(View.INVISIBLE);
				    	tv_close1.setGravity(Gravity.CENTER);
				    	tv_close1.setText("");
				    	if(devinfo[5]==0) {
				    	   tv_close1.setText(getResources().getString(R.string.stop));
				    	} else if(devinfo[5]==1) {
				    	   tv_close1.setText(getResources().getString(R.string.up));
				    	} else if(devinfo[5]==2) {
				    	   tv_close1.setText(getResources().getString(R.string.down));
				    	}
			    	}
			    } else if(devinfo[4] == (byte)0xc5 || devinfo[4] == (byte)0x00) {
			    	// Modes 0xc5 and 0x00 hide all three detail areas; any unlisted mode leaves
			    	// visibility unchanged.
			    	alarm_close_rllt1.setVisibility(View.GONE);
				    time1_bright.setVisibility(View.GONE);
				    effect1.setVisibility(View.GONE);
			    }
			}
			return convertView;
		}
	}
	
	/**
	 * Cancels any open dialog first because mdialog is a single shared slot, then shows the
	 * message with an OK button that closes it.
	 */
	private void DialogTip(String message) {
		if (mdialog!=null &&mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		mdialog = new Dialog(TimerSetListActivity.this,
				R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mdialog!=null && mdialog.isShowing()) 
				{
					mdialog.cancel();
					mdialog = null;
				}	
			}
		});
	}		
}
