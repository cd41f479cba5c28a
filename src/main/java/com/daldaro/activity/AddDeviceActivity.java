/*
 * Android screen that registers a new device under the current gateway. The device gets a random
 * unused address, a typed name, one of nine type selections and an optional area. onCreate wires
 * the views and restores the last type choice from DataStorage, then _showLighting prepares
 * mDevice and LoadSpinnerData fills the area spinner. Save validates the name, stores the device
 * through DatabaseManager and sends a five-byte packet to the gateway over DeviceSocket. It then
 * links the device to matching areas and named scenes with per-type parameter bytes, may create
 * preset scene sets on first use, and adds sibling devices for types 53 and 54. A success dialog
 * then offers a reset for the next device or an alternating test command; mDevice, mdialog,
 * idevicetype and isClick are fields shared by these nested listeners.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddDeviceActivity extends Activity {
	
	/**
	 * Icons for the bottom menu cells, indexed by grid position; GridViewMenuAdapter reports three
	 * cells and indexes this array and bottomGridViewMenuText by position, so both need at least
	 * three entries.
	 */
	private int[] bottomGridViewMenuImg = { 
			R.drawable.scene, R.drawable.area,  R.drawable.setting};
	
	private GridView gridViewMenu = null;
	
	Button mBackButton = null;
	Button mSaveButton = null;
	Spinner mChooseButton = null;
	
	ImageView img_devicetype = null;
	
	EditText editText = null;
	
	TextView deviceAddress = null;
	
	TextView choose_area_text = null;
	TextView devicetype_text = null;
	
	String picturePath = null;
	
	ImageView channel_iv = null;

	/**
	 * The device being built. The save path adds it to the database and then keeps changing the
	 * same object (address, name, scene params). The success dialog's OK button replaces it with a
	 * fresh Device for the next add.
	 */
	private Device mDevice = new Device();
	
	boolean ret = false;

	ArrayList<Area> areaList = null;
	
	List<String> spinnerlist = null;
	ArrayAdapter<String> mAdapter = null;
	
	/**
	 * Area chosen in the spinner and passed to addDevice; _showLighting resets it to null, so it
	 * stays null until the spinner listener reports a selection.
	 */
	Area mCurArea = null;
	
	View[] view = null;
	
	/**
	 * Toggle for the test button in the success dialog: true sends the variant with zero value
	 * bytes, false sends the other, and each press flips it. Nothing resets it when a new device
	 * is prepared.
	 */
	boolean isClick = true;
	
	boolean isResume = true;
	
	Bitmap bm = null;
	
	HashMap<String, Object> hashMap = null;
	
	GridViewMenuAdapter bottomMenuAdapter = null;
	
	String[] bottomGridViewMenuText = null;

	String[] bottomGridViewText = null;
	/**
	 * One dialog handle shared by the type chooser, DialogTip and the success dialog; code that
	 * closes a dialog cancels it and then nulls this field.
	 */
	Dialog mdialog = null;
	
	/**
	 * Nine type icons indexed by idevicetype - 1, in the same order as the
	 * choose_devicetype_text_data strings; the 1..9 clamp applied wherever idevicetype is read
	 * keeps that index in range.
	 */
	int[] bottomGridViewImg = { 
			R.drawable.device_pic_border,R.drawable.rgbw_pic,
			R.drawable.panel_pic,R.drawable.colortemp_pic,
			R.drawable.curtain_pic,R.drawable.switchcontr_3,
			R.drawable.switchcontr_4,R.drawable.rgbw_music,
			R.drawable.plant_pic};
	
	/**
	 * Chosen type selection in the range 1..9, persisted under the DataStorage key
	 * add_device_type; selections 1 to 4 become the device type directly, while 5 to 9 map to
	 * other type codes.
	 */
	int idevicetype = 1;
	
	/**
	 * Index sent back to MainActivity in the mainactivity extra when leaving through the back
	 * button or back key; it is 0 when the launching intent has no back_to_activity extra.
	 */
	int ibackindex = 0;
	
	LayoutInflater inflater = null;
	
	/**
	 * Address of the device just saved, taken before the sibling loop for types 53 and 54 advances
	 * mDevice's address, so the test button keeps targeting the first device.
	 */
	short devtestaddr = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevice);	
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		findViewsById();
		spinnerlist = new ArrayList<String>();
		// The database is initialised only when DatabaseManager has no helper yet, before any of
		// the DatabaseManager lookups that follow.
		if(DatabaseManager.getInstance().mDBHelper == null)
		DatabaseManager.getInstance().DatabaseInit(this);
		
		ibackindex = getIntent().getIntExtra("back_to_activity", 0);
		bottomGridViewText = getResources().getStringArray(R.array.choose_devicetype_text_data);
		
		// Restores the type chosen last time; an unset or out-of-range value falls back to 1 so
		// the array lookups below stay in bounds.
		idevicetype = DataStorage.getInstance(this).getInt("add_device_type");
		if(idevicetype < 1 || idevicetype > 9)
		{idevicetype = 1;}
		
		img_devicetype.setImageResource(bottomGridViewImg[idevicetype-1]);
		devicetype_text.setText(bottomGridViewText[idevicetype-1]);
		
		// findViewsById must have run first because these helpers use the views. _showLighting
		// runs before LoadSpinnerData, so its setSelection(0) acts on a spinner with no adapter
		// yet; the areas are loaded afterwards.
		loadBottomGridViewMenu();
		WeightListening();
		_showLighting(mDevice);
		LoadSpinnerData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops references to views, adapters, arrays and the dialog so they can be collected once
		// the activity is gone.
		mCurArea = null;
		mDevice = null;
		view = null;
		picturePath = null;
		bottomGridViewMenuText = null;
		  
		mdialog = null;
		bottomGridViewText = null;
		bottomMenuAdapter = null;
		
		mAdapter = null;
		spinnerlist = null;
		areaList = null;
		bottomGridViewMenuImg = null;
		bottomGridViewImg = null;
		// The grid's adapter is detached before the field is cleared so the view no longer holds
		// the adapter.
		if (gridViewMenu != null) {
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		
		if (hashMap != null) {
			hashMap.clear();
			hashMap = null;
		}
		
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
		editText = (EditText)this.findViewById(R.id.editText1);
		// Enter in the name field hides the soft keyboard and returns true to consume the key; any
		// other key returns false so the EditText handles it as usual.
		editText.setOnKeyListener(new View.OnKeyListener() { 
            @Override 
            public boolean onKey(View v, int keyCode, KeyEvent event) { 
                boolean isOkAction = false; 
                if (keyCode == KeyEvent.KEYCODE_ENTER) { 
                	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {   
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					isOkAction = true;   
                } 
                return isOkAction; 
            } 
        });
		// Replaces any existing filters on the name field with the single filter supplied by
		// SysApplication.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new SysApplication.AdnNameLengthFilter();
		editText.setFilters(filters);
		deviceAddress = (TextView)this.findViewById(R.id.device_addr);
		mChooseButton = (Spinner)this.findViewById(R.id.choose_area_btn);
		
		img_devicetype = (ImageView)this.findViewById(R.id.choose_devicetype_btn);
		// Placeholder icon; onCreate and _showLighting overwrite it with the icon for the stored
		// type.
		img_devicetype.setImageResource(R.drawable.device_pic_border);
		
		choose_area_text = (TextView) this.findViewById(R.id.choose_area_text);
		devicetype_text = (TextView) this.findViewById(R.id.devicetype_text);
		
	}

	private void loadBottomGridViewMenu() {
		bottomGridViewMenuText = this.getResources()
				.getStringArray(R.array.bottom_menu_text_data);
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A transparent ColorDrawable as selector, so tapping a cell shows no highlight.
		gridViewMenu.setSelector(new ColorDrawable(0));
		// Any cell opens MainActivity with the tapped position in the mainactivity extra, with no
		// transition animation, and finishes this screen, so unsaved input is dropped.
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
								Intent intent = new Intent(AddDeviceActivity.this,MainActivity.class);
								intent.putExtra("mainactivity", position);
								AddDeviceActivity.this.startActivity(intent);
								AddDeviceActivity.this.overridePendingTransition(0, 0);
								AddDeviceActivity.this.finish();
							} 
						});
	}
	
	/**
	 * Fixed three-cell adapter for the bottom menu; getItem returns null and getItemId returns 0
	 * for every cell, so the click listener relies on position alone.
	 */
	class GridViewMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;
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
			// Reuses convertView when the grid supplies one and inflates bottom_menu_item
			// otherwise; text and icon are set on every call because a reused view may still show
			// another position.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddDeviceActivity.this).inflate(
						R.layout.bottom_menu_item, null);
			}

			ImageView img = (ImageView) convertView.findViewById(R.id.img_item_data);
			TextView btextView = (TextView) convertView.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[position]);
			img.setImageResource(bottomGridViewMenuImg[position]);

			return convertView;
		}
	}
    
	
	/**
	 * Gives each of the three clickable views its own WeightListening instance; the listener has
	 * no fields, so the instances behave identically.
	 */
	private void WeightListening() {
		
		mBackButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		img_devicetype.setOnClickListener(new WeightListening());
	}
	
	/**
	 * Handles clicks by view id after hiding the soft keyboard: back button, type chooser and
	 * save.
	 */
	class WeightListening implements  View.OnClickListener{

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
 			switch (v.getId()) {	
			case R.id.btn_back_adddevice:
				Intent intent = new Intent(AddDeviceActivity.this,MainActivity.class);
				intent.putExtra("mainactivity", ibackindex);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			    finish();
				break;
			case R.id.choose_devicetype_btn:
				
				View view_user = inflater.inflate(R.layout.choose_devicetype,null);
				mdialog = new Dialog(AddDeviceActivity.this,R.style.Theme_dialog);
				mdialog.setContentView(view_user);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				GridView mdevicetype = (GridView) view_user.findViewById(R.id.gridView1);
				// Builds one map per type under the keys imgItem and textItem, which SimpleAdapter
				// binds to img_item and text_item; the loop runs over the text array, so
				// bottomGridViewImg needs at least as many entries.
				ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < bottomGridViewText.length; i++) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("imgItem", bottomGridViewImg[i]);
					hashMap.put("textItem", bottomGridViewText[i]);
					arrayList.add(hashMap);
				}
				SimpleAdapter bottomMenuAdapter = new SimpleAdapter(AddDeviceActivity.this,arrayList,R.layout.choosedevicetype_gridview_item,
								new String[] { "imgItem","textItem" },
								new int[] { R.id.img_item,R.id.text_item });
				mdevicetype.setAdapter(bottomMenuAdapter);
				mdevicetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,View itemView, int position, long id) {
										// Grid positions 0..8 become selections 1..9. The choice
										// is stored at once, so the next _showLighting and the
										// next launch start from it; mDevice's type is set from it
										// only at save time.
										idevicetype = position+1;
										if(idevicetype < 1 || idevicetype > 9)
										{idevicetype = 1;}
										
										DataStorage.getInstance(AddDeviceActivity.this).putInt("add_device_type", idevicetype);
										
										img_devicetype.setImageResource(bottomGridViewImg[idevicetype-1]);
										devicetype_text.setText(bottomGridViewText[idevicetype-1]);
										mdialog.cancel();
										mdialog = null;
									} 
								});
				break;
			case R.id.adddevice_savebtn:
				// Selections 6 and 7 (types 53 and 54) store the first device as name_1, and
				// addotherdev names the extra devices name_2, name_3 and so on.
				String devicename = editText.getText().toString();
		
				String devna = devicename;
				if(idevicetype == 7 || idevicetype == 6 )
				{
					 devna = devicename+"_1";
				}
				// Save fails on an empty name or when the stored name, suffixed or not, already
				// exists (compared case-insensitively). The message comes from a recheck: empty
				// gives add_fail_name, a clash on the plain name gives add_fail_ov, and a clash
				// only on name_1 while name is free gives add_fail.
				if(devicename.equals("") || _findDeviceName(devna)){
					
					if(devicename.equals(""))
					{
						DialogTip( getResources().getString(R.string.add_fail_name) );
					}
					else if(_findDeviceName(devicename))
					{
						DialogTip( getResources().getString(R.string.add_fail_ov) );
					}
					else
					{
						DialogTip( getResources().getString(R.string.add_fail) );
					}
				}else{
					// Same selection-to-type mapping as _showLighting: 5 gives 15, 6 gives 53, 7
					// gives 54, 8 gives 22, 9 gives 33, and 1 to 4 pass through unchanged.
					if(idevicetype == 5)
					{
						mDevice.setDeviceType((short)0x000f);
					}
					else if(idevicetype == 6)
					{
						mDevice.setDeviceType((short)0x0035);
					}
					else if(idevicetype == 7)
					{
						mDevice.setDeviceType((short)0x0036);
					}
					else if(idevicetype == 8)
					{
						mDevice.setDeviceType((short)0x0016);
					}
					else if(idevicetype == 9)
					{
						mDevice.setDeviceType((short)0x0021);
					}
					else if(idevicetype > 0) // 0: type fixed by the QR code (ZxingToAddDeviceActivity)
					{
						mDevice.setDeviceType((short)idevicetype);
					}
					mDevice.setDeviceName(devna);
					// addDevice runs only when a current gateway exists; a missing gateway or a
					// false result from addDevice falls through to the add_fail tip with nothing
					// stored here.
					Gateway gateways = SysApplication.getInstance().getCurrGateway(AddDeviceActivity.this);

					if (gateways != null && DatabaseManager.getInstance().addDevice(mDevice,mCurArea)) {
							// Gateway credentials are copied onto mDevice after addDevice, and the
							// messages below read them from it. The gateway link uses the index
							// SelectLimitDeviceIndex returns at this point, directly after
							// addDevice.
							mDevice.setGatewayMacAddr(gateways.getMacAddress());
							mDevice.setGatewayPassword(gateways.getPassWord());
							mDevice.setGatewaySSID(gateways.getSSID());
							DatabaseManager.getInstance().AddGateWayDevice(DatabaseManager.getInstance().SelectLimitDeviceIndex(),gateways.getGateWayInfoIndex());

							byte[] data = new byte[5]; //状态查询

							// Byte 1 is the device type cast to a byte, keeping only its low eight
							// bits; type 54 gives 0x36.
							data[0] = (byte) 0xa0;
							data[1] = (byte) mDevice.getDeviceType();
							data[2] = 0x00;
							data[3] = 0x00;
							data[4] = 0x00;
							DevicePacket packet = DevicePacket.createPacket(
									(byte)0x04, mDevice.getDeviceAddress(),
									(short)0x0000, data);
							Message msg = Message.createMessage((byte)0x04,
									packet, mDevice.getGatewayMacAddr(),
									mDevice.getGatewayPassword(),
									mDevice.getGatewaySSID(),AddDeviceActivity.this);
							DeviceSocket.getInstance().send(msg);// 通过socket发送到网关
							int i = 0;
							// Adds the device to every area whose in-memory name is empty, All
							// devices or Alle Geräte. LoadSpinnerData may have renamed the first
							// such area to the alllights string, and the comparison uses that
							// current name. Unlike addotherdev, this loop does not stop at the
							// first match.
							for (i = 0; i < areaList.size(); i++) {
								if (areaList.get(i).getAreaName().equals("")||areaList.get(i).getAreaName().equals("All devices")||areaList.get(i).getAreaName().equals("Alle Geräte")) {
									DatabaseManager.getInstance().addAreaDeviceTable(mDevice,areaList.get(i));
								}
							}
							// Fetched once here; the preset blocks below reload it after creating
							// scenes so the later loops see the new entries.
							ArrayList<Scene> sceneList =  DatabaseManager.getInstance().getSceneList().getSceneArrayList();
							
							// adddDevice is the same object as mDevice, not a copy, so every
							// setSceneParams call below overwrites the params held by mDevice.
							Device  adddDevice = mDevice;

							// Each scene named for all on or all off, in English or German, gets
							// the device with five bytes chosen by type; type 33 gets an empty
							// array for all on. An empty scene name matches the all-on branch
							// first, so the all-off branch never receives it.
							for (i = 0; i < sceneList.size(); i++) {
								if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("All On")||sceneList.get(i).getSceneName().equals("Alles ein")) { //全开				
									if (adddDevice.getDeviceType() == 1 || adddDevice.getDeviceType() == 22) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0xC2, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
									}else if (adddDevice.getDeviceType() == 2
											|| adddDevice.getDeviceType() ==3
											|| adddDevice.getDeviceType() ==53
											|| adddDevice.getDeviceType() ==54) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x64, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
									} else if (adddDevice.getDeviceType() == 4) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x64,(byte) 0x32, (byte) 0x00, (byte) 0x00 });
									} else if (adddDevice.getDeviceType() == 15) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
									}
									else if (adddDevice.getDeviceType() == 33) {
										adddDevice.setSceneParams(new byte[] {});
									}
									DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
								} else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("All Off")||sceneList.get(i).getSceneName().equals("Alles aus")) { // 全关
									if (adddDevice.getDeviceType() == 1 || adddDevice.getDeviceType() == 22) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0xC2, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
									}else if (adddDevice.getDeviceType() == 2
											|| adddDevice.getDeviceType() ==3
											|| adddDevice.getDeviceType() ==53
											|| adddDevice.getDeviceType() ==54) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
									} else if (adddDevice.getDeviceType() == 4) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x00,(byte) 0x00, (byte) 0x00, (byte) 0x00 });
									} else if (adddDevice.getDeviceType() == 15) {
										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
									}
									else if (adddDevice.getDeviceType() == 33) {
										adddDevice.setSceneParams(new byte[] {(byte) 0x11,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x07 });
									}
									DatabaseManager.getInstance().AddSceneDevice(sceneList.get(i), adddDevice);
								}
							}
											
							// Types 1 and 22: on first use, create two preset scene sets, then
							// attach the device to each preset scene found by name.
							if (adddDevice.getDeviceType() == 1	||adddDevice.getDeviceType() == 22) {
								boolean boolishavescene = false;
								// The search ends with boolishavescene true once any scene carries
								// a listed name, and false when none does or the list is empty.
								// Only then are the init_scene_text_data names added and
								// SCENEA_INIT set, so while a listed scene exists the search
								// repeats on each later add.
								if(!DataStorage.getInstance(AddDeviceActivity.this).getBoolean("SCENEA_INIT"))
								{
									for (i = 0; i < sceneList.size(); i++) 
									{ 
										boolishavescene = true;
										if(!sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Sunset")
												&& !sceneList.get(i).getSceneName().equals("Sonnenschein")
												&& !sceneList.get(i).getSceneName().equals("")
												&& !sceneList.get(i).getSceneName().equals("Sea") 
												&& !sceneList.get(i).getSceneName().equals("See")
												&& !sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Bamboo")
												&& !sceneList.get(i).getSceneName().equals("Bambus")
												&& !sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Sakura")
												&& !sceneList.get(i).getSceneName().equals("Kirschblüten"))
										{
											boolishavescene = false;
										}
										if(boolishavescene)
										{
											break;
										}
									}
								
								
									if(!boolishavescene )
									{
										String[] strscenes = getResources().getStringArray(R.array.init_scene_text_data);
										for (i = 0; i < strscenes.length; i++) 
										{ Scene mScene1 = new Scene();
											mScene1.setSceneName(strscenes[i]);
											DatabaseManager.getInstance().addScene(mScene1);
										}
										// Reloaded so the loops below include the scenes just
										// created.
										sceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
										DataStorage.getInstance(AddDeviceActivity.this).putBoolean("SCENEA_INIT", true);
									}
									
								}
								
								// Same check for the second set, using the Energizer, Relax,
								// Concentrate and Reading names, init_scene_text_data1 and the
								// SCENEB_INIT flag; the type 4 branch shares this flag, so
								// whichever type is added first creates the set.
								if(!DataStorage.getInstance(AddDeviceActivity.this).getBoolean("SCENEB_INIT"))
								{
									boolishavescene = false;
									for (i = 0; i < sceneList.size(); i++) 
									{ 
										boolishavescene = true;
										if(!sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Energizer")
												&& !sceneList.get(i).getSceneName().equals("Lebendigkeit")
												&& !sceneList.get(i).getSceneName().equals("")
												&& !sceneList.get(i).getSceneName().equals("Relax") 
												&& !sceneList.get(i).getSceneName().equals("Relaxen")
												&& !sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Concentrate")
												&& !sceneList.get(i).getSceneName().equals("Konzentrieren")
												&& !sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Reading")
												&& !sceneList.get(i).getSceneName().equals("Lesen"))
										{
											boolishavescene = false;
										}
										if(boolishavescene)
										{
											break;
										}
									}
								
								
									if(!boolishavescene )
									{
										String[] strscenes = getResources().getStringArray(R.array.init_scene_text_data1);
										for (i = 0; i < strscenes.length; i++) 
										{ Scene mScene1 = new Scene();
											mScene1.setSceneName(strscenes[i]);
											DatabaseManager.getInstance().addScene(mScene1);
										}
										sceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
										DataStorage.getInstance(AddDeviceActivity.this).putBoolean("SCENEB_INIT", true);
									}
								}
								
								
								// Attaches the device to each preset scene by name; Sunset gets
								// five fixed bytes and the other presets an empty array. The
								// if-else chain means each scene matches at most one branch.
								for (i = 0; i < sceneList.size(); i++) {
									if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Energizer")||sceneList.get(i).getSceneName().equals("Lebendigkeit")) { 
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Sunset")||sceneList.get(i).getSceneName().equals("Sonnenschein")) {
										
										adddDevice.setSceneParams(new byte[] {
												(byte) 0xC0,(byte) 0xFF,(byte) 0x0F,(byte) 0x00,(byte) 0x64 });
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("Sea") || sceneList.get(i).getSceneName().equals("See")) {
										
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									} else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Bamboo")||sceneList.get(i).getSceneName().equals("Bambus")) {
										
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Sakura")||sceneList.get(i).getSceneName().equals("Kirschblüten")) {
										
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Relax")||sceneList.get(i).getSceneName().equals("Relaxen")) {
										
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Concentrate")||sceneList.get(i).getSceneName().equals("Konzentrieren")) {
										
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Reading")||sceneList.get(i).getSceneName().equals("Lesen")) {
										
										adddDevice.setSceneParams(new byte[] {});
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}
								}
								
							}else if(adddDevice.getDeviceType() == 4)
							{
								// Type 4 creates only the second preset set; its four scenes get
								// bytes that differ only in the third: Energizer 0x00, Relax 0x64,
								// Concentrate 0x14, Reading 0x3c.
								boolean boolishavescene = false;
								
								if(!DataStorage.getInstance(AddDeviceActivity.this).getBoolean("SCENEB_INIT"))
								{
									boolishavescene = false;
									for (i = 0; i < sceneList.size(); i++) 
									{ 
										boolishavescene = true;
										if(!sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Energizer")
												&& !sceneList.get(i).getSceneName().equals("Lebendigkeit")
												&& !sceneList.get(i).getSceneName().equals("")
												&& !sceneList.get(i).getSceneName().equals("Relax") 
												&& !sceneList.get(i).getSceneName().equals("Relaxen")
												&& !sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Concentrate")
												&& !sceneList.get(i).getSceneName().equals("Konzentrieren")
												&& !sceneList.get(i).getSceneName().equals("") 
												&& !sceneList.get(i).getSceneName().equals("Reading")
												&& !sceneList.get(i).getSceneName().equals("Lesen"))
										{
											boolishavescene = false;
										}
										if(boolishavescene)
										{
											break;
										}
									}
								
								
									if(!boolishavescene )
									{
										String[] strscenes = getResources().getStringArray(R.array.init_scene_text_data1);
										for (i = 0; i < strscenes.length; i++) 
										{ Scene mScene1 = new Scene();
											mScene1.setSceneName(strscenes[i]);
											DatabaseManager.getInstance().addScene(mScene1);
										}
										sceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
										DataStorage.getInstance(AddDeviceActivity.this).putBoolean("SCENEB_INIT", true);
									}
								}
								
								
								for (i = 0; i < sceneList.size(); i++) {
									if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Energizer")||sceneList.get(i).getSceneName().equals("Lebendigkeit")) { 

										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x64, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
										
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Relax")||sceneList.get(i).getSceneName().equals("Relaxen")) {

										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x64 ,(byte) 0x64, (byte) 0x00, (byte) 0x00 });
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Concentrate")||sceneList.get(i).getSceneName().equals("Konzentrieren")) {

										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x64 ,(byte) 0x14, (byte) 0x00, (byte) 0x00 });
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}else if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("Reading")||sceneList.get(i).getSceneName().equals("Lesen")) {

										adddDevice.setSceneParams(new byte[] {
												(byte) 0x11, (byte) 0x64 ,(byte) 0x3c, (byte) 0x00, (byte) 0x00 });
										DatabaseManager.getInstance().AddSceneDevice(
												sceneList.get(i), adddDevice);
									}
								}
								
							}
							
							devtestaddr = mDevice.getDeviceAddress();
						
							// types 53 and 54 get one extra device per additional address
							if(mDevice.getDeviceType() == 53 ||mDevice.getDeviceType() == 54 )
							{
								// inum is 2 for type 53 and 3 for type 54. Example: type 53 saved
								// at 20000 tries 20001 and 20002, and each address missing from
								// the list fetched before the loop gets a sibling. The address
								// advances even when taken, so taken addresses are skipped, not
								// retried.
								int inum = mDevice.getDeviceType()-51;
								ArrayList<Short> list = DatabaseManager.getInstance().SelectDeviceAddress();
								for (i = 0;i<inum;i++)
								{
									mDevice.setDeviceAddress((short)(mDevice.getDeviceAddress()+1));
									if (!list.contains(mDevice.getDeviceAddress())) 
									{
										// addotherdev reuses mDevice, overwriting its name and
										// scene params and adding it again at the new address.
										addotherdev(gateways, sceneList, devicename);
									}
									
								}
							}
							
							// Success dialog: OK prepares the form for another device, and the
							// second button, relabelled with test_text, sends a test command
							// without closing it. The dialog is not cancelable by back or outside
							// touches.
							View dialogView = inflater.inflate(R.layout.msg_dialog,null);
							Button btn_ok = (Button)dialogView.findViewById(R.id.btn_ok);
							Button btn_no = (Button)dialogView.findViewById(R.id.btn_cancel);
							btn_no.setText(getResources().getString(R.string.test_text));
							TextView textinfor = (TextView)dialogView.findViewById(R.id.textinfor);
							textinfor.setText(getResources().getString(R.string.add_success));
							mdialog = new Dialog(AddDeviceActivity.this,R.style.Theme_dialog);
							mdialog.setContentView(dialogView);
							mdialog.setCancelable(false);
							mdialog.setCanceledOnTouchOutside(false);
							mdialog.show();
							btn_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mdialog!=null && mdialog.isShowing()){
										mdialog.cancel();
										mdialog = null;
									}
									// A new Device replaces the saved one; _showLighting gives it
									// the stored type and a fresh unused address and resets the
									// area selection.
									mDevice = new Device();
									_showLighting(mDevice);
									editText.setText("");
								}
							});
							
							btn_no.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Builds five bytes by type; with isClick true the value bytes
									// are zero, otherwise they take the non-zero values. Type 4
									// shares the branch of types 2, 3, 53 and 54 here.
									if(mDevice != null)
									{
										byte[] params= new byte[5];
										if (mDevice.getDeviceType() == 1 || mDevice.getDeviceType() == 22) {
			
											params[0] = (byte)0xC2;
											params[2] = 0x00;
											params[3] = 0x00;
											params[4] = 0x00;
											if(isClick)
											{
												params[1] = 0x00;
											} else {
												params[1] = 0x01;
											}
								
										}else if (mDevice.getDeviceType() == 2
												|| mDevice.getDeviceType() == 3
												|| mDevice.getDeviceType() == 4
												|| mDevice.getDeviceType() == 53
												|| mDevice.getDeviceType() == 54){
											
											params[0] = 0x11;
											params[3] = 0x00;
											params[4] = 0x00;
											if(isClick)
											{
												params[1] = 0x00;
												params[2] = 0x00;
											} else {
												params[1] = 0x64;
												params[2] = 0x32;
											}
			
										} else if (mDevice.getDeviceType() == 15){
											params[0] = 0x11;
											params[2] = 0x00;
											params[3] = 0x00;
											params[4] = 0x00;
											if(isClick)
											{
												params[1] = 0x00;
											} else {
												params[1] = 0x01;
											}
										}
										else if (mDevice.getDeviceType() == 33){
											params[0] = 0x11;
											params[4] = 0x07;
											if(isClick)
											{
												params[1] = 0x00;
												params[2] = 0x00;
												params[3] = 0x00;
											} else {
												params[1] = 0x64;
												params[2] = 0x64;
												params[3] = 0x64;
											}
										}
										
										// Always sent to devtestaddr, the first saved address,
										// even for types 53 and 54 whose mDevice address has since
										// moved on.
										DevicePacket packet  = DevicePacket.createPacket((byte)0x04, devtestaddr, (short)0x0000, params);
										Message msg  = Message.createMessage((byte)0x04, packet, mDevice.getGatewayMacAddr(), mDevice.getGatewayPassword(),
												mDevice.getGatewaySSID(),AddDeviceActivity.this);
										DeviceSocket.getInstance().send(msg);  //通过socket发送到网关
										// Flipped after sending, so presses alternate, starting
										// with the zero variant while isClick is true.
										isClick = !isClick;
										// For types 53 and 54 nothing is written back; mDevice
										// then carries the last sibling address tried, not
										// devtestaddr. Other types store the sent bytes as current
										// params through updateDevice.
										if(mDevice.getDeviceType() != 53 &&mDevice.getDeviceType() != 54)
										{
											mDevice.setCurrentParams(params);
											DatabaseManager.getInstance().updateDevice(mDevice);
										}
										
									}
								}
							});
					} else {			
						DialogTip( getResources().getString(R.string.add_fail) );
						
					}
				}
				break;
			default:
				break;
			}
		} 
	}
	
	private void DialogTip(String  msg)
	{
		// Any dialog still showing in mdialog is cancelled first, so the field only ever tracks
		// the tip being opened.
		if(mdialog!=null && mdialog.isShowing()){
			mdialog.cancel();
			mdialog = null;
		}
		View view_user = inflater.inflate(R.layout.msg_dialog_ok,null);
		Button btn_ok = (Button)view_user.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView)view_user.findViewById(R.id.textinfor);
		textinfor.setText(msg);
		mdialog = new Dialog(AddDeviceActivity.this,R.style.Theme_dialog);
		mdialog.setContentView(view_user);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		
		// OK cancels the tip and clears mdialog; the tip is also cancelable with back, which
		// leaves the field set until the next dialog replaces it.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mdialog!=null && mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity with ibackindex and finishes this screen; the event
		// still goes to super afterwards, and other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AddDeviceActivity.this,MainActivity.class);
			intent.putExtra("mainactivity", ibackindex);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		    finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	//读取房间信息表数据
	private void LoadSpinnerData() {
		// Fills spinnerlist in areaList order, so spinner position i is areaList index i, which
		// onItemSelected relies on. Only the first area named empty, All devices or Alle Geräte is
		// renamed, on the Area object held in areaList, to the alllights string.
		areaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
		boolean boolcheck = false;
		for (int i = 0; i < areaList.size(); i++) {
			if(!boolcheck && (areaList.get(i).getAreaName().equals("") || areaList.get(i).getAreaName().equals("All devices") || areaList.get(i).getAreaName().equals("Alle Geräte")))
			{
				areaList.get(i).setAreaName(getResources().getString(R.string.alllights));
				boolcheck = true;
			}
			spinnerlist.add(areaList.get(i).getAreaName());
		}
		mAdapter = new ArrayAdapter<String>(AddDeviceActivity.this,
				R.layout.spinnerstyle, spinnerlist);
		mChooseButton.setAdapter(mAdapter);
		mChooseButton.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,int position, long id) {
				// Position maps straight to areaList; when nothing is selected mCurArea keeps its
				// previous value.
				mCurArea = areaList.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

	}
	
	/**
	 * 
	 * @param deviceName
	 * @return 设备是否存在列表
	 */
	private boolean _findDeviceName(String deviceName) {
		// Linear scan of the stored device list, case-insensitive, so My Lamp and my lamp count as
		// the same name; a null list reports no match.
		boolean ret = false;
		ArrayList<Device> mDeviceList = DatabaseManager.getInstance()
				.getDeviceList().getmDeviceList();
		if (mDeviceList != null) {
			Iterator<Device> iterator = mDeviceList.iterator();
			while (iterator.hasNext()) {
				Device device = iterator.next();
				if (device.getDeviceName().equalsIgnoreCase(deviceName)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	void _showLighting(Device mDevice) {
		// Prepares mDevice for the next add: type from the stored selection, a fresh address shown
		// in hex, and the area choice cleared.
		ret = false;
		mChooseButton.setVisibility(View.VISIBLE);  
		choose_area_text.setVisibility(View.VISIBLE);
		idevicetype = DataStorage.getInstance(this).getInt("add_device_type");
		
		if(idevicetype < 1 || idevicetype > 9)
		{idevicetype = 1;}
		
		if(idevicetype == 5)
		{
			mDevice.setDeviceType((short)0x000f);
		}
		else if(idevicetype == 6)
		{
			mDevice.setDeviceType((short)0x0035);
		}
		else if(idevicetype == 7)
		{
			mDevice.setDeviceType((short)0x0036);
		}
		else if(idevicetype == 8)
		{
			mDevice.setDeviceType((short)0x0016);
		}
		else if(idevicetype == 9)
		{
			mDevice.setDeviceType((short)0x0021);
		}
		else
		{
			mDevice.setDeviceType((short)idevicetype);
		}
		
		img_devicetype.setImageResource(bottomGridViewImg[idevicetype-1]);
		devicetype_text.setText(bottomGridViewText[idevicetype-1]);
		
		ArrayList<Short> list = DatabaseManager.getInstance().SelectDeviceAddress();
		short DeviceAddress = 0;
		do {
			// 10000 plus a random value in [0, 20000), truncated, gives 10000..29999, which fits
			// in a short; it retries until the address is not already stored. Example: random 0.5
			// gives 20000.
			DeviceAddress = (short)(10000+(Math.random()*20000));
		}while(list.contains(DeviceAddress));
		mDevice.setDeviceAddress(DeviceAddress);
		// Shows 0x followed by the high and low bytes as two hex digits each; 20000 displays as
		// 0x4e20.
		String address = String.format("0x%02x%02x", ((mDevice.getDeviceAddress() & 0xffff) >> 8) & 0xFF, mDevice.getDeviceAddress() & 0xFF);
		deviceAddress.setText(address);
		mCurArea = null;
		// Resets the spinner to its first entry; mCurArea stays null until the spinner listener
		// reports a selection.
		mChooseButton.setSelection(0);
			
	}
	
	private void addotherdev(Gateway gateways,ArrayList<Scene> sceneList,String devicename){
		// Tries suffixes from 2 upward, e.g. Lamp_2, then Lamp_3 if Lamp_2 exists, and stops at
		// the first free name. It then attempts one save and leaves the loop whether or not
		// addDevice succeeds; only taken names make it repeat.
		int stri = 2;
		do {
			String devicename_sub = devicename+"_"+stri;
		
			if(!_findDeviceName(devicename_sub))
			{
				mDevice.setDeviceName(devicename_sub);
				
				if (gateways != null && DatabaseManager.getInstance().addDevice(mDevice,mCurArea)) {
					mDevice.setGatewayMacAddr(gateways.getMacAddress());
					mDevice.setGatewayPassword(gateways.getPassWord());
					mDevice.setGatewaySSID(gateways.getSSID());
					DatabaseManager.getInstance().AddGateWayDevice(DatabaseManager.getInstance().SelectLimitDeviceIndex(),gateways.getGateWayInfoIndex());
					int i = 0;
					// Unlike the save handler, only the first matching area gets the device.
					for (i = 0; i < areaList.size(); i++) {
						if (areaList.get(i).getAreaName().equals("")||areaList.get(i).getAreaName().equals("All devices")||areaList.get(i).getAreaName().equals("Alle Geräte")) {
							DatabaseManager.getInstance().addAreaDeviceTable(mDevice,areaList.get(i));
							break;
						}
					}

					// Only all-on and all-off scenes are filled, with fixed five-byte params
					// whatever the type; the preset scenes handled in the save handler are not
					// touched here.
					for (i = 0; i < sceneList.size(); i++) {
						if (sceneList.get(i).getSceneName().equals("") || sceneList.get(i).getSceneName().equals("All On")||sceneList.get(i).getSceneName().equals("Alles ein")) { //全开
							mDevice.setSceneParams(new byte[] {
									(byte) 0x11, (byte) 0x64, (byte) 0x00, (byte) 0x00, (byte) 0x00 });
							DatabaseManager.getInstance().AddSceneDevice(
									sceneList.get(i), mDevice);
						}else if (sceneList.get(i).getSceneName().equals("")
								|| sceneList.get(i).getSceneName().equals("All Off")||sceneList.get(i).getSceneName().equals("Alles aus")) { // 全关
							mDevice.setSceneParams(new byte[] { (byte) 0x11, 0x00, 0x00, 0x00, 0x00 });
							DatabaseManager.getInstance().AddSceneDevice(
									sceneList.get(i), mDevice);
						}
					}
				}
				break;
			}
			stri++;
		}while(true);
		
	}
	

}
