/*
 * Main three-page screen of the app: a ViewPager holds scene, area and settings pages, driven by a
 * three-item bottom menu and a four-item top drop-down menu. Page data comes from the
 * DatabaseManager singleton. Tapping a scene builds one control packet per device in that scene
 * and sends it through DeviceSocket, while most other taps start another activity and finish this
 * one. SysApplication carries shared state (current gateway, last temperature, selected area) and
 * delivers events 40 and 48 to mHandler, which reloads every page or shows a sensor reading.
 * onCreate must call findViewsById before the load methods, because they fill the views it looks
 * up.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.database.Scene;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps all page state in fields shared by the adapters, click listeners and mHandler. Everything
 * here runs on the UI thread except sendFindZigbeeThread, which calls only the static UDPScannerIp
 * and system services, so the fields are read and written without locking.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

    /**
     * Page index 0 is scenes, 1 is areas and 2 is settings; this order comes from the order of
     * views, and the bottom menu, tv_str and currIndex all use the same indices.
     */
    private ViewPager mTabPager;
    /**
     * Indexed by bottom-menu position 0..2. GridViewMenuAdapter shows the image from the _click
     * array of the same length for the item equal to currIndex and this one for the rest.
     */
    private int[] bottomGridViewMenuImg = new int[] {R.drawable.scene,R.drawable.area,R.drawable.setting};
    private int[] bottomGridViewMenuImg_click = new int[] {R.drawable.scene_gridview_click,R.drawable.area_gridview_click,R.drawable.setting_gridview_click};
    private GridView gridViewMenu = null;
    GridView mSceneView = null;

    /**
     * Scenes shown by SceneAdapter. Its size is also the position of the trailing "add" tile,
     * which both the adapter and the click listener test for.
     */
    ArrayList<Scene> mSceneList = null;
	/**
	 * Temperature and humidity labels. They start hidden while SysApplication's stored ftemp
	 * equals 0, and handler case 48 makes them visible when a reading arrives.
	 */
	TextView temp_tv = null;
	TextView humdity_tv = null;

    //区域视图
	ArrayList<Area> mAreaList = null;
	/**
	 * Area grid on page 1; its adapter and click listener are rebuilt by every call to
	 * LoadAreaView.
	 */
	private GridView mAreaView = null;
    AreaAdapter mAreaAdapter = null;

    /**
     * Thumbnails created for area tiles, kept so onDestroy can recycle them. When the list passes
     * 15 entries the first entry is removed only if it is already recycled, so otherwise the list
     * keeps growing.
     */
    ArrayList<Bitmap>   bitMaplist = new ArrayList<Bitmap>();
	/**
	 * Full-size area image decoded by AreaAdapter, recycled and nulled as soon as its thumbnail
	 * exists.
	 */
	Bitmap  bm = null;
	
    /**
     * Selected page. MyOnPageChangeListener writes it; the bottom menu highlight, the title and
     * the "back_to_activity" extra passed to sub-screens read it.
     */
    private int currIndex = 0;
    /**
     * The three page views inflated once in findViewsById; the pager adapter adds and removes
     * these same instances.
     */
    ArrayList<View> views = null;
    PagerAdapter mPagerAdapter = null;
    
    /**
     * Set by LoadSettingList to record which optional rows sit at the top of the settings list, in
     * insertion order network, pairing, gateway password. The settings click handler combines them
     * with the list size to decide what each position opens.
     */
    boolean boolIsPair = false;
    boolean boolGateway = false;
    boolean boolGtwPswd = false;
    
    //设置
    ListView mListView = null;
    /**
     * Settings rows, each a map with "textItem" and "imgItem" keys that SimpleAdapter binds to the
     * row layout's text and image views.
     */
    List < HashMap < String, Object >> mSettingList = null;
    SimpleAdapter mSimpleAdapter = null;
    String[] setting_list_text_data = null;
    /**
     * Reused for every settings row as it is built, so after loading it refers to the last row
     * appended.
     */
    HashMap < String, Object > hashMap = null;
    
    /**
     * Device list scanned by onCreate for the export prompt and by LoadSettingList for the pairing
     * row; handler case 40 replaces it.
     */
    ArrayList<Device>  alldeviceList = null;
    
    /**
     * Dialog for the export prompt and the gateway-password form. It is separate from mdialog, so
     * a DialogTip shown for a password error does not close the password form.
     */
    Dialog mdialog1 = null;
    
    /**
     * Thumbnails created for scene tiles by SceneAdapter and the scene click listener, recycled in
     * onDestroy; trimmed by the same rule as bitMaplist.
     */
    ArrayList<Bitmap>  bitMaplist_scene = new ArrayList<Bitmap>();
    SceneAdapter mSceneAdapter = null;
    GridViewMenuAdapter bottomMenuAdapter = null;
    /**
     * Bottom-menu labels loaded from resources; GridViewMenuAdapter indexes it by position, so it
     * needs at least three entries.
     */
    String[] bottomGridViewMenuText = null;
    int[] view_item = null;
    String[] string_item = null;
    /**
     * Full-size scene image being decoded; recycled and nulled right after its thumbnail is made.
     */
    Bitmap  bm_scene = null;
    
    TextView areaname_tv = null;
    //头部下拉菜单
    private GridView  gridview_topmenu = null;
    /**
     * Overlay shown behind the top menu; tapping it closes the menu through WeightListening.
     */
    RelativeLayout ll_gone = null;
    /**
     * push_up animations move the top menu panel, alpha animations fade the overlay; each open or
     * close starts one of each.
     */
    private Animation showmenuPanelAnimation = null;
    private Animation hiddenmenuPanelAnimation = null;
    private Animation showPanelAnimation = null;
    private Animation hiddenPanelAnimation = null;
    String[] topGridViewMenuText = null;
    GridViewtopMenuAdapter topMenuAdapter = null;
    /**
     * Four icons, one per top-menu position, matching the four labels from
     * R.array.setting_menu_item.
     */
    private int[] topGridViewMenuImg = new int[] {R.drawable.setting_menu_itema,R.drawable.setting_menu_itemb,R.drawable.setting_menu_itemc,R.drawable.setting_menu_itemd};
    
    Button mMenuButton = null;
    /**
     * Title resource for each page index, shown in areaname_tv whenever a page is selected.
     */
    private int[] tv_str = new int[] {R.string.scene_text,R.string.area_text,R.string.setting};
    /**
     * Shared by DialogTip, the add-device chooser and the exit confirmation. Opening a tip cancels
     * whichever of these is showing, because all of them are stored here.
     */
    Dialog  mdialog = null;


    LayoutInflater inflater = null;
	boolean boolhavergb = false;
	boolean boolhavelihgt = false;
	
    /**
     * Built during field initialisation, so it binds to the looper of the thread that constructs
     * the activity, normally the main thread. SysApplication delivers messages to it through the
     * subscriptions made at the end of onCreate and removed in onDestroy.
     */
    public Handler     mHandler = new Handler(){
   		@Override
   		public void handleMessage(Message msg){
   			super.handleMessage(msg);
   			switch(msg.what){
   			// Event 40 reloads the devices, preferring getAllDeviceList and falling back to
   			// getDeviceList when that list is null, then rebuilds all three pages because each
   			// adapter was built around the old lists.
   			case 40:
				alldeviceList = null;
				alldeviceList = DatabaseManager.getInstance().getAllDeviceList().getmDeviceList();
				if( alldeviceList == null){
					alldeviceList = DatabaseManager.getInstance().getDeviceList().getmDeviceList();
				}
				LoadSceneView();
				LoadAreaView();
				LoadSettingList();
				// Moves back to the scene page; when the page actually changes,
				// MyOnPageChangeListener updates the bottom highlight and the title.
				currIndex = 0;
				mTabPager.setCurrentItem(currIndex);
 				DialogTip(getResources().getString(R.string.inputsuccess));
   				break;
   			// Event 48 carries a six-byte reading: bytes 2-3 hold temperature and bytes 4-5
   			// humidity, each high byte first. Bytes 0-1 are not read, and a payload of any other
   			// length is ignored.
   			case 48:
   				byte[] devdata = (byte[]) msg.obj;
   				if(devdata.length == 6){
   	   				int temp;
   	   				int humdity;
   	   				float ftemps,fhumditys;
   					byte temph =  devdata[2];
   					byte templ =  devdata[3];
   					// Masking with 0xFF stops the signed byte from being sign-extended; high byte
   					// 0x66 and low byte 0x66 combine to 0x6666, which is 26214.
   					temp = (temph & 0xFF) << 8;
   					temp |= (templ & 0xFF);
   					temph =  devdata[4];
   					templ =  devdata[5];
   					humdity = (temph & 0xFF) << 8;
   					humdity |= (templ & 0xFF);
   					// Scales the 16-bit raw values: temperature raw 26214 gives 175 × 26214 /
   					// 65535 = 70.0, minus 45 is 25.0; humidity raw 32768 gives 100 × 32768 / 65535
   					// ≈ 50.0.
   					ftemps = 175.0F * temp / 65535.0F - 45.0F;
   					fhumditys = 100.0F * humdity / 65535.0F;
   					// Stored in SysApplication so that a later instance of this screen shows the
   					// labels at once in findViewsById instead of hiding them.
   					SysApplication.getInstance().ftemp = ftemps;
   					SysApplication.getInstance().fhumdity = fhumditys;
   					if(temp_tv.getVisibility() == View.GONE){
   						temp_tv.setVisibility(View.VISIBLE);
   						humdity_tv.setVisibility(View.VISIBLE);
   					}
   					// Pattern ".0" prints one fractional digit and forces no integer digit, so
   					// 25.0 becomes "25.0" while 0.5 becomes ".5".
   					DecimalFormat	decimalFormat = new DecimalFormat(".0");
   					String		ptempString = decimalFormat.format(ftemps);
   					String		phumdityString = decimalFormat.format(fhumditys);
   					temp_tv.setText("T: "+ptempString+"℃");
   					humdity_tv.setText("H: "+phumdityString+"%");
   				}
   				break;
   			default:
   				break;
   			}
   		}
   	};
   	
	/**
	 * Setup order matters: views are looked up first, the database is initialised if needed, the
	 * device list is loaded, then listeners, menus and pages are built before the pager adapter is
	 * attached and the starting page chosen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_area_settings);

		SysApplication.getInstance().addActivity(this);
		inflater	= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//控件ID
		findViewsById();
	
		// The database is initialised only while its helper is still null, so returning to this
		// screen reuses the database that is already set up.
		if( DatabaseManager.getInstance().mDBHelper == null )
	       DatabaseManager.getInstance().DatabaseInit(this);//设备数据库初始化
		
		// Loaded before LoadSettingList runs, because that method scans this list to decide
		// whether to add the pairing row.
		alldeviceList = DatabaseManager.getInstance().getDeviceList().getmDeviceList();

		WeightListening();
		loadBottomGridViewMenu();
		loadtopGridViewMenu();
		LoadSceneView();
		LoadAreaView();
		LoadSettingList();
	

		// Serves the three fixed page views. isViewFromObject compares by identity because
		// instantiateItem returns the page view itself as the key. The View-container overloads
		// used here are deprecated, which the class-level SuppressWarnings covers.
		mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};

		mTabPager.setAdapter(mPagerAdapter);
		
		// The "mainactivity" extra chooses the starting page; sub-screens coming back pass the
		// page they were opened from, and it defaults to 0.
		int ibackindex = this.getIntent().getIntExtra("mainactivity", 0);
		mTabPager.setCurrentItem(ibackindex);
		
		// On the scene page, a tip for a finished import or download takes priority; only when
		// neither extra matches is the one-time export prompt considered.
		if( ibackindex == 0 ){
	        String inputsucc = this.getIntent().getStringExtra("inputsuccess");
	        String downsucc = this.getIntent().getStringExtra("downloadsucc");
	        if( inputsucc != null && inputsucc.equals("inputsuccess") ){
	    		DialogTip(getResources().getString(R.string.inputsuccess));
	        }else if( downsucc != null && downsucc.equals("downloadsucc")){
	    		DialogTip(getResources().getString(R.string.sce_download_success));
	        }else{
	        	// boolIsok stays true, which skips the prompt, when there is no current gateway or
	        	// its id is not 3 or 4; for those ids it becomes the stored flag keyed by the
	        	// gateway SSID decoded as UTF-8.
	        	boolean boolIsok = true;
	    		Gateway  currconGateway = SysApplication.getInstance().getCurrGateway(this);
	    		if( currconGateway != null && (currconGateway.getGateWayId() == 3 || currconGateway.getGateWayId() == 4) ){
	    			try {
	    				boolIsok = DataStorage.getInstance(this).getBoolean(new String(currconGateway.getSSID(),"UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
	    		}
	    		if( !boolIsok ){
		        	// The prompt needs at least one device with type below 96. If every device
		        	// type is 96 or more, nothing is shown and the flag is not written, so the
		        	// same check runs on the next visit.
		        	for( int i = 0; i < alldeviceList.size(); i++){
		        		if(alldeviceList.get(i).getDeviceType() < 96 ){
		        			boolIsok = true;
		        			break;
		        		}
		        	}
		        	if( boolIsok ){
		        		// More devices than ioutputToMaxNum selects the type 1 message text;
		        		// otherwise type 0 is used.
		        		if( alldeviceList.size() > SysApplication.getInstance().ioutputToMaxNum)
		        			GetDataForGatewayMain(1,currconGateway);
		        		else
		        			GetDataForGatewayMain(0,currconGateway);
			    		try {
			    			// The flag is written right after the prompt is shown, not when the
			    			// user confirms, so each gateway SSID gets the prompt once whatever
			    			// the answer.
			    			DataStorage.getInstance(this).putBoolean(new String(currconGateway.getSSID(),"UTF-8"), true);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
		        	}
	    		}
	        }
		}else if( ibackindex == 2 ){
			// Arriving on the settings page with the "guide" extra marks the guide as done under
			// GUIDE_INIT and broadcasts event 33.
			String guide = this.getIntent().getStringExtra("guide");
			if(guide != null && guide.equals("guide")){
				String key = "GUIDE_INIT";
		        DataStorage.getInstance(this).putBoolean(key, true);
		        SysApplication.getInstance().broadcastEvent(33, 0, null);
			}
		}

		// Subscribed only after every page and list exists, so mHandler never reloads pages that
		// have not been built.
		SysApplication.getInstance().subscibeEvent("MainActivity", 40, mHandler);
		SysApplication.getInstance().subscibeEvent("MainActivity", 48, mHandler);
	}
	
    /**
     * Shows a yes/no dialog asking to export to the gateway; itype 1 picks the message variant
     * used when the device count passes the maximum. Any open mdialog1 is cancelled first so only
     * one exists. The dialog is built on SysApplication's current activity, and OK broadcasts
     * event 34. The result is always true and onCreate ignores it.
     */
    private boolean GetDataForGatewayMain(int itype, Gateway curGateway){

		View v = inflater.inflate(R.layout.msg_dialog, null);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_no = (Button) v.findViewById(R.id.btn_cancel);
		TextView textinfor = (TextView) v.findViewById(R.id.textinfor);
		if( itype == 1){
			textinfor.setText(getResources().getString(R.string.putoutto_getwayismax));
		}else{
			textinfor.setText(getResources().getString(R.string.putoutto_getway));
		}
		if ( mdialog1 != null && mdialog1.isShowing() ){
			mdialog1.cancel();
			mdialog1 = null;
		}
		mdialog1 = new Dialog(SysApplication.getInstance().getCurrentActivity(), R.style.Theme_dialog);
		mdialog1.setContentView(v);
		mdialog1.setCancelable(true);
		mdialog1.setCanceledOnTouchOutside(false);
		mdialog1.show();
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ( mdialog1 != null && mdialog1.isShowing() ){
					mdialog1.cancel();
					mdialog1 = null;
				}
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ( mdialog1 != null && mdialog1.isShowing() ){
					mdialog1.cancel();
					mdialog1 = null;
				}
				SysApplication.getInstance().broadcastEvent(34, 0, null);
			}
		});
		return true;
	}

	/**
	 * Unsubscribes from events 40 and 48 first, so no reload runs during teardown, then drops
	 * adapters and lists and recycles the bitmaps this screen created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		SysApplication.getInstance().removeEvent("MainActivity", 40);
		SysApplication.getInstance().removeEvent("MainActivity", 48);

		topGridViewMenuImg = null;
		bottomGridViewMenuText = null;
		view_item = null;
		mdialog = null;
		mdialog1 = null;
		string_item = null;
		bottomMenuAdapter = null;
		bottomGridViewMenuImg = null;
		bottomGridViewMenuImg_click = null;
		mSceneAdapter = null;
		topMenuAdapter = null;
		mAreaList = null;
		topGridViewMenuText = null;
		mSimpleAdapter = null;
		alldeviceList = null;
		mSceneList = null;
		
		if(hashMap != null){
			hashMap.clear();
			hashMap = null;
		}
		// Recycled only when not already recycled; after a normal load both single-bitmap fields
		// are already null, so these blocks usually do nothing.
		if( bm_scene != null ){
			if (!bm_scene.isRecycled()) {
				bm_scene.recycle();
				bm_scene = null;
			}
		}
		if( bm != null ){
			if (!bm.isRecycled()) {
				bm.recycle();
				bm = null;
			}
		}
		// Recycles every thumbnail the scene and area tiles were given, then drops the lists so
		// the adapters cannot reach them.
		if(bitMaplist_scene != null){
			for (int i = 0; i < bitMaplist_scene.size(); i++) {
				  bitMaplist_scene.get(i).recycle();
			}
			bitMaplist_scene.clear();
			bitMaplist_scene = null;
		}
		
		if(bitMaplist != null){
			for (int i = 0; i < bitMaplist.size(); i++) {
				  bitMaplist.get(i).recycle();
			}
			bitMaplist.clear();
			bitMaplist = null;
		}
		
		if(mSettingList != null){
			mSettingList.clear();
			mSettingList = null;
		}
		
		if(mListView != null){
			mListView.setAdapter(null);
			mListView = null;
		}
		if(mSceneView != null){
			mSceneView.setAdapter(null);
			mSceneView = null;
		}
		if(gridViewMenu != null){
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		mAreaAdapter = null;
		if(mAreaView != null){
			mAreaView.setAdapter(null);
			mAreaView = null;
		}
		if(gridview_topmenu != null){
			gridview_topmenu.setAdapter(null);
			gridview_topmenu = null;
		}
		mPagerAdapter = null;
		// views is set in findViewsById, which onCreate always runs, so it is non-null here.
		views.clear();
		views = null;
		System.gc();
	}

	/**
	 * Looks up the screen's views, loads the menu animations and inflates the three pages; every
	 * load method depends on the fields set here.
	 */
	private void findViewsById() {
		temp_tv = (TextView) findViewById(R.id.temp_tv);
		humdity_tv = (TextView) findViewById(R.id.humdity_tv);
		// The labels start hidden while the stored temperature equals 0; handler case 48 shows
		// them once a reading arrives.
		if( SysApplication.getInstance().ftemp == 0 ){
			temp_tv.setVisibility(View.GONE);
			humdity_tv.setVisibility(View.GONE);
		}
		gridViewMenu = (GridView) findViewById(R.id.scene_area_set);
		gridview_topmenu = (GridView)findViewById(R.id.gridview_menu);
		ll_gone = (RelativeLayout)findViewById(R.id.ll_gone);
		areaname_tv = (TextView)findViewById(R.id.scene_tv);
		mMenuButton = (Button)findViewById(R.id.btn_menu_adddivce);
		showmenuPanelAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_up_in);
		hiddenmenuPanelAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_up_out);
		showPanelAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_in);
		hiddenPanelAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_out);

		mTabPager = (ViewPager) findViewById(R.id.tabpager);
		// Each page is inflated once without a parent; the order they are added to views fixes
		// page indices 0, 1 and 2.
		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.activity_view_scene, null);
		View view2 = mLi.inflate(R.layout.activity_view_area, null);
		View view3 = mLi.inflate(R.layout.activity_view_setting, null);

		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		
		mSceneView = (GridView)view1.findViewById(R.id.sceneview);
		mAreaView = (GridView)view2.findViewById(R.id.areaview);
		mListView = (ListView)view3.findViewById(R.id.setting_list);

	}
	
	/**
	 * Fills the four-item top menu. After any item is handled, the panel is closed without
	 * animation if it is still visible.
	 */
	private void loadtopGridViewMenu()
	{
		topGridViewMenuText = getResources().getStringArray(R.array.setting_menu_item);
		topMenuAdapter = new GridViewtopMenuAdapter();
		gridview_topmenu.setAdapter(topMenuAdapter);
		gridview_topmenu.setSelector( new ColorDrawable(Color.TRANSPARENT));
		
		gridview_topmenu.setOnItemClickListener( new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {
				switch(position){
				// Position 0 needs a current gateway; without one it shows an error tip. Otherwise
				// a chooser opens: editor_btn starts the QR scanner with request code 0, handled
				// in onActivityResult, and delete_btn opens AddDeviceActivity and finishes this
				// screen.
				case 0:
					Gateway	gateway;
					gateway = SysApplication.getInstance().getCurrGateway(MainActivity.this);
					if( gateway == null){
						DialogTip(getResources().getString(R.string.adddevice_error));
						break;
					} else {
						View view = inflater.inflate(R.layout.newdevice_mode, null);
						// The chooser is shown only while the activity is not finishing, but its
						// buttons are wired either way.
						if( !MainActivity.this.isFinishing()){
							mdialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
							mdialog.setContentView(view);
							mdialog.setCancelable(true);
							mdialog.setCanceledOnTouchOutside(false);
							mdialog.show();
						}
						Button mEditor_btn = (Button)view.findViewById(R.id.editor_btn);
						Button mDelete_btn = (Button)view.findViewById(R.id.delete_btn);
						mEditor_btn.setOnClickListener(new android.view.View.OnClickListener() {
							 
							@Override
							public void onClick(View view) {
								if( mdialog != null && mdialog.isShowing() ){
									mdialog.cancel();
									mdialog = null;
								}
								Intent intent = new Intent( MainActivity.this, CaptureActivity.class);
								startActivityForResult(intent, 0);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						});
						
						mDelete_btn.setOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if( mdialog != null && mdialog.isShowing() ){
									mdialog.cancel();
									mdialog = null;
								}
								Intent intent = new Intent( MainActivity.this, AddDeviceActivity.class);
								intent.putExtra("back_to_activity", currIndex);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
								MainActivity.this.finish();
							}
						});
				    }
					break;
				// Positions 1 and 3 open DeviceListActivity with DeviceType_Group false and true
				// respectively; position 2 needs a current gateway and opens AddGroupActivity.
				// Each passes currIndex so the sub-screen can return to the same page.
				case 1:
					Intent intent1 = new Intent( MainActivity.this, DeviceListActivity.class);
					intent1.putExtra("DeviceType_Group", false);
					intent1.putExtra("back_to_activity", currIndex);
					startActivity(intent1);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					MainActivity.this.finish();
					break;
				case 2:
					gateway = SysApplication.getInstance().getCurrGateway(MainActivity.this);
					if( gateway == null){
						DialogTip(getResources().getString(R.string.adddevice_error));
						break;
					} else {
						Intent intent = new Intent( MainActivity.this, AddGroupActivity.class);
						intent.putExtra("back_to_activity", currIndex);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						MainActivity.this.finish();
					}
					break;
				case 3:
					Intent intent = new Intent( MainActivity.this, DeviceListActivity.class);
					intent.putExtra("DeviceType_Group", true);
					intent.putExtra("back_to_activity", currIndex);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					MainActivity.this.finish();
					break;
				}	
				if(gridview_topmenu.getVisibility() == View.VISIBLE){
					ll_gone.setVisibility(View.GONE);
					gridview_topmenu.setVisibility(View.GONE);
					mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);
				}
			}

		});
	}

	/**
	 * Fills the three-item bottom menu. A tap changes page only when the item differs from
	 * currIndex; the highlight is updated later by onPageSelected, not here.
	 */
	private void loadBottomGridViewMenu()
	{
		bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		gridViewMenu.setSelector( new ColorDrawable(Color.TRANSPARENT));
		gridViewMenu.setOnItemClickListener( new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) 
			{
				switch(position){
				case 0:
					if(currIndex != 0){
						// An open top menu is closed with its animations before switching, so it
						// never stays over the new page.
						if(gridview_topmenu.getVisibility() == View.VISIBLE){
							ll_gone.startAnimation(hiddenPanelAnimation);
							gridview_topmenu.startAnimation(hiddenmenuPanelAnimation);
							gridview_topmenu.setVisibility(View.GONE);
							ll_gone.setVisibility(View.GONE);
							mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);
						}
						mTabPager.setCurrentItem(0);
					}
					break;
				case 1:
					if(currIndex != 1){
						if(gridview_topmenu.getVisibility() == View.VISIBLE){
							ll_gone.startAnimation(hiddenPanelAnimation);
							gridview_topmenu.startAnimation(hiddenmenuPanelAnimation);
							gridview_topmenu.setVisibility(View.GONE);
							ll_gone.setVisibility(View.GONE);
							mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);
						}
						mTabPager.setCurrentItem(1);
					}
					break;
				case 2:
					if(currIndex != 2){
						if(gridview_topmenu.getVisibility() == View.VISIBLE){
							ll_gone.startAnimation(hiddenPanelAnimation);
							gridview_topmenu.startAnimation(hiddenmenuPanelAnimation);
							gridview_topmenu.setVisibility(View.GONE);
							ll_gone.setVisibility(View.GONE);
							mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);
						}
						mTabPager.setCurrentItem(2);
					}
					break;
				}
			}
		});
	}
	
    /**
     * Called from onCreate and from event 40; each call replaces the list and adapter. The click
     * listener reads the mSceneList field, so it always sees the latest list.
     */
    final void LoadSceneView()
	{
		mSceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
		mSceneAdapter = new SceneAdapter();
		mSceneView.setAdapter(mSceneAdapter);
		mSceneView.setSelector( new ColorDrawable(Color.TRANSPARENT));
		
		mSceneView.setOnItemLongClickListener(new SceneLongClickListener(this));
		
		mSceneView.setOnItemClickListener( new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) 
			{
				 // The position equal to the scene count is the trailing add tile, because
				 // SceneAdapter reports size + 1 items.
				 if(position == (mSceneList.size())){
					Intent intent = new Intent( MainActivity.this, AddSceneActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					MainActivity.this.finish();
				 }else{
					// The remembered scene name lets SceneAdapter highlight the same tile whenever
					// it redraws.
					if( mSceneList.get(position).getSceneName() != null )
						DataStorage.getInstance(MainActivity.this).putString("scene_gridview_item_click", mSceneList.get(position).getSceneName(), false);
						
					FileInputStream  is;
					// Resets every visible tile to the unselected look, reloading its image by the
					// tile's displayed text. For the all-on and all-off tiles that text is the
					// localized label set by SceneAdapter, so the file and name lookups use that
					// label.
					for( int i = 0; i < parent.getChildCount(); i++){ 
						View v = parent.getChildAt(i);
						ImageView img = (ImageView) v.findViewById(R.id.img_item_data);
						TextView ttextView = (TextView) v.findViewById(R.id.text_item_data);
						RelativeLayout ttextLayout = (RelativeLayout)v.findViewById(R.id.text_item_layout);
						if( ttextView != null){
							String str = ttextView.getText().toString();
							if( str != null ){
								// Scene pictures live at <external
								// storage>/iLightsIn/homeSystemSceneImage/<name>.jpg; when no file
								// exists, a built-in drawable is chosen by name.
								String picturePath= Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+str+".jpg";
								File file = new File( picturePath);
								if( file.exists()){
									try {
										is = new FileInputStream(picturePath);
										bm_scene = BitmapFactory.decodeFileDescriptor(is.getFD());
										if( bm_scene != null ){
											 // Measuring with UNSPECIFIED gives the image view its
											 // natural size, and the thumbnail is cut to that
											 // size. OPTIONS_RECYCLE_INPUT makes ThumbnailUtils
											 // recycle the source, so the isRecycled check after
											 // it normally finds nothing left to recycle.
											 int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);   
									         int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);   
									         img.measure(w, h);   
									         int height =img.getMeasuredHeight();   
									         int width =img.getMeasuredWidth();  
	
											 Bitmap btm = ThumbnailUtils.extractThumbnail(bm_scene,width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
											 if (bm_scene != null && !bm_scene.isRecycled()) {
												 bm_scene.recycle();
												 bm_scene = null;
												 System.gc();
											 }
											 img.setImageBitmap(btm);
											 bitMaplist_scene.add(btm);
											 // Past 15 thumbnails, the oldest is removed only if
											 // it is already recycled; a live oldest entry stays
											 // in the list.
											 if( bitMaplist_scene.size() > 15 ){
												 if( bitMaplist_scene.get(0) != null ){
														if( bitMaplist_scene.get(0).isRecycled()){
															bitMaplist_scene.get(0).recycle();
															bitMaplist_scene.remove(0);
														}
												 }
											 }
										}
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}catch(OutOfMemoryError e){}
								}else{
									// Built-in scene names are matched in Chinese, English and
									// German spellings and mapped to drawables; any other name
									// gets the default frame.
									if(str.equals("全开") || str.equals("All On") || str.equals("Alles ein")){
										img.setImageResource(R.drawable.pic_broder_all_open); 
									}else if(str.equals("全关") || str.equals("All Off") || str.equals("Alles aus")){
										img.setImageResource(R.drawable.pic_broder_all_close); 
									}else if(str.equals("活力") || str.equals("Energizer") || str.equals("Lebendigkeit")){
										img.setImageResource(R.drawable.snow); 
									}else if(str.equals("日落") || str.equals("Sunset") || str.equals("Sonnenschein")){
										img.setImageResource(R.drawable.sunset); 
									}else if(str.equals("海洋") || str.equals("Sea") || str.equals("See") ){
										img.setImageResource(R.drawable.sea); 
									}else if(str.equals("竹林") || str.equals("Bamboo") || str.equals("Bambus")){
										img.setImageResource(R.drawable.bamboo); 
									}else if(str.equals("樱花") || str.equals("Sakura") || str.equals("Kirschblüten")){
										img.setImageResource(R.drawable.sakura); 
									}else if(str.equals("放松") || str.equals("Relax") || str.equals("Relaxen")){
										img.setImageResource(R.drawable.relax); 
									}else if(str.equals("专注") || str.equals("Concentrate") || str.equals("Konzentrieren")){
										img.setImageResource(R.drawable.concentrate); 
									}else if(str.equals("阅读") || str.equals("Reading") || str.equals("Lesen")){
										img.setImageResource(R.drawable.reading); 
									}else{
										img.setImageResource(R.drawable.pic_broder);
									}
								}
								// Every tile that has a text view gets the unselected background
								// and grey text, including the one that was tapped; it is
								// highlighted right after.
								ttextLayout.setBackgroundResource(R.drawable.gridview_item);
								ttextView.setTextColor( 0xFF373737 );
							}
						}
					} 
					// The tapped all-on or all-off tile switches to its pressed image; other
					// scenes keep their image and get only the white text and highlighted
					// background.
					if(mSceneList.get(position).getSceneName().equals("全开") || mSceneList.get(position).getSceneName().equals("All On") || mSceneList.get(position).getSceneName().equals("Alles ein") ){
						ImageView img = (ImageView) clickedView.findViewById(R.id.img_item_data);
						img.setImageResource(R.drawable.pic_broder_all_open_click); 
					}else if(mSceneList.get(position).getSceneName().equals("全关") ||mSceneList.get(position).getSceneName().equals("All Off") || mSceneList.get(position).getSceneName().equals("Alles aus")){
						ImageView img = (ImageView) clickedView.findViewById(R.id.img_item_data);
						img.setImageResource(R.drawable.pic_broder_all_close_click); 
					}
					TextView tttextView = (TextView) clickedView.findViewById(R.id.text_item_data);
					RelativeLayout  ttextLayout1 = (RelativeLayout)clickedView.findViewById(R.id.text_item_layout);
					tttextView.setTextColor( Color.WHITE );
					ttextLayout1.setBackgroundResource(R.drawable.scene_gridview_item_click);

					// Builds the send order for the scene's devices: type 5 devices whose sub type
					// is not 1 go first, then groups, then the remaining devices.
					ArrayList<Device> mDeviceList = DatabaseManager.getInstance().getDeviceListofScene(mSceneList.get(position)).getmDeviceList();
					ArrayList<Device> mGroupList = null;
					ArrayList<Device> mDevList = null;
					ArrayList<Device> mGDevList = null;
					int k;
					// First pass: type 5 with sub type other than 1 goes to mGDevList, type 101 to
					// mGroupList, and type 5 with sub type 1 to mDevList.
					for( k = 0; k < mDeviceList.size(); k++){
						if( mDeviceList.get(k).getDeviceType() == 5  && mDeviceList.get(k).getSubDeviceType() != 1){
							if( mGDevList == null )
								mGDevList = new ArrayList<Device>();
							mGDevList.add(mDeviceList.get(k));
						}else{
							if(mDeviceList.get(k).getDeviceType() == 101){
								if( mGroupList == null )
									mGroupList = new ArrayList<Device>();
								mGroupList.add(mDeviceList.get(k));
							}else if( mDeviceList.get(k).getDeviceType() == 5  && mDeviceList.get(k).getSubDeviceType() == 1){
								if( mDevList == null )
									mDevList = new ArrayList<Device>();
								mDevList.add(mDeviceList.get(k));
							}
						}
					}
					// Second pass over the whole list: types above 96 other than 101 go to
					// mGroupList, and every other device, including type 101, goes to mDevList.
					for( k = 0; k < mDeviceList.size(); k++){
						if( mDeviceList.get(k).getDeviceType() > 96 && mDeviceList.get(k).getDeviceType() != 101){
							if( mGroupList == null )
								mGroupList = new ArrayList<Device>();
							mGroupList.add(mDeviceList.get(k));
						}else{
							if( mDevList == null )
								mDevList = new ArrayList<Device>();
							mDevList.add(mDeviceList.get(k));
						}
					}

					// The scene's list is cleared and refilled in the order described above before
					// any packet is built.
					mDeviceList.clear();
					if(mGDevList != null){//zigbee模块
						int n;
						for( n = 0; n < mGDevList.size(); n++){
							mDeviceList.add(mGDevList.get(n));
						}
					}
					if(mGroupList != null){//zigbee组控
						ArrayList<Device> DeviceListOfPairSuccess = null;
						// For each group, every device whose index matches a member of that group
						// is removed from mDevList (the first match per member), and then the
						// group itself is appended.
						for( int l = 0; l < mGroupList.size(); l++){
							if( DeviceListOfPairSuccess != null ){
								DeviceListOfPairSuccess.clear();
							}
							DeviceListOfPairSuccess = DatabaseManager.getInstance().getDeviceOfGroup(mGroupList.get(l)).getmDeviceList();
							for(int m = 0; m < DeviceListOfPairSuccess.size(); m++ ){
								if( mDevList != null && mDevList.size() != 0 ){
									for( int n = 0; n < mDevList.size(); n++){
										if( DeviceListOfPairSuccess.get(m).getDeviceIndex() == mDevList.get(n).getDeviceIndex() ){
											mDevList.remove(n);
											break;
										}
									}
								}
							}
							mDeviceList.add(mGroupList.get(l));
						}
						if( DeviceListOfPairSuccess != null )
							DeviceListOfPairSuccess.clear();
					}
					if(mDevList != null){//zigbee设备
						int n;
						for( n = 0; n < mDevList.size(); n++){
							mDeviceList.add(mDevList.get(n));
						}
					}
					
					if(mGroupList != null)
						mGroupList.clear();
					if(mDevList != null)
						mDevList.clear();
					if(mGDevList != null)
						mGDevList.clear();
					
					// For each device, its type picks how the stored scene values become a
					// five-byte parameter block. The block is sent as a command-4 packet to the
					// device address through its gateway's MAC, password and SSID, recorded in
					// currentParams and saved with updateDevice.
					for( int j = 0; j < mDeviceList.size(); j ++)
					{
						if(mDeviceList.get(j).getDeviceType() == 3 || mDeviceList.get(j).getDeviceType() == 99){
							byte[] mParams = new byte[5];
							int a,b,c,d,e;
							// getScenelightingofDevice returns the stored scene values for this
							// device: index 0 is a mode byte and indices 1-4 are values. The same
							// lookup is repeated for each index.
							a = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[0];
							b = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1];
							c = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[2];
							d = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[3];
							e = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[4];

							// Mode -63 with b == 3 and e > 1 sends e as a level: b=3, e=5 gives
							// {17,5,0,0,1}. Any other -63 case sends {-63,b,c,d,1}, and a non -63
							// mode sends {17,b,0,0,1}.
							if( a == -63 ){
								if( b == 3 && e > 1 ){
									mParams[0] = 17;
									mParams[1] = (byte) e;
									mParams[2] = 0;
									mParams[3] = 0;
									mParams[4] = (byte) 0x01;
								}else{
									mParams[0] = -63;
									mParams[1] = (byte) b;
									mParams[2] = (byte) c;
									mParams[3] = (byte) d;
									mParams[4] = (byte) 0x01;
								}
							}else{
								mParams[0] = 17;
								mParams[1] = (byte) b;
								mParams[2] = 0;
								mParams[3] = 0;
								mParams[4] = (byte) 0x01;
							}
							
							Device device = mDeviceList.get(j);
							DevicePacket packet = DevicePacket.createPacket((byte) 4, device.getDeviceAddress(), (short)0, mParams);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, device.getGatewayMacAddr() ,
									device.getGatewayPassword(), device.getGatewaySSID(), MainActivity.this);
							DeviceSocket.getInstance().send(msg);
							// currentParams records the first four bytes that were sent and 0 in
							// the last position.
							device.setCurrentParams(new byte[]{mParams[0],mParams[1],mParams[2],mParams[3],0});
						}else if(mDeviceList.get(j).getDeviceType() == 33 || mDeviceList.get(j).getDeviceType() == 129){
							byte[] mParams = new byte[5];
							int b,c,d,e;
							b = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1];
							c = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[2];
							d = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[3];
							e = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[4];
								
							mParams[0] = 17;
							// e acts as a channel mask: 1, 2 or 4 fills only b, c or d, and 7
							// fills all three. For example e=2, c=80 gives {17,0,80,0,2}, while
							// any other e sends 17 followed by zeros.
							if( e == 1 ){
								mParams[1] = (byte) b;
								mParams[4] = (byte) 0x01;
							}else if( e == 2 ){
								mParams[2] = (byte) c;
								mParams[4] = (byte) 0x02;
							}else if( e == 4 ){
								mParams[3] = (byte) d;
								mParams[4] = (byte) 0x04;
							}else if( e == 7 ){
								mParams[1] = (byte) b;
								mParams[2] = (byte) c;
								mParams[3] = (byte) d;
								mParams[4] = (byte) 0x07;
							}
							Device device = mDeviceList.get(j);
							DevicePacket packet = DevicePacket.createPacket((byte) 4, device.getDeviceAddress(), (short)0, mParams);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, device.getGatewayMacAddr() ,
									device.getGatewayPassword(), device.getGatewaySSID(), MainActivity.this);
							DeviceSocket.getInstance().send(msg);
							mDeviceList.get(j).setCurrentParams(new byte[]{mParams[0],mParams[1],mParams[2],mParams[3],mParams[4]});
						}else if(mDeviceList.get(j).getDeviceType() == 2 || mDeviceList.get(j).getDeviceType() == 98
								|| mDeviceList.get(j).getDeviceType() == 53 || mDeviceList.get(j).getDeviceType() == 149
								|| mDeviceList.get(j).getDeviceType() == 54 || mDeviceList.get(j).getDeviceType() == 150){
							byte[] params = new byte[5];
							params[0] = 17;
							params[1] = 0;
							// On/off devices: any non-zero stored value sends 100 and zero sends
							// 0, so 37 becomes 100. The last byte carries the device's channel
							// mark.
							if( DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1] != 0 ){
								params[1] = 100;
							}
							params[2] = 0;
							params[3] = 0;
							params[4] = (byte) mDeviceList.get(j).getChannelMark();

							Device device = mDeviceList.get(j);
							DevicePacket packet = DevicePacket.createPacket((byte) 4, device.getDeviceAddress(), (short)0, params);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, device.getGatewayMacAddr() ,
									device.getGatewayPassword(), device.getGatewaySSID(), MainActivity.this);
							DeviceSocket.getInstance().send(msg);
							device.setCurrentParams(new byte[]{17,params[1],0,0,0});
						}else if(mDeviceList.get(j).getDeviceType() == 1 || mDeviceList.get(j).getDeviceType() == 97
								|| mDeviceList.get(j).getDeviceType() == 22){
							byte[] data = new byte[5];
							int a,b,c,d,e;
							a = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[0];
							b = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1];
							c = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[2];
							d = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[3];
							e = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[4];
							
							// The three mode checks are separate ifs. Modes -64 and 0 both send
							// -64 with b, c, d, e as stored, and only this path copies the scene
							// position into setMacAddress. Other modes send nothing, yet
							// currentParams is still updated and the device saved.
							if( a == -64 || a == 0 ){
								data[0] = -64;
								data[1] = (byte) b;
								data[2] = (byte) c;
								data[3] = (byte) d;
								data[4] = (byte) e;
								DevicePacket packet = DevicePacket.createPacket((byte) 4, mDeviceList.get(j).getDeviceAddress(), (short)0, data);
								com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, mDeviceList.get(j).getGatewayMacAddr() ,
										mDeviceList.get(j).getGatewayPassword(), mDeviceList.get(j).getGatewaySSID(), MainActivity.this);
								DeviceSocket.getInstance().send(msg);
								mDeviceList.get(j).setMacAddress(DatabaseManager.getInstance().getScenePosofDevice(mDeviceList.get(j), mSceneList.get(position)));
							}
							if( a == -63 ){
								data[0] = -63;
								data[1] = (byte) b;
								data[2] = (byte) c;
								data[3] = (byte) d;
								data[4] = (byte) 0x01;
								DevicePacket packet = DevicePacket.createPacket((byte) 4, mDeviceList.get(j).getDeviceAddress(), (short)0, data);
								com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, mDeviceList.get(j).getGatewayMacAddr() ,
										mDeviceList.get(j).getGatewayPassword(), mDeviceList.get(j).getGatewaySSID(), MainActivity.this);
								DeviceSocket.getInstance().send(msg);
							}
							// Mode -62 sends only b, with zeros after it and 1 as the last byte.
							if( a == -62 ){
								byte[] par = new byte[5];
								par[0] = -62;
								par[1] = (byte) b;
								par[2] = 0;
								par[3] = 0;
								par[4] = (byte) 0x01;
								DevicePacket packet = DevicePacket.createPacket((byte) 4, mDeviceList.get(j).getDeviceAddress(), (short)0, par);
								com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, mDeviceList.get(j).getGatewayMacAddr() ,
										mDeviceList.get(j).getGatewayPassword(), mDeviceList.get(j).getGatewaySSID(), MainActivity.this);
								DeviceSocket.getInstance().send(msg);
							}
							mDeviceList.get(j).setCurrentParams(new byte[]{(byte) a,(byte) b,(byte) c,(byte) d,(byte) e});
						}else if(mDeviceList.get(j).getDeviceType() == 4 || mDeviceList.get(j).getDeviceType() == 100){
							byte[] mParams = new byte[5];
							int a,b,c,d;
							a = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[0];
							b = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1];
							c = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[2];
							d = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[3];
							
							// bparm keeps the stored b for currentParams because mode -63 rewrites
							// it: 2 becomes 4, 3 becomes 5 and anything else 1. For example b=3
							// sends 5 but stores 3.
							byte bparm = (byte) b;
							if( a == -63 ){
								mParams[0] = -63;
								if( b == 2 ){
									mParams[1] = 4;
								}else if( b == 3 ){
									mParams[1] = 5;
								}else{
									mParams[1] = 1;
								}
								mParams[2] = (byte) c;
								mParams[3] = (byte) d;
								mParams[4] = (byte) 0x01;
							}else{
								// Modes other than -63 send 17, b, c, then 0 and the channel mark.
								mParams[0] = 17;
								mParams[1] = (byte) b;
								mParams[2] = (byte) c;
								mParams[3] = 0;
								mParams[4] = (byte) mDeviceList.get(j).getChannelMark();
							}
							
							Device device = mDeviceList.get(j);
							DevicePacket packet = DevicePacket.createPacket((byte) 4, device.getDeviceAddress(), (short)0, mParams);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, device.getGatewayMacAddr() ,
									device.getGatewayPassword(), device.getGatewaySSID(), MainActivity.this);
							DeviceSocket.getInstance().send(msg);
							device.setCurrentParams(new byte[]{mParams[0],bparm,mParams[2],mParams[3],0});
						}else if(mDeviceList.get(j).getDeviceType() == 15 || mDeviceList.get(j).getDeviceType() == 111){
							byte[] params = new byte[5];
							params[0] = 17;
							// Assigned without a cast, so the lookup returns bytes, which is also
							// why stored values such as -63 compare directly against ints
							// elsewhere.
							params[1] = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1];
							params[2] = 0;
							params[3] = 0;
							params[4] = (byte) mDeviceList.get(j).getChannelMark();

							Device device = mDeviceList.get(j);
							DevicePacket packet = DevicePacket.createPacket((byte) 4, device.getDeviceAddress(), (short)0, params);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 4, packet, device.getGatewayMacAddr() ,
									device.getGatewayPassword(), device.getGatewaySSID(), MainActivity.this);
							DeviceSocket.getInstance().send(msg);
							device.setCurrentParams(new byte[]{17,params[1],0,0,0});
						}else if(mDeviceList.get(j).getDeviceType() == 5 || mDeviceList.get(j).getDeviceType() == 101){
							// Gateway-level command byte: type 101 or sub type 1 uses 48, sub type
							// 3 uses 52, and every other sub type uses 58.
							byte commendb;
							if( mDeviceList.get(j).getDeviceType() == 101 ){
								commendb = 48;
							}else if( mDeviceList.get(j).getSubDeviceType() == 1 ){
								commendb = 48;
							}else if( mDeviceList.get(j).getSubDeviceType() == 3 ){
								commendb = 52;
							}else{
								commendb = 58;
							}
							byte[] params = new byte[3];
							// Splits the device address high byte first: 0x1234 gives 0x12 then
							// 0x34; the third byte is the stored scene value.
							params[0] = (byte) (mDeviceList.get(j).getDeviceAddress() >> 8 & 0xFF);
							params[1] = (byte) (mDeviceList.get(j).getDeviceAddress() & 0xFF);
							params[2] = DatabaseManager.getInstance().getScenelightingofDevice(mDeviceList.get(j), mSceneList.get(position))[1];

							Device device = mDeviceList.get(j);
							// Built as a gateway packet carrying the three-byte payload length and
							// wrapped as message type 1, unlike the device packets above, which
							// use type 4.
							DevicePacket packet = DevicePacket.createGatewayPacket((byte) 1, commendb, (short) params.length, (short) 0, params);
							com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, packet, device.getGatewayMacAddr() ,
									device.getGatewayPassword(), device.getGatewaySSID(), MainActivity.this);
							DeviceSocket.getInstance().send(msg);
							device.setCurrentParams(new byte[]{commendb,params[2],0,0,0});
						}
						// Saved for every device, including types that match no branch, which are
						// written back unchanged.
						DatabaseManager.getInstance().updateDevice(mDeviceList.get(j));
					}
					// Flips the ret flag of the scene at the same position in getAllSceneList,
					// which assumes that list shares the order of getSceneList.
					DatabaseManager.getInstance().getAllSceneList().getSceneArrayList().get(position).ret = !DatabaseManager.getInstance().getAllSceneList().getSceneArrayList().get(position).ret ;
					if(mDeviceList != null)
						mDeviceList.clear();
				 }
			}
		});
    }
    
    /**
     * Builds the area page like LoadSceneView: one tile per area plus a trailing add tile. A tap
     * opens the area's screen only if it contains devices.
     */
    final void LoadAreaView()
	{
    	mAreaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
		mAreaAdapter = new AreaAdapter();
		mAreaView.setAdapter(mAreaAdapter);
		mAreaView.setSelector( new ColorDrawable(Color.TRANSPARENT));
		
		mAreaView.setOnItemLongClickListener(new AreaLongClickListener(this));

		mAreaView.setOnItemClickListener( new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {
				// The position equal to the area count is the add tile, since AreaAdapter reports
				// size + 1 items.
				if( position == (mAreaList.size()) ){
					Intent intent = new Intent( MainActivity.this, AddAreaActivity.class );
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					MainActivity.this.finish();
				}else{
					ArrayList<Device> deviceList = new ArrayList<Device> ();
					deviceList = DatabaseManager.getInstance().getDeviceListOfArea(mAreaList.get(position)).getmDeviceList();
					// An area with no devices shows a tip instead of opening; the fetched list is
					// cleared in both branches once its size has been checked.
					if( deviceList.size() > 0 ){
						deviceList.clear();
						if(mAreaList.get(position).getAreaName() != null)
							DataStorage.getInstance(MainActivity.this).putString("area_gridview_item1", mAreaList.get(position).getAreaName(), false);
						// Stops one short of the child count, so the last visible child, which is
						// the add tile when it is on screen, keeps its own look.
						for( int i = 0; i < parent.getChildCount()-1; i++){ 
							int size = parent.getChildCount();
							View v = parent.getChildAt(i);
							TextView textView = (TextView) v.findViewById(R.id.text_item_data);
							RelativeLayout  textLayout = (RelativeLayout)v.findViewById(R.id.text_item_layout);
							textLayout.setBackgroundResource(R.drawable.gridview_item);
							textView.setTextColor(0xFF373737);
						} 
						TextView tView = (TextView) clickedView.findViewById(R.id.text_item_data);
						RelativeLayout  textLayout = (RelativeLayout)clickedView.findViewById(R.id.text_item_layout);
						textLayout.setBackgroundResource(R.drawable.scene_gridview_item_click);
						tView.setTextColor(Color.WHITE);

						Intent intent = new Intent( MainActivity.this, AreaItemActivity.class );
						// The chosen area reaches AreaItemActivity through SysApplication.mArea
						// rather than an intent extra, so it must be set before startActivity.
						SysApplication.getInstance().mArea = mAreaList.get(position);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						MainActivity.this.finish();
					}else{
						deviceList.clear();
						DialogTip(getResources().getString(R.string.area_nodevice));
					}
				}
			}
		});
	}
    
      /**
       * Rebuilds the settings rows from scratch on each call (onCreate, event 40 and every time
       * the settings page is selected), resetting the three flags first so they describe only the
       * rows now present.
       */
      private void LoadSettingList()
      {
    	if( mSettingList != null){
    		mSettingList.clear();
    		mSettingList = null;
    	}
    	mSettingList = new ArrayList < HashMap < String, Object >> (); 
    	boolIsPair = false;
    	boolGateway = false;
    	boolGtwPswd = false;
		Gateway  gateway = SysApplication.getInstance().getCurrGateway(MainActivity.this);
		if(gateway != null ){
			try {
				// The network-settings row appears only when the gateway SSID, decoded as UTF-8,
				// contains "iLightsIn".
				if( (new String(gateway.getSSID(),"UTF-8")).indexOf("iLightsIn") != -1){
		        	hashMap = new HashMap < String, Object > ();
	        		hashMap.put("imgItem", R.drawable.arrow_right);
	        		hashMap.put("textItem", getResources().getString(R.string.network_settings));
	        		mSettingList.add(hashMap);
	        		boolGateway = true;
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}
		}
    	if( alldeviceList != null && alldeviceList.size() > 0 ){
    		// The pairing row is added once, at the first device of one of the listed types whose
    		// gateway SSID bytes equal the current gateway's.
    		for( int i = 0; i < alldeviceList.size(); i ++){//配对设备列表
        		if( alldeviceList.get(i).getDeviceType() == 5 || alldeviceList.get(i).getDeviceType() == 101 || alldeviceList.get(i).getDeviceType() == 6 ||
        			alldeviceList.get(i).getDeviceType() == 7 || alldeviceList.get(i).getDeviceType() == 8 || alldeviceList.get(i).getDeviceType() == 9 ||
        			alldeviceList.get(i).getDeviceType() == 13 || alldeviceList.get(i).getDeviceType() == 43 || alldeviceList.get(i).getDeviceType() == 44 ||
        			alldeviceList.get(i).getDeviceType() == 82 || alldeviceList.get(i).getDeviceType() == 83 || alldeviceList.get(i).getDeviceType() == 62 ||
        			alldeviceList.get(i).getDeviceType() == 63 || alldeviceList.get(i).getDeviceType() == 64 || alldeviceList.get(i).getDeviceType() == 72 ||
        			alldeviceList.get(i).getDeviceType() == 74 || alldeviceList.get(i).getDeviceType() == 2){
            		if( gateway != null && Arrays.equals(alldeviceList.get(i).getGatewaySSID(),gateway.getSSID())){
	            		hashMap = new HashMap < String, Object > ();
	            		hashMap.put("imgItem", R.drawable.arrow_right);
	            		hashMap.put("textItem", getResources().getString(R.string.pairing));
	            		mSettingList.add(hashMap);
	            		boolIsPair = true;
	            		break;
            		}
        		}
        	}
    	}
    	// The gateway-password row appears only for gateway ids 3 and 4.
    	if( gateway != null && (gateway.getGateWayId() == 3 || gateway.getGateWayId() == 4)){
	    	hashMap = new HashMap < String, Object > ();
	    	hashMap.put("imgItem", R.drawable.arrow_right);
	    	hashMap.put("textItem", getResources().getString(R.string.gateway_password));
	    	mSettingList.add(hashMap);
	    	boolGtwPswd = true;
    	}
    	
    	// The fixed rows come after the optional ones; the click handler treats this array as four
    	// rows, so list size minus four is the number of optional rows.
    	setting_list_text_data = getResources().getStringArray(R.array.setting_list_text_data_Pair);
    	
    	for( int i = 0; i < setting_list_text_data.length; i ++){
        	hashMap = new HashMap < String, Object > ();
        	hashMap.put("imgItem", R.drawable.arrow_right);
        	hashMap.put("textItem", setting_list_text_data[i]);
        	mSettingList.add(hashMap);
    	}
    	mSimpleAdapter = new SimpleAdapter(MainActivity.this, mSettingList, R.layout.setting_list_item, new String[] {"textItem","imgItem"}, new int[] {R.id.setting_list_item_tv,R.id.setting_list_item_image});
        mListView.setAdapter(mSimpleAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) 
			{
				// Positions are decoded from the list size: size 4 has no optional rows and size 7
				// has all three. For example, size 6 without the network row holds pairing and
				// password first, so position 1 opens the password form and position 2 opens
				// InputDataActivity.
				switch(position){
					case 0:
						// With size 4, position 0 is the first fixed row; otherwise it is the
						// first optional row, chosen by the flags in insertion order network,
						// pairing, password.
						if(mSettingList.size() == 4){
							Intent intent = new Intent( MainActivity.this, InputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}else{
							Gateway  gateway = SysApplication.getInstance().getCurrGateway(MainActivity.this);
							if(gateway != null ){
								if( boolGateway ){
									Intent intent3 = new Intent( MainActivity.this, GateWayActivity.class);
									startActivity(intent3);
									overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);	
									MainActivity.this.finish();
								}else if( boolIsPair ){
									Intent intent1 = new Intent( MainActivity.this, PairingActivity.class);
									startActivity(intent1);
									overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
									MainActivity.this.finish();
								}else if( boolGtwPswd ){
									SetGatewayPswd( gateway);
								}
							}
						} 
						break;
					case 1:
						if(mSettingList.size() == 4){//导出输出
							Intent intent = new Intent( MainActivity.this, OutputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
							
						}else if(mSettingList.size() == 5){
							Intent intent = new Intent( MainActivity.this, InputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}else{
							Gateway  gateway = SysApplication.getInstance().getCurrGateway(MainActivity.this);
							if(gateway != null ){
								// Size 7 means every optional row exists, so position 1 is
								// pairing; with size 6, position 1 is pairing or password after
								// the network row, or the password row when the network row is
								// absent.
								if(mSettingList.size() == 7){//全功能
									Intent intent = new Intent( MainActivity.this, PairingActivity.class);
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
									MainActivity.this.finish();
								}else if(mSettingList.size() == 6){
									if( boolGateway ){
										if(boolIsPair){
											Intent intent = new Intent( MainActivity.this, PairingActivity.class);
											startActivity(intent);
											overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
											MainActivity.this.finish();
										}else if( boolGtwPswd){
											SetGatewayPswd( gateway);
										}
									}else{
										SetGatewayPswd( gateway);
									}
								}
							}
						}
						break;
					case 2:
						// At position 2, size 7 is the password row, size 6 the first fixed row,
						// size 5 the second and size 4 the third.
						if(mSettingList.size() == 7){//密码设置
							Gateway  gateway = SysApplication.getInstance().getCurrGateway(MainActivity.this);
							if(gateway != null ){
								SetGatewayPswd( gateway);
							}
						}else if(mSettingList.size() == 6){
							Intent intent = new Intent( MainActivity.this, InputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();	
						}else if(mSettingList.size() == 5){
							Intent intent = new Intent( MainActivity.this, OutputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();	
						}else if(mSettingList.size() == 4){
							Intent intent = new Intent( MainActivity.this, GuideActivity.class );
							intent.putExtra("help", "help");
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);	
							MainActivity.this.finish();
						}
						break;
					case 3:
						if(mSettingList.size() == 7){
							Intent intent = new Intent( MainActivity.this, InputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}else if(mSettingList.size() == 6){
							Intent intent = new Intent( MainActivity.this, OutputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}else if(mSettingList.size() == 5){
							Intent intent = new Intent( MainActivity.this, GuideActivity.class );
							intent.putExtra("help", "help");
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);	
							MainActivity.this.finish();
						}else if(mSettingList.size() == 4){
							Intent intent = new Intent( MainActivity.this, AppInfoActivity.class );
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);	
							MainActivity.this.finish();
						}
						break;
					case 4:
						if(mSettingList.size() == 7){
							Intent intent = new Intent( MainActivity.this, OutputDataActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}else if(mSettingList.size() == 6){
							Intent intent = new Intent( MainActivity.this, GuideActivity.class );
							intent.putExtra("help", "help");
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);	
							MainActivity.this.finish();	
						}else if(mSettingList.size() == 5){
							Intent intent = new Intent( MainActivity.this, AppInfoActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}
						break;
					case 5:
						if(mSettingList.size() == 7){
							Intent intent = new Intent( MainActivity.this, GuideActivity.class );
							intent.putExtra("help", "help");
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);	
							MainActivity.this.finish();
						}else if(mSettingList.size() == 6){
							Intent intent = new Intent( MainActivity.this, AppInfoActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
							MainActivity.this.finish();
						}
						break;
					case 6:
						// Position 6 exists only when the list has seven rows, where it is the
						// last fixed row.
						Intent intent = new Intent( MainActivity.this, AppInfoActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						MainActivity.this.finish();
						break;
				}
			}
        });
	}
      
      /**
       * Shows a form with current, new and confirmation fields, each limited to 8 characters. It
       * sends the new password to the gateway only after every check passes, and error tips appear
       * over the form without closing it.
       */
      private void SetGatewayPswd( final Gateway  currgateway )
      {
			if ( mdialog1 != null && mdialog1.isShowing() ){
				mdialog1.cancel();
				mdialog1 = null;
			}
			View view = inflater.inflate(R.layout.gateway_verify_password, null);
			final EditText et1 = (EditText)view.findViewById(R.id.editText1);
			et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			SysApplication.getInstance().SetEditType( et1);
			final EditText et2 = (EditText)view.findViewById(R.id.editText2);
			et2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			SysApplication.getInstance().SetEditType( et2);
			final EditText et3 = (EditText)view.findViewById(R.id.editText3);
			et3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			SysApplication.getInstance().SetEditType( et3);
			// Enter on the last field hides the soft keyboard and is consumed; other keys pass
			// through.
			et3.setOnKeyListener(new EditText.OnKeyListener(){
			   
			    @Override
			       public boolean onKey(View v, int keyCode, KeyEvent event) {
			        if (keyCode == KeyEvent.KEYCODE_ENTER) {
			            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			            if (imm.isActive()) {
			                imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
			            }
			            return true;
			        }
			        return false;
			    }
			});

			Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
			Button btn_no = (Button)view.findViewById(R.id.btn_cancel);
			RelativeLayout layout_pswd = (RelativeLayout)view.findViewById(R.id.pass_rllt);
			final byte[] pwd = new byte[8];
			// When the gateway's stored password equals eight zero bytes, the current-password row
			// is hidden.
			if( Arrays.equals(currgateway.getPassWord(), pwd)){
				layout_pswd.setVisibility(View.GONE);
			}
			mdialog1 = new Dialog(MainActivity.this, R.style.Theme_dialog);
			mdialog1.setCancelable(true);
			mdialog1.setCanceledOnTouchOutside(false);
			mdialog1.setContentView(view);
			mdialog1.show();
			
			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if ( mdialog1 != null && mdialog1.isShowing() ){
						mdialog1.cancel();
						mdialog1 = null;
					}
				}
			});

			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String str1 = et1.getText().toString();
					String str2 = et2.getText().toString();
					String str3 = et3.getText().toString();
					// With that row hidden, str1 is replaced by a fixed value so the empty and
					// length checks below pass.
					if( Arrays.equals(currgateway.getPassWord(), pwd)){
						str1 = "00000000";
					}
					if( str1.equals("") || str2.equals("") || str3.equals("")){
						DialogTip(getResources().getString(R.string.password_isempty));
					}else if( str1.length() < 6 || str2.length() < 6 || str3.length() < 6){
						DialogTip(getResources().getString(R.string.password_err));
					}else{
						try {
							byte[] datas = str1.getBytes("UTF-8");

							// The typed current password is copied into a zero-padded eight-byte
							// array to match the stored form: "123456" becomes its six bytes
							// followed by two zero bytes.
							byte[] data1s = new byte[8];
							System.arraycopy(datas, 0, data1s, 0, datas.length);
							
							if( Arrays.equals(currgateway.getPassWord(), pwd) && !str1.equals("00000000")){
								DialogTip(getResources().getString(R.string.curr_pswd_err));
							}else if(!Arrays.equals(currgateway.getPassWord(), pwd) && !Arrays.equals(currgateway.getPassWord(), data1s)){
								DialogTip(getResources().getString(R.string.curr_pswd_err));
							}else{
								// New and confirmation entries must match byte for byte after
								// UTF-8 encoding.
								if(!Arrays.equals(str2.getBytes("UTF-8"), str3.getBytes("UTF-8"))){
									DialogTip(getResources().getString(R.string.new_pswd_err));
								}else{
									try {
										byte[] data = str2.getBytes("UTF-8");
										byte[] data1 = new byte[8];
										// The new password is zero-padded to eight bytes and sent
										// as gateway command 101, authenticated with the old
										// stored password; the form closes only on this path.
										System.arraycopy(data, 0, data1, 0, data.length);
										DevicePacket packet = DevicePacket.createGatewayPacket((byte) 1, (byte) 101, (short) data1.length, (short)0, data1);
							    		com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1, packet, currgateway.getMacAddress() ,
							    				currgateway.getPassWord(), currgateway.getSSID(), MainActivity.this);
							    		DeviceSocket.getInstance().send(msg);
							    		SysApplication.getInstance().boolsetpswd = true;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									if ( mdialog1 != null && mdialog1.isShowing() ){
										mdialog1.cancel();
										mdialog1 = null;
									}
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
					}
				} 
			});
      }

      /**
       * One WeightListening class serves both the menu button and the overlay, dispatching by view
       * id; the page listener keeps currIndex and the title in step with swipes.
       */
      private void WeightListening() {
          mMenuButton.setOnClickListener( new WeightListening() );
          ll_gone.setOnClickListener( new WeightListening() );
          mTabPager.setOnPageChangeListener( new MyOnPageChangeListener() );
      }
      
  	/**
  	 * Starts gateway discovery when the phone reports a Wi-Fi SSID for which no gateway is stored;
  	 * it returns true in every case.
  	 */
  	private boolean checkHaveInforGateway()
  	{
  		byte[]  SSID = SysApplication.getInstance().getWifiSSID( MainActivity.this);
  		Gateway  currgateway = SysApplication.getInstance().getCurrGatewayCheck(SSID);
  		if( SSID != null && currgateway == null){
  			new sendFindZigbeeThread().start();
  		}
  		return true;
  	}
  	
  	/**
  	 * Stores the target address bytes in SysApplication.sendipadd, then sends a command-116
  	 * gateway packet with no payload as one UDP datagram through the shared mDatagramSocket. It
  	 * does network I/O, so sendFindZigbeeThread calls it off the UI thread; failures are only
  	 * printed.
  	 */
  	public static void UDPScannerIp( String BroadcastAddress, int port ){
		try {
    		SysApplication.getInstance().sendipadd =BroadcastAddress.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	try {
    		DevicePacket packet = DevicePacket.createGatewayPacket( (byte) 1, (byte) 116, (short)0, (short)0, null);
    		// decodePacket serialises the packet to bytes, once for the data and once more for its
    		// length.
    		DatagramPacket dp = new DatagramPacket(DevicePacket.decodePacket(packet), DevicePacket.decodePacket(packet).length, InetAddress.getByName(BroadcastAddress),port);
    		SysApplication.getInstance().mDatagramSocket.send(dp);
    	} catch (SocketException e) {
    		e.printStackTrace();
    	} catch (UnknownHostException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
   			e.printStackTrace();
        }
	}
  	  
    /**
     * Toggles the top menu with paired animations and swaps the menu button image; opening it also
     * runs the gateway discovery check.
     */
    public void MenuPanelAnimation() 
    {
 	   if(gridview_topmenu.getVisibility() == View.GONE){
 		   	ll_gone.startAnimation(showPanelAnimation);
 		   	gridview_topmenu.startAnimation(showmenuPanelAnimation);
 		   	ll_gone.setVisibility(View.VISIBLE);
 		    gridview_topmenu.setVisibility(View.VISIBLE);
 		    mMenuButton.setBackgroundResource(R.drawable.scene_menu_item_click);	
 		    checkHaveInforGateway();
 	   }else{
 			ll_gone.startAnimation(hiddenPanelAnimation);
 			gridview_topmenu.startAnimation(hiddenmenuPanelAnimation);
 			ll_gone.setVisibility(View.GONE);
 			gridview_topmenu.setVisibility(View.GONE);
 			mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);	
 	   }
    }
	
    /**
     * Only request code 0 (the QR scanner) is handled. A code must be exactly seven digits to be
     * parsed; any other code leads to the invalid-code tip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
   	{
   		switch( requestCode ){
   			case 0:
   				if( resultCode == RESULT_OK){
   					String contents = data.getExtras().getString("result");
   					boolean boolresu = false;
   					int devtype;
   					int subdevtype = 0;
   					Device mDevice;
   					// only 7-digit codes are parsed, anything else is reported as an invalid code
   					if( contents != null && contents.length() == 7 && contents.matches("\\d+") )
   					{
   						String deviceaddress;
   						// The first two digits choose the type: 52 gives type 5 sub 2, 55 gives
   						// type 5 sub 4, a second digit of 1 uses the first digit alone ("1101234"
   						// gives type 1), and anything else uses both digits ("3312345" gives type
   						// 33).
   						if( Integer.parseInt(contents.substring(1, 2)) == 2  && Integer.parseInt(contents.substring(0, 1)) == 5){
   							subdevtype = 2;
   							devtype = 5;
   						}else if( Integer.parseInt(contents.substring(1, 2)) == 5 && Integer.parseInt(contents.substring(0, 1)) == 5){
   							subdevtype = 4;
   							devtype = 5;
   						}else{
   							if( Integer.parseInt(contents.substring(1, 2)) == 1 ){
   								devtype = Integer.parseInt(contents.substring(0, 1));
   							}else{
   								devtype = Integer.parseInt(contents.substring(0, 2));
   							}
   						}
   						// The last five digits form the address, which must not exceed 65500;
   						// "1199999" fails this check and ends in the invalid-code tip.
   						deviceaddress = contents.substring(2,contents.length());
   						if( Integer.parseInt(deviceaddress) <= 65500){
   							mDevice = new Device();
   							try
   							{
   								if(subdevtype > 0){
   									mDevice.setSubDeviceType((short)subdevtype);
   								}
   								mDevice.setChannelMark((short)1);
   								mDevice.setDeviceType((short)devtype);
   								mDevice.setDeviceAddress((short)Integer.parseInt(deviceaddress));
   								Intent toaddintent = new Intent( MainActivity.this, ZxingToAddDeviceActivity.class);
   								toaddintent.putExtra("back_to_activity", currIndex);
   								toaddintent.putExtra("mDevice", mDevice);
   								startActivity(toaddintent);
   								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
   								// contents is cleared and boolresu set, so the invalid-code tip
   								// below is skipped for a code that was used.
   								contents = null;
   								MainActivity.this.finish();
   								boolresu = true;
   							}catch(Exception e){
   								// A failure while building or handing over the device shows a
   								// toast and returns before the invalid-code tip.
   								Toast.makeText(MainActivity.this, getResources().getString(R.string.scanerfail), Toast.LENGTH_SHORT).show();
   								return;
   							}
   						}
   					}
   	                // Reached for a non-null code that did not produce a device; a null result
   	                // shows nothing.
   	                if( contents != null && !boolresu ){
   	    				DialogTip( getResources().getString(R.string.qrcode_err));
   	                }
   				}
   				break;
   			default:
   				// Any request code other than 0 shows the scanner-failure toast, whatever the
   				// result.
   				Toast.makeText(this,getResources().getString(R.string.scanerfail), Toast.LENGTH_SHORT).show();
   				break;
   		}
    }
    
    /**
     * Back first closes an open top menu and returns false; otherwise it asks for confirmation,
     * and OK calls SysApplication.LoopThenExit. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(gridview_topmenu.getVisibility() == View.VISIBLE){
    			ll_gone.startAnimation(hiddenPanelAnimation);
    			gridview_topmenu.startAnimation(hiddenmenuPanelAnimation);
    			gridview_topmenu.setVisibility(View.GONE);
    			ll_gone.setVisibility(View.GONE);
    			mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);
    			return false;
    		}else{
    			View view = inflater.inflate(R.layout.msg_dialog, null);
    			Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
    			Button btn_no = (Button)view.findViewById(R.id.btn_cancel);
    			TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
    			textinfor.setText(getResources().getString(R.string.finishask));
    			mdialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
    			mdialog.setContentView(view);
    			mdialog.setCancelable(true);
    			mdialog.setCanceledOnTouchOutside(false);
    			mdialog.show();
    			btn_no.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View arg0) {
    					if ( mdialog != null && mdialog.isShowing() ){
    						mdialog.cancel();
    						mdialog = null;
    					}
    				}
    			});
    			
    			btn_ok.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View arg0) {
    					if ( mdialog != null && mdialog.isShowing() ){
    						mdialog.cancel();
    						mdialog = null;
    					}
    					SysApplication.getInstance().LoopThenExit();
    				}
    			});
    			return true;
    		}
		}
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Shows a single-button message dialog in mdialog, cancelling whatever that field held, so a
     * tip replaces the chooser or exit dialog if one is open.
     */
    final void DialogTip(String message)
    {
    	if( mdialog != null && mdialog.isShowing() ){
    		mdialog.cancel();
    		mdialog = null;
    	}

    	View view = inflater.inflate(R.layout.msg_dialog_ok, null);
    	Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
    	TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
    	textinfor.setText(message);
    	mdialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
    	mdialog.setContentView(view);
    	mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
    	mdialog.show();
    	
    	btn_ok.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			if ( mdialog != null && mdialog.isShowing() ){
    				mdialog.cancel();
					mdialog = null;
    			}
    		}
    	});
    }
    
    /**
     * Deletes a directory tree depth-first: files are deleted, subdirectories recurse, then the
     * directory itself goes. A path that is not a directory is left alone.
     */
    public void DeleteRecursive(File dir) {
        if (dir.isDirectory()){
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File temp = new File(dir, children[i]);
                if (temp.isDirectory()){
                    DeleteRecursive(temp);
                } else {
                    temp.delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * Adapter for the scene grid: one tile per scene plus a trailing add tile. Tile images come
     * from storage or from built-in drawables, and the highlight comes from the remembered scene
     * name.
     */
    class SceneAdapter  extends BaseAdapter { 

        public SceneAdapter() { 
            super(); 
        } 
        
        @Override 
        public int getCount() { 
        	// The extra item is the add tile at position mSceneList.size().
        	return mSceneList.size()+1; 
        } 
 
        @Override 
        public Object getItem(int position) { 
            return null; 
        } 
 
        @Override 
        public long getItemId(int position) { 
        	return 0; 
        } 
 
        @SuppressWarnings("deprecation")
		@Override 
        public View getView(int position, View convertView, ViewGroup parent) { 

        	View view;
        	// A new view is inflated on every call and convertView is ignored, so images are read
        	// from storage again each time a tile is drawn.
        	if(position == (mSceneList.size())){
        	    view = LayoutInflater.from(MainActivity.this).inflate(R.layout.scene_area_gridviewadd, null);
        	}else{
        		view = LayoutInflater.from(MainActivity.this).inflate(R.layout.scene_area_gridview, null);
                ImageView img = (ImageView) view.findViewById(R.id.img_item_data);
       		 	String picturePath= Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+mSceneList.get(position).getSceneName()+".jpg";
       		 	File file = new File( picturePath);
       		 	if( file.exists()){
       		 		try {
 	        			FileInputStream  is = new FileInputStream(picturePath);
       		 			bm_scene = BitmapFactory.decodeFileDescriptor(is.getFD());
						if( bm_scene != null ){
 			        		 int w = View.MeasureSpec.makeMeasureSpec(0,  
 			        		   View.MeasureSpec.UNSPECIFIED);   
 			        		 int h = View.MeasureSpec.makeMeasureSpec(0,   
 			        		   View.MeasureSpec.UNSPECIFIED);   
 			        		 img.measure(w, h);   
 			        		 int height =img.getMeasuredHeight();   
 			        		 int width =img.getMeasuredWidth();  
 						     Bitmap btm = ThumbnailUtils.extractThumbnail(bm_scene,width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
 						     if (bm_scene != null && !bm_scene.isRecycled()) {
 						    	 bm_scene.recycle();
 						    	 bm_scene = null;
 						    	 System.gc();
 						     }
 			        		 img.setImageBitmap(btm);
 			        		 bitMaplist_scene.add(btm);
 			        		 if( bitMaplist_scene.size() > 15 ){
 			        			 if( bitMaplist_scene.get(0) != null ){
 									if( bitMaplist_scene.get(0).isRecycled()){
 										bitMaplist_scene.get(0).recycle();
 										bitMaplist_scene.remove(0);
 									}
 			        			 }
 			        		 }
						}
 			        	 is.close();
 	        		 }catch(IOException e){
 	        				e.printStackTrace();
 	        		 }catch(OutOfMemoryError e){}
           	 }else{
           		if(mSceneList.get(position).getSceneName().equals("全开") || mSceneList.get(position).getSceneName().equals("All On") || mSceneList.get(position).getSceneName().equals("Alles ein")){
           			img.setImageResource(R.drawable.pic_broder_all_open); 
           		}else if(mSceneList.get(position).getSceneName().equals("全关") || mSceneList.get(position).getSceneName().equals("All Off") || mSceneList.get(position).getSceneName().equals("Alles aus")){
           			img.setImageResource(R.drawable.pic_broder_all_close); 
           		}else if(mSceneList.get(position).getSceneName().equals("活力") || mSceneList.get(position).getSceneName().equals("Energizer") || mSceneList.get(position).getSceneName().equals("Lebendigkeit")){
           			img.setImageResource(R.drawable.snow); 
           		}else if(mSceneList.get(position).getSceneName().equals("日落") || mSceneList.get(position).getSceneName().equals("Sunset") || mSceneList.get(position).getSceneName().equals("Sonnenschein")){
           			img.setImageResource(R.drawable.sunset); 
           		}else if(mSceneList.get(position).getSceneName().equals("海洋") || mSceneList.get(position).getSceneName().equals("Sea") || mSceneList.get(position).getSceneName().equals("See")){
           			img.setImageResource(R.drawable.sea); 
           		}else if(mSceneList.get(position).getSceneName().equals("竹林") || mSceneList.get(position).getSceneName().equals("Bamboo") || mSceneList.get(position).getSceneName().equals("Bambus")){
           			img.setImageResource(R.drawable.bamboo); 
           		}else if(mSceneList.get(position).getSceneName().equals("樱花") || mSceneList.get(position).getSceneName().equals("Sakura") || mSceneList.get(position).getSceneName().equals("Kirschblüten")){
           			img.setImageResource(R.drawable.sakura); 
           		}else if(mSceneList.get(position).getSceneName().equals("放松") || mSceneList.get(position).getSceneName().equals("Relax") || mSceneList.get(position).getSceneName().equals("Relaxen")){
           			img.setImageResource(R.drawable.relax); 
           		}else if(mSceneList.get(position).getSceneName().equals("专注") || mSceneList.get(position).getSceneName().equals("Concentrate") || mSceneList.get(position).getSceneName().equals("Konzentrieren")){
           			img.setImageResource(R.drawable.concentrate); 
           		}else if(mSceneList.get(position).getSceneName().equals("阅读") || mSceneList.get(position).getSceneName().equals("Reading") || mSceneList.get(position).getSceneName().equals("Lesen")){
           			img.setImageResource(R.drawable.reading); 
           		}else{
           			img.setImageResource(R.drawable.pic_broder); 
           		}
           	 }
        		
             TextView textview = (TextView) view.findViewById(R.id.text_item_data);
        	 RelativeLayout  textLayout = (RelativeLayout)view.findViewById(R.id.text_item_layout);
             // 获得布局的宽度  
            Rect r = new Rect();
    		Paint p = new Paint();
    		// Measures the text the freshly inflated view holds and caps the TextView's width to
    		// its current width when that text is wider.
    		p.getTextBounds(textview.getText().toString(), 0, textview.getText().toString().length(), r);
    		if(r.width() > textview.getWidth() ){
    		textview.setMaxWidth(textview.getWidth());
    		}

        	// All-on and all-off scenes show the localized resource label instead of their stored
        	// name; other scenes show their name.
        	if(mSceneList.get(position).getSceneName().equals("全开") || mSceneList.get(position).getSceneName().equals("All On") || mSceneList.get(position).getSceneName().equals("Alles ein")){
           		textview.setText(getResources().getString(R.string.all_open));
           	}else if(mSceneList.get(position).getSceneName().equals("全关") || mSceneList.get(position).getSceneName().equals("All Off") || mSceneList.get(position).getSceneName().equals("Alles aus")){
           		textview.setText(getResources().getString(R.string.all_close));
           	}else{
           		textview.setText(mSceneList.get(position).getSceneName());
           	}
        	// The name stored by the scene click listener selects the highlighted tile, which also
        	// gets the pressed image for all-on and all-off.
        	String stritemname = DataStorage.getInstance(MainActivity.this).getString("scene_gridview_item_click");
        	if( stritemname != null && stritemname.equals(mSceneList.get(position).getSceneName())){
           		if(mSceneList.get(position).getSceneName().equals("全开") || mSceneList.get(position).getSceneName().equals("All On") || mSceneList.get(position).getSceneName().equals("Alles ein")){
               		img.setImageResource(R.drawable.pic_broder_all_open_click); 
               	}else if(mSceneList.get(position).getSceneName().equals("全关") || mSceneList.get(position).getSceneName().equals("All Off") || mSceneList.get(position).getSceneName().equals("Alles aus")){
               		img.setImageResource(R.drawable.pic_broder_all_close_click); 
               	}
        		textLayout.setBackgroundResource(R.drawable.scene_gridview_item_click);
        		textview.setTextColor(Color.WHITE);
             }else{
            	textview.setTextColor( 0xFF373737 );
         	 }
        	}
            return view; 
        } 
    } 
  
    /**
     * Adapter for the area grid: one tile per area plus a trailing add tile. Images come from
     * <external storage>/iLightsIn/homeSystemAreaImage/<name>.jpg, and the highlight comes from
     * the stored area name.
     */
    class AreaAdapter  extends BaseAdapter { 
        @Override 
        public int getCount() { 
        	return mAreaList.size()+1; 
        } 
 
        @Override 
        public Object getItem(int position) { 
            return 0; 
        } 
 
        @Override 
        public long getItemId(int position) { 
        	return 0; 
        } 
 
        @SuppressWarnings("deprecation")
		@Override 
        public View getView(int position, View convertView, ViewGroup parent) { 
        	View view;
        	if(position == (mAreaList.size())){
        	    view = LayoutInflater.from(MainActivity.this).inflate(R.layout.scene_area_gridviewadd, null);	 	
        	}else{
        		view = LayoutInflater.from(MainActivity.this).inflate(R.layout.scene_area_gridview, null);
        		ImageView   img = (ImageView) view.findViewById(R.id.img_item_data);
       		 	img.setBackgroundResource(R.drawable.pic_broder);

    			String picturePath= Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemAreaImage/"+mAreaList.get(position).getAreaName()+".jpg";
    			File 	file = new File( picturePath);
    			if( file.exists()){
    				try {
    					FileInputStream is = new FileInputStream(picturePath);
    					bm = BitmapFactory.decodeFileDescriptor(is.getFD());
    					// The stream is closed right after decoding, before the thumbnail is made.
    					is.close();
    					if( bm != null){

    		        		 int w = View.MeasureSpec.makeMeasureSpec(0,  
    		        		   View.MeasureSpec.UNSPECIFIED);   
    		        		 int h = View.MeasureSpec.makeMeasureSpec(0,   
    		        		   View.MeasureSpec.UNSPECIFIED);   
    		        		 img.measure(w, h);   
    		        		 int height =img.getMeasuredHeight();   
    		        		 int width =img.getMeasuredWidth();  
    					     Bitmap btm = ThumbnailUtils.extractThumbnail(bm,width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    					     if (bm != null && !bm.isRecycled()) {
    					    	 bm.recycle();
    					    	 bm = null;
    					    	 System.gc();
    					     }
    		        		 img.setImageBitmap(btm);

    		        		 bitMaplist.add(btm);
    		        		 if( bitMaplist.size() > 15 ){
    		        			 if( bitMaplist.get(0) != null ){
    								if( bitMaplist.get(0).isRecycled()){
    									bitMaplist.get(0).recycle();
    									bitMaplist.remove(0);
    								}
    		        			 }
    		        		 }
    					}
    				}catch(Exception e){
    					e.printStackTrace();
    				}catch(OutOfMemoryError e){}
    				
           	 	}else{
           		 // The all-devices area, matched in Chinese, English and German, gets its own
           		 // drawable and the localized label below; other areas use the default frame and
           		 // their own name.
           		 if(mAreaList.get(position).getAreaName().equals("所有设备") || mAreaList.get(position).getAreaName().equals("All devices") || mAreaList.get(position).getAreaName().equals("Alle Geräte")){
           				img.setImageResource(R.drawable.pic_broder_all); 
           			}else{
           				img.setImageResource(R.drawable.pic_broder); 
           			}
           	 }

        		TextView textview = (TextView) view.findViewById(R.id.text_item_data);
            	RelativeLayout  textLayout = (RelativeLayout)view.findViewById(R.id.text_item_layout);

                // 获得布局的宽度  
               Rect r = new Rect();
       		   Paint p = new Paint();
       		   p.getTextBounds(textview.getText().toString(), 0, textview.getText().toString().length(), r);
       		   if(r.width() > textview.getWidth() ){
       			  textview.setMaxWidth(textview.getWidth());
       		   }
            	if(mAreaList.get(position).getAreaName().equals("所有设备") || mAreaList.get(position).getAreaName().equals("All devices") || mAreaList.get(position).getAreaName().equals("Alle Geräte")){
               		textview.setText(getResources().getString(R.string.alllights));
               	}else{
               		textview.setText(mAreaList.get(position).getAreaName());
               	}
            	// The name stored by the area click listener under "area_gridview_item1" selects
            	// the highlighted tile.
            	String stritemname = DataStorage.getInstance(MainActivity.this).getString("area_gridview_item1");
            	if( stritemname != null && stritemname.equals(mAreaList.get(position).getAreaName())){
            		textLayout.setBackgroundResource(R.drawable.scene_gridview_item_click);
            		textview.setTextColor(Color.WHITE);
                 }else{
                	textview.setTextColor( 0xFF373737 );
             	 }
          }
          return view; 
        } 
    }
    
    /**
     * Adapter for the three-item bottom menu; it reuses convertView, and its labels and images
     * come from arrays indexed by position.
     */
    class GridViewMenuAdapter  extends BaseAdapter { 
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
        	if (convertView == null)
        		convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.bottom_menu_item, null);
	 
	        ImageView img = (ImageView) convertView.findViewById(R.id.img_item_data);
	        TextView btextView = (TextView) convertView.findViewById(R.id.text_item_data);
	        btextView.setText(bottomGridViewMenuText[position]);

	        // The item matching currIndex gets blue text and the pressed image; the others get
	        // grey text and the normal image.
	        if( position == currIndex ){
	        	btextView.setTextColor(0xFF34B6F3);
	        	img.setImageResource(bottomGridViewMenuImg_click[position]);
	 	    }else{
	 	    	btextView.setTextColor(0xFF6D6D6D);
	 	    	img.setImageResource(bottomGridViewMenuImg[position]);
	 	    }
	        return convertView; 
        } 
    } 
    
    /**
     * Adapter for the four-item top menu, reusing convertView and taking label and icon from
     * arrays indexed by position.
     */
    class GridViewtopMenuAdapter  extends BaseAdapter { 
        @Override 
        public int getCount() { 
        	return 4; 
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
        	if (convertView == null)
        		convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.setting_top_menu_item, null);
	 
	        ImageView img = (ImageView) convertView.findViewById(R.id.img_item_data1);
	        TextView btextView = (TextView) convertView.findViewById(R.id.text_item_data1);
	        btextView.setText(topGridViewMenuText[position]);
	        img.setImageResource(topGridViewMenuImg[position]);
	        return convertView; 
        } 
    }
    
    /**
     * Keeps currIndex, the bottom highlight and the title in step with the pager, whether the page
     * changed by a swipe or a menu tap.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) {
			currIndex = arg0;
			bottomMenuAdapter.notifyDataSetChanged();
			areaname_tv.setText(getResources().getString(tv_str[currIndex]));
			if(currIndex == 2){
				// The settings rows are rebuilt each time that page is selected, so they reflect
				// the current gateway and device list.
				LoadSettingList();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
		
    }
    
    /**
     * Click handler shared by the menu button and the overlay: the button toggles the top menu,
     * and the overlay only closes it when it is open.
     */
    class WeightListening implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_menu_adddivce:
				MenuPanelAnimation();
				break;
			case R.id.ll_gone:
		    	if(gridview_topmenu.getVisibility() == View.VISIBLE){
					ll_gone.startAnimation(hiddenPanelAnimation);
					gridview_topmenu.startAnimation(hiddenmenuPanelAnimation);
					ll_gone.setVisibility(View.GONE);
					gridview_topmenu.setVisibility(View.GONE);
					mMenuButton.setBackgroundResource(R.drawable.scene_menu_item);
		    	}
				break;
			}
		}
    }
    
    /**
     * Background thread that reads the DHCP netmask, derives a target address from it and the
     * local IP through SysApplication's FormatString and execCalc, and sends the discovery packet
     * to UDP port 50000 through UDPScannerIp.
     */
    class sendFindZigbeeThread  extends Thread {
    	@Override
    	public void run()
    	{    		
    		super.run();
    		 WifiManager wifii = (WifiManager) MainActivity.this.getSystemService(MainActivity.this.getApplicationContext().WIFI_SERVICE);
    		 DhcpInfo d = wifii.getDhcpInfo();
    		 String s_netmask = String.valueOf(d.netmask);   
    		 UDPScannerIp(SysApplication.getInstance().execCalc(SysApplication.getInstance().FormatString(Integer.parseInt(s_netmask)),SysApplication.getInstance().getLocalIpAddress( MainActivity.this )), 50000);
    	}
	};
    
}
