/*
 * Lets the user define a lighting group by choosing a group type, a name and an area, with a
 * random unused address assigned automatically and member devices optionally picked on another
 * screen. On save, the group is stored through DatabaseManager, linked to the current gateway and
 * to the all-devices area, and added to default scenes with parameters that depend on its type.
 * Each chosen member is then sent a command carrying the group address. If any members were
 * messaged, success is reported only when event 3 reaches mHandler; otherwise it is shown at once.
 * The last chosen type is kept in DataStorage under add_group_type, so the form reopens on that
 * type.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.database.Scene;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with SysApplication on create. Apart from the database, it reads the intent
 * extras back_to_activity, GroupDevice, DeviceList and mCurArea and the stored add_group_type.
 */
public class AddGroupActivity extends Activity {
	/**
	 * Icons for the three bottom menu cells, indexed by grid position and paired with
	 * bottomGridViewMenuText; getCount is fixed at 3, so both arrays need at least three entries.
	 */
	private int[] bottomGridViewMenuImg = new int[]{R.drawable.scene,
				R.drawable.area,R.drawable.setting};
		
	private GridView gridViewMenu = null;

	Button mBackButton = null, mSaveButton = null,device_pir_btn = null;
	Spinner mChooseButton = null;
	ImageView img_devicetype = null;
	EditText editText = null;
	TextView deviceAddress = null,choose_area_text = null,devicetype_text = null;
	RelativeLayout choose_area = null;
	String picturePath = null;
	ImageView channel_iv=null;
	/**
	 * The group being built: replaced by the GroupDevice extra when present, given type and
	 * address by _showLighting, and given name and gateway fields by the save handler.
	 */
	Device mDevice = new Device();
	boolean ret = false;
	ArrayList<Area> areaList = null;
	List<String> spinnerlist = null;
	ArrayAdapter<String> mAdapter = null;
	String mAreaData = null;
	Area mCurArea = null;
	View[] view = null;
	/**
	 * isClick starts true, so the first press of the test button sends the off values; it is
	 * flipped after each send.
	 */
	boolean isClick = true,isResume = true;
	Bitmap bm = null;
	HashMap<String, Object> hashMap = null;
	private CustomProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgroup);
		SysApplication.getInstance().addActivity(this);
		// Must be set before any dialog is built, because DialogTip and the success dialogs
		// inflate their layouts through this inflater.
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		findViewsById();
		spinnerlist = new ArrayList<String>();
		// Opens the database only when no helper exists yet, so returning to this screen reuses
		// the open one.
		if (DatabaseManager.getInstance().mDBHelper == null)
			DatabaseManager.getInstance().DatabaseInit(this);
		// Bottom-menu position that Back returns to; 0 when the caller passed nothing.
		ibackindex = getIntent().getIntExtra("back_to_activity", 0);
		bottomGridViewText = getResources().getStringArray(
				R.array.choose_devicetype_textgroup_data);
		
		// The stored type is clamped to 1..9 so it can index the nine-entry arrays as
		// idevicetype-1; a stored 0 or 12, for example, becomes 1.
		idevicetype = DataStorage.getInstance(this).getInt("add_group_type");
		if ((idevicetype < 1) || (idevicetype > 9))
			idevicetype = 1;
		img_devicetype.setImageResource(this.bottomGridViewImg[idevicetype-1]);
		devicetype_text.setText(bottomGridViewText[idevicetype-1]);
		loadBottomGridViewMenu();
		WeightListening();
		// A group handed back from the member picker replaces the fresh Device, keeping its name,
		// type and address.
		if ((Device)getIntent().getSerializableExtra("GroupDevice") != null)
			mDevice = (Device)getIntent().getSerializableExtra("GroupDevice");
		if ((ArrayList<Device>)getIntent().getSerializableExtra("DeviceList") != null)
			devlistArrayList = (ArrayList<Device>)getIntent().getSerializableExtra("DeviceList");
		// Runs after the extras are read so a returned group keeps its address; a fresh Device
		// with no name gets a new type and address instead.
		_showLighting(mDevice);
		// Called after _showLighting, which clears mCurArea and selects spinner index 0; this then
		// fills the spinner and restores the area passed in the mCurArea extra.
		LoadSpinnerData();
	}

	/**
	 * Creates the dialog lazily and sets its message once; later calls only show it again.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.deal));
		}
		progressDialog.show();
	}

	/**
	 * Dismisses the dialog and drops the reference, so the next startProgressDialog builds a new
	 * one.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the event-3 subscription made by the save handler, keyed by the same name and
		// number, so the handler is not reached after the screen is gone.
		SysApplication.getInstance().removeEvent("AddGroupActivity", 3);
		bottomGridViewImg = null;
		bottomGridViewText = null;
		mCurArea = null;
		devlistArrayList = null;
		mAreaData = null;
		mdialog = null;
		mDevice = null;
		view = null;
		picturePath = null;
		bottomGridViewMenuText = null;
		bottomGridViewMenuImg = null;
		bottomMenuAdapter = null;
		mAdapter = null;
		mHandler = null;
		stopProgressDialog();
		areaList = null;
		if (gridViewMenu != null) {
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		if (hashMap != null) {
			hashMap.clear();
			hashMap = null;
		}
		if (spinnerlist != null) {
			spinnerlist.clear();
			spinnerlist = null;
		}
		// Recycles only a bitmap that has not already been recycled.
		if (bm != null) {
			if (!bm.isRecycled()) {
				bm.recycle();
				bm = null;
			}
		}
		System.gc();
	}
	
	private void findViewsById() {
		gridViewMenu = (GridView) findViewById(R.id.scene_adddevice_set);
		mBackButton = (Button) findViewById(R.id.btn_back_adddevice);
		mSaveButton = (Button) findViewById(R.id.adddevice_savebtn);
		editText = (EditText) findViewById(R.id.editText1);
		editText.setOnKeyListener(new TextView.OnKeyListener() {	
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes the Enter key after hiding the keyboard; any other key
				// returns false and reaches the EditText as usual.
				boolean isDone = false;
				if(keyCode == KeyEvent.KEYCODE_ENTER){//修改回车键功能
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()){       
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					}
					isDone = true;
				}
				return isDone;
			}
		});
		// The name field's length limit comes from SysApplication's filter.
		InputFilter[] filters = {new SysApplication.AdnNameLengthFilter()};
		editText.setFilters(filters);
		deviceAddress = (TextView) findViewById(R.id.device_addr);
		mChooseButton = (Spinner) findViewById(R.id.choose_area_btn);
		img_devicetype = (ImageView)findViewById(R.id.choose_devicetype_btn);
		img_devicetype.setImageResource(R.drawable.device_pic_border_group);
		choose_area_text = (TextView)findViewById(R.id.choose_area_text);
		devicetype_text = (TextView)findViewById(R.id.devicetype_text);
		device_pir_btn = (Button) findViewById(R.id.device_pir_btn);
		choose_area = (RelativeLayout) findViewById(R.id.choose_area);
	}

	GridViewMenuAdapter bottomMenuAdapter = null;
	String[] bottomGridViewMenuText = null;
	/**
	 * Wires the three-cell bottom menu: clicking a cell opens MainActivity with the cell position
	 * as the mainactivity extra, without a transition animation, and closes this screen.
	 */
	private void loadBottomGridViewMenu() {

		bottomGridViewMenuText = getResources().getStringArray(
				R.array.bottom_menu_text_data);
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A transparent selector (color 0) hides the default highlight on the pressed cell.
		gridViewMenu.setSelector(new ColorDrawable(0));
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				Intent intent = new Intent(AddGroupActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", arg2);
				startActivity(intent);
				
				overridePendingTransition(0, 0);
				
				finish();
			}
		});

	}

	/**
	 * Feeds the bottom menu; positions 0..2 index the menu text and icon arrays directly, and
	 * getItem and getItemId are placeholders because the click listener uses only the position.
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
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			// Inflates a cell only when no recycled view is offered, then rebinds text and icon
			// for the position.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(AddGroupActivity.this).inflate(
						R.layout.bottom_menu_item, null);
			}

			ImageView img = (ImageView) arg1.findViewById(R.id.img_item_data);
			TextView btextView = (TextView)arg1.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[arg0]);
			img.setImageResource(bottomGridViewMenuImg[arg0]);

			return arg1;

		}

	}
	
	/**
	 * Gives each of the four clickable views its own listener instance; all of them dispatch on
	 * the view id.
	 */
	private void WeightListening() {
		mBackButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		img_devicetype.setOnClickListener(new WeightListening());
		device_pir_btn.setOnClickListener(new WeightListening());
	}

	LayoutInflater inflater = null;
	Dialog mdialog = null;
	/**
	 * Shows a one-button message dialog. A dialog that is still showing is cancelled first so
	 * mdialog refers to a single dialog at a time.
	 */
	private void DialogTip(String message)
	{
		if (mdialog != null)
		  if (mdialog.isShowing()){
			mdialog.cancel();
			mdialog = null;
		  }
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		
		// OK closes the dialog and clears mdialog so the next dialog starts clean.
		btn_ok.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (mdialog != null)
				if (mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				  }
			}
		});
	}
	
	/**
	 * Handles back, type choice, save and member selection, switching on the clicked view's id.
	 */
	class WeightListening implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Hides the soft keyboard before any action so it does not stay over a dialog or the
			// next screen.
			InputMethodManager imm =  
	        		(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(v.getWindowToken(),0); 
					
			switch (v.getId()) {
			// Back returns to MainActivity at the bottom-menu position saved from
			// back_to_activity, then finishes.
			case R.id.btn_back_adddevice:
				Intent intent = new Intent(AddGroupActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", ibackindex);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				finish();
				break;
			case R.id.choose_devicetype_btn:
				// Type picker: the grid is filled from bottomGridViewText and bottomGridViewImg in
				// the same order, so grid position p selects idevicetype p+1.
				View view = inflater.inflate(R.layout.choose_devicetype, null);
				mdialog = new Dialog(AddGroupActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				GridView mdevicetype = (GridView)view.findViewById(R.id.gridView1);
				ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
				for (int i=0;i<bottomGridViewText.length;i++){
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("imgItem", bottomGridViewImg[i]);
					hashMap.put("textItem", bottomGridViewText[i]);
					arrayList.add(hashMap);
				}
				SimpleAdapter bottomMenuAdapter = new SimpleAdapter(AddGroupActivity.this, arrayList, R.layout.choosedevicetype_gridview_item, 
						new String[]{"imgItem", "textItem"}, 
						new int[]{R.id.img_item, R.id.text_item});
				mdevicetype.setAdapter(bottomMenuAdapter);
				mdevicetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Maps the choice to a device type code: 1..4 become 0x61..0x64 (for
						// example 3 + 0x60 = 0x63, i.e. 99), and 5..9 use fixed codes.
						// _showLighting reverses this mapping.
						idevicetype= arg2+1;
						if ((idevicetype < 1) || (idevicetype > 9))
							idevicetype = 1;
						if (idevicetype == 5)
							mDevice.setDeviceType((short) 0x6F);
						else if (idevicetype == 6)
							mDevice.setDeviceType((short) 0x95);
						else if (idevicetype == 7)
							mDevice.setDeviceType((short) 0x96);
						else if (idevicetype == 8)
							mDevice.setDeviceType((short) 0x81);
						else if (idevicetype == 9)
							mDevice.setDeviceType((short) 0x65);
						else
							mDevice.setDeviceType((short) (idevicetype+0x60));
						// Persisting the choice makes the next visit and the post-save reset in
						// _showLighting start on this type.
						DataStorage.getInstance(AddGroupActivity.this).putInt("add_group_type", idevicetype);
						img_devicetype.setImageResource(bottomGridViewImg[idevicetype-1]);
						devicetype_text.setText(bottomGridViewText[idevicetype-1]);
						mdialog.cancel();
						mdialog = null;
					}
				});
				break;
			case R.id.adddevice_savebtn:
				// Validation order: an empty name gives add_fail_name, a name already stored
				// (ignoring case) gives add_fail_ov, and a missing gateway or failed insert gives
				// add_fail.
				String devicename = editText.getText().toString();
				if (!devicename.equals("")) {
					if (!_findDeviceName(devicename)) {
						mDevice.setDeviceName(devicename);
						Gateway gateway = SysApplication.getInstance().getCurrGateway(AddGroupActivity.this);
						// The && stops addDevice from running when there is no current gateway.
						if (gateway != null && DatabaseManager.getInstance().addDevice(mDevice, mCurArea)) {
							// The gateway MAC, password and SSID are set only after the insert
							// succeeds; the success-dialog test command reads them from mDevice.
							mDevice.setGatewayMacAddr(gateway.getMacAddress());
							mDevice.setGatewayPassword(gateway.getPassWord());
							mDevice.setGatewaySSID(gateway.getSSID());
							// Links the most recent device index in the database to the current
							// gateway's index.
							DatabaseManager.getInstance().AddGateWayDevice(DatabaseManager.getInstance().SelectLimitDeviceIndex(), gateway.getGateWayInfoIndex());
							// Adds the new group to every area whose name matches one of the
							// all-devices names in the condition.
							for (int i = 0; i < areaList.size(); i++) 
								if (areaList.get(i).getAreaName().equals("")||
									areaList.get(i).getAreaName().equals("All devices")||
									areaList.get(i).getAreaName().equals("Alle Geräte")) 
									DatabaseManager.getInstance().addAreaDeviceTable(mDevice, areaList.get(i));
							ArrayList<Scene> sceneList= DatabaseManager.getInstance().getSceneList().getSceneArrayList();
							// adddDevice is the same object as mDevice, so each setSceneParams
							// call also changes mDevice; AddSceneDevice receives the parameters
							// set just before it.
							Device adddDevice = mDevice;
							// For each All On or All Off scene, sets on or off parameters by type
							// code. For example, type 100 gets {0x11, 100, 50, 0, 0} for All On
							// and {0x11, 0, 0, 0, 0} for All Off.
							for (int i = 0; i < sceneList.size(); i++) {
								if (sceneList.get(i).getSceneName().equals("")||
									sceneList.get(i).getSceneName().equals("All On")||
									sceneList.get(i).getSceneName().equals("Alles ein")) {
									if (adddDevice.getDeviceType() == 97) {
										adddDevice.setSceneParams(new byte[] { (byte)0xC2, 1, 0, 0, 0 });
									} else if (adddDevice.getDeviceType() == 98 ||
												adddDevice.getDeviceType() == 99||
												adddDevice.getDeviceType() == 149||
												adddDevice.getDeviceType() == 150) {
										adddDevice.setSceneParams(new byte[] { 0x11, 100, 0, 0, 0 });
									} else if (adddDevice.getDeviceType() == 100) {
										adddDevice.setSceneParams(new byte[] { 0x11, 100, 50, 0, 0 });
									} else if (adddDevice.getDeviceType() == 111) {
										adddDevice.setSceneParams(new byte[] { 0x11, 1, 0, 0, 0 });
									} else if (adddDevice.getDeviceType() == 129) {
										adddDevice.setSceneParams(new byte[] {});
									} else if (adddDevice.getDeviceType() == 0x65) {
										adddDevice.setSceneParams(new byte[] { 0x30, 1, 0, 0, 0 });
									}
									DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
								}
							else 
								if (sceneList.get(i).getSceneName().equals("")||
									sceneList.get(i).getSceneName().equals("All Off")||
									sceneList.get(i).getSceneName().equals("Alles aus")) {
									if (adddDevice.getDeviceType() == 97) {
										adddDevice.setSceneParams(new byte[]{ (byte)0xC2, 0, 0, 0, 0 });
									} else if (adddDevice.getDeviceType() == 98 ||
											adddDevice.getDeviceType() == 99||
											adddDevice.getDeviceType() == 100||
											adddDevice.getDeviceType() == 111||
											adddDevice.getDeviceType() == 149||
											adddDevice.getDeviceType() == 150) {
										adddDevice.setSceneParams(new byte[]{ 0x11, 0, 0, 0, 0 });
									} else if (adddDevice.getDeviceType() == 129) {
										adddDevice.setSceneParams(new byte[]{ 0x11, 0, 0, 0, 7 });
									} else if (adddDevice.getDeviceType() == 0x65) {
										adddDevice.setSceneParams(new byte[]{ 0x30, 0, 0, 0, 0 });
									}
									DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
								}
							}
							// For these types, create the default scene sets on first use, then attach the device to them
							if (adddDevice.getDeviceType() == 97) {
								// Each pass sets boolishavescene to true, and the else branch
								// resets it for non-matching names, so after the loop it is true
								// only if some scene matched one of the four names. An empty list
								// leaves it false.
								boolean boolishavescene = false;
								if (!DataStorage.getInstance(AddGroupActivity.this).getBoolean("SCENEA_INIT")) {
									for (int i = 0; i < sceneList.size(); i++) {
										boolishavescene = true;
										if (sceneList.get(i).getSceneName().equals("")||
											sceneList.get(i).getSceneName().equals("Sunset")||
											sceneList.get(i).getSceneName().equals("Sonnenschein")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Sea")||
													sceneList.get(i).getSceneName().equals("See")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Bamboo")||
													sceneList.get(i).getSceneName().equals("Bambus")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Sakura")||
													sceneList.get(i).getSceneName().equals("Kirschblüten")) {
										} else
											boolishavescene = false;
										if (boolishavescene)
											break;
									}
									// When none of the first default scenes exist, they are
									// created from init_scene_text_data and sceneList is reloaded
									// so the attach loop below sees them. The flag is then set so
									// this seeding happens at most once.
									if (!boolishavescene) {
										String[] strscenes = getResources().getStringArray(R.array.init_scene_text_data);
										for (int i = 0; i < strscenes.length; i++) {
											Scene mScene1 = new Scene();
											mScene1.setSceneName(strscenes[i]);
											DatabaseManager.getInstance().addScene(mScene1);
										}
										sceneList= DatabaseManager.getInstance().getSceneList().getSceneArrayList();
										DataStorage.getInstance(AddGroupActivity.this).putBoolean("SCENEA_INIT", true);
									}
								}
								// Same check for the second default set (init_scene_text_data1),
								// guarded by its own SCENEB_INIT flag.
								if (!DataStorage.getInstance(AddGroupActivity.this).getBoolean("SCENEB_INIT")) {
									boolishavescene = false;
									for (int i = 0; i < sceneList.size(); i++) {
										boolishavescene = true;
										if (sceneList.get(i).getSceneName().equals("")||
											sceneList.get(i).getSceneName().equals("Energizer")||
											sceneList.get(i).getSceneName().equals("Lebendigkeit")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Relax")||
													sceneList.get(i).getSceneName().equals("Relaxen")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Concentrate")||
													sceneList.get(i).getSceneName().equals("Konzentrieren")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Reading")||
													sceneList.get(i).getSceneName().equals("Lesen")) {
										} else
											boolishavescene = false;
										if (boolishavescene)
											break;
									}
									if (!boolishavescene) {
										String[] strscenes = getResources().getStringArray(R.array.init_scene_text_data1);
										for (int i = 0; i < strscenes.length; i++) {
											Scene mScene1 = new Scene();
											mScene1.setSceneName(strscenes[i]);
											DatabaseManager.getInstance().addScene(mScene1);
										}
										sceneList= DatabaseManager.getInstance().getSceneList().getSceneArrayList();
										DataStorage.getInstance(AddGroupActivity.this).putBoolean("SCENEB_INIT", true);
									}
								}
								// Attaches a type-97 group to all eight default scenes present.
								// Only Sunset gets non-empty parameters; the others get an empty
								// array.
								for (int i = 0; i < sceneList.size(); i++) {
									if (sceneList.get(i).getSceneName().equals("")||
										sceneList.get(i).getSceneName().equals("Energizer")||
										sceneList.get(i).getSceneName().equals("Lebendigkeit")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||														
												sceneList.get(i).getSceneName().equals("Sunset")||
												sceneList.get(i).getSceneName().equals("Sonnenschein")) {
										adddDevice.setSceneParams(new byte[] { (byte) 0xC0, (byte)0xff, (byte)0x0f, 0, 100 });
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Sea")||
												sceneList.get(i).getSceneName().equals("See")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Bamboo")||
												sceneList.get(i).getSceneName().equals("Bambus")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Sakura")||
												sceneList.get(i).getSceneName().equals("Kirschblüten")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Relax")||
												sceneList.get(i).getSceneName().equals("Relaxen")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Concentrate")||
												sceneList.get(i).getSceneName().equals("Konzentrieren")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Reading")||
												sceneList.get(i).getSceneName().equals("Lesen")) {
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									}
								}
							} else if (adddDevice.getDeviceType() == 100) {
								// A type-100 group only needs the second default set, seeded under
								// the same SCENEB_INIT flag as the type-97 path.
								if (!DataStorage.getInstance(AddGroupActivity.this).getBoolean("SCENEB_INIT")) {
									boolean boolishavescene = false;
									for (int i = 0; i < sceneList.size(); i++) {
										boolishavescene = true;
										if (sceneList.get(i).getSceneName().equals("")||
											sceneList.get(i).getSceneName().equals("Energizer")||
											sceneList.get(i).getSceneName().equals("Lebendigkeit")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Relax")||
													sceneList.get(i).getSceneName().equals("Relaxen")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Concentrate")||
													sceneList.get(i).getSceneName().equals("Konzentrieren")) {
										} else if (sceneList.get(i).getSceneName().equals("")||
													sceneList.get(i).getSceneName().equals("Reading")||
													sceneList.get(i).getSceneName().equals("Lesen")) {
										} else
											boolishavescene = false;
										if (boolishavescene)
											break;
									}
									if (!boolishavescene) {
										String[] strscenes = getResources().getStringArray(R.array.init_scene_text_data1);
										for (int i = 0; i < strscenes.length; i++) {
											Scene mScene1 = new Scene();
											mScene1.setSceneName(strscenes[i]);
											DatabaseManager.getInstance().addScene(mScene1);
										}
										sceneList= DatabaseManager.getInstance().getSceneList().getSceneArrayList();
										DataStorage.getInstance(AddGroupActivity.this).putBoolean("SCENEB_INIT", true);
									}
								}
								// The four second-set scenes differ only in the third parameter
								// byte: 0, 100, 20 and 60.
								for (int i = 0; i < sceneList.size(); i++) {
									if (sceneList.get(i).getSceneName().equals("")||
											sceneList.get(i).getSceneName().equals("Energizer")||
											sceneList.get(i).getSceneName().equals("Lebendigkeit")) {
										adddDevice.setSceneParams(new byte[] { 0x11, 100, 0, 0, 0 });
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Relax")||
												sceneList.get(i).getSceneName().equals("Relaxen")) {
										adddDevice.setSceneParams(new byte[] { 0x11, 100, 100, 0, 0 });
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Concentrate")||
												sceneList.get(i).getSceneName().equals("Konzentrieren")) {
										adddDevice.setSceneParams(new byte[] { 0x11, 100, 20, 0, 0 });
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("")||
												sceneList.get(i).getSceneName().equals("Reading")||
												sceneList.get(i).getSceneName().equals("Lesen")) {
										adddDevice.setSceneParams(new byte[] { 0x11, 100, 60, 0, 0 });
										DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
									}
								}
							}
							// The scene list is emptied once the group has been attached.
							sceneList.clear();
							// Counts the chosen members on the shared SysApplication instance; for
							// example, three devices with isIschoose set give PacketNum 3. This
							// screen only tests the count for zero.
							SysApplication.getInstance().PacketNum = 0;
							if (devlistArrayList != null)
							for (int i=0;i<devlistArrayList.size();i++)
								if (devlistArrayList.get(i).isIschoose())
									SysApplication.getInstance().PacketNum++;
							if (devlistArrayList != null)
							for (int i=0;i<devlistArrayList.size();i++)
							{
								Device device = devlistArrayList.get(i);
								if (device.isIschoose())
								{
									// Command to each chosen member: marker byte, the member's own
									// type, then the group address high byte and low byte. For
									// address 0x2710 this is {0xA3, type, 0x27, 0x10, 0}.
									byte[] data = new byte[5];
									data[0] = (byte) 0xA3;
									data[1] = (byte) device.getDeviceType();
									data[2] = (byte) ((mDevice.getDeviceAddress() >> 8) & 0xFF);
									data[3] = (byte) (mDevice.getDeviceAddress() & 0xFF);
									data[4] = (byte) 0x00;
									// The packet goes to the member's address through the member's
									// own gateway MAC, password and SSID.
									DevicePacket devicepacket = DevicePacket.createPacket((byte)0x04, device.getDeviceAddress(), (short)0x0000, data);
									com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)0x04, devicepacket,
											device.getGatewayMacAddr(), device.getGatewayPassword(), device.getGatewaySSID(), AddGroupActivity.this);
									DeviceSocket.getInstance().send(msg);
									// Membership is recorded against the GroupDevice intent extra,
									// not against mDevice.
									DatabaseManager.getInstance().AddGroupDeviceData_AddGroup((Device)getIntent().getSerializableExtra("GroupDevice"), device);
								}
							}
							// Dropping the member list means a later save on this screen sends no
							// member commands.
							devlistArrayList = null;
							// With no members there is nothing to wait for, so success is shown at
							// once; otherwise the else branch waits for event 3.
							if (SysApplication.getInstance().PacketNum == 0) {
								stopProgressDialog();
								if (mdialog != null)
									if (mdialog.isShowing()){
									mdialog.cancel();
									mdialog = null;
								}
								// Skips the dialog when the activity is already finishing, because
								// a dialog cannot be shown on a finishing window.
								if (!isFinishing()){
								// Type 101 gets the plain success message; every other type gets
								// the two-button dialog with a test button.
								if (mDevice.getDeviceType() == 101){
									DialogTip(getResources().getString(R.string.add_success));
								}else{
								View dialogView = inflater.inflate(R.layout.msg_dialog, null);
								Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
								Button btn_no = (Button) dialogView.findViewById(R.id.btn_cancel);
								btn_no.setText(getResources().getString(R.string.test_text));
								TextView textinfor = (TextView) dialogView.findViewById(R.id.textinfor);
								textinfor.setText(getResources().getString(R.string.add_success));
								mdialog = new Dialog(AddGroupActivity.this, R.style.Theme_dialog);
								mdialog.setContentView(dialogView);
								// Not cancelable, so the user must pick OK or test to leave the
								// dialog.
								mdialog.setCancelable(false);
								mdialog.setCanceledOnTouchOutside(false);
								mdialog.show();
								btn_ok.setOnClickListener(new Button.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (mdialog != null)
										if (mdialog.isShowing()){
											mdialog.cancel();
											mdialog = null;
										}
										// OK starts over with a new Device; _showLighting gives it
										// the stored type and a fresh unused address, and the name
										// field is cleared.
										mCurArea = null;
										mDevice = null;
										mDevice = new Device();
										_showLighting(mDevice);
										editText.setText("");
									}
								});
								btn_no.setOnClickListener(new Button.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Test toggles the group on and off. For type 98, the
										// first press sends {0x11, 0, 0, 0, 0} and the second
										// sends {0x11, 100, 50, 0, 0}.
										if (mDevice != null) {
											byte[] data = new byte[5];
											if (mDevice.getDeviceType() == 97) {
												data[0] = (byte) 0xC2;
												data[2] = 0;
												data[3] = 0;
												data[4] = 0;
												if (isClick)
													data[1] = (byte) (0);
												else
													data[1] = (byte) (1);
											} else if (mDevice.getDeviceType() == 98 ||
														mDevice.getDeviceType() == 99||
														mDevice.getDeviceType() == 100||
														mDevice.getDeviceType() == 149||
														mDevice.getDeviceType() == 150) {
												data[0] = (byte) 0x11;
												data[3] = 0;
												data[4] = 0;
												if (isClick) {
													data[1] = (byte) (0);
													data[2] = (byte) (0);
												} else {
													data[1] = (byte) (100);
													data[2] = (byte) (50);
												}
											} else if (mDevice.getDeviceType() == 111) {
												data[0] = (byte) 0x11;
												data[2] = 0;
												data[3] = 0;
												data[4] = 0;
												if (isClick)
													data[1] = (byte) (0);
												else
													data[1] = (byte) (1);
											} else if (mDevice.getDeviceType() == 129) {
												data[0] = (byte) 0x11;
												data[4] = 7;
												if (isClick) {
													data[1] = (byte) (0);
													data[2] = (byte) (0);
													data[3] = (byte) (0);
												} else {
													data[1] = (byte) (100);
													data[2] = (byte) (100);
													data[3] = (byte) (100);
												}
											}
											DevicePacket devicepacket = DevicePacket.createPacket((byte)0x04, mDevice.getDeviceAddress(), (short)0x0000, data);
											com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)0x04, devicepacket,
												mDevice.getGatewayMacAddr(), mDevice.getGatewayPassword(), mDevice.getGatewaySSID(), AddGroupActivity.this);
											DeviceSocket.getInstance().send(msg);
											// After sending, flips the toggle and stores the sent
											// bytes as the group's current params in the database.
											isClick = !isClick;
											mDevice.setCurrentParams(data);
											DatabaseManager.getInstance().updateDevice(mDevice);
										}
									}
								});
								}
								}
							} else {
								// Wait for the group devices to answer before reporting success
								SysApplication.getInstance().subscibeEvent("AddGroupActivity", 3, mHandler);
								// The progress dialog stays up until mHandler's case 3 dismisses
								// it.
								startProgressDialog();
							}
						}
						else
							DialogTip(getResources().getString(R.string.add_fail));
					} else
						DialogTip(getResources().getString(R.string.add_fail_ov));
				} else {
					DialogTip(getResources().getString(R.string.add_fail_name));
				}
				break;
			case R.id.device_pir_btn:
				// Before opening the member picker, copies the current gateway MAC and the typed
				// name into mDevice so they travel with the GroupDevice extra.
				Gateway mGateway = SysApplication.getInstance().getCurrGateway(AddGroupActivity.this);
				if (mGateway != null)
					mDevice.setGatewayMacAddr(mGateway.getMacAddress());
				Intent intent12 = new Intent(AddGroupActivity.this, DeviceListexceptGroupActivity.class);
				if (editText.getText().toString() != null)
					mDevice.setDeviceName(editText.getText().toString());
				intent12.putExtra("GroupDevice", mDevice);
				// The chosen area is passed along so it can be restored when this screen is
				// reopened with the mCurArea extra.
				if (mCurArea != null)
					intent12.putExtra("mCurArea", mCurArea);
				startActivity(intent12);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				// Finishes this screen; the group comes back as intent extras when this activity
				// is started again.
				finish();
				break;	
			}
		}
	}

	/**
	 * Filled from back_to_activity in onCreate; used by both the back button and the hardware Back
	 * key.
	 */
	int ibackindex = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AddGroupActivity.this, MainActivity.class);
			intent.putExtra("mainactivity", ibackindex);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fills the area spinner from the database; spinner position i always corresponds to areaList
	 * index i.
	 */
	private void LoadSpinnerData() {
		areaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
		boolean boolcheck = false;
		for (int i = 0; i < areaList.size(); i++) {
			// Only the first area matching an all-devices name is renamed to the localized
			// alllights text. The rename changes the in-memory Area object used for the spinner
			// label.
			if (!boolcheck)
			if (areaList.get(i).getAreaName().equals("")||
				areaList.get(i).getAreaName().equals("All devices")||
				areaList.get(i).getAreaName().equals("Alle Geräte")) {
				areaList.get(i).setAreaName(getResources().getString(R.string.alllights));
				boolcheck = true;
			}
			spinnerlist.add(areaList.get(i).getAreaName());
		}
		mAdapter = new ArrayAdapter<String>(AddGroupActivity.this,
				R.layout.spinnerstyle, spinnerlist);
	
		mChooseButton.setAdapter(mAdapter);
		// Restores the area handed back through the mCurArea extra by name; if several areas share
		// that name, the last match stays selected.
		if ((Area)getIntent().getSerializableExtra("mCurArea") != null)
		for (int i = 0; i < areaList.size(); i++) 
			if (areaList.get(i).getAreaName().equals(((Area)getIntent().getSerializableExtra("mCurArea")).getAreaName()))
				mChooseButton.setSelection(i);	
		mChooseButton.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Keeps mCurArea in step with the spinner; the save handler passes it to
				// addDevice.
				mCurArea = areaList.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Reports whether any stored device already has this name, ignoring case, so "Hall" matches
	 * "hall". A null device list counts as no match.
	 */
	private boolean _findDeviceName(String deviceName) {
		boolean ret = false;
		ArrayList<Device> mDeviceList = DatabaseManager.getInstance().getDeviceList().getmDeviceList();
		if (mDeviceList != null) {
			for (Device device : mDeviceList) {
				if (device.getDeviceName().equalsIgnoreCase(deviceName)) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Member candidates from the DeviceList extra; only entries with isIschoose set get a command
	 * and a membership record on save.
	 */
	ArrayList<Device> devlistArrayList = null;
	/**
	 * Prepares the form for mDevice. A device with a name (one handed back) shows its own type,
	 * while an unnamed new device takes the stored type and gets a new address. Both paths then
	 * clear the area choice.
	 */
	private void _showLighting(Device mDevice) {
		ret = false;		
		mChooseButton.setVisibility(View.VISIBLE);
		choose_area_text.setVisibility(View.VISIBLE);
		ArrayList<Short> list = DatabaseManager.getInstance().SelectDeviceAddress();		
		if (mDevice.getDeviceName() != null){
			if (mDevice.getDeviceName() != null)
				editText.setText(mDevice.getDeviceName());
			if (mDevice.getDeviceType() == 111){
				img_devicetype.setImageResource(this.bottomGridViewImg[4]);
				devicetype_text.setText(bottomGridViewText[4]);
			}
			else if (mDevice.getDeviceType() == 149){
				img_devicetype.setImageResource(this.bottomGridViewImg[5]);
				devicetype_text.setText(bottomGridViewText[5]);
			}
			else if (mDevice.getDeviceType() == 150){
				img_devicetype.setImageResource(this.bottomGridViewImg[6]);
				devicetype_text.setText(bottomGridViewText[6]);
			}
			else if (mDevice.getDeviceType() == 129){
				img_devicetype.setImageResource(this.bottomGridViewImg[7]);
				devicetype_text.setText(bottomGridViewText[7]);
			}
			else if (mDevice.getDeviceType() == 0x65){
				img_devicetype.setImageResource(this.bottomGridViewImg[8]);
				devicetype_text.setText(bottomGridViewText[8]);
			}
			else{
				// Reverse of the picker mapping for codes 0x61..0x64: for example 99 - 0x61 = 2,
				// the third image and label.
				img_devicetype.setImageResource(this.bottomGridViewImg[mDevice.getDeviceType() -0x61]);
				devicetype_text.setText(bottomGridViewText[mDevice.getDeviceType() -0x61]);
			}
		}
		else
		{
			// Same clamp and type mapping as in onCreate and the picker, so a fresh group always
			// carries a concrete type code.
			idevicetype = DataStorage.getInstance(this).getInt("add_group_type");
			if ((idevicetype < 1) || (idevicetype > 9))
				idevicetype = 1;
			if (idevicetype == 5)
				mDevice.setDeviceType((short) 0x6F);
			else if (idevicetype == 6)
				mDevice.setDeviceType((short) 0x95);
			else if (idevicetype == 7)
				mDevice.setDeviceType((short) 0x96);
			else if (idevicetype == 8)
				mDevice.setDeviceType((short) 0x81);
			else if (idevicetype == 9)
				mDevice.setDeviceType((short) 0x65);
			else
				mDevice.setDeviceType((short) (idevicetype+0x60));
			img_devicetype.setImageResource(this.bottomGridViewImg[idevicetype-1]);
			devicetype_text.setText(bottomGridViewText[idevicetype-1]);
			// Pick a random address not used by any stored device
			while (true)
			{
				// Math.random() is in [0, 1), so the candidate is 10000..29999, which fits in a
				// short. The loop retries until the value is not among the stored device
				// addresses.
				short DeviceAddress = (short) (Math.random()*20000+10000);
				if (!list.contains(DeviceAddress)){
					mDevice.setDeviceAddress(DeviceAddress);
					break;
				}
			}
		}
		
		// Shows the address as four hex digits: 10000 is 0x2710, giving high byte 0x27, low byte
		// 0x10 and the text "0x2710".
		String address = String.format("0x%02x%02x", (mDevice.getDeviceAddress()&0xffff)>>8 & 0xff,mDevice.getDeviceAddress()&0xff);
		deviceAddress.setText(address);
		// Clears the area choice and moves the spinner back to its first entry.
		mCurArea = null;
		mChooseButton.setSelection(0);
	}
	
	/**
	 * Group type index 1..9 used as idevicetype-1 into the two arrays below.
	 */
	int idevicetype = 1;
	/**
	 * Group images in picker order; the nine entries must line up with the entries of
	 * choose_devicetype_textgroup_data.
	 */
	int[] bottomGridViewImg = new int[] { R.drawable.device_pic_border_group,
			R.drawable.rgbw_group_pic, 
			R.drawable.panel_group_pic, 
			R.drawable.colortemp_group_pic, 
			R.drawable.curtain_group_pic,
			R.drawable.switchcontr_3_group,
			R.drawable.switchcontr_4_group,
			R.drawable.plant_group_pic,
			R.drawable.induction_group,
			};
	String[] bottomGridViewText = null;
	/**
	 * Created on the thread that builds the activity; it receives event 3 after the save handler
	 * subscribes.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				// Unsubscribes first so the event acts only once per save, then shows the same
				// success UI as the no-member path.
				SysApplication.getInstance().removeEvent("AddGroupActivity", 3);
				stopProgressDialog();
				if (mdialog != null)
					if (mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
				if (!isFinishing()){
				if (mDevice.getDeviceType() == 101){
					DialogTip(getResources().getString(R.string.add_success));
				}else{
				View view = inflater.inflate(R.layout.msg_dialog, null);
				Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
				btn_no.setText(getResources().getString(R.string.test_text));
				TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
				textinfor.setText(getResources().getString(R.string.add_success));
				mdialog = new Dialog(AddGroupActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(false);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				btn_ok.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mdialog != null)
						if (mdialog.isShowing()){
							mdialog.cancel();
							mdialog = null;
						}
						mCurArea = null;
						mDevice = null;
						mDevice = new Device();
						_showLighting(mDevice);
						editText.setText("");
					}
				});
				btn_no.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same toggle as the immediate-success dialog: isClick true sends the off
						// bytes, false sends the on bytes, and the sent bytes are stored as
						// current params.
						if (mDevice != null) {
							byte[] data = new byte[5];
							if (mDevice.getDeviceType() == 97) {
								data[0] = (byte) 0xC2;
								data[2] = 0;
								data[3] = 0;
								data[4] = 0;
								if (isClick == true)
									data[1] = (byte) (0);
								else
									data[1] = (byte) (1);
							} else if (mDevice.getDeviceType() == 98 ||
										mDevice.getDeviceType() == 99||
										mDevice.getDeviceType() == 100||
										mDevice.getDeviceType() == 149||
										mDevice.getDeviceType() == 150) {
								data[0] = (byte) 0x11;
								data[3] = 0;
								data[4] = 0;
								if (isClick == true) {
									data[1] = (byte) (0);
									data[2] = (byte) (0);
								} else {
									data[1] = (byte) (100);
									data[2] = (byte) (50);
								}
							} else if (mDevice.getDeviceType() == 111) {
								data[0] = (byte) 0x11;
								data[2] = 0;
								data[3] = 0;
								data[4] = 0;
								if (isClick == true)
									data[1] = (byte) (0);
								else
									data[1] = (byte) (1);
							} else if (mDevice.getDeviceType() == 129) {
								data[0] = (byte) 0x11;
								data[4] = 7;
								if (isClick == true) {
									data[1] = (byte) (0);
									data[2] = (byte) (0);
									data[3] = (byte) (0);
								} else {
									data[1] = (byte) (100);
									data[2] = (byte) (100);
									data[3] = (byte) (100);
								}
							}
							DevicePacket devicepacket = DevicePacket.createPacket((byte)0x04, mDevice.getDeviceAddress(), (short)0x0000, data);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)0x04, devicepacket,
								mDevice.getGatewayMacAddr(), mDevice.getGatewayPassword(), mDevice.getGatewaySSID(), AddGroupActivity.this);
							DeviceSocket.getInstance().send(msg);
							isClick = !isClick;
							mDevice.setCurrentParams(data);
							DatabaseManager.getInstance().updateDevice(mDevice);
						}
					}
				});
				}
				}
				break;
			}
		}
	};
}
