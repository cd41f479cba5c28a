package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.soldavel.hls.database.BitmapDao;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyExpandableListAdapter;
import com.soldavel.hls.widgetcustom.MyExpandableListView;
import com.soldavel.hls.widgetcustom.Panel;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener, ExpandableListView.OnChildClickListener
{
	private Panel leftPanel1;  //DrawerView

	ArrayList<Device> deviceList = new ArrayList<Device>();
	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	
	ListView listview = null;

	Device mDevice = null;
	
	class BackUpParams//为设备列表属性回复准备的数据容器
	{
		/*以下基本信息：*/
		short address = -1;
		byte deviceType = 0;
		byte subdevicetype = 0;
		short channelMask = 0;
		byte[] paramsData = new byte[5];      //参数数组
		
		public void ResetBackupParmas(Device device){//重置备份数据
			this.address = device.getDeviceAddress();
			this.deviceType = (byte) device.getDeviceType();	
			this.subdevicetype = (byte) device.getSubDeviceType();			
			this.channelMask = device.getChannelMark();		
			this.paramsData[0] = device.getCurrentParams()[0];
			this.paramsData[1] = device.getCurrentParams()[1];
			this.paramsData[2] = device.getCurrentParams()[2];
			this.paramsData[3] = device.getCurrentParams()[3];
			this.paramsData[4] = device.getCurrentParams()[4];
		}
	}
	private BackUpParams mBackUpParams = null;
	
	boolean ThreadRunning = true;
	TextView areaname_tv = null;
	Button btn_back = null;
	MyAdapter adapter = null;
	Button btn_menu = null;
	
	ChangeBrightthread thread = null;
	
	byte[] curr = new byte[5];
	byte[] currmode = new byte[9];
	int R_1 = 255;
	int G_1 = 245;
	int B_1 = 210;
	
	Bitmap bitmap = null;
	BitmapDao bitmapdao = null;
	DisplayMetrics DM = null;
	
	Map<String, ArrayList<BitmapDao>> bitMaplist = new LinkedHashMap<String, ArrayList<BitmapDao>>(); 
	
	int[] image = new int[] { R.drawable.time_interval_1,
							  R.drawable.time_interval_2,
			                  R.drawable.time_interval_3, 
			                  R.drawable.time_interval_4,
			                  R.drawable.time_interval_5,	
			                  R.drawable.time_interval_6,	
			                  R.drawable.time_interval_7,	
			                  R.drawable.time_interval_8,	
			                  R.drawable.time_interval_9,	
			                  R.drawable.time_interval_10};	 
	int[] image_ib3 = new int[] { 
			                  R.drawable.effect_saltus,
			                  R.drawable.call_police, 
			                  R.drawable.effect_glint, 
			                  R.drawable.effect_shade,
			                  R.drawable.candela
			                };
	int[] image_ib4 = new int[] { 
            			        R.drawable.effect_saltus, 
            			        R.drawable.effect_shade,
            			        R.drawable.candela
            			       };
	int bitmapwidth = 0, bitmapheight = 0, bitmapsmlwidth = 0, bitmapsmlheight = 0;
	
	File[] filelist = null;
	galleryadapter adapter1 = null;
	String path = null;
	//logo
	int newrs = 0,newbs = 0,newls = 0,newts = 0;
	
	ImageView imageViewdown = null;
	MyExpandableListView exList = null;
	MyExpandableListAdapter myexpandablelistadapter = null;
	List<Map<String, String>> groups = null;
	List<List<Map<String, String>>> childs = null;
	boolean boolmenu = false;
	Dialog mdialog = null;
	Dialog mdialog1 = null;
	
	LayoutInflater inflater = null;
	
	int img_index = 0;
	
	private CustomProgressDialog progressDialog = null;
	
	String strpathimg = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/bulb_image/";
	
	int[] ivalue_1 = {100,150,200,250,300,350,400,450};
	int[] ivalue_2 = {150,200,250,300,350,400,450,500};
	int[] ivalue_3 = {200,250,300,350,400,450,500,550};
	int[] ivalue_all = {300,400,500,600,700,800,900,1000};
	int[] ivalue_min;
	int[] ivalue_max;

	 
	int ind;boolean bolmdev=false;
	private static final int TAKE_PHOTO = 1; //拍照
	private static final int CHOOSE_PICTURE = 2; //选择图片
	
	public Handler mHandler;
}
