/*
 * Lets the user rename, delete or unpair one device, or set the gateway password, for a device
 * passed in the starting intent under "device". onCreate binds the views, registers the click
 * handlers and fills the screen from that device. It also subscribes mHandler to event 22 on the
 * SysApplication event bus. Renames and deletions are written through DatabaseManager. Unpairing,
 * the deletion packet and password changes are built as DevicePacket objects, wrapped with the
 * device's gateway MAC, password and SSID, and sent through DeviceSocket. The confirmation and
 * message dialogs share the mdialog field, and unpairing with several packets runs on
 * UISleepThread behind a progress dialog.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.ScrollViewCustom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditDeviceActivity extends Activity {

	String[] bottomGridViewMenuText = null;
	private int[] bottomGridViewMenuImg = null;
	private GridView gridViewMenu = null;
	
	Button mBackButton = null;
	Button mSaveButton = null;
	Button mDelButton = null;
	Button btn_right = null;
	Button btn_left = null;
	Button editdevice_passwordset = null;
	/**
	 * Device being edited, read from the "device" extra in LoadDeviceInfo and used unchecked by
	 * every handler after that.
	 */
	Device mDevice = null;
	ScrollViewCustom editdevice_scrollview = null;
	EditText edittext = null;
	TextView address_tv = null;
	ArrayList<Area> areaList = null;
	 
	ArrayAdapter<String> mAdapter = null;
	String mAreaData = null;
	Area mCurArea = null;
	List<String> spinnerlist = null;
	View[] view = null;
	short channel = 0;
	   
	boolean isClick = true;
	boolean isResume = true;
	Bitmap bm = null;
	TextView devicetype_text = null;
	ImageView img_devicetype = null;
	ImageView img_clearpair_blank = null;
	ImageView img_passwordset_blank = null;
	TextView editsavetip = null;
	String[] bottomGridViewText = null;
	Button editdevice_clearpair = null;
	/**
	 * Pictures for the device-type display, indexed in step with the choose_devicetype_text_data
	 * string array, so entry n of one must match entry n of the other. For example, index 4 serves
	 * type 15 in LoadDeviceInfo.
	 */
	int[] bottomGridViewImg = new int[]{R.drawable.device_pic_border,
			R.drawable.rgbw_pic,
			R.drawable.panel_pic,
			R.drawable.colortemp_pic,
			R.drawable.curtain_pic,
			R.drawable.switchcontr_3,
			R.drawable.switchcontr_4,
			R.drawable.rgbw_music,
			R.drawable.plant_pic,};
	/**
	 * Holds whichever confirmation or message dialog is open. Each button that closes a dialog
	 * cancels it and sets this back to null.
	 */
	Dialog mdialog = null;
	LayoutInflater inflater = null;
	private CustomProgressDialog progressDialog = null;
	
	
	/**
	 * Handles event 22, which is subscribed just before the password packet is sent. The
	 * subscription is removed first, so one event is handled per subscription; the OK button
	 * subscribes again before each send.
	 */
	public Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 22:
					SysApplication.getInstance().removeEvent("EditDeviceActivity", 22);
					byte[] dataPassword = (byte[]) msg.obj;
					if(dataPassword!=null){
						// A reply whose first byte is zero is cleared to all zeros before it is
						// compared, matching the all-zero case that the password dialog shows as
						// eight '0' characters.
						if(dataPassword[0]==0){
							for (int i = 0; i < dataPassword.length; i++) {
								dataPassword[i] = 0;
							}
						}
						// The reply is stored only when the current gateway already has a password
						// and the bytes differ. SysUpdateGateWayInfo then persists the change.
						Gateway	gateway = SysApplication.getInstance().getCurrGateway(EditDeviceActivity.this);
						if(gateway!=null&&gateway.getPassWord()!=null){
							if(dataPassword!=null){
								if(!Arrays.equals(gateway.getPassWord(), dataPassword)){
									gateway.setPassWord(dataPassword);
									SysApplication.getInstance().SysUpdateGateWayInfo(gateway);
								}
							}
						}
					}
				break;
			}
			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editdevice);
		SysApplication.getInstance().addActivity(this);
		
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

		// The layout must be set before this call, and WeightListening and LoadDeviceInfo read the
		// views found here, so these calls must run in this order.
		findViewsById();
		spinnerlist = new ArrayList<String>();
		// The DatabaseManager singleton may not have a helper yet when this screen is the first to
		// reach it. It is initialised before the save, delete and name-check code uses it.
		if(DatabaseManager.getInstance().mDBHelper == null){
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		
		loadBottomGridViewMenu();
		WeightListening();
		LoadDeviceInfo();
		// Subscribed again by the password dialog before each send. The subscription is removed by
		// mHandler when an event arrives and by onDestroy.
		SysApplication.getInstance().subscibeEvent("EditDeviceActivity", 22, mHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the event bus from handing event 22 to the handler of an activity that is gone.
		SysApplication.getInstance().removeEvent("EditDeviceActivity", 22);
		mCurArea = null;
		mAreaData = null;
		mDevice = null;
		mdialog = null;
		bottomGridViewMenuImg = null;
		// Dismisses any spinner still shown by a UISleepThread that has not finished.
		stopProgressDialog();
		bottomGridViewText = null;
		bottomGridViewImg = null;
		editdevice_scrollview = null;
		if(gridViewMenu!=null){
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		
		if(bm!=null&&!bm.isRecycled()){
			bm.recycle();
			bm = null;
		}
		if(view!=null){
			view = null;
		}
		if(spinnerlist!=null){
			spinnerlist.clear();
			spinnerlist = null;
		}
		
		if (mAdapter != null) {
			mAdapter = null;
		}
		areaList = null;
		System.gc();
	}
		/**
		 * Creates the progress dialog lazily with the R.string.deal message. stopProgressDialog
		 * clears the field, so the next start after a stop builds a new dialog.
		 */
		private void startProgressDialog(){ 
		   if (progressDialog == null){ 
		    progressDialog = CustomProgressDialog.createDialog(this); 
		    progressDialog.setMessage(getResources().getString(R.string.deal));
		   } 
		    
		    progressDialog.show(); 
		   
		} 
		
		private void stopProgressDialog(){ 
		   if (progressDialog != null){ 
		    progressDialog.dismiss(); 
		    progressDialog = null; 
		   } 
		}
	private void findViewsById() {
		gridViewMenu = (GridView) findViewById(R.id.scene_editdevice_set);
		mBackButton = (Button) findViewById(R.id.btn_back_editdevice);
		mSaveButton = (Button) findViewById(R.id.editdevice_savebtn);
		editsavetip = (TextView) findViewById(R.id.adddevice_savetextview);
		edittext = (EditText) findViewById(R.id.device_et);
		// Enter hides the soft keyboard when the input method is active and is reported as
		// handled.
		edittext.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag=false;
				if (keyCode==KeyEvent.KEYCODE_ENTER) {
		            
		            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            if (imm.isActive()) {
		                imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
		                
		            }
		            flag=true;
		        }
				return flag;
			}
		});
		// The allowed name length is decided by SysApplication's AdnNameLengthFilter.
		InputFilter[] filters = {new SysApplication.AdnNameLengthFilter()};
		edittext.setFilters(filters);
		address_tv = (TextView) findViewById(R.id.address_tv);
		mDelButton = (Button) findViewById(R.id.editdevice_delbtn);
		img_devicetype = (ImageView) findViewById(R.id.choose_devicetype_btn);
		// Default picture, kept when LoadDeviceInfo matches no branch, for example type 74 with a
		// sub type other than 1 or 2.
		img_devicetype.setImageResource(R.drawable.device_pic_border);
		devicetype_text = (TextView) findViewById(R.id.devicetype_text);
		
		editdevice_clearpair = (Button) findViewById(R.id.editdevice_clearpair);
		editdevice_passwordset = (Button) findViewById(R.id.editdevice_passwordset);
		
		img_clearpair_blank = (ImageView) findViewById(R.id.ed_blank011);
		img_passwordset_blank = (ImageView) findViewById(R.id.ed_blank013);
		
	}

	private void LoadDeviceInfo() {
		// Every later step assumes this extra is present.
		mDevice = (Device) getIntent().getSerializableExtra("device");
		// The address is compared as an unsigned 16-bit value, and 30001 to 65500 inclusive
		// disables the type picture. For example, a short of -100 reads as 65436 and disables it.
		if((mDevice.getDeviceAddress()&0xFFFF)>=30001&&(mDevice.getDeviceAddress()&0xFFFF)<=65500){
			img_devicetype.setEnabled(false);
		}else{
			img_devicetype.setEnabled(true);
		}
		edittext.setText(mDevice.getDeviceName());
		// Formats the address as four lowercase hex digits, high byte first. Address 0x0A05 gives
		// "0x0a05", and a short of -1 gives "0xffff".
		String address = String.format("0x%02x%02x",(mDevice.getDeviceAddress()&0xFFFF)>>8 & 0xff,mDevice.getDeviceAddress()&0xFF);
		address_tv.setText(address);
		bottomGridViewText = getResources().getStringArray(R.array.choose_devicetype_text_data);
		
		// Types with their own picture and label are matched first, then types 7, 6 and 5, then
		// the picker arrays.
		if(mDevice.getDeviceType() == 8){
			img_devicetype.setImageResource(R.drawable.knob);
			devicetype_text.setText(getResources().getString(R.string.knob_device));
		}else if(mDevice.getDeviceType() == 9){
			img_devicetype.setImageResource(R.drawable.knob_temp);
			devicetype_text.setText(getResources().getString(R.string.knob_Temp));
		}else if(mDevice.getDeviceType() == 13){
			img_devicetype.setImageResource(R.drawable.knob_rgb);
			devicetype_text.setText(getResources().getString(R.string.knob_Rgb));
		}else if(mDevice.getDeviceType() == 43){
			img_devicetype.setImageResource(R.drawable.knob_temp_t);
			devicetype_text.setText(getResources().getString(R.string.knob_temp_t));
		}else if(mDevice.getDeviceType() == 44){
			img_devicetype.setImageResource(R.drawable.knob_t);
			devicetype_text.setText(getResources().getString(R.string.knob_t));
		}else if(mDevice.getDeviceType() == 82){
			img_devicetype.setImageResource(R.drawable.panel_curtain);
			devicetype_text.setText(getResources().getString(R.string.panel_curtain));
		}else if(mDevice.getDeviceType() == 83){
			
			img_devicetype.setImageResource(R.drawable.panel_curtain_two);
			devicetype_text.setText(getResources().getString(R.string.panel_curtain_two));
		}
		else if(mDevice.getDeviceType() == 62){
			img_devicetype.setImageResource(R.drawable.panel_switch);
			devicetype_text.setText(getResources().getString(R.string.panel_switch));
		}
		else if(mDevice.getDeviceType() == 63){
			img_devicetype.setImageResource(R.drawable.panel_switch_two);
			devicetype_text.setText(getResources().getString(R.string.panel_switch_two));
		}
		else if(mDevice.getDeviceType() == 64){
			img_devicetype.setImageResource(R.drawable.panel_switch_three);
			devicetype_text.setText(getResources().getString(R.string.panel_switch_three));
		}
		else if(mDevice.getDeviceType() == 72){
			img_devicetype.setImageResource(R.drawable.panel_switch_six);
			devicetype_text.setText(getResources().getString(R.string.panel_switch_six));
		}
		else if(mDevice.getDeviceType() == 73){
			img_devicetype.setImageResource(R.drawable.post);
			devicetype_text.setText(getResources().getString(R.string.post1));
		}
		else if(mDevice.getDeviceType() == 74){
			if(mDevice.getSubDeviceType()==1){
				img_devicetype.setImageResource(R.drawable.post_4);
				devicetype_text.setText(getResources().getString(R.string.post_4));
			}
			else if(mDevice.getSubDeviceType()==2){
				img_devicetype.setImageResource(R.drawable.post_6);
				devicetype_text.setText(getResources().getString(R.string.post_6));
			}
		}
		else{
			 if(mDevice.getDeviceType() == 7){
				img_devicetype.setImageResource(R.drawable.post);
				devicetype_text.setText(getResources().getString(R.string.post));
			}else if(mDevice.getDeviceType() == 6){
				img_devicetype.setImageResource(R.drawable.remote);
				devicetype_text.setText(getResources().getString(R.string.remote));
			}else if(mDevice.getDeviceType() == 5){
				if(mDevice.getSubDeviceType()==1){
					img_devicetype.setImageResource(R.drawable.induction);
					devicetype_text.setText(getResources().getString(R.string.induction));
				}else if(mDevice.getSubDeviceType()==3){
					img_devicetype.setImageResource(R.drawable.temperature);
					devicetype_text.setText(getResources().getString(R.string.temperature_sensor));
				}else{
					img_devicetype.setImageResource(R.drawable.sensor);
					devicetype_text.setText(getResources().getString(R.string.sensor));
				}
			}else{
				// Types 15, 53, 54, 0x16 and 0x21 take entries 4 to 8. Any other type uses entry
				// type-1, so type 2 shows entry 1 of both arrays.
				if(mDevice.getDeviceType()==15){
					img_devicetype.setImageResource(bottomGridViewImg[4]);
					devicetype_text.setText(bottomGridViewText[4]);
				}else if(mDevice.getDeviceType()==53){
					img_devicetype.setImageResource(bottomGridViewImg[5]);
					devicetype_text.setText(bottomGridViewText[5]);
				}else if(mDevice.getDeviceType()==54){
					img_devicetype.setImageResource(bottomGridViewImg[6]);
					devicetype_text.setText(bottomGridViewText[6]);
				}else if(mDevice.getDeviceType()==0x16){
					img_devicetype.setImageResource(bottomGridViewImg[7]);
					devicetype_text.setText(bottomGridViewText[7]);
				}
				else if(mDevice.getDeviceType()==0x21){
					img_devicetype.setImageResource(bottomGridViewImg[8]);
					devicetype_text.setText(bottomGridViewText[8]);
				}
				else{
					img_devicetype.setImageResource(bottomGridViewImg[mDevice.getDeviceType()-1]);
					devicetype_text.setText(bottomGridViewText[mDevice.getDeviceType()-1]);
				}
			}
		}
		
		// The unpair button and its spacer appear only when the phone's current Wi-Fi SSID bytes
		// equal the device's stored gateway SSID. Otherwise both action buttons, their spacers and
		// the save tip are hidden.
		byte[] SSID = SysApplication.getInstance().getWifiSSID(this);
		if(SSID!=null&&Arrays.equals(mDevice.getGatewaySSID(), SSID)){
			editdevice_clearpair.setVisibility(View.VISIBLE);
			  img_clearpair_blank.setVisibility(View.VISIBLE);
			  try {
				  // The password button also needs an SSID without the fixed substring and a
				  // gateway found for that SSID whose id is 1. When no gateway is found, its
				  // visibility is left as the layout set it.
				  if(SSID!=null&&(new String(SSID,"UTF-8")).indexOf("iLightsIn")==-1){
						Gateway gateway=SysApplication.getInstance().getCurrGatewayCheck(SSID);
						if(gateway!=null){
							if(gateway.getGateWayId()==1){
								editdevice_passwordset.setVisibility(View.VISIBLE);
								  img_passwordset_blank.setVisibility(View.VISIBLE);
							}else{
								editdevice_passwordset.setVisibility(View.GONE);
								  img_passwordset_blank.setVisibility(View.GONE);
							}
						}
				  }else{
					  editdevice_passwordset.setVisibility(View.GONE);
					  img_passwordset_blank.setVisibility(View.GONE);
				  }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			  // The save tip shows for these types. This list differs from the unpair handler's
			  // list in that it also includes type 73.
			  if(mDevice.getDeviceType() == 8||mDevice.getDeviceType() == 9||mDevice.getDeviceType() == 13||mDevice.getDeviceType() == 7||mDevice.getDeviceType() == 6||mDevice.getDeviceType() == 5||mDevice.getDeviceType() == 43||mDevice.getDeviceType() == 44||mDevice.getDeviceType() == 82||mDevice.getDeviceType() == 83 ||mDevice.getDeviceType() == 62
					  ||mDevice.getDeviceType() == 63||mDevice.getDeviceType() == 64||mDevice.getDeviceType() == 72||mDevice.getDeviceType() == 73||mDevice.getDeviceType() == 74){
				  editsavetip.setVisibility(View.VISIBLE);
			  }else{
				  editsavetip.setVisibility(View.INVISIBLE);
			  }
		}else{
			  editdevice_clearpair.setVisibility(View.GONE);
			  editdevice_passwordset.setVisibility(View.GONE);
			  editsavetip.setVisibility(View.INVISIBLE);
			  img_clearpair_blank.setVisibility(View.GONE);
			  img_passwordset_blank.setVisibility(View.GONE);
		}

	}
	private void loadBottomGridViewMenu() {
		bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
		// Three pictures, matching the three items that GridViewMenuAdapter reports.
		bottomGridViewMenuImg = new int[] { R.drawable.scene,R.drawable.area,R.drawable.setting };		
		GridViewMenuAdapter bottomMenuAdapter = new GridViewMenuAdapter(); 
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A fully transparent selector removes the visible press highlight on the menu items.
		gridViewMenu.setSelector(new ColorDrawable(0)); 
		// Each item opens MainActivity with its position in the "mainactivity" extra, without a
		// transition animation, and closes this screen.
		gridViewMenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
				Intent intent = new Intent(EditDeviceActivity.this,MainActivity.class);
				intent.putExtra("mainactivity", arg2);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
	}
	/**
	 * Registers a separate instance of the inner class WeightListening, which has the same name as
	 * this method, on each of the five action buttons.
	 */
	private void WeightListening() {
		mBackButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		mDelButton.setOnClickListener(new WeightListening());
		editdevice_clearpair.setOnClickListener(new WeightListening());
		editdevice_passwordset.setOnClickListener(new WeightListening());
	}
	
	/**
	 * One click handler for all five buttons, dispatching on the view id. Each dialog it opens
	 * wires its own buttons and stores the dialog in mdialog.
	 */
	class WeightListening implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The keyboard is hidden before any dialog opens, so it does not stay over the dialog.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow( v.getWindowToken(), 0); 
			switch (v.getId()) {
			case R.id.btn_back_editdevice:
				Intent intent = new Intent(EditDeviceActivity.this,DeviceListActivity.class);
				// Re-reads the device extra from the starting intent for the list screen.
				intent.putExtra("device", (Device)getIntent().getSerializableExtra("device"));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				finish();
				break;
			case R.id.editdevice_savebtn:
				String devicename = edittext.getText().toString();
				// An empty name shows update_fail_name, and a name found on another device by
				// _findDeviceName shows update_fail_ov. Nothing is written in either case.
				if (devicename.equals("") || _findDeviceName(devicename)) {
					if(devicename.equals("")){
						DialogTip(getResources().getString(R.string.update_fail_name));
					}
					else if(_findDeviceName(devicename)){
						DialogTip(getResources().getString(R.string.update_fail_ov));
					}
					else{
						DialogTip(getResources().getString(R.string.update_fail));
					}
				}else{
					// The name is set on mDevice before updateDevice runs, so it stays on that
					// object even when updateDevice returns false. In that case no dialog is
					// shown.
					mDevice.setDeviceName(devicename);
					if(DatabaseManager.getInstance().updateDevice(mDevice)){
						
						View view = inflater.inflate(R.layout.msg_dialog_ok, null);
				        Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ; 
				        TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
				        textinfor.setText(getResources().getString(R.string.update_success));
				        mdialog = new Dialog(EditDeviceActivity.this,R.style.Theme_dialog);
				        mdialog.setContentView(view);
				        mdialog.setCancelable(true);
				        mdialog.setCanceledOnTouchOutside(false);
				        mdialog.show();
				        // OK on the success dialog closes it and returns to the device list with
				        // the same extra as the back button.
				        btn_ok.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								if(mdialog!=null&&mdialog.isShowing()){
							    	mdialog.cancel();
							    	mdialog = null;
							    }
								Intent intent = new Intent(EditDeviceActivity.this,DeviceListActivity.class);
								intent.putExtra("device", getIntent().getSerializableExtra("device"));
								startActivity(intent);
								overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
								finish();
							}
				        });
					}
				}
				break;
			case R.id.editdevice_delbtn:

				View view1 = inflater.inflate(R.layout.msg_dialog, null);
		        Button btn_ok1 = (Button)view1.findViewById(R.id.btn_ok) ; 
		        Button btn_no = (Button)view1.findViewById(R.id.btn_cancel);
		        TextView textinfor1 = (TextView)view1.findViewById(R.id.textinfor);
		        boolean boolis=true;
		        // boolis picks the alternative confirmation text only for types up to 5, or 15,
		        // 53, 54, 0x16 and 0x21, when getCurrGateway returns null. Every other case uses
		        // delete_dev_yesorno.
		        if(mDevice.getDeviceType()<=5||mDevice.getDeviceType() == 15||mDevice.getDeviceType() == 53||mDevice.getDeviceType() == 54||mDevice.getDeviceType() == 0x16||mDevice.getDeviceType() == 0x21){
		        	Gateway gateway = SysApplication.getInstance().getCurrGateway(EditDeviceActivity.this);
		        	if(gateway!=null){
		        		boolis=false;
		        	}
		        }else{
		        	boolis=false;
		        }
		        String strtext;
		        if (boolis) {
		        	strtext= getResources().getString(R.string.delete_dev_yesorno_other);
				}else {
					strtext = getResources().getString(R.string.delete_dev_yesorno);
				}
		        textinfor1.setText(strtext		        		);
		        mdialog = new Dialog(EditDeviceActivity.this,R.style.Theme_dialog);
		        mdialog.setContentView(view1);
		        mdialog.setCancelable(true);
		        mdialog.setCanceledOnTouchOutside(false);
		        mdialog.show();
		        btn_ok1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The confirmation dialog is cancelled and cleared before mdialog is
						// reused for the success dialog, so each OK button closes its own dialog.
						if(mdialog!=null&&mdialog.isShowing()){
					    	mdialog.cancel();
					    	mdialog = null;
					    }
						// When deleteDevice returns false, the confirmation simply closes and
						// nothing else happens.
						if(DatabaseManager.getInstance().deleteDevice(mDevice)){
							
							View view = inflater.inflate(R.layout.msg_dialog_ok, null);
					        Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ; 
					        TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
					        textinfor.setText(getResources().getString(R.string.del_success));
					        mdialog = new Dialog(EditDeviceActivity.this,R.style.Theme_dialog);
					        mdialog.setContentView(view);
					        mdialog.setCancelable(true);
					        mdialog.setCanceledOnTouchOutside(false);
					        mdialog.show();
					        btn_ok.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									if(mdialog!=null&&mdialog.isShowing()){
								    	mdialog.cancel();
								    	mdialog = null;
								    }
									Intent intent = new Intent(EditDeviceActivity.this,DeviceListActivity.class);
									intent.putExtra("device", getIntent().getSerializableExtra("device"));
									startActivity(intent);
									overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
									finish();
								}
					        });
					        // For the same type group as boolis, a gateway packet with command
					        // byte 0x12 is also sent. Its data is {0, high address byte, low
					        // address byte}, so address 0x0A05 gives {0x00, 0x0A, 0x05}. It is
					        // sent whether or not getCurrGateway found a gateway.
					        if(mDevice.getDeviceType()<=5||mDevice.getDeviceType() == 15||mDevice.getDeviceType() == 53||mDevice.getDeviceType() == 54||mDevice.getDeviceType() == 0x16||mDevice.getDeviceType() == 0x21){
					        		byte[]data = new byte[] { 0, (byte) (mDevice.getDeviceAddress() >> 8), (byte) (mDevice.getDeviceAddress() & 0xff) };
									DevicePacket packet = DevicePacket.createGatewayPacket((byte) 0x01, (byte) 0x12, (short) data.length,(short) 0, data);
									com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 0x01, packet, mDevice.getGatewayMacAddr(), mDevice.getGatewayPassword(),mDevice.getGatewaySSID(),EditDeviceActivity.this);
									DeviceSocket.getInstance().send(msg);
							}
							
					        }
						
					}
		        });
		        btn_no.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mdialog!=null&&mdialog.isShowing()){
					    	mdialog.cancel();
					    	mdialog = null;
					    }
					}
		        });
				break;
			case R.id.editdevice_clearpair:
				   View view = inflater.inflate(R.layout.msg_dialog, null);
			        Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ; 
			        Button btn_no1 = (Button)view.findViewById(R.id.btn_cancel);
			        TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
			        textinfor.setText(getResources().getString(R.string.clear_pair_yesorno));
			        mdialog = new Dialog(EditDeviceActivity.this,R.style.Theme_dialog);
			        mdialog.setContentView(view);
			        mdialog.setCancelable(true);
			        mdialog.setCanceledOnTouchOutside(false);
			        mdialog.show();
			        btn_ok.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							if(mdialog!=null&&mdialog.isShowing()){
						    	mdialog.cancel();
						    	mdialog = null;
						    }
							// params holds five bytes: a first byte, a sub command, the address
							// high byte, the address low byte and a trailing zero. The sub command
							// stays 0 unless a branch below sets it.
							byte[] params = new byte[ 5 ];
							// These types get 0xa1 packets, either one sent from this handler or a
							// timed sequence on UISleepThread. Every other type, including 73,
							// gets one 0xa2 packet.
							if(mDevice.getDeviceType() == 7||mDevice.getDeviceType() == 8||mDevice.getDeviceType() == 9||mDevice.getDeviceType() == 6||mDevice.getDeviceType() == 5||mDevice.getDeviceType() == 13||mDevice.getDeviceType() == 43||mDevice.getDeviceType() == 44||mDevice.getDeviceType() == 82||mDevice.getDeviceType() == 83||mDevice.getDeviceType() == 62
									  ||mDevice.getDeviceType() == 63||mDevice.getDeviceType() == 64||mDevice.getDeviceType() == 72||mDevice.getDeviceType() == 74){
								params[ 0 ] = (byte) 0xa1;
								if(mDevice.getDeviceType() == 8){
									params[ 1 ] = 0x03;
								}
								else if(mDevice.getDeviceType() == 9){
									params[ 1 ] = 0x04;
								}else if(mDevice.getDeviceType() == 82){
									params[ 1 ] = 0x0f;
								}
								params[ 2 ] = (byte)((mDevice.getDeviceAddress()>>8) & 0xff);
								params [ 3 ] = (byte)(mDevice.getDeviceAddress() & 0xff);
								params[ 4 ] = 0;
								// Type 5 with sub type 3 needs one packet with sub command 0x04.
								// Other type-5 sub types go to UISleepThread.
								if(mDevice.getDeviceType() == 5){
									if(mDevice.getSubDeviceType() == 3){
										params[ 1 ] = 0x04;
										sendPairPacket(params,mDevice);
									}else{
										startProgressDialog();
										UISleepThread uithread = new UISleepThread(mDevice);
										uithread.start();
									}
								}else if(mDevice.getDeviceType() == 7){
									if(mDevice.getSubDeviceType() == 3||mDevice.getSubDeviceType()==1){
										startProgressDialog();
										UISleepThread uithread = new UISleepThread(mDevice);
										uithread.start();
									}else{
										// For other type-7 sub types, the low byte of the sub type
										// becomes the sub command, so sub type 2 sends 0x02.
										params[ 1 ] = (byte) (mDevice.getSubDeviceType()&0xFFFF);
										sendPairPacket(params,mDevice);
									}
								}else if(mDevice.getDeviceType() == 6||mDevice.getDeviceType() == 44||mDevice.getDeviceType() == 43||mDevice.getDeviceType() == 83||mDevice.getDeviceType() == 62
										  ||mDevice.getDeviceType() == 63||mDevice.getDeviceType() == 64||mDevice.getDeviceType() == 72||mDevice.getDeviceType()== 13||mDevice.getDeviceType()==74){
									startProgressDialog();
									UISleepThread uithread = new UISleepThread(mDevice);
									uithread.start();
								}else{
									// Only types 8, 9 and 82 reach this point, sending one packet
									// with the sub command 0x03, 0x04 or 0x0f set above.
									sendPairPacket(params,mDevice);
								}
							}else{
								params[ 0 ] = (byte) 0xa2;
								// Unlike sendPairPacket, this packet carries the device address in
								// its header, and every params byte after the first is zero.
								DevicePacket packet = DevicePacket.createPacket((byte) 0x04,mDevice.getDeviceAddress(), (short) 0, params);
								com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 0x04, packet, mDevice.getGatewayMacAddr(), mDevice.getGatewayPassword(),mDevice.getGatewaySSID(),EditDeviceActivity.this);
								DeviceSocket.getInstance().send(msg);
							}
							// Runs right after the send or the thread start, not after
							// UISleepThread finishes.
							DatabaseManager.getInstance().DelGroupOfmDevice(mDevice);
						}
			        });
			        btn_no1.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							if(mdialog!=null&&mdialog.isShowing()){
						    	mdialog.cancel();
						    	mdialog = null;
						    }
						}
			        });
				break;
			case R.id.editdevice_passwordset:
			   View view11 = inflater.inflate(R.layout.verify_password, null);
		        TextView textView111=(TextView) view11.findViewById(R.id.tv_name);
		        textView111.setText(getResources().getString(R.string.password_set));
		        final EditText et = (EditText) view11.findViewById(R.id.editText1);
		        // The dialog text is limited to eight characters, the size of the password array
		        // built on OK.
		        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
	            CheckBox box=(CheckBox) view11.findViewById(R.id.chkbox_select);
	            Button btn_ok2 = (Button)view11.findViewById(R.id.btn_ok) ; 
			    Button btn_no2 = (Button)view11.findViewById(R.id.btn_cancel);
			    box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean checkstatus) {
					if (checkstatus) {
						et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						et.setSelection(et.length());
					} else {
						et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
						et.setSelection(et.length());
					}

				}
			    });
			    et.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean flag=false;
						if (keyCode==KeyEvent.KEYCODE_ENTER) {
				            
				            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				            if (imm.isActive()) {
				                imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				                
				            }
				            flag=true;
				        }
						return flag;
					}
				});
			    // The dialog opens with the text visible and the show box checked. Unchecking the
			    // box switches the field to masked password input, and the cursor is kept at the
			    // end.
			    et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				SysApplication.getInstance().SetEditType(et);
				box.setChecked(true);
				Gateway gateway = SysApplication.getInstance().getCurrGateway(EditDeviceActivity.this);
				if(gateway!=null&&gateway.getPassWord()!=null){
					try {
						byte[] pswdd = new byte[8];
						// A stored password of eight zero bytes is shown as "00000000". Any other
						// value is shown as its bytes up to the first zero, decoded as UTF-8, and
						// the field stays empty when that yields null.
						if(Arrays.equals(gateway.getPassWord(), pswdd)){
							et.setText("00000000");
						}else{
							byte[] pawddata = SysApplication.getInstance().FormatStringForByte(gateway.getPassWord());
							if(pawddata!=null){
								et.setText(new String(pawddata,"UTF-8"));
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}
				mdialog = new Dialog(EditDeviceActivity.this,R.style.Theme_dialog);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
		        mdialog.setContentView(view11);
		        mdialog.show();
		        btn_no2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(mdialog!=null&&mdialog.isShowing()){
					    	mdialog.cancel();
					    	mdialog = null;
					    }
					}
		        });
		        btn_ok2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Text under six UTF-8 bytes sends nothing, and the dialog just
							// closes. Accepted text is zero-padded to eight bytes, so "123456"
							// becomes 31 32 33 34 35 36 00 00, and is sent as gateway command 0x65
							// with the device's gateway MAC, password and SSID.
							byte[] data = et.getText().toString().getBytes("UTF-8");
							if (data.length>=6) {
								byte[] data1 = new byte[8];  
								System.arraycopy(data, 0, data1, 0, data.length);
								DevicePacket packet = DevicePacket.createGatewayPacket((byte)1, (byte)0x65, (short)data1.length, (short)0, data1);
								com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)1, packet, mDevice.getGatewayMacAddr(), mDevice.getGatewayPassword(), mDevice.getGatewaySSID(),EditDeviceActivity.this);
								// The subscription must be in place before the send so that event
								// 22 reaches mHandler, which then removes it.
								SysApplication.getInstance().subscibeEvent("EditDeviceActivity", 22, mHandler); // the reply stores the password
								DeviceSocket.getInstance().send(msg);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if(mdialog!=null&&mdialog.isShowing()){
					    	mdialog.cancel();
					    	mdialog = null;
					    }
					}
				});
				break;
			default:
				break;
			}

		}
	}
	
	// Sends the clear-pair packets for the device and its sub-addresses, 500 ms apart
	class UISleepThread extends Thread{
		/**
		 * Device whose unpair sequence this thread sends, set once in the constructor.
		 */
		Device msdDevice = null;
		
		public UISleepThread(Device msdDevice){
			this.msdDevice = msdDevice;
		}
		
		public void run(){
			super.run();
			// This local shadows the activity's mDevice field and refers to the same object as
			// msdDevice.
			Device mDevice = msdDevice;
			// Base packet: sub command 0x01 to the device's own address. Each later send is
			// preceded by a 500 ms sleep, and an interrupt is printed while the sequence
			// continues.
			byte[] params = new byte[ 5 ];
			params[ 0 ] = (byte) 0xa1;
			params[ 1 ] = 0x01;
			params [ 2 ] = (byte)((msdDevice.getDeviceAddress()>>8) & 0xff);
			params[ 3 ] = (byte)(msdDevice.getDeviceAddress() & 0xff);
			params[ 4 ] = 0;
			// iall is the count of consecutive addresses to clear: 1, 2, 3 or 6. After 0x02, 0x35
			// and 0x36 go to the base address, 0x35 and then 0x36 go to base+1 up to base+iall-1.
			// Type 64 therefore sends seven packets, the last four to base+1, base+2, base+1 and
			// base+2.
			if(mDevice.getDeviceType() == 62||mDevice.getDeviceType() == 63||mDevice.getDeviceType() == 64||mDevice.getDeviceType() == 72){
				int iall = 0;
				if(mDevice.getDeviceType() == 62){
					iall    = 1;
				}else if(mDevice.getDeviceType() == 63){
					iall = 2;
				}else if(mDevice.getDeviceType() == 64){
					iall = 3;
				}else if(mDevice.getDeviceType() == 72){
					iall = 6;
				}
				params[ 1 ] = 0x02;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x35;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x36;
				sendPairPacket(params,msdDevice);
				for(int i =1;i<iall;i++){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					params[ 1 ] = 0x35;
					short devaddr = msdDevice.getDeviceAddress();
					// The compound addition wraps inside the short, so 0x7FFF plus 1 becomes
					// 0x8000, and the masks still split it into the bytes 0x80 and 0x00.
					devaddr+=i;
					params[ 2 ] = (byte)((devaddr>>8) & 0xff);
					params[ 3 ] = (byte)(devaddr& 0xff);
					sendPairPacket(params,msdDevice);
				}
				for(int i =1;i<iall;i++){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					params[ 1 ] = 0x36;
					short devaddr = msdDevice.getDeviceAddress();
					devaddr+=i;
					params[ 2 ] = (byte)((devaddr>>8) & 0xff);
					params[ 3 ] = (byte)(devaddr& 0xff);
					sendPairPacket(params,msdDevice);
				}
			}else if(mDevice.getDeviceType() == 83 ){
				params[ 1 ] = 0x0f;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				short devaddr = msdDevice.getDeviceAddress();
				devaddr++;
				params[ 2 ] = (byte)((devaddr>>8) & 0xff);
				params[ 3 ] = (byte)(devaddr& 0xff);
				sendPairPacket(params,msdDevice);
			}
			else if(mDevice.getDeviceType() == 43){
				params[ 1 ] = 0x04;
				sendPairPacket(params,msdDevice);
				for(int i =1;i<3;i++){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					short devaddr = msdDevice.getDeviceAddress();
					devaddr+=i;
					params[ 2 ] = (byte)((devaddr>>8) & 0xff);
					params[ 3 ] = (byte)(devaddr& 0xff);
					sendPairPacket(params,msdDevice);
				}
			}else if(mDevice.getDeviceType() == 44){
				params[ 1 ] = 0x03;
				sendPairPacket(params,msdDevice);
				for(int i =1;i<4;i++){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					short devaddr = msdDevice.getDeviceAddress();
					devaddr+=i;
					params[ 2 ] = (byte)((devaddr>>8) & 0xff);
					params[ 3 ] = (byte)(devaddr& 0xff);
					sendPairPacket(params,msdDevice);
				}
			}else if(mDevice.getDeviceType() == 6){
				params[ 1 ] = 0x02;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x03;
				sendPairPacket(params,msdDevice);
				for(int i =1;i<6;i++){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					short devaddr = msdDevice.getDeviceAddress();
					devaddr+=i;
					params[ 2 ] = (byte)((devaddr>>8) & 0xff);
					params[ 3 ] = (byte)(devaddr& 0xff);
					sendPairPacket(params,msdDevice);
				}
			}else if(mDevice.getDeviceType() == 7&&mDevice.getSubDeviceType()==3){
				params[ 1 ] = 0x03;
				sendPairPacket(params,msdDevice);
				for(int i =1;i<3;i++){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					short devaddr = msdDevice.getDeviceAddress();
					devaddr+=i;
					params[ 2 ] = (byte)((devaddr>>8) & 0xff);
					params[ 3 ] = (byte)(devaddr& 0xff);
					sendPairPacket(params,msdDevice);
				}
		}else if(mDevice.getDeviceType() == 5&&mDevice.getSubDeviceType()==4){
			params[ 1 ] = 0x35;
			sendPairPacket(params,msdDevice);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			params[ 1 ] = 0x36;
			sendPairPacket(params,msdDevice);
			
		}
			else if(mDevice.getDeviceType() == 13 ||(mDevice.getDeviceType() == 7&&mDevice.getSubDeviceType()==1)){
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x16;
				sendPairPacket(params,msdDevice);
			}else if(mDevice.getDeviceType()==74){
				params[ 1 ] = 0x02;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x03;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x35;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x36;
				sendPairPacket(params,msdDevice);
			}
			else{
				
				// Only type 5 with a sub type other than 3 or 4 arrives here. It gets 0x01, 0x03,
				// 0x04 and 0x16, with 0x02 inserted after 0x01 when the sub type is 1.
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if(mDevice.getDeviceType() == 5 && mDevice.getSubDeviceType()==1){
					params[ 1 ] = 0x02;
					sendPairPacket(params,msdDevice);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
				}
				params[ 1 ] = 0x03;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x04;
				sendPairPacket(params,msdDevice);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				params[ 1 ] = 0x16;
				sendPairPacket(params,msdDevice);
			}
			// Closes the spinner that the unpair handler opened before starting this thread. The
			// call is made from this background thread.
			stopProgressDialog();
			

		}
	}
	
	
	
	/**
	 * Wraps params in a command-0x04 packet with header address 0, since the target address is in
	 * params bytes 2 and 3. It is sent using the device's gateway MAC, password and SSID, always
	 * returns true, and callers ignore the result.
	 */
	private boolean sendPairPacket(byte[] params,Device msdDevice){
		DevicePacket packet2 = DevicePacket.createPacket((byte) 0x04, (short)0, (short)0, params);
		com.soldavel.hls.datadeal.Message msg2 = com.soldavel.hls.datadeal.Message.createMessage((byte) 0x04, packet2, msdDevice.getGatewayMacAddr(), msdDevice.getGatewayPassword(),msdDevice.getGatewaySSID(),EditDeviceActivity.this);
		DeviceSocket.getInstance().send(msg2);
		return true;
	}
	
	/**
	 * Adapter for the three-item bottom menu, which shows text from bottomGridViewMenuText and
	 * pictures from bottomGridViewMenuImg.
	 */
	class GridViewMenuAdapter extends BaseAdapter{

		/**
		 * Fixed at three to match bottomGridViewMenuImg, so bottom_menu_text_data needs at least
		 * three entries.
		 */
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			
			// Reuses a recycled row when one is given and inflates a new row only otherwise.
			if(arg1==null)
			{
				arg1=LayoutInflater.from(EditDeviceActivity.this).inflate(R.layout.bottom_menu_item, null);
			}
			ImageView img=(ImageView) arg1.findViewById(R.id.img_item_data);
			TextView btextView =(TextView) arg1.findViewById(R.id.text_item_data);
			// The position indexes the text array and the picture array alike.
			btextView.setText(bottomGridViewMenuText[arg0]);
			img.setImageResource(bottomGridViewMenuImg[arg0]);
			return arg1;
		}
		
	}
	
	
	

	// True if the first device with this name (ignoring case) is not the one being edited
	private boolean _findDeviceName(String devicename){
		
		boolean ret = false;
		ArrayList<Device> mDeviceList = DatabaseManager.getInstance().getDeviceList().getmDeviceList();
		
		if(mDeviceList != null){
			for (Device device : mDeviceList) {
				// The loop stops at the first case-insensitive match. Editing "Lamp" and typing
				// "LAMP" matches the current name and is allowed. Because only names are compared,
				// another device also named "Lamp" is treated the same way.
				if(device.getDeviceName().equalsIgnoreCase(devicename)){
					if(!device.getDeviceName().equalsIgnoreCase(mDevice.getDeviceName())){
						ret = true;
					}
					break;
				}
			}
		}	
		return ret;
	}

	/**
	 * Any open dialog is cancelled first, so mdialog holds only this one-button message. Its OK
	 * button closes it and clears the field.
	 */
	private void DialogTip(String message) {
		if(mdialog!=null&&mdialog.isShowing()){
	    	mdialog.cancel();
	    	mdialog = null;
	    }
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
        Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ; 
        TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
        textinfor.setText(message);
        mdialog = new Dialog(EditDeviceActivity.this,R.style.Theme_dialog);
        mdialog.setContentView(view);
        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();
        btn_ok.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mdialog!=null&&mdialog.isShowing()){
			    	mdialog.cancel();
			    	mdialog = null;
			    }
			}
        });
	}
	// Returns the bytes before the first zero byte, or null if there are none
	public byte[] FormatStringForByte(byte[] ary){
		byte[] strValue = null;
		int i = 0;
		// The loop stops at the first zero byte or at the end of the array. {0x41, 0x42, 0, 0x43}
		// gives {0x41, 0x42}, and an empty array or one starting with zero gives null.
		for(;i < ary.length && ary[i] != 0;i++);
		if(i > 0){
			strValue = new byte[i];
			System.arraycopy(ary, 0, strValue, 0, i);
		}
		return strValue;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leads to the device list with the same extra as the on-screen back button,
		// then the event is still passed to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(EditDeviceActivity.this,DeviceListActivity.class);
			intent.putExtra("device", getIntent().getSerializableExtra("device"));
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
