package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.BitmapDao;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.widgetcustom.MyExpandableListAdapter;
import com.soldavel.hls.widgetcustom.MyExpandableListView;
import com.soldavel.hls.widgetcustom.Panel;
import com.soldavel.hls.widgets.interpolator.BackInterpolator;
import com.soldavel.hls.widgets.interpolator.EasingType;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener, ExpandableListView.OnChildClickListener{
	
    private Panel leftPanel1;
	ArrayList<Device> deviceList = new ArrayList<Device>();
	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	ListView listview = null;
	Device mDevice = null;
	private BackUpParams mBackUpParams = null;
	TextView areaname_tv = null;
	Button btn_back = null;
	MyAdapter adapter = null;
	Button btn_menu = null;
	ChangeBrightthread thread = null;
	byte[] curr = new byte[5];
	byte[] currmode = new byte[9];
	Bitmap bitmap = null;
	BitmapDao bitmapdao = null;
	DisplayMetrics DM = null;
	Map<String, ArrayList<BitmapDao>> bitMaplist = new LinkedHashMap<String, ArrayList<BitmapDao>>();
	int[] image = { R.drawable.time_interval_1, R.drawable.time_interval_2,R.drawable.time_interval_3, R.drawable.time_interval_4,
			R.drawable.time_interval_5, R.drawable.time_interval_6,R.drawable.time_interval_7, R.drawable.time_interval_8,
			R.drawable.time_interval_9, R.drawable.time_interval_10 };	
	int[] image_ib3 = { R.drawable.effect_saltus, R.drawable.call_police,R.drawable.effect_glint ,R.drawable.effect_shade,R.drawable.candela};
	int[] image_ib4 = { R.drawable.effect_saltus, R.drawable.effect_shade,R.drawable.candela};
	int bitmapwidth = 0, bitmapheight = 0;
	File[] filelist = null;
	galleryadapter adapter1 = null;
	MyExpandableListView exList = null;
	MyExpandableListAdapter myexpandablelistadapter = null;
	List<Map<String, String>> groups = null;
	List<List<Map<String, String>>> childs = null;
	Dialog mdialog = null, mdialog1 = null;
	LayoutInflater inflater = null;
	String strpathimg = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/bulb_image/";	
	/**
	 * 备份触发事件的参数值
	 */
	class BackUpParams{
		short address = -1;	 // 设备地址
		byte deviceType = 0; // 设备类型
		byte subdevicetype = 0;//子设备类型
		short channelMask = 0;//通道号
		byte[] paramsData = new byte[5];
		
        public void ResetBackupParmas(Device device){
        	address = device.getDeviceAddress();
        	deviceType = (byte)device.getDeviceType();
        	subdevicetype = (byte)device.getSubDeviceType();
        	channelMask = device.getChannelMark();
        	paramsData[0] = device.getCurrentParams()[0];
        	paramsData[1] = device.getCurrentParams()[1];
        	paramsData[2] = device.getCurrentParams()[2];
        	paramsData[3] = device.getCurrentParams()[3];
        	paramsData[4] = device.getCurrentParams()[4];
        }
	};
	
	class touchListening implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(leftPanel1.isOpen()){
				leftPanel1.setOpen(!leftPanel1.isOpen(), false);
				return true;
			}
			return false;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_areaitem);
		
		SysApplication.getInstance().addActivity(this);
		
		findViewsById();
		
		DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		bitmapwidth = DM.widthPixels;
		bitmapheight = DM.heightPixels/2;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 启动线程
		thread = new ChangeBrightthread();
		thread.start();
		mBackUpParams = new BackUpParams();
		if ((SysApplication.getInstance().mArea != null) && (SysApplication.getInstance().mArea.getAreaName() != null)) {
			LoadDeviceListOfArea(SysApplication.getInstance().mArea);
			String areaCurName = DataStorage.getInstance(AreaItemActivity.this).getString(SysApplication.getInstance().mArea.getAreaName());
			boolean isvisible = false;
			for(int i = 0; i < deviceList.size(); i++){
				if(areaCurName.equals("")){
					break;
				}
				if(deviceList.get(i).getDeviceName().equalsIgnoreCase(areaCurName)){
					if (deviceList.get(i).getDeviceType() > 96|| 
						 deviceList.get(i).getDeviceType()  <= 5 ||
						 deviceList.get(i).getDeviceType()==15||
						 deviceList.get(i).getDeviceType()==53||
						 deviceList.get(i).getDeviceType()==54||
						 deviceList.get(i).getDeviceType()==22||
						 deviceList.get(i).getDeviceType()==33) {	
						isvisible = true;
						}
					break;
				}
			}
			if(!isvisible){
				areaCurName = "";
			}
			// 当前选中子设备的下标
			int currSelectGroupIndex = -1;
			int currSelectChildIndex = -1;
			groups = new ArrayList<Map<String, String>>();
			childs = new ArrayList<List<Map<String, String>>>();	
			String[] mGroupArrays = getResources().getStringArray(R.array.choose_devicetype_text_data_area);
			int devicetype=-1;
			boolean isgeneric=false,ishavemenu=false;
			for (int i = 0; i < mGroupArrays.length; i++) {
				List<Map<String, String>> child = new ArrayList<Map<String, String>>();
				Map<String, String> group = new HashMap<String, String>();
				// 当前类型的子设备下标
				int currSelectChildIndexTmp = 0;
				int typetemp = i;
				if (i == 6) {
					typetemp = 14;
				}else if (i == 8) {
					typetemp = 52;
				}else if (i == 9) {
					typetemp = 53;
				}else if (i == 10) {
					typetemp = 21;
				}
				else if (i == 11) {
					typetemp = 32;
				}
				for (int j = 0; j < deviceList.size(); j++) {
					boolean listdata=false;
					if (typetemp == 4) {
						if ((deviceList.get(j).getDeviceType() == 5) &&
							(deviceList.get(j).getSubDeviceType() == 0||
							 deviceList.get(j).getSubDeviceType() == 2||
							 deviceList.get(j).getSubDeviceType() == 4)){
							listdata=true;
						}
					}
					else if (typetemp == 5) {
						if ((deviceList.get(j).getDeviceType() == 101)
							||(deviceList.get(j).getDeviceType() == 5 && deviceList.get(j).getSubDeviceType() == 1)){
							listdata=true;
						}
					}
					else if (typetemp == 7) {
						if ((deviceList.get(j).getDeviceType() == 5 && deviceList.get(j).getSubDeviceType() == 3)){
							listdata=true;
						}
					}
					else if ((deviceList.get(j).getDeviceType() == (typetemp+1))||
							 (deviceList.get(j).getDeviceType() == (typetemp+1+96))){
						listdata=true;
					}				
					if(listdata){
						if ((!isgeneric)&&areaCurName.equals("")){
							areaCurName = deviceList.get(j).getDeviceName();
							isgeneric=true;
							}
						Map<String, String> childdata = new HashMap<String, String>();
						childdata.put("c", deviceList.get(j).getDeviceName());
						child.add(childdata);
						if (!areaCurName.equals("")) {
							if (deviceList.get(j).getDeviceName().equalsIgnoreCase(areaCurName)) {
								currSelectGroupIndex = groups.size();
								currSelectChildIndex = currSelectChildIndexTmp;
								devicetype=deviceList.get(j).getDeviceType();
								if(deviceList.get(j).getCurrentParams()[0]==17){
									ishavemenu=true;
								}
							}
						}
						currSelectChildIndexTmp++;
					}
				}
				if (child.size() > 0) {
					childs.add(child);
					group.put("g", mGroupArrays[i]);
					groups.add(group);
				}
			}
			if (groups.size() > 0) {
				exList = (MyExpandableListView) findViewById(R.id.home_expandableListView);
				exList.setHeaderView(getLayoutInflater().inflate(R.layout.group_header, exList, false));
				myexpandablelistadapter = new MyExpandableListAdapter(this, exList, groups, R.layout.group,new String[] { "g" },
                                              new int[] { R.id.groupto }, childs, R.layout.child,new String[] { "c" },
                                              new int[] { R.id.childto });
				exList.setAdapter(myexpandablelistadapter);
				if (currSelectGroupIndex != -1 && currSelectGroupIndex <= groups.size()
						 &&currSelectChildIndex != -1) {
					myexpandablelistadapter.setGroupClickStatus(currSelectGroupIndex, 1);
					exList.expandGroup(currSelectGroupIndex);
					exList.setSelectedGroup(currSelectGroupIndex);
					exList.setSelectedChild(currSelectGroupIndex, currSelectChildIndex, true);
					myexpandablelistadapter.setItemChecked(currSelectGroupIndex, currSelectChildIndex);
					if ((devicetype==1 ||devicetype==97) || (devicetype==22) 
						 || (devicetype==15)|| (devicetype==111)|| (devicetype==5)) {
						btn_menu.setVisibility(View.VISIBLE);
					}
					else if(((devicetype==4 ||devicetype==100) && ishavemenu)){
						btn_menu.setVisibility(View.VISIBLE);
					}
					else {
						btn_menu.setVisibility(View.INVISIBLE);
					}
				}
				// 子目录点击的监听
				exList.setOnChildClickListener(this);
			}
			if (devicelist_item != null) {
				devicelist_item.clear();
			}
			if (deviceList != null&&(!areaCurName.equals(""))) {
				for (Device device : deviceList) {
					if (device.getDeviceName().equalsIgnoreCase(areaCurName)) {
						devicelist_item.add(device);
						break;
					}
				}
			}
			if ((devicelist_item != null) && (devicelist_item.size() > 0)) {
				adapter = null;
				adapter = new  MyAdapter();
				listview.setAdapter(adapter);
				listview.setOnTouchListener(new touchListening());
			}
			if(isgeneric&&(!areaCurName.equals(""))){			
				DataStorage.getInstance(AreaItemActivity.this).putString(SysApplication.getInstance().mArea.getAreaName(), areaCurName,false);
				leftPanel1.setOpen(!leftPanel1.isOpen(), true);
			}			
		}
		LoadareagalleryList();
		// 注册监听
		WeightListening();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeEvent("AreaItemActivity", 38);
		mBackUpParams = null;
		image_ib3 = null;
		image_ib4 = null;
		DM = null;
		mdialog1 = null;
		mdialog = null;
		currmode = null;
		filelist = null;
		image = null;
		myexpandablelistadapter=null;
		groups.clear();
		groups= null;
		childs.clear();
		childs= null;
		if (adapter != null) {
			adapter=null;
		}
		if (mDevice != null) {
			mDevice=null;
		}
		if (thread != null) {
			thread.StopChangeBrightthread();
			thread=null;
		}
		if (bitMaplist != null) {			
			for (Iterator<String> it = bitMaplist.keySet().iterator(); it.hasNext();) {
			    String key  = it.next();
			    if (bitMaplist.get(key) != null) {
			    	for (int k = 0; k < bitMaplist.get(key).size(); k++) {
						if(bitMaplist.get(key).get(k) != null&&(bitMaplist.get(key).get(k).getBitmap() != null) &&
								(!bitMaplist.get(key).get(k).getBitmap().isRecycled())) {
							bitMaplist.get(key).get(k).getBitmap().recycle();
						}	
					}
			    }
			    it.remove();
			    bitMaplist.remove(key);
			}
			bitMaplist = null;
		}
		curr = null;
		if ((bitmapdao!=null)&&(bitmapdao.getBitmap()!=null)&&!(bitmapdao.getBitmap().isRecycled())) {
			bitmapdao.getBitmap().recycle();
		}
		listview.setAdapter(null);
		listview = null;
		adapter1 = null;
		stopProgressDialog();
		if ((bitmap!=null)&&!(bitmap.isRecycled())) {
			bitmap.recycle();
			bitmap = null;
		}
		deviceList = null;
		if (devicelist_item != null) {
			devicelist_item.clear();
			devicelist_item = null;
		}
		System.gc();
	}	
	private void findViewsById() {
		listview = (ListView) findViewById(R.id.listView1);
		areaname_tv = (TextView) findViewById(R.id.areaname_tv);
		btn_back = (Button) findViewById(R.id.btn_back_area);
		btn_menu = (Button) findViewById(R.id.menu_areaitem);
		leftPanel1 = (Panel) findViewById(R.id.leftPanel);
		leftPanel1.setOnPanelListener(this);
		leftPanel1.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 1.0F));
	}		
	/**
	 * 加载灯组中的所有灯
	 * @param area   相应的灯组
	 */
	private void LoadDeviceListOfArea(Area area) {	
		if (area != null) {
			Rect r = new Rect();
			Paint paint = new Paint();
			paint.getTextBounds(areaname_tv.getText().toString(), 0, areaname_tv.getText().toString().length(), r);
			if (( r.width()) > areaname_tv.getWidth()) {
				areaname_tv.setMaxWidth( ((int) (areaname_tv.getTextSize())-
						( r.width()-areaname_tv.getWidth()) ));
			}
			if ((area.getAreaName()
					.toString().equals("\u6240\u6709\u8bbe\u5907")) || 
				(area.getAreaName().toString().equals("All devices"))||
				(area.getAreaName().toString().equals("Alle Ger\u00e4te"))) {				
				areaname_tv.setText(getResources().getString(R.string.alllights));
			} else {
				areaname_tv.setText(area.getAreaName().toString());
			}
			if (deviceList != null) {
				deviceList.clear();
			}
			deviceList = DatabaseManager.getInstance().getDeviceListOfArea(area).getmDeviceList();
		}
	}
	/**
	 * 加载动态灯图片
	 */
	private void LoadareagalleryList() {
		if ((devicelist_item != null) && (devicelist_item.size() > 0)) {
			adapter = null;
			adapter = new  MyAdapter();
			listview.setAdapter(adapter);
			listview.setOnTouchListener(new touchListening());
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isvisible=true;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (SysApplication.getInstance().checkSDcard()) {
					String strpathString = Environment.getExternalStorageDirectory() + "/iLightsIn/AreaItemimage.jpg";
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					Bitmap bms = null;
					bms = BitmapFactory.decodeFile(strpathString, options);
					if (bms == null) {
						isvisible=false;
						break;
					}
					int degree = SysApplication.getInstance().readPictureDegree(strpathString);
					Bitmap bm = SysApplication.getInstance().rotaingImageView(degree, bms);
					try {
						File file = new File(strpathimg);
						if (!file.exists()) { file.mkdirs(); }
						String straeare = strpathimg + System.currentTimeMillis() + ".jpg";
						
						FileOutputStream fos = new FileOutputStream(straeare);
						Bitmap btm = SysApplication.getInstance().ImgRoom(bm,bitmapwidth,bitmapheight);
						btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						File[] fileslist = file.listFiles();
						Arrays.sort(fileslist);
						while(fileslist.length>19){
							fileslist[0].delete();
							fileslist = file.listFiles();
							Arrays.sort(fileslist);	
						}							
						if (fos != null) {
							fos.flush();
							fos.close();
						}
						if (bms != null && !bms.isRecycled()) {
							bms.recycle();
							System.gc();
						}
					} catch (Exception e) {
						Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
					}catch (OutOfMemoryError e) {
						Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.sdnot),	Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Uri origimageUri = data.getData();
				try {			
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
					InputStream inputstr = getContentResolver().openInputStream(origimageUri);
					Bitmap bm = BitmapFactory.decodeStream(inputstr, null,opts);
					if (bm == null) {
						isvisible=false;
						break;
					}
					File file = new File(strpathimg);
					if (!file.exists()) { file.mkdirs(); }
					String straeare = strpathimg + System.currentTimeMillis() + ".jpg";
					FileOutputStream fos = new FileOutputStream(straeare);
					Bitmap btm = SysApplication.getInstance().ImgRoom(bm,bitmapwidth,bitmapheight);
					btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					File[] fileslist = file.listFiles();
					Arrays.sort(fileslist);
					while(fileslist.length>19){
						fileslist[0].delete();
						fileslist = file.listFiles();
						Arrays.sort(fileslist);	
					}						
					if (fos != null) {
						fos.flush();
						fos.close();
					}						
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
						System.gc();
					}
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				}catch (OutOfMemoryError e) {
					Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
				break;
						
			}
			if(isvisible){
				LoadareagalleryList();
			}
		}
	}

}
