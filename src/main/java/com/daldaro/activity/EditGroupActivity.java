/*
 * Lets the user rename a group device, change which devices belong to it, delete it, test it and
 * set the gateway password, then returns to the device list. onCreate binds the views, builds the
 * bottom menu, attaches one shared click listener and fills the screen from the serialized
 * "GroupDevice" extra. That Device, held in mDevice, is the state every later handler reads and
 * writes. Rename and delete change the database through DatabaseManager first and then send
 * packets through DeviceSocket. Replies arrive as event codes 3 and 22 on mHandler once
 * subscibeEvent has registered it, and all popups share the single mdialog slot.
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
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.ScrollViewCustom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every exit to the list (back button, hardware back, delete and save success) starts
 * DeviceListActivity with the incoming "device" extra and DeviceType_Group set to true, then
 * finishes this screen.
 */
public class EditGroupActivity extends Activity {

	String[] bottomGridViewMenuText = null;
	/**
	 * One icon per bottom menu cell; GridViewMenuAdapter.getCount returns 3, so this array and
	 * bottom_menu_text_data must each hold at least three entries.
	 */
	private int[] bottomGridViewMenuImg = { R.drawable.scene,
			R.drawable.area, R.drawable.setting };// 底部主菜单图

	// 下排功能键
	private GridView gridViewMenu = null;

	Button mBackButton = null;
	Button mSaveButton = null;
	Button mDelButton = null;
	Button mNewDeviceButton = null;
	Button btn_right = null;
	Button btn_left = null;
	Button editdevice_passwordset = null;
	Device mDevice = null;
	ScrollViewCustom editdevice_scrollview = null;
	EditText edittext = null;
	TextView address_tv = null;
	TextView editsavetip = null;

	/* 设备区域 */
	ArrayList<Area> areaList = null;
	ArrayAdapter<String> mAdapter = null;
	String mAreaData = null;
	List<String> spinnerlist = null;

	View[] view = null;
	short channel = 0;
	/**
	 * Toggle state of the test button in the post-save dialog; it starts true, so the first press
	 * sends the zero values and each press flips it.
	 */
	boolean isClick = true;

	boolean isResume = true;
	Bitmap bm = null;

     // 设备类型显示文字、图片
	TextView devicetype_text = null;
	ImageView img_devicetype = null;
	
	ImageView img_newdevice_blank=null;
	ImageView img_passwordset_blank=null;
	
	String[] bottomGridViewText =null;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Indexed by the same slots as the choose_devicetype_textgroup_data strings; slots 0 to 3 are
	 * reached as device type minus 97, slots 4 to 8 by the explicit type checks in LoadDeviceInfo.
	 */
	int[] bottomGridViewImg={
			R.drawable.device_pic_border_group,R.drawable.rgbw_group_pic,R.drawable.panel_group_pic,
			R.drawable.colortemp_group_pic,R.drawable.curtain_group_pic,
			R.drawable.switchcontr_3_group,R.drawable.switchcontr_4_group,R.drawable.plant_group_pic,
			R.drawable.induction_group
	};

	/**
	 * Holds whichever popup is showing; each path cancels it and sets it to null before building a
	 * new one, and the null checks let a button handler run safely after another path has already
	 * closed it.
	 */
	Dialog mdialog=null;
	LayoutInflater inflater =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editgroup);

		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// findViewsById must run before loadBottomGridViewMenu and WeightListening, which
		// dereference the found views; LoadDeviceInfo runs last because it writes into those views
		// and sets mDevice, which the click handlers read later.
		findViewsById();
		spinnerlist = new ArrayList<String>();

		// The database helper is created here only when no earlier screen has already initialised
		// the shared DatabaseManager.
		if (DatabaseManager.getInstance().mDBHelper == null)
			DatabaseManager.getInstance().DatabaseInit(this);

		// 加载底部菜单栏
		loadBottomGridViewMenu();

		WeightListening();
		LoadDeviceInfo();
	}
	
	/**
	 * Created lazily and reused while it exists; stopProgressDialog drops the reference, so the
	 * next start builds a fresh dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.deal));
		}
		progressDialog.show();

	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes both subscriptions registered under this screen's key, so replies for events 3
		// and 22 stop reaching mHandler once the activity is gone.
		SysApplication.getInstance().removeEvent("EditGroupActivity",
				3);
		SysApplication.getInstance().removeEvent("EditGroupActivity", 22);
		mAreaData = null;
		mdialog = null;
		mDevice = null;
		bottomGridViewText=null;
		bottomGridViewMenuImg = null;
		bottomGridViewImg=null;
		stopProgressDialog();
		editdevice_scrollview = null;

		if (gridViewMenu != null) {
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}

		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
		if (view != null) {
			view = null;
		}
		if (spinnerlist != null) {
			spinnerlist.clear();
			spinnerlist = null;
		}
		if (mAdapter != null)
			mAdapter = null;
		areaList = null;
		System.gc();
	}

	/**
	 * Three-cell bottom menu; items carry no data object or id, only the icon and label for their
	 * position.
	 */
	class GridViewMenuAdapter extends BaseAdapter {

		@Override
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
			// Reuses the view the GridView passes back and inflates bottom_menu_item only when
			// there is none to reuse.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(EditGroupActivity.this).inflate(
						R.layout.bottom_menu_item, null);
			}
			ImageView img = (ImageView) arg1.findViewById(R.id.img_item_data);
			TextView btextView = (TextView) arg1
					.findViewById(R.id.text_item_data);
			// Relies on loadBottomGridViewMenu having filled bottomGridViewMenuText before the
			// adapter was set.
			btextView.setText(bottomGridViewMenuText[arg0]);
			img.setImageResource(bottomGridViewMenuImg[arg0]);

			return arg1;
		}

	}

	private void findViewsById() {

		gridViewMenu = (GridView) findViewById(R.id.scene_editdevice_set);
		mBackButton = (Button) findViewById(R.id.btn_back_editdevice);
		edittext = (EditText) findViewById(R.id.device_et);
		editsavetip = (TextView) findViewById(R.id.adddevice_savetextview);
		// Enter is always consumed, so no line break reaches the name field, and the keyboard is
		// hidden when the input method reports itself active; other keys return false and type
		// normally.
		edittext.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret=false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					ret = true;
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						ret = true;
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					
				}
				return ret;
			}
		});
		// The length rule comes from SysApplication's filter and applies to every change of the
		// field, including the setText call in LoadDeviceInfo.
		InputFilter[] filters = { new SysApplication.AdnNameLengthFilter() };
		edittext.setFilters(filters);
		address_tv = (TextView) findViewById(R.id.address_tv);

		img_devicetype = (ImageView) findViewById(R.id.choose_devicetype_btn);
		// Placeholder icon until LoadDeviceInfo picks the type-specific one.
		img_devicetype.setImageResource(R.drawable.device_pic_border_group);
		devicetype_text = (TextView) findViewById(R.id.devicetype_text);

		mSaveButton = (Button) findViewById(R.id.editdevice_savebtn);
		mNewDeviceButton = (Button) findViewById(R.id.editdevice_newdevice);
		mDelButton = (Button) findViewById(R.id.editdevice_delbtn);
		editdevice_passwordset=(Button)findViewById(R.id.editdevice_passwordset);
		img_newdevice_blank=(ImageView)findViewById(R.id.ed_blank011);
		img_passwordset_blank=(ImageView)findViewById(R.id.ed_blank013);
	}

	private void LoadDeviceInfo() {

		// The activity requires a "GroupDevice" extra; every later use of mDevice depends on it
		// being set here.
		mDevice = (Device) getIntent().getSerializableExtra("GroupDevice");
		edittext.setText(mDevice.getDeviceName());
		// Shows the 16-bit address as high byte then low byte in hex; for address 4660 (0x1234)
		// the high byte is 0x12 and the low byte 0x34, giving "0x1234".
		String address = String.format(
				"0x%02x%02x",
				(mDevice.getDeviceAddress() & 0xFFFF) >> 8 & 0xFF,
				mDevice.getDeviceAddress() & 0xFF);
		address_tv.setText(address);
		bottomGridViewText=getResources().getStringArray(R.array.choose_devicetype_textgroup_data);
	
		// Types 111, 149, 150, 129 and 101 map to fixed slots 4 to 8; any other type uses type
		// minus 97, so type 97 maps to slot 0 and type 100 to slot 3.
		if (mDevice.getDeviceType() == 111) {
			img_devicetype.setImageResource(bottomGridViewImg[4]);
			devicetype_text.setText(bottomGridViewText[4]);
		}
		else if (mDevice.getDeviceType() == 149) {
			img_devicetype.setImageResource(bottomGridViewImg[5]);
			devicetype_text.setText(bottomGridViewText[5]);
		}
		else if (mDevice.getDeviceType() == 150) {
			img_devicetype.setImageResource(bottomGridViewImg[6]);
			devicetype_text.setText(bottomGridViewText[6]);
		}
		else if (mDevice.getDeviceType() == 129) {
			img_devicetype.setImageResource(bottomGridViewImg[7]);
			devicetype_text.setText(bottomGridViewText[7]);
		}
		else if(mDevice.getDeviceType()==101)
		{
			img_devicetype.setImageResource(bottomGridViewImg[8]);
			devicetype_text.setText(bottomGridViewText[8]);
		}
		else {
			img_devicetype.setImageResource(bottomGridViewImg[mDevice
					.getDeviceType() - 97]);
			devicetype_text.setText(bottomGridViewText[mDevice.getDeviceType() - 97]);
		}
		

		// Group management controls appear only when the phone's current Wi-Fi SSID bytes equal
		// the SSID stored with the device's gateway; otherwise the add and password buttons and
		// their spacers are removed, and the save tip turns invisible but keeps its space.
		byte[] SSID = SysApplication.getInstance().getWifiSSID(this);
		if (SSID != null && Arrays.equals(mDevice.getGatewaySSID(), SSID)) {

			mNewDeviceButton.setVisibility(View.VISIBLE);
			img_newdevice_blank.setVisibility(View.VISIBLE);
				try {
					if (SSID != null
							&& new String(SSID, "UTF-8").indexOf("iLightsIn") == -1) {
						Gateway gateway = SysApplication.getInstance()
								.getCurrGatewayCheck(SSID);
						if (gateway != null) {
							if (gateway.getGateWayId() == 1) {
								editdevice_passwordset.setVisibility(View.VISIBLE);
								img_passwordset_blank.setVisibility(View.VISIBLE);
							}else
							{
								editdevice_passwordset.setVisibility(View.GONE);
								img_passwordset_blank.setVisibility(View.GONE);
							}
						}
					} else {
						editdevice_passwordset.setVisibility(View.GONE);
						img_passwordset_blank.setVisibility(View.GONE);
					}

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			editsavetip.setVisibility(View.VISIBLE);
		} else {
			mNewDeviceButton.setVisibility(View.GONE);
			editdevice_passwordset.setVisibility(View.GONE);
			editsavetip.setVisibility(View.INVISIBLE);
			img_newdevice_blank.setVisibility(View.GONE);
			img_passwordset_blank.setVisibility(View.GONE);
		}

	}

	private void loadBottomGridViewMenu() {

		// Labels must be loaded before setAdapter, since getView reads them by position.
		bottomGridViewMenuText = getResources().getStringArray(
				R.array.bottom_menu_text_data);

		GridViewMenuAdapter bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A transparent selector, so tapping a cell shows no highlight.
		gridViewMenu.setSelector(new ColorDrawable(0));

		// 主页底部菜单监听
		gridViewMenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The tapped position is passed as the "mainactivity" extra, and this screen
				// finishes with no transition animation.
				Intent intent = new Intent(EditGroupActivity.this,
						MainActivity.class);
				intent.putExtra("mainactivity", arg2);
				startActivity(intent);
				
				overridePendingTransition(0, 0);
				finish();
			}
		});

	}

	/**
	 * Each control gets its own WeightListening instance, but they all share one onClick that
	 * dispatches by view id.
	 */
	private void WeightListening() {
		// 返回
		mBackButton.setOnClickListener(new WeightListening());

		// 编辑保存
		mSaveButton.setOnClickListener(new WeightListening());
		// 删除
		mDelButton.setOnClickListener(new WeightListening());
		img_devicetype.setOnClickListener(new WeightListening());
		mNewDeviceButton.setOnClickListener(new WeightListening());  //添加设备
		editdevice_passwordset.setOnClickListener(new WeightListening());  //密码设置
	}

	class WeightListening implements OnClickListener {

		public void onClick(View v) {
			// Hides the soft keyboard before any action, so it does not stay over a dialog or over
			// the next screen.
			InputMethodManager imm = (InputMethodManager) 
                    getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			switch (v.getId()) {

			case R.id.btn_back_editdevice:
				Intent intent = new Intent(EditGroupActivity.this,
						DeviceListActivity.class);
				intent.putExtra("device", getIntent().getSerializableExtra("device"));
				intent.putExtra("DeviceType_Group", true);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			case R.id.editdevice_passwordset:
				final View view = inflater.inflate(R.layout.verify_password,
						null);
				TextView textView1 = (TextView) view.findViewById(R.id.tv_name);
				textView1
						.setText(getResources().getString(R.string.password_set));
				final EditText et = (EditText) view
						.findViewById(R.id.editText1);
				// At most 8 characters, matching the 8-byte buffer built when OK is pressed.
				et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8) });
				final CheckBox box = (CheckBox) view
						.findViewById(R.id.chkbox_select);

				final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
				// Checked shows the password as plain text and unchecked masks it; the cursor is
				// put back at the end after each switch.
				box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							et.setSelection(et.length());
						} else {
							et.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							et.setSelection(et.length());
						}
					}
				});

				et.setOnKeyListener(new OnKeyListener() {

					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean ret=false;
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							ret = true;
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								ret = true;
								imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
							}
							
						}
						return ret;
					}
				});
				et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				SysApplication.getInstance().SetEditType(et);
				box.setChecked(true);
				// Prefills the current gateway password. A stored value of eight zero bytes is
				// shown as the text 00000000; any other value is converted by FormatStringForByte
				// and decoded as UTF-8 when that returns non-null.
				Gateway gateway=SysApplication.getInstance().getCurrGateway(EditGroupActivity.this);
				if(gateway!=null&&gateway.getPassWord()!=null)
				{
					try {
						byte[] pswdd=new byte[8];
						if(Arrays.equals(gateway.getPassWord(), pswdd))
							et.setText("00000000");
						else
						{
							byte[] pawddata=SysApplication.getInstance().FormatStringForByte(gateway.getPassWord());
							if(pawddata!=null)
							et.setText(new String(pawddata, "UTF-8"));
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				
				// 弹出修改dialog
				mdialog = new Dialog(EditGroupActivity.this,
						R.style.Theme_dialog);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.setContentView(view);
				mdialog.show();

				btn_no.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}

					}
				});
				btn_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						
						try {
							// Only input of at least 6 UTF-8 bytes is sent; shorter input just
							// closes the dialog. The bytes are copied into a zero-filled 8-byte
							// buffer, so "123456" becomes those six bytes followed by two zero
							// bytes, sent as gateway command 101.
							byte[]data=et.getText().toString().getBytes("UTF-8");
							if(data.length>= 6)
							{
					            byte[]data1= new byte[8];
					            System.arraycopy(data, 0, data1, 0, data.length);
								DevicePacket packet = DevicePacket
										.createGatewayPacket((byte) 1,
												(byte) 101,(short)data1.length,(short) 0, data1);

								Message msg = Message.createMessage(
										(byte) 1, packet,mDevice.getGatewayMacAddr(),mDevice.getGatewayPassword(),mDevice.getGatewaySSID(),EditGroupActivity.this);
								SysApplication.getInstance().subscibeEvent("EditGroupActivity", 22, mHandler); // the reply stores the password
								// Subscribing before send means even a quick reply finds mHandler
								// registered; its case 22 handles the answer.
								DeviceSocket.getInstance().send(msg);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The dialog closes whether or not anything was sent.
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}

					}
				});
				break;
				
				
				
			case R.id.editdevice_delbtn:
				// 确认是否删除

				final View view1 = inflater.inflate(R.layout.msg_dialog, null);

				Button btn_ok1 = (Button) view1.findViewById(R.id.btn_ok);
				final Button btn_no1 = (Button) view1.findViewById(R.id.btn_cancel);

				TextView textinfor1 = (TextView) view1
						.findViewById(R.id.textinfor);
				String strtext;
				
				boolean boolis=true;
				// The plain confirmation text is chosen for types above 101 other than 111, 149
				// and 150, or whenever a current gateway is found. The _other text is used only
				// for the remaining types when getCurrGateway returns null, so type 129 always
				// gets delete_dev_yesorno.
				if (mDevice.getDeviceType() > 101 && mDevice.getDeviceType()!=111 && mDevice.getDeviceType()!=149 && mDevice.getDeviceType()!=150 ) {
					boolis=false;
				} else if(SysApplication.getInstance().getCurrGateway(EditGroupActivity.this)!=null) {
					boolis=false;
				}
				
				if(boolis)
				{
					strtext = getResources().getString(R.string.delete_dev_yesorno_other);
				}
				else
				{
					strtext = getResources().getString(R.string.delete_dev_yesorno);
				}
				textinfor1.setText(strtext);

				// 弹出修改dialog
				mdialog = new Dialog(EditGroupActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view1);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				btn_ok1.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}

						// 删除
						if (DatabaseManager.getInstance().deleteDevice(mDevice)) {
							final View view = inflater.inflate(R.layout.msg_dialog_ok, null);

							Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

							TextView textinfor = (TextView) view
									.findViewById(R.id.textinfor);
							
							textinfor.setText(getResources().getString(
									R.string.del_success));

							mdialog = new Dialog(EditGroupActivity.this, R.style.Theme_dialog);
							mdialog.setContentView(view);
							mdialog.setCancelable(true);
							mdialog.setCanceledOnTouchOutside(false);
							mdialog.show();
							btn_ok.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {
									if (mdialog != null && mdialog.isShowing()) {
										mdialog.cancel();
										mdialog = null;
									}
									Intent intent = new Intent(
											EditGroupActivity.this,
											DeviceListActivity.class);
									intent.putExtra(
											"device",
											getIntent()
													.getSerializableExtra(
															"device"));
									intent.putExtra("DeviceType_Group", true);
									startActivity(intent);
									overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);
									finish();
								}
							});

							// The payload is a zero byte followed by the group address high byte,
							// then low byte; for address 0x1234 it is {0, 0x12, 0x34}, sent as
							// gateway command 18.
							byte[] data = new byte[3];
							data[0] = 0;
							data[1] = (byte) (mDevice.getDeviceAddress() >> 8);
							data[2] = (byte) (mDevice.getDeviceAddress() & 0xFF);
							DevicePacket packet = DevicePacket
									.createGatewayPacket((byte) 1,
											(byte) 18, (short) data.length,(short) 0,
											data);
							Message msg = Message.createMessage(
									(byte) 1, packet,mDevice.getGatewayMacAddr(),mDevice.getGatewayPassword(),mDevice.getGatewaySSID(),EditGroupActivity.this);
							DeviceSocket.getInstance().send(msg);

						}

					}
				});
				btn_no1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}

					}
				});
				break;
			case R.id.editdevice_newdevice:   //添加设备
				Intent intent1 = new Intent();
				intent1.setClass(EditGroupActivity.this,
						DeviceListexceptGroupActivity.class);
				// Passes the group on to the picker, with an extra naming this screen; since this
				// screen finishes, coming back means a fresh launch.
				intent1.putExtra("GroupDevice",
						(Device) getIntent().getSerializableExtra("GroupDevice"));
				intent1.putExtra("EditGroupActivity","EditGroupActivity");
				startActivity(intent1);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
				break;
			case R.id.editdevice_savebtn:
				String devicename = edittext.getText().toString();

				// Rejects an empty name or one already used by another device, showing the
				// matching tip; nothing is saved.
				if (devicename.equals("")
						|| _findDeviceName(devicename)) {
					if (devicename.equals("")) {
						DialogTip(
								getResources().getString(R.string.update_fail_name));
					} else if (_findDeviceName(devicename)) {
						DialogTip(getResources().getString(R.string.update_fail_ov));
					} else {
						DialogTip(getResources().getString(R.string.update_fail));
					}
					return;
				}

				// The name is written into mDevice before the database update, so mDevice holds
				// the new name even if updateDevice returns false.
				mDevice.setDeviceName(devicename);
				if (DatabaseManager.getInstance().updateDevice(mDevice)) {
					// PacketNum is reset, then counts the membership packets sent in this save;
					// zero means no reply has to be awaited.
					SysApplication.getInstance().PacketNum = 0;
					SysApplication.getInstance().subscibeEvent(
							"EditGroupActivity", 3,
							mHandler);
					// "DeviceList" carries the candidate devices with their chosen flags, each
					// compared with the stored membership from IFExit. A chosen device not yet in
					// the group gets an add command (first byte -93) and is recorded with false.
					// An unchosen device still in the group gets a remove command (first byte -95)
					// and is recorded with true. Devices whose flag already matches are skipped.
					if(getIntent().getSerializableExtra("DeviceList")!=null)
					{
						ArrayList<Device> list=(ArrayList<Device>)getIntent().getSerializableExtra("DeviceList");
						for(int i=0;i<list.size();i++)
						{
							if(list.get(i).isIschoose()&&!DatabaseManager.getInstance().IFExit(mDevice, list.get(i)))
							{
								// Sent to the member device: command byte, member type, group
								// address high and low bytes, then 0; for group 0x1234 and member
								// type 98 it is {-93, 98, 0x12, 0x34, 0}.
								byte[] data = new byte[5];
								data[0] = -93;
								data[1]=(byte) list.get(i).getDeviceType();
								data[2] = (byte) (mDevice.getDeviceAddress() >> 8 & 0xFF);
								data[3] = (byte) ((mDevice.getDeviceAddress()) & 0xFF);
								data[4] = 0;
								DevicePacket packet = DevicePacket.createPacket(
										(byte) 4, list.get(i).getDeviceAddress(), (short) 0,
										data);
								Message msg = Message.createMessage(
										(byte) 4, packet, list.get(i).getGatewayMacAddr(),list.get(i).getGatewayPassword(),list.get(i).getGatewaySSID(), EditGroupActivity.this);
								DeviceSocket.getInstance().send(msg);
								
								DatabaseManager.getInstance().AddGroupDeviceData_EditGroup(mDevice, list.get(i),false);
								SysApplication.getInstance().PacketNum++;
								
							}
							else if(!list.get(i).isIschoose()&&DatabaseManager.getInstance().IFExit(mDevice, list.get(i)))
							{
								
								byte[] data = new byte[5];
								data[0] = -95;
								data[1]=(byte) list.get(i).getDeviceType();
								data[2] = (byte) (mDevice.getDeviceAddress() >> 8 & 0xFF);
								data[3] = (byte) ((mDevice.getDeviceAddress()) & 0xFF);
								data[4] = 0;
								DevicePacket packet = DevicePacket.createPacket(
										(byte) 4, list.get(i).getDeviceAddress(), (short) 0,
										data);
								Message msg = Message.createMessage(
										(byte) 4, packet, list.get(i).getGatewayMacAddr(),list.get(i).getGatewayPassword(),list.get(i).getGatewaySSID(), EditGroupActivity.this);
								DeviceSocket.getInstance().send(msg);
								
								DatabaseManager.getInstance().AddGroupDeviceData_EditGroup(mDevice, list.get(i),true);
								SysApplication.getInstance().PacketNum++;
							}
						}
					}
					
					
					// With no packets sent, the success dialog is shown at once; otherwise a
					// progress dialog waits and mHandler's case 3 builds the same dialog later.
					if (SysApplication.getInstance().PacketNum == 0) {
						stopProgressDialog();
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// Avoids showing a dialog on an activity that is already closing.
						if (isFinishing())
							return;
						
						// Type 101 gets a plain success tip and no test button.
						if(mDevice.getDeviceType()==101)
						{
							DialogTip(getResources()
									.getString(R.string.update_success));
							return;
						}

						View view3 = inflater.inflate(R.layout.msg_dialog, null);

						Button btn_ok3 = (Button) view3.findViewById(R.id.btn_ok);
						final Button btn_no3 = (Button) view3.findViewById(R.id.btn_cancel);
						// The cancel button is relabelled as the test button, and OK returns to
						// the device list.
						btn_no3.setText(getResources().getString(R.string.test_text));
						TextView textinfor3 = (TextView) view3
								.findViewById(R.id.textinfor);
						textinfor3.setText(getResources().getString(
								R.string.update_success));
						mdialog = new Dialog(EditGroupActivity.this, R.style.Theme_dialog);
						mdialog.setContentView(view3);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						btn_no3.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								if (mDevice != null) {
									// Types not listed below send the default all-zero payload.
									// 0x61 sends first byte -62 then 1 or 0. 0x62, 0x63, 0x64,
									// 0x95 and 0x96 send 0x11 then 100 and 50, or two zeros. 0x6f
									// sends 0x11 then 1 or 0. 0x81 sends 0x11, three bytes of 100
									// or 0, and 7. The non-zero values go out when isClick is
									// false.
									byte[] data = new byte[5];

									if (mDevice.getDeviceType() == 0x61) {
										data[0] = -62;
										data[2] = 0;
										data[3] = 0;
										data[4] = 0;
										if (!isClick)
											data[1] = 1;
										else
											data[1] = 0;
									} else if (mDevice.getDeviceType() == 0x62
											|| mDevice.getDeviceType() == 0x63
											|| mDevice.getDeviceType() == 0x64
											|| mDevice.getDeviceType() == 0x95 || mDevice.getDeviceType() == 0x96) {
										data[0] = 0x11;
										data[3] = 0;
										data[4] = 0;
										if (!isClick)
										{
											data[1] = 100;// 全亮全开
											data[2]=50;
										}
										else
										{
											data[1] = 0;
											data[2]=0;
										}
									} else if (mDevice.getDeviceType() == 0x6f) {
										data[0] = 0x11;
										data[2] = 0;
										data[3] = 0;
										data[4] = 0;
										if (isClick)
											data[1] = 0;
										else
											data[1] = 1;
									} else if (mDevice.getDeviceType() == 0x81) {
										data[0] = 0x11;
										data[4] = 0x07;
										if (isClick) {
											data[1] = 0;
											data[2] = 0;
											data[3]=0;
										} else {
											data[1] = 100;
											data[2] = 100;
											data[3]=100;
										}
									}

									DevicePacket packet = DevicePacket
											.createPacket((byte) 4,
													mDevice.getDeviceAddress(), (short) 0,
													data);

									Message msg = Message.createMessage(
											(byte) 4, packet,mDevice.getGatewayMacAddr(),mDevice.getGatewayPassword(),mDevice.getGatewaySSID(), EditGroupActivity.this);
									DeviceSocket.getInstance().send(msg);

									// After sending, the toggle flips and the payload is stored as
									// the device's current params, so the next press sends the
									// opposite values.
									isClick = !isClick;
									mDevice.setCurrentParams(data);
									DatabaseManager.getInstance().updateDevice(mDevice);
								}

							}
						});

						btn_ok3.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) {
									mdialog.cancel();
									mdialog = null;
								}
								Intent intent = new Intent(
										EditGroupActivity.this,
										DeviceListActivity.class);
								intent.putExtra(
										"device",
										getIntent()
												.getSerializableExtra("device"));
								intent.putExtra("DeviceType_Group", true);
								startActivity(intent);
								overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_right_out);
								finish();
							}
						});
					}
					else
					{
						SysApplication.getInstance().subscibeEvent(
								"EditDeviceActivity", 22,
								mHandler);
						// The progress dialog stays up until mHandler receives event 3, which
						// stops it.
						startProgressDialog();
					}
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Hardware back acts like the back button, opening the device list with the received "device"
	 * extra and finishing, then still returns the default handling's result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(EditGroupActivity.this,
					DeviceListActivity.class);
			intent.putExtra("device", getIntent().getSerializableExtra("device"));
			intent.putExtra("DeviceType_Group", true);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True when a stored device uses the name, ignoring case, unless that device's name also
	 * equals mDevice's current name, which is skipped. If mDevice is "Hall", saving "hall" passes;
	 * saving "Kitchen" while another device is "kitchen" fails. A null list gives false.
	 */
	private boolean _findDeviceName(String deviceName) {
		boolean ret = false;

		ArrayList<Device> mDeviceList = DatabaseManager.getInstance()
				.getDeviceList().getmDeviceList();
		if (mDeviceList != null)
			for (Device device : mDeviceList) {
				if (device.getDeviceName().equalsIgnoreCase(deviceName)) {
					if (device.getDeviceName().equalsIgnoreCase(
							mDevice.getDeviceName()))
						continue;
					ret = true;
					break;
				}
			}

		return ret;
	}

	/**
	 * Created on the activity's thread, so replies are handled there; case 3 finishes the save
	 * flow and case 22 stores a gateway password reply.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				// Unsubscribes at once, so a repeated event 3 cannot rebuild the dialog.
				SysApplication.getInstance().removeEvent("EditGroupActivity",
						3);
				stopProgressDialog();
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				if (isFinishing())
					return;

				if(mDevice.getDeviceType()==101)
				{
					DialogTip(getResources()
							.getString(R.string.update_success));
					return;
				}

				View view3 = inflater.inflate(R.layout.msg_dialog, null);

				Button btn_ok3 = (Button) view3.findViewById(R.id.btn_ok);
				final Button btn_no3 = (Button) view3.findViewById(R.id.btn_cancel);
				btn_no3.setText(getResources().getString(R.string.test_text));
				TextView textinfor3 = (TextView) view3
						.findViewById(R.id.textinfor);
				textinfor3.setText(getResources().getString(
						R.string.update_success));
				mdialog = new Dialog(EditGroupActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view3);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();

				// Same toggle as in the save path, except that here only 0x64 sends 100 and 50,
				// while 0x62, 0x63, 0x95 and 0x96 send 100 or 0 in the second byte alone.
				btn_no3.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (mDevice != null) {
							byte[] data = new byte[5];

							if (mDevice.getDeviceType() == 0x61) {
								data[0] = -62;
								data[2] = 0;
								data[3] = 0;
								data[4] = 0;
								if (!isClick)
									data[1] = 1;
								else
									data[1] = 0;
							} else if (mDevice.getDeviceType() == 0x62
									|| mDevice.getDeviceType() == 0x63
									|| mDevice.getDeviceType() == 0x95 || mDevice.getDeviceType() == 0x96) {
								data[0] = 0x11;
								data[2] = 0;
								data[3] = 0;
								data[4] = 0;
								if (!isClick)
									data[1] = 100;
								else
									data[1] = 0;
							} else if (mDevice.getDeviceType() == 0x64) {
								data[0] = 0x11;
								data[3] = 0;
								data[4] = 0;
								if (!isClick)
								{
									data[1] = 100;// 全亮全开
									data[2] = 50;
								}
								else
								{
									data[1] = 0;// 全灭灯
									data[2] = 0;
								}
								
							} else if (mDevice.getDeviceType() == 0x6f) {
								data[0] = 0x11;
								data[2] = 0;
								data[3] = 0;
								data[4] = 0;
								if (!isClick)
									data[1] = 1;
								else
									data[1] = 0;
							} else if (mDevice.getDeviceType() == 0x81) {
								data[0] = 0x11;
								data[4] = 0x07;
								if (isClick) {
									data[1] = 0;
									data[2] = 0;
									data[3] = 0;
								} else {
									data[1] = 100;
									data[2] = 100;
									data[3] = 100;
								}
							}

							DevicePacket packet = DevicePacket
									.createPacket((byte) 4,
											mDevice.getDeviceAddress(), (short) 0,
											data);

							Message msg = Message.createMessage(
									(byte) 4, packet,mDevice.getGatewayMacAddr(),mDevice.getGatewayPassword(),mDevice.getGatewaySSID(), EditGroupActivity.this);
							DeviceSocket.getInstance().send(msg);

							// For type 0x63 whose stored params start with -63, 3 and have a fifth
							// byte above 1, the array is rewritten after send(msg) and before
							// setCurrentParams. When isClick is false it keeps the stored third
							// and fourth bytes with 100 last; otherwise it becomes 17 followed by
							// zeros.
							if (mDevice.getDeviceType() == 0x63
									&& mDevice.getCurrentParams()[0] == -63
									&& mDevice.getCurrentParams()[1] == 3
									&& mDevice.getCurrentParams()[4] > 1) {
								if (!isClick) {
									data[0] = -63;
									data[1] = 3;
									data[2] = mDevice.getCurrentParams()[2];
									data[3] = mDevice.getCurrentParams()[3];
									data[4] = 100;
								} else {
									data[0] = 17;
									data[1] = 0;
									data[2] = 0;
									data[3] = 0;
									data[4] = 0;
								}
							}
							isClick = !isClick;
							mDevice.setCurrentParams(data);
							DatabaseManager.getInstance().updateDevice(
									mDevice);

						}
					}
				});

				btn_ok3.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						Intent intent = new Intent(
								EditGroupActivity.this,
								DeviceListActivity.class);
						intent.putExtra(
								"device",
								getIntent()
										.getSerializableExtra("device"));
						intent.putExtra("DeviceType_Group", true);
						startActivity(intent);
						overridePendingTransition(
								R.anim.push_right_in,
								R.anim.push_right_out);
						finish();
					}
				});
				
				
				
				break;
			case 22://密码
				// The reply payload comes in msg.obj; a first byte of 0 zeroes the whole array.
				// The gateway record is then updated and saved only when its stored password
				// differs from the payload.
				byte[] data = (byte[]) msg.obj;
				if(data!=null)
				{
					if(data[0]==0)
					{
						for(int i=0;i<data.length;i++)
							data[i]=0;
					}
					Gateway gateway=SysApplication.getInstance().getCurrGateway(EditGroupActivity.this);
					if(gateway!=null&&gateway.getPassWord()!=null&&data!=null&&!Arrays.equals(gateway.getPassWord(), data))
					{
						gateway.setPassWord(data);
						SysApplication.getInstance().SysUpdateGateWayInfo(gateway);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared one-button tip. It closes any open popup first, so mdialog never loses track of a
	 * visible dialog, then shows the message with an OK that only closes it.
	 */
	private void DialogTip(String message) {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}

		final View view = inflater.inflate(R.layout.msg_dialog_ok, null);

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(message);

		mdialog = new Dialog(EditGroupActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}

			}
		});
	}

}
