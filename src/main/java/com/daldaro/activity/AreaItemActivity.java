/*
 * Shows the devices of the area held in SysApplication.mArea and lets the user control the one
 * selected in a sliding drawer, whose expandable list groups the area's devices by type. Choosing
 * a child puts that single device into devicelist_item, and MyAdapter draws it with one of nine
 * layouts. Each layout's controls build five-byte parameter arrays, store them on the Device, save
 * them through DatabaseManager and send them with DevicePacket, Message and DeviceSocket. Slider
 * handlers mostly just store values, and the background ChangeBrightthread compares mDevice with a
 * BackUpParams snapshot and sends whatever changed. The menu button opens colour or image dialogs,
 * or starts sendFindposttypeThread, whose reply reaches mHandler as event 38 and opens a settings
 * dialog for that sub type which sends the chosen values back.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.BitmapDao;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomGallery;
import com.soldavel.hls.widgetcustom.CustomImageView;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyExpandableListAdapter;
import com.soldavel.hls.widgetcustom.MyExpandableListView;
import com.soldavel.hls.widgetcustom.Panel.OnPanelListener;
import com.soldavel.hls.widgetcustom.Panel;
import com.soldavel.hls.widgets.interpolator.BackInterpolator;
import com.soldavel.hls.widgets.interpolator.EasingType;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the two drawer callbacks, both empty, and the child-click callback that switches the
 * selected device. onCreate must run LoadDeviceListOfArea before it builds the drawer groups,
 * because the groups and the restored selection are both computed from deviceList.
 */
public class AreaItemActivity extends Activity implements Panel.OnPanelListener, ExpandableListView.OnChildClickListener
{
	/**
	 * Sliding drawer that holds the device list. Every touch listener in this class first checks
	 * whether the drawer is open; if it is, the listener closes it and swallows the touch instead
	 * of acting on the control underneath.
	 */
	private Panel leftPanel1;  //DrawerView

	/**
	 * All devices of the current area as returned by DatabaseManager. LoadDeviceListOfArea and
	 * onChildClick clear the old list and then replace the reference with a fresh list from the
	 * database, so group building and name lookups always work on current data.
	 */
	ArrayList<Device> deviceList = new ArrayList<Device>();
	/**
	 * Holds only the selected device. onCreate and onChildClick clear it and add at most one name
	 * match, so MyAdapter shows zero or one row. The mode handler, the menu dialogs and the menu
	 * button all address this device as devicelist_item.get(0).
	 */
	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	
	ListView listview = null;

	/**
	 * Device whose parameters ChangeBrightthread watches. getView cases 0, 2, 3 and 8 assign it
	 * together with a fresh mBackUpParams snapshot. The colour and hue menus read its current
	 * parameters, and the marker drag writes colours into it.
	 */
	Device mDevice = null;
	
	/**
	 * Snapshot of the watched device: address, type, sub type, channel mask and five current
	 * parameters. ChangeBrightthread compares it field by field with mDevice and sends only when
	 * something differs. The type fields are narrowed to byte, so the thread narrows the device's
	 * values the same way before comparing.
	 */
	class BackUpParams//为设备列表属性回复准备的数据容器
	{
		/*以下基本信息：*/
		short address = -1;
		byte deviceType = 0;
		byte subdevicetype = 0;
		short channelMask = 0;
		/**
		 * Mirrors the first five entries of Device.getCurrentParams(). Entries past index 4 are
		 * neither copied nor compared.
		 */
		byte[] paramsData = new byte[5];      //参数数组
		
		/**
		 * Copies the device's state so that the snapshot equals it. getView calls this before it
		 * assigns mDevice, so the thread starts from a matching pair and does not resend the
		 * values the row was just drawn from. The device's parameter array must hold at least five
		 * bytes, or the indexed reads fail.
		 */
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
	/**
	 * Created in onCreate and set to null in onDestroy. getView and ChangeBrightthread both check
	 * it for null before use, so a late bind or a late pass of the thread does nothing once the
	 * activity is destroyed.
	 */
	private BackUpParams mBackUpParams = null;
	
	/**
	 * Loop flag read by ChangeBrightthread. StopChangeBrightthread, the back key and the back
	 * button clear it, and the thread leaves its loop at the next check, after its current sleep.
	 */
	boolean ThreadRunning = true;
	TextView areaname_tv = null;
	Button btn_back = null;
	MyAdapter adapter = null;
	Button btn_menu = null;
	
	/**
	 * Started once in onCreate and stopped in onDestroy. While no layout has set mDevice it only
	 * sleeps in 50 ms steps.
	 */
	ChangeBrightthread thread = null;
	
	/**
	 * Shared scratch buffer for effect commands, laid out as 0xC1, effect code, interval code, run
	 * flag, 0. The effect, interval and start handlers of every layout fill this same array and
	 * pass it to setCurrentParams.
	 */
	byte[] curr = new byte[5];
	/**
	 * Working values of the settings dialog that mHandler opens. What each slot means depends on
	 * the sub type. For 0x04: mode, three channel codes and a total code. For 0x03: minimum and
	 * maximum indexes. For 0x01: mode, minimum and maximum codes. For the rest: mode, min, max, an
	 * unused slot, an up-parameter index, a second min and max, a light parameter and an on flag.
	 */
	byte[] currmode = new byte[9];
	/**
	 * Colour taken from the image under the marker, starting at 255, 245, 210. The hue layout's
	 * getView resets it to those same values and then overwrites it with a stored 0xC0 colour when
	 * one exists.
	 */
	int R_1 = 255;
	int G_1 = 245;
	int B_1 = 210;
	
	/**
	 * Scaled background image currently under the marker; every getPixel call reads from it. Its
	 * size is (bitmapwidth - bitmapsmlwidth) by (bitmapheight - bitmapsmlheight), the same range
	 * the marker coordinates are clamped to.
	 */
	Bitmap bitmap = null;
	/**
	 * Most recent BitmapDao built by galleryadapter.getView. onDestroy recycles its bitmap if that
	 * bitmap is still live.
	 */
	BitmapDao bitmapdao = null;
	/**
	 * Screen metrics read in onCreate. galleryadapter compares bitmapwidth with widthPixels so
	 * that it shrinks the width by half a marker only once.
	 */
	DisplayMetrics DM = null;
	
	/**
	 * Bitmap cache for each row, keyed by the list position written as a string. A LinkedHashMap
	 * keeps insertion order, so galleryadapter can drop the oldest key once more than two rows are
	 * cached. Each row's list keeps at most four images and recycles the oldest beyond that.
	 */
	Map<String, ArrayList<BitmapDao>> bitMaplist = new LinkedHashMap<String, ArrayList<BitmapDao>>(); 
	
	/**
	 * Icons for the ten interval choices. A stored interval code n shows image[n - 1], and picking
	 * list position p sends code p + 1, so the codes run from 1 to 10.
	 */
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
	/**
	 * Effect icons for the hue layout. A stored effect code n shows image_ib3[n - 1], and the
	 * picker pairs entry i with the i-th label of the hue_effect array.
	 */
	int[] image_ib3 = new int[] { 
			                  R.drawable.effect_saltus,
			                  R.drawable.call_police, 
			                  R.drawable.effect_glint, 
			                  R.drawable.effect_shade,
			                  R.drawable.candela
			                };
	/**
	 * Effect icons for the dimmer and colour-temperature layouts. Their three entries match the
	 * three effects those pickers offer, and a stored code n shows image_ib4[n - 1].
	 */
	int[] image_ib4 = new int[] { 
            			        R.drawable.effect_saltus, 
            			        R.drawable.effect_shade,
            			        R.drawable.candela
            			       };
	/**
	 * bitmapwidth starts as the screen width and bitmapheight as half the screen height.
	 * bitmapsmlwidth and bitmapsmlheight are the marker's size, measured on the first gallery
	 * view. The marker's left edge is kept within 0..bitmapwidth - bitmapsmlwidth - 1 and its top
	 * within 0..bitmapheight - bitmapsmlheight - 1.
	 */
	int bitmapwidth = 0, bitmapheight = 0, bitmapsmlwidth = 0, bitmapsmlheight = 0;
	
	/**
	 * Sorted image files in strpathimg. Gallery position 0 is the built-in image and position p >
	 * 0 shows filelist[p - 1], so n files give n + 1 distinct positions.
	 */
	File[] filelist = null;
	galleryadapter adapter1 = null;
	/**
	 * Cache key of the image now held in bitmap: either a file path or the fixed key stored with
	 * position 0. The pixel lookups find bitmap again by comparing cache entries with this key.
	 */
	String path = null;
	//logo
	int newrs = 0,newbs = 0,newls = 0,newts = 0;
	
	/**
	 * Marker view recorded by the last tap on the background image; it stays null until such a
	 * tap. While it is null the gallery's item click does nothing. newls, newts, newrs and newbs
	 * hold the rectangle that the tap or the stored position produced.
	 */
	ImageView imageViewdown = null;
	/**
	 * Drawer list. onCreate creates it only when at least one type group has devices, and
	 * onChildClick relies on its adapter.
	 */
	MyExpandableListView exList = null;
	MyExpandableListAdapter myexpandablelistadapter = null;
	/**
	 * Parallel lists for MyExpandableListAdapter: groups[k] holds a type label under key "g" and
	 * childs[k] holds that type's device names under key "c". Only non-empty groups are added, so
	 * the two lists stay index-aligned.
	 */
	List<Map<String, String>> groups = null;
	List<List<Map<String, String>>> childs = null;
	boolean boolmenu = false;
	/**
	 * Primary dialog slot. Every builder cancels or overwrites it, so only the most recent primary
	 * dialog is tracked.
	 */
	Dialog mdialog = null;
	/**
	 * Secondary slot for pickers and tips shown over a primary dialog. Because they use this slot,
	 * choosing a value or showing a validation tip does not replace the settings dialog
	 * underneath.
	 */
	Dialog mdialog1 = null;
	
	LayoutInflater inflater = null;
	
	/**
	 * Gallery position last selected, after wrapping. menu_hue offers deletion only for positions
	 * 1 to 19, because position 0 is the built-in image.
	 */
	int img_index = 0;
	
	private CustomProgressDialog progressDialog = null;
	
	/**
	 * Folder for user images. The trailing slash matters: getView strips this prefix from file
	 * paths, and onActivityResult appends file names to it directly.
	 */
	String strpathimg = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/bulb_image/";
	
	/**
	 * Values for channel 1 of the sub type 0x04 dialog. A code c from 1 to 8 selects ivalue_1[c -
	 * 1], so code 3 shows 200. The next two arrays serve channels 2 and 3 the same way.
	 */
	int[] ivalue_1 = {100,150,200,250,300,350,400,450};
	int[] ivalue_2 = {150,200,250,300,350,400,450,500};
	int[] ivalue_3 = {200,250,300,350,400,450,500,550};
	/**
	 * Total values for the same dialog, also indexed by code - 1. The channel pickers use the
	 * chosen total as their upper bound.
	 */
	int[] ivalue_all = {300,400,500,600,700,800,900,1000};
	/**
	 * Minimum and maximum choices of the sub type 0x01 dialog. Minimum code c shows ivalue_min[c -
	 * 1] and maximum code c shows ivalue_max[c - 1], so a stored maximum of 45 becomes code 4 and
	 * shows 40.
	 */
	int[] ivalue_min = { 0, 5, 10, 20, 30, 40, 50, 60, 70, 80 };
	int[] ivalue_max = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };

	 
	/**
	 * ind is the array index of the first entry a filtered picker shows; that picker's click adds
	 * it back, so list position p stores code ind + p + 1. bolmdev tells ChangeBrightthread
	 * whether mDevice and mBackUpParams currently describe the same device.
	 */
	int ind;boolean bolmdev=false;
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them by their values 1
	 * and 2.
	 */
	private static final int TAKE_PHOTO = 1; //拍照
	private static final int CHOOSE_PICTURE = 2; //选择图片
	
	/**
	 * Receives device events on the main thread. Only event 38, the reply to the mode query sent
	 * by sendFindposttypeThread, is handled, and every dialog it builds reads and writes currmode.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 得到指定设备状态信息
			case 38:

				// Unsubscribes at once so each query is answered only once; the next menu press
				// subscribes again.
				SysApplication.getInstance()
						.removeEvent("AreaItemActivity", msg.what);
				// Closes the progress dialog the menu button opened and clears the flag that
				// sendFindposttypeThread raised.
				stopProgressDialog();
				SysApplication.getInstance().boolgetmode = false;

				// An arg1 of 1 carries the reply bytes in obj. An arg1 of 0 shows the address tip
				// further down, and any other value does nothing.
				if (msg.arg1 == 1) {
					byte[] devdata = (byte[]) msg.obj;
					byte height = devdata[0];
					byte low = devdata[1];
					// Bytes 0 and 1 are the device address, high byte first, so 0x12 and 0x34 give
					// 0x1234. A reply for any device other than the selected one only shows a tip.
					short devaddress = (short) ((height & 0xff) << 8);
					devaddress = (short) ((low & 0xff) | devaddress);

					if (devaddress != devicelist_item.get(0).getDeviceAddress()) {
						DialogTip(getResources().getString(
								R.string.macaddress_error));
						return;
					}

					// Sub type 0x04 reply, exactly 11 bytes long: address, mode, level codes for
					// channels 1 to 3, then the total code. The remaining four bytes are not read.
					if (devicelist_item.get(0).getDeviceType() == 0x05
							&& devicelist_item.get(0).getSubDeviceType() == 0x04) {

						if (devdata.length != 11) {
							return;
						}

						byte bmode = devdata[2];
						byte bch1 = devdata[3];
						byte bch2 = devdata[4];
						byte bch3 = devdata[5];
						byte bchall = devdata[6];

						// Each code is clamped to 1..8 because it is used as code - 1 into the
						// eight-entry value arrays. A reply byte of 0, above 8 or negative
						// therefore shows the nearest end of the range.
						if (bch1 < 0x01) {
							bch1 = 0x01;
						} else if (bch1 > 8) {
							bch1 = 8;
						}

						if (bch2 < 0x01) {
							bch2 = 0x01;
						} else if (bch2 > 8) {
							bch2 = 8;
						}

						if (bch3 < 0x01) {
							bch3 = 0x01;
						} else if (bch3 > 8) {
							bch3 = 8;
						}

						if (bchall < 0x01) {
							bchall = 0x01;
						} else if (bchall > 8) {
							bchall = 8;
						}

						// Only modes 0 and 1 exist here. Anything else, including negative bytes,
						// falls back to 0.
						if (bmode > 0x01) {
							bmode = 0x00;
						} else if (bmode < 0x00) {
							bmode = 0x00;
						}

						currmode[0] = bmode;
						currmode[1] = bch1;
						currmode[2] = bch2;
						currmode[3] = bch3;
						currmode[4] = bchall;

						// Any earlier primary dialog is closed first, so that mdialog refers to
						// the one being built.
						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout3,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final TextView tv_modea = (TextView) view
								.findViewById(R.id.tv_modea);
						final RelativeLayout pass_rllt11 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt11);
						final RelativeLayout pass_rllt121 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt121);
						final TextView tv_a = (TextView) view
								.findViewById(R.id.textViewa);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						final TextView tv_c = (TextView) view
								.findViewById(R.id.textViewc);
						final TextView tv_e = (TextView) view
								.findViewById(R.id.textViewe);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						final String[] modestr = getResources()
								.getStringArray(R.array.dev_mode);

						// Shown values are looked up from the codes; for example, total code 8
						// shows ivalue_all[7] = 1000.
						tv_a.setText(ivalue_1[currmode[1] - 1] + "");
						tv_b.setText(ivalue_2[currmode[2] - 1] + "");
						tv_e.setText(ivalue_all[currmode[4] - 1] + "");

						// Mode 0 hides the third-channel row, and the background image changes
						// with the mode. The third value is filled in only when that row is
						// visible.
						if (bmode == 0) {
							pass_rllt11.setVisibility(View.GONE);
							pass_rllt121.setBackgroundResource(R.drawable.modee_img);// 模式A
						} else {
							pass_rllt11.setVisibility(View.VISIBLE);
							tv_c.setText(ivalue_3[currmode[3] - 1] + "");

							pass_rllt121
									.setBackgroundResource(R.drawable.modef_img);// 模式B
						}

						tv_modea.setText(modestr[bmode]);

						// Mode picker. Choosing mode 1 may move the channel 3 code so its value
						// stays above channel 2 and below the total.
						tv_modea.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < modestr.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", modestr[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item, new String[] { "textItem" },// 设置Adapter的项
										new int[] { R.id.skjnjg }// 分别为每个项指定对应的View
								);
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (arg2 == 0) {
											pass_rllt11
													.setVisibility(View.GONE);

											pass_rllt121
													.setBackgroundResource(R.drawable.modee_img);
										} else if (arg2 == 1) {
											pass_rllt11
													.setVisibility(View.VISIBLE);

											// If channel 3 exceeds the total, the loop walks down
											// from the top for the largest value below the total.
											// With total code 2 (400) and channel 3 code 8 (450)
											// it stops at index 3 and stores code 4 (350). The
											// loop stops at index 1, so index 0 is never picked.
											if (ivalue_3[currmode[3] - 1] > ivalue_all[currmode[4] - 1]) {
												for (int i = ivalue_3.length - 1; i > 0; i--) {
													if (ivalue_3[i] < ivalue_all[currmode[4] - 1]) {
														currmode[3] = (byte) (i + 1);
														tv_c.setText(ivalue_3[i]
																+ "");
														break;
													}
												}
											} else if (ivalue_3[currmode[3] - 1] < ivalue_2[currmode[2] - 1]) {
												// If channel 3 is below channel 2, the loop takes
												// the first value above channel 2. With channel 2
												// code 3 (250) that is index 2, stored as code 3
												// (300).
												for (int i = 0; i < ivalue_3.length; i++) {
													if (ivalue_3[i] > ivalue_2[currmode[2] - 1]) {
														currmode[3] = (byte) (i + 1);
														tv_c.setText(ivalue_3[i]
																+ "");
														break;
													}
												}
											} else {
												tv_c.setText(ivalue_3[currmode[3] - 1]
														+ "");
											}

											pass_rllt121
													.setBackgroundResource(R.drawable.modef_img);
										}
										// 关闭spinner列表
										tv_modea.setText(modestr[arg2]);

										// The mode is stored after the views are updated. The OK
										// handler and the other pickers read it from currmode[0].
										currmode[0] = (byte) arg2;

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// OK sends the 7-byte gateway command 60: address high and low, mode,
						// channel 1 and channel 2 codes, channel 3 code (fixed at 1 unless mode
						// 1), and the total code.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								byte[] bdata = new byte[7];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);
								bdata[2] = currmode[0];
								bdata[3] = currmode[1];
								bdata[4] = currmode[2];
								bdata[5] = 0x01;

								// B模式
								if (currmode[0] == 0x01) {
									bdata[5] = currmode[3];
								}

								bdata[6] = currmode[4];

								// The gateway packet carries the payload length beside the bytes.
								// The Message uses the selected device's gateway MAC address,
								// password and SSID.
								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 60,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

						// Cancel closes the dialog without sending. currmode keeps the edits until
						// the next reply overwrites it.
						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {

									mdialog.cancel();
								}
							}
						});

						// Channel 1 offers only values below the current channel 2 value. The kept
						// values form a prefix of the ascending array, so list position p is code
						// p + 1. With channel 2 code 3 (250) the list is 100, 150, 200.
						tv_a.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_1.length; i++) {
									if (ivalue_1[i] < ivalue_2[currmode[2] - 1]) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_1[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[1] = (byte) (arg2 + 1);

										tv_a.setText(ivalue_1[arg2] + "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Channel 2 must be above channel 1 and no higher than the upper bound:
						// channel 3 in mode 1, otherwise the total. With channel 1 code 2 (150)
						// and total code 1 (300), indexes 1 to 3 (200, 250, 300) are listed and
						// ind is 1, so picking the second entry stores code 3.
						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int imax = ivalue_all[currmode[4] - 1];
								if (currmode[0] == 0x01) {
									imax = ivalue_3[currmode[3] - 1];
								}
								// ind is reset here and set to the first kept index. The click
								// handler reads it later, after this method has returned.
								ind = -1;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_2.length; i++) {
									if (ivalue_2[i] > ivalue_1[currmode[1] - 1]
											&& ivalue_2[i] <= imax) {
										if (ind == -1) {
											ind = i;
										}

										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_2[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// Position plus offset gives the code: ind 1 and position
										// 1 store 3, which shows ivalue_2[2] = 250.
										currmode[2] = (byte) (arg2 + 1 + ind);

										tv_b.setText(ivalue_2[ind + arg2] + "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Channel 3 is listed strictly between channel 2 and the total, and ind
						// shifts the chosen position as above.
						tv_c.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ind = -1;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_3.length; i++) {
									if (ivalue_3[i] > ivalue_2[currmode[2] - 1]
											&& ivalue_3[i] < ivalue_all[currmode[4] - 1]) {

										if (ind == -1) {
											ind = i;
										}

										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_3[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[3] = (byte) (arg2 + 1 + ind);

										tv_c.setText(ivalue_3[ind + arg2] + "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// The total must exceed channel 2, or channel 3 in mode 1. The kept values
						// form a suffix, so ind is the first index above that bound.
						tv_e.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int imin = ivalue_2[currmode[2] - 1];

								if (currmode[0] == 0x01) {
									imin = ivalue_3[currmode[3] - 1];
								}

								ind = -1;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_all.length; i++) {
									if (ivalue_all[i] > imin) {
										if (ind == -1) {
											ind = i;
										}

										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_all[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[4] = (byte) (arg2 + 1 + ind);

										tv_e.setText(ivalue_all[ind + arg2]
												+ "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

					}
					else if (devicelist_item.get(0).getDeviceType() == 0x05
							&& devicelist_item.get(0).getSubDeviceType() == 0x03) {

						// Sub type 0x03 reply, exactly 6 bytes long: address, then raw 16-bit
						// minimum and maximum, high byte first.
						if (devdata.length != 6) {
							return;
						}

						byte temph = devdata[2];
						byte templ = devdata[3];

						int tempmin = ((temph & 0xff) << 8);
						tempmin |= (templ & 0xff);

						temph = devdata[4];
						templ = devdata[5];

						int tempmax = ((temph & 0xff) << 8);
						tempmax |= (templ & 0xff);

						// Raw values become whole degrees as 175 * raw / 65535 - 45, truncated
						// toward zero. Raw 32768 gives 42.5, stored as 42, and small raws give
						// small negatives that the clamp below lifts to 0.
						tempmin = (int) ((175.0f * tempmin / 65535.0f) - 45);
						tempmax = (int) ((175.0f * tempmax / 65535.0f) - 45);

						// Minimum is limited to 0..45 and maximum to 5..50, the ranges the
						// five-degree index steps below cover.
						if (tempmin > 45) {
							tempmin = 45;
						} else if (tempmin < 0) {
							tempmin = 0;
						}

						if (tempmax > 50) {
							tempmax = 50;
						} else if (tempmax < 5) {
							tempmax = 5;
						}

						// Degrees become an index in five-degree steps, with a remainder of 4
						// rounded up. Index 5 is sent as (25 + 45) * 65535 / 175 = 26214, which
						// decodes to 24.99 and truncates to 24; 24 / 5 = 4 remainder 4, so the
						// index comes back as 5.
						currmode[0] = (byte) (tempmin / 5);

						if (tempmin % 5 == 4) {
							currmode[0] += 1;
						}

						currmode[1] = (byte) (tempmax / 5);

						if (tempmax % 5 == 4) {
							currmode[1] += 1;
						}

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout2,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final TextView tv_d = (TextView) view
								.findViewById(R.id.textViewd);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						// Labels for the indexes; index n shows intervald[n]. A maximum of 50
						// gives index 10, so the array needs at least eleven entries.
						final String[] intervald = getResources()
								.getStringArray(R.array.timper_param);

						tv_d.setText(intervald[currmode[0]]);
						tv_b.setText(intervald[currmode[1]]);

						// Maximum picker lists only labels above the current minimum index, so
						// position p stores index currmode[0] + 1 + p.
						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = currmode[0] + 1; i < intervald.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervald[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[1] = (byte) (currmode[0] + 1 + arg2);

										tv_b.setText(intervald[currmode[1]]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Minimum picker lists labels from 0 up to one below the maximum index, so
						// the picked position is the index itself.
						tv_d.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < currmode[1]; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervald[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[0] = (byte) arg2;

										tv_d.setText(intervald[currmode[0]]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}
							}
						});

						// OK sends gateway command 50 with the address and both limits re-encoded
						// as raw 16-bit values, the inverse of the decoding above. Index 0 encodes
						// 45 * 65535 / 175 = 16851, which decodes to just under 0 and truncates
						// back to 0.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								byte[] bdata = new byte[6];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);

								int tempmin = (currmode[0] * 5 + 45) * 0xffff / 175;
								int tempmax = (currmode[1] * 5 + 45) * 0xffff / 175;

								bdata[2] = (byte) ((tempmin >> 8) & 0xff);
								bdata[3] = (byte) (tempmin & 0xff);

								bdata[4] = (byte) ((tempmax >> 8) & 0xff);
								bdata[5] = (byte) (tempmax & 0xff);

								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 50,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

					}
					else if (devicelist_item.get(0).getDeviceType() == 0x05
							&& devicelist_item.get(0).getSubDeviceType() == 0x01) {

						// Sub type 0x01 replies come in three sizes. 4 bytes: address, mode,
						// minimum code. 8 bytes: adds maximum, seconds and a group address. 7
						// bytes: has no minimum code, so maximum, seconds and group address start
						// one byte earlier. Any other length is ignored.
						if (devdata.length != 8 && devdata.length != 4
								&& devdata.length != 7) {
							return;
						}

						byte bmode = devdata[2];
						byte bmin = 0;
						byte bmax = 0;
						int bhavesec = 0;
						short dev_groupadd = 0;

						// The mode byte is signed, so values from 0x80 up read as negative and
						// take the first branch. Value to code: 0 gives code 1, 5 gives 2, and
						// multiples of ten give value / 10 + 2, so 30 gives 5, which shows
						// ivalue_min[4] = 30.
						if (bmode > 80) {
							bmode = 80;
						}

						if (bmode <= 0) {
							currmode[0] = 0x01;
						} else if (bmode == 0x05) {
							currmode[0] = 0x02;
						} else {
							currmode[0] = (byte) (bmode / 10 + 2);
						}

						if (devdata.length != 7) {
							bmin = devdata[3];

							// Minimum code clamped to 1..11, since it indexes the mode_maxparam_ab
							// labels as code - 1.
							if (bmin < 0x01) {
								bmin = (byte) 0x01;
							} else if (bmin > 11) {
								bmin = (byte) 11;
							}

							currmode[1] = bmin;
						}

						if (devdata.length > 4) {
							if (devdata.length == 7) {
								bmax = devdata[3];
								bhavesec = devdata[4] & 0xff;
							} else {
								bmax = devdata[4];
								bhavesec = devdata[5] & 0xff;
							}

							// Maximum arrives as a value and is stored in tens: above 100 becomes
							// 80, below 10 becomes 10, and 45 becomes code 4, shown as
							// ivalue_max[3] = 40. Negative bytes count as below 10.
							if (bmax > 100) {
								bmax = (byte) 80;
							} else if (bmax < 10) {
								bmax = (byte) 10;
							}

							currmode[2] = (byte) (bmax / 10);

							// Seconds were read unsigned, as 0..255, so only the lower bound
							// matters and 0 becomes 1.
							if (bhavesec > 255) {
								bhavesec = -1;
							} else if (bhavesec < 0x01) {
								bhavesec = (byte) 0x01;
							}

							byte heightg = 0;
							byte lowg = 0;

							if (devdata.length == 7) {
								heightg = devdata[5];
								lowg = devdata[6];
							} else {
								heightg = devdata[6];
								lowg = devdata[7];
							}

							// Group address, high byte first. Below, a positive address is shown
							// as a device name or, if the database has none, in hex; for example
							// 258 prints as 0x0102.
							dev_groupadd = (short) ((heightg & 0xff) << 8);
							dev_groupadd = (short) ((lowg & 0xff) | dev_groupadd);
						}

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout1,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final TextView tv_d = (TextView) view
								.findViewById(R.id.textViewd);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						final TextView tv_c = (TextView) view
								.findViewById(R.id.textViewc);
						final TextView tv_group_inf = (TextView) view
								.findViewById(R.id.tv_group_inf);
						final EditText et_s = (EditText) view
								.findViewById(R.id.et_s);

						final RelativeLayout pass_rllt1 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt1);
						final RelativeLayout pass_rllt3 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt3);
						final RelativeLayout pass_rllt4 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt4);

						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						final String[] intervalb = getResources()
								.getStringArray(R.array.mode_maxparam_ab);

						// The 7-byte form has no minimum-code row. The maximum and seconds rows
						// exist only in the two longer forms.
						tv_d.setText(ivalue_min[currmode[0] - 1] + "");

						if (devdata.length != 7) {
							pass_rllt1.setVisibility(View.VISIBLE);
							tv_b.setText(intervalb[currmode[1] - 1]);
						} else {
							pass_rllt1.setVisibility(View.GONE);
						}

						if (devdata.length > 4) {
							pass_rllt3.setVisibility(View.VISIBLE);
							pass_rllt4.setVisibility(View.VISIBLE);
							tv_c.setText(ivalue_max[currmode[2] - 1] + "");
							et_s.setText(bhavesec + "");

							// Addresses with the high bit set are negative as a short and are
							// treated like 0, which hides the group line.
							if (dev_groupadd > 0) {
								String strname = DatabaseManager.getInstance()
										.getDevNameForAddress(dev_groupadd);

								tv_group_inf.setVisibility(View.VISIBLE);

								if (strname != null) {
									tv_group_inf.setText(getResources()
											.getString(R.string.dev_group_info)
											+ strname);
								} else {
									String saddress = String
											.format("0x%02x%02x",
													(0xffff & dev_groupadd) >> 8 & 0xff,
													dev_groupadd & 0xff);

									tv_group_inf.setText(getResources()
											.getString(R.string.dev_group_info)
											+ saddress);
								}
							} else {
								tv_group_inf.setVisibility(View.GONE);
							}
						} else {
							tv_group_inf.setVisibility(View.GONE);
						}

						// All labels are listed, so position p stores code p + 1.
						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervalb.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervalb[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[1] = (byte) (arg2 + 1);

										tv_b.setText(intervalb[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// In the long forms only minimums below the current maximum value are
						// offered. They form a prefix of the ascending array, so position p still
						// means code p + 1.
						tv_d.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								if (devdata.length > 4) {
									for (int i = 0; i < ivalue_min.length; i++) {
										if (ivalue_min[i] < ivalue_max[currmode[2] - 1]) {
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											hashMap.put("textItem",
													ivalue_min[i] + "");
											arraylist.add(hashMap);
										}
									}
								} else {
									for (int i = 0; i < ivalue_min.length; i++) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_min[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[0] = (byte) (arg2 + 1);

										tv_d.setText(ivalue_min[currmode[0] - 1]
												+ "");

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Maximum picker. In the long forms only values above the current minimum
						// are listed and ind shifts the position; for example, minimum 30 keeps 40
						// onward, ind is 3, and the first entry stores code 4.
						tv_c.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								if (devdata.length > 4) {
									int imin = ivalue_min[currmode[0] - 1];
									ind = -1;

									for (int i = 0; i < ivalue_max.length; i++) {
										if (ivalue_max[i] > imin) {
											if (ind == -1) {
												ind = i;
											}
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											hashMap.put("textItem",
													ivalue_max[i] + "");
											arraylist.add(hashMap);
										}
									}
								} else {
									for (int i = 0; i < ivalue_max.length; i++) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_max[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {

										if (devdata.length > 4) {
											currmode[2] = (byte) (arg2 + 1 + ind);
											tv_c.setText(ivalue_max[ind + arg2]
													+ "");
										} else {
											currmode[2] = (byte) (arg2 + 1);
											tv_c.setText(ivalue_max[arg2] + "");
										}

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Enter moves focus to the back button and hides the keyboard, then
						// returns true so the key is not also typed.
						et_s.setOnKeyListener(new View.OnKeyListener() {
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_ENTER) {
									btn_back.setFocusable(true);
									btn_back.requestFocus();
									btn_back.setFocusableInTouchMode(true);

									InputMethodManager imm = (InputMethodManager) v
											.getContext()
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(
												v.getApplicationWindowToken(),
												0);
									}
									return true;
								}
								return false;
							}
						});

						// Three characters keep the entry within 0..999; the OK handler then
						// checks 1..255.
						et_s.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								3) });
						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}
							}
						});

						// In the long forms OK first validates the seconds. A failure shows the
						// tip in mdialog1 and returns, leaving the settings dialog open for
						// correction.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int i_s = 0;

								if (devdata.length > 4) {
									String str_s = et_s.getText().toString();

									// 非数字输入按无效时间处理
									try {
										// Text that is not a number counts as 0 and so fails the
										// range check.
										i_s = Integer.parseInt(str_s);
									} catch (NumberFormatException e) {
										i_s = 0;
									}

									if (i_s < 0x01 || i_s > 255) {
										Dialog1Tip(getResources().getString(
												R.string.time_err));
										return;
									}
								}

								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								// Payload is 4 bytes for the short form and the reply length minus
								// 2 otherwise: 6 for the 8-byte reply and 5 for the 7-byte one.
								// The group address is not sent back.
								int ilen = 4;

								if (devdata.length > 4) {
									ilen = devdata.length - 2;
								}

								byte[] bdata = new byte[ilen];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);

								// Inverse of the mode mapping above: code 1 sends 0, code 2 sends
								// 5, and code c sends (c - 2) * 10, so code 5 sends 30.
								if (currmode[0] == 0x01) {
									bdata[2] = 0x00;
								} else if (currmode[0] == 0x02) {
									bdata[2] = (byte) 0x05;
								} else {
									bdata[2] = (byte) ((currmode[0] - 2) * 10);
								}

								// Byte 3 is the minimum code, except in the 7-byte form, where the
								// maximum value and the seconds take bytes 3 and 4. The 8-byte
								// form puts them in bytes 4 and 5. Maximum codes go out as values,
								// so code 4 sends 40.
								if (devdata.length != 7) {
									bdata[3] = currmode[1];
								} else {
									bdata[3] = (byte) ivalue_max[currmode[2] - 1];
									bdata[4] = (byte) i_s;
								}

								if (devdata.length == 8) {
									bdata[4] = (byte) ivalue_max[currmode[2] - 1];
									bdata[5] = (byte) i_s;
								}

								// Gateway command 62 with the payload built above.
								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 62,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

					}
					else {
						// Other replies, including sub types 0x00 and 0x02 and type 101, are read
						// without a length check and need at least 9 bytes: address, mode,
						// minimum, maximum, one unread byte, up parameter, second minimum and
						// second maximum. An 11-byte reply adds a light parameter and an on flag.
						byte bmode = devdata[2];

						byte bmin = devdata[3];
						byte bmax = devdata[4];
						byte bupparam = devdata[6];
						byte bmin1 = devdata[7];
						byte bmax1 = devdata[8];

						byte cparam = 0;
						byte cboolis = 0;

						// Light parameter clamped to 0..10 and the flag to 0 or 1. Shorter replies
						// leave both at 0.
						if (devdata.length == 11) {
							cparam = devdata[9];
							cboolis = devdata[10];

							if (cparam < 0x00) {
								cparam = 0x00;
							} else if (cparam > 10) {
								cparam = 10;
							}

							if (cboolis > 0x01 || cboolis < 0x00) {
								cboolis = 0x00;
							}
						}

						// Each level code is kept within 1..10 so it can index the label arrays as
						// code - 1.
						if (bmin < 0x01) {
							bmin = 0x01;
						} else if (bmin > 10) {
							bmin = 10;
						}

						if (bmax < 0x01) {
							bmax = 0x01;
						} else if (bmax > 10) {
							bmax = 10;
						}

						if (bmin1 < 0x01) {
							bmin1 = 0x01;
						} else if (bmin1 > 10) {
							bmin1 = 10;
						}

						if (bmax1 < 0x01) {
							bmax1 = 0x01;
						} else if (bmax1 > 10) {
							bmax1 = 10;
						}

						// Up parameter is a value from 5 to 90. The code below turns 5 into index
						// 1 and any other value into value / 10 + 1, so 30 becomes 4, and the OK
						// handler turns 4 back into 30.
						if (bupparam < 0x05) {
							bupparam = 0x05;
						} else if (bupparam > 90) {
							bupparam = 0x5a;
						}

						// Three modes, 0 to 2; anything else becomes 0.
						if (bmode > 0x02) {
							bmode = 0x00;
						} else if (bmode < 0x00) {
							bmode = 0x00;
						}

						currmode[0] = bmode;
						currmode[1] = bmin;
						currmode[2] = bmax;

						// Slot 3 is not used by this dialog.
						currmode[3] = 0x00;

						if (bupparam == 0x05) {
							currmode[4] = 1;
						} else {
							currmode[4] = (byte) ((bupparam / 10) + 1);
						}

						currmode[5] = bmin1;
						currmode[6] = bmax1;

						currmode[7] = cparam;
						currmode[8] = cboolis;

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final RelativeLayout layout1 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt2);
						final RelativeLayout layout2 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt1);
						final RelativeLayout layout3 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt11);
						final RelativeLayout layout11 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt);
						final LinearLayout layout111 = (LinearLayout) view
								.findViewById(R.id.pass_rllt111);
						final RelativeLayout pass_rllt121 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt121);
						final RelativeLayout pass_rllt1112 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt1112);
						final TextView tv_mode_info = (TextView) view
								.findViewById(R.id.tv_mode_info);
						Button btn_chkbox_lefta = (Button) view
								.findViewById(R.id.btn_chkbox_lefta);
						final TextView tv_a = (TextView) view
								.findViewById(R.id.textViewa);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						final TextView tv_d = (TextView) view
								.findViewById(R.id.textViewd);
						final TextView tv_e = (TextView) view
								.findViewById(R.id.textViewe);
						final TextView tv_f = (TextView) view
								.findViewById(R.id.textViewf);
						final TextView tv_modea = (TextView) view
								.findViewById(R.id.tv_modea);
						final CheckBox box_sele = (CheckBox) view
								.findViewById(R.id.chkbox_select);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						// Label arrays indexed by code - 1. modestr must hold at least three
						// entries, because mode 2 can be chosen and shown.
						final String[] intervala = getResources()
								.getStringArray(R.array.mode_minparam);
						final String[] intervalb = getResources()
								.getStringArray(R.array.mode_maxparam);
						final String[] intervald = getResources()
								.getStringArray(R.array.mode_upparamb);
						final String[] intervale = getResources()
								.getStringArray(R.array.light_param);

						final String[] modestr = getResources()
								.getStringArray(R.array.light_mode);

						// Sub type 0x02 has no on-flag row: the checkbox is relabelled for the
						// light-parameter toggle and its companion button is hidden.
						if (devicelist_item.size() > 0
								&& devicelist_item.get(0).getDeviceType() == 0x05
								&& devicelist_item.get(0).getSubDeviceType() == 0x02) {
							layout3.setVisibility(View.GONE);
							box_sele.setText(getResources().getString(
									R.string.mode_hold_info_parm));
							btn_chkbox_lefta.setVisibility(View.GONE);
						}

						tv_modea.setText(modestr[bmode]);

						// Initial rows by mode: 0 shows minimum, maximum and up parameter; 1 shows
						// the second minimum and maximum plus the on flag; 2 shows only the light
						// parameter.
						if (bmode == 0) {
							layout111.setVisibility(View.GONE);
							layout3.setVisibility(View.GONE);
							tv_a.setText(intervala[currmode[1] - 1]);
							tv_b.setText(intervalb[currmode[2] - 1]);
							tv_d.setText(intervald[currmode[4] - 1]);
							pass_rllt121
									.setBackgroundResource(R.drawable.modea_img);// 模式A
							tv_mode_info.setText(getResources().getString(
									R.string.mode_infora));
						} else if (bmode == 1) {
							layout3.setVisibility(View.GONE);
							layout1.setVisibility(View.GONE);
							tv_a.setText(intervala[currmode[5] - 1]);
							tv_b.setText(intervalb[currmode[6] - 1]);

							if (devicelist_item.size() > 0
									&& devicelist_item.get(0).getDeviceType() == 0x05
									&& devicelist_item.get(0)
											.getSubDeviceType() == 0x02) {
								layout111.setVisibility(View.GONE);
							} else {
								if (currmode[8] == 1) {
									box_sele.setChecked(true);
								} else {
									box_sele.setChecked(false);
								}
							}

							pass_rllt121
									.setBackgroundResource(R.drawable.modeb_img);// 模式B
							tv_mode_info.setText(getResources().getString(
									R.string.mode_infora));
						} else if (bmode == 2) {
							layout11.setVisibility(View.GONE);
							layout1.setVisibility(View.GONE);
							layout2.setVisibility(View.GONE);

							if (devicelist_item.size() > 0
									&& devicelist_item.get(0).getDeviceType() == 0x05
									&& devicelist_item.get(0)
											.getSubDeviceType() == 0x02) {

								// For sub type 0x02 a light parameter of 0 shows as a checked box
								// with its value row hidden; otherwise the value row shows label
								// currmode[7] - 1.
								if (currmode[7] == 0) {
									tv_f.setText(intervale[currmode[7]]);
									box_sele.setChecked(true);
									pass_rllt1112.setVisibility(View.GONE);
								} else {
									tv_f.setText(intervale[currmode[7] - 1]);
									box_sele.setChecked(false);

									pass_rllt1112.setVisibility(View.VISIBLE);
								}
							} else {
								tv_e.setText(intervale[currmode[7] - 1]);

								if (currmode[8] == 1) {
									box_sele.setChecked(true);
								} else {
									box_sele.setChecked(false);
								}
							}

							pass_rllt121
									.setBackgroundResource(R.drawable.modec_img);// 模式C
							tv_mode_info.setText(getResources().getString(
									R.string.mode_inforb));
						}

						// For sub type 0x02 the box switches the light parameter between 0
						// (checked) and 1. For other sub types it sets the on flag and shows a tip
						// when the flag is switched on.
						box_sele.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton arg0,
									boolean arg1) {
								if (devicelist_item.size() > 0
										&& devicelist_item.get(0)
												.getDeviceType() == 0x05
										&& devicelist_item.get(0)
												.getSubDeviceType() == 0x02) {
									if (arg1 == true) {
										pass_rllt1112
												.setVisibility(View.GONE);
										currmode[7] = 0;
									} else {
										pass_rllt1112
												.setVisibility(View.VISIBLE);
										currmode[7] = 1;
										tv_f.setText(intervale[currmode[7] - 1]);
									}
								} else {
									if (arg1 == true) {
										Dialog1Tip(getResources().getString(
												R.string.mode_open_dev));
										currmode[8] = 1;
									} else {
										currmode[8] = 0;
									}
								}
							}
						});

						// Mode picker lists every mode, or only the first two when the reply was
						// shorter than 10 bytes. Choosing one reapplies the row visibility rules
						// used when the dialog opened.
						tv_modea.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < modestr.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", modestr[i]);
									arraylist.add(hashMap);

									// Stops after the second entry for short replies, which carry
									// no light-parameter fields.
									if (devdata.length < 10 && i == 1) {
										break;
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (arg2 == 0) {
											pass_rllt1112
													.setVisibility(View.GONE);

											layout111.setVisibility(View.GONE);
											layout3.setVisibility(View.GONE);
											layout11.setVisibility(View.VISIBLE);
											layout1.setVisibility(View.VISIBLE);
											layout2.setVisibility(View.VISIBLE);

											tv_a.setText(intervala[currmode[1] - 1]);
											tv_b.setText(intervalb[currmode[2] - 1]);
											tv_d.setText(intervald[currmode[4] - 1]);
											pass_rllt121
													.setBackgroundResource(R.drawable.modea_img);// 模式A

											tv_mode_info
													.setText(getResources()
															.getString(
																	R.string.mode_infora));
										} else if (arg2 == 1) {
											layout3.setVisibility(View.GONE);
											layout1.setVisibility(View.GONE);
											pass_rllt1112
													.setVisibility(View.GONE);

											if (devicelist_item.size() > 0
													&& devicelist_item.get(0)
															.getDeviceType() == 0x05
													&& devicelist_item.get(0)
															.getSubDeviceType() == 0x02) {
												layout111
														.setVisibility(View.GONE);
											} else {
												layout111
														.setVisibility(View.VISIBLE);
											}

											layout2.setVisibility(View.VISIBLE);
											layout11.setVisibility(View.VISIBLE);

											tv_a.setText(intervala[currmode[5] - 1]);
											tv_b.setText(intervalb[currmode[6] - 1]);

											pass_rllt121
													.setBackgroundResource(R.drawable.modeb_img);// 模式B

											tv_mode_info
													.setText(getResources()
															.getString(
																	R.string.mode_infora));
										} else if (arg2 == 2) {
											layout1.setVisibility(View.GONE);
											layout2.setVisibility(View.GONE);
											layout11.setVisibility(View.GONE);
											layout111
													.setVisibility(View.VISIBLE);

											if (devicelist_item.size() > 0
													&& devicelist_item.get(0)
															.getDeviceType() == 0x05
													&& devicelist_item.get(0)
															.getSubDeviceType() == 0x02) {
												if (currmode[7] == 0) {
													tv_e.setText(intervale[currmode[7]]);
													box_sele.setChecked(true);
													pass_rllt1112
															.setVisibility(View.GONE);
												} else {
													tv_e.setText(intervale[currmode[7] - 1]);
													box_sele.setChecked(false);

													pass_rllt1112
															.setVisibility(View.VISIBLE);
												}
											} else {
												layout3.setVisibility(View.VISIBLE);
												tv_e.setText(intervale[currmode[7] - 1]);
											}

											pass_rllt121
													.setBackgroundResource(R.drawable.modec_img);// 模式C

											tv_mode_info
													.setText(getResources()
															.getString(
																	R.string.mode_inforb));
										}
										// 关闭spinner列表
										tv_modea.setText(modestr[arg2]);

										currmode[0] = (byte) arg2;

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// OK sends gateway command 60 with 8 bytes: address, mode, then per mode
						// either light parameter and on flag, or second min and max with on flag,
						// or min, max and the up parameter converted back to its value in byte 6.
						// Sub type 0x02 always sends 0 as the on flag.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								byte[] bdata = new byte[8];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);

								if (currmode[0] == 0x02) {
									bdata[2] = 0x02;
									bdata[3] = currmode[7];
									bdata[4] = 0x00;
									bdata[5] = 0x00;
									bdata[6] = 0x00;

									if (devicelist_item.size() > 0
											&& devicelist_item.get(0)
													.getDeviceType() == 0x05
											&& devicelist_item.get(0)
													.getSubDeviceType() == 0x02) {
										bdata[7] = 0x00;
									} else {
										bdata[7] = currmode[8];
									}

								} else if (currmode[0] == 0x01) {
									bdata[2] = 0x01;
									bdata[3] = currmode[5];
									bdata[4] = currmode[6];
									bdata[5] = 0x00;
									bdata[6] = 0x00;

									if (devicelist_item.size() > 0
											&& devicelist_item.get(0)
													.getDeviceType() == 0x05
											&& devicelist_item.get(0)
													.getSubDeviceType() == 0x02) {
										bdata[7] = 0x00;
									} else {
										bdata[7] = currmode[8];
									}
								} else {
									bdata[2] = 0x00;
									bdata[3] = currmode[1];
									bdata[4] = currmode[2];
									bdata[5] = 0x00;

									// Index 1 sends 5 and index n sends (n - 1) * 10, so index 4
									// sends 30.
									if (currmode[4] == 0x01) {
										bdata[6] = 0x05;
									} else {
										bdata[6] = (byte) ((currmode[4] - 1) * 10);
									}

									bdata[7] = 0x00;
								}

								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 60,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}
							}
						});

						// Minimum picker writes slot 5 in mode 1 and slot 1 otherwise, matching
						// the pair the OK handler sends for each mode.
						tv_a.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervala.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervala[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (currmode[0] == 1) {
											currmode[5] = (byte) (arg2 + 1);
										} else {
											currmode[1] = (byte) (arg2 + 1);
										}

										tv_a.setText(intervala[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Maximum picker follows the same rule with slots 6 and 2.
						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervalb.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervalb[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (currmode[0] == 1) {
											currmode[6] = (byte) (arg2 + 1);
										} else {
											currmode[2] = (byte) (arg2 + 1);
										}

										tv_b.setText(intervalb[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// Up-parameter picker; position p stores index p + 1.
						tv_d.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervald.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervald[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[4] = (byte) (arg2 + 1);

										tv_d.setText(intervald[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						// tv_e and tv_f both write the light parameter as position + 1, so picking
						// the first label stores 1.
						tv_e.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervale.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervale[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[7] = (byte) (arg2 + 1);

										tv_e.setText(intervale[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_f.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervale.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervale[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[7] = (byte) (arg2 + 1);

										tv_f.setText(intervale[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});
					}

				} else if (msg.arg1 == 0) {
					// Failure reply: shows the same tip as an address mismatch.
					DialogTip(getResources().getString(
							R.string.macaddress_error));
				}

				break;
			}
		}
	};

	/**
	 * Builds the screen in this order: views, image sizes from the screen, the polling thread, the
	 * snapshot, then (when an area is set) the drawer groups, the restored selection and the
	 * device row, and finally the button listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_areaitem);
		
		// Registers this activity with SysApplication's activity list.
		SysApplication.getInstance().addActivity(this);
		
		findViewsById();
		
		DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		bitmapwidth = DM.widthPixels;
		// Background images are full width and half the screen height.
		bitmapheight = DM.heightPixels/2;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 启动线程
		thread = new ChangeBrightthread();
		// The thread starts here and idles until a layout assigns mDevice.
		thread.start();
		mBackUpParams = new BackUpParams();
		// Nothing is listed unless SysApplication holds an area with a name, because the saved
		// selection is stored under that name.
		if ((SysApplication.getInstance().mArea != null) && (SysApplication.getInstance().mArea.getAreaName() != null)) {
			LoadDeviceListOfArea(SysApplication.getInstance().mArea);
			// Name of the device last chosen in this area, saved by onChildClick or by the
			// automatic choice further down.
			String areaCurName = DataStorage.getInstance(AreaItemActivity.this).getString(SysApplication.getInstance().mArea.getAreaName());
			boolean isvisible = false;
			// The saved name is kept only when it names a device whose type is above 96, at most
			// 5, or 15, 22, 33, 53 or 54. The loop stops at the first name match whatever its
			// type, and a rejected name is cleared so the first listed device is chosen instead.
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
			// Group labels. Label i is matched to device types through typetemp below, and empty
			// labels are dropped.
			String[] mGroupArrays = getResources().getStringArray(R.array.choose_devicetype_text_data_area);
			int devicetype=-1;
			boolean isgeneric=false,ishavemenu=false;
			for (int i = 0; i < mGroupArrays.length; i++) {
				List<Map<String, String>> child = new ArrayList<Map<String, String>>();
				Map<String, String> group = new HashMap<String, String>();
				// 当前类型的子设备下标
				int currSelectChildIndexTmp = 0;
				// By default label i lists type i + 1 and its group form i + 97, so label 0 lists
				// 1 and 97. Labels 6, 8, 9, 10 and 11 are remapped to list 15, 53, 54, 22 and 33
				// (each also plus 96). Labels 4, 5 and 7 use the sub-type rules in the loop.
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
					// Label 4 lists type 5 with sub type 0, 2 or 4. Label 5 lists type 101 or type
					// 5 with sub type 1. Label 7 lists type 5 with sub type 3.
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
						// With no usable saved name, the first device met in label order becomes
						// the selection, and isgeneric records that it was chosen here.
						if ((!isgeneric)&&areaCurName.equals("")){
							areaCurName = deviceList.get(j).getDeviceName();
							isgeneric=true;
							}
						Map<String, String> childdata = new HashMap<String, String>();
						childdata.put("c", deviceList.get(j).getDeviceName());
						child.add(childdata);
						if (!areaCurName.equals("")) {
							if (deviceList.get(j).getDeviceName().equalsIgnoreCase(areaCurName)) {
								// groups.size() is the index this label will get, because the
								// label is added below only when non-empty, and it now is.
								currSelectGroupIndex = groups.size();
								currSelectChildIndex = currSelectChildIndexTmp;
								devicetype=deviceList.get(j).getDeviceType();
								// A first parameter of 17 (0x11) enables the menu button for types
								// 4 and 100 further down.
								if(deviceList.get(j).getCurrentParams()[0]==17){
									ishavemenu=true;
								}
							}
						}
						currSelectChildIndexTmp++;
					}
				}
				// Empty labels are skipped, so group indexes stay dense and match
				// currSelectGroupIndex.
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
				// Expands and checks the selected child. The menu button is shown for types 1, 97,
				// 22, 15, 111 and 5, and for 4 or 100 only when ishavemenu is set.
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
			// The selected device is the first device in deviceList whose name matches, ignoring
			// case.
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
			// The row list gets an adapter only when a device was selected.
			if ((devicelist_item != null) && (devicelist_item.size() > 0)) {
				adapter = null;
				adapter = new  MyAdapter();
				listview.setAdapter(adapter);
				listview.setOnTouchListener(new touchListening());
			}
			// An automatically chosen device is saved as this area's selection, and the drawer is
			// toggled with animation.
			if(isgeneric&&(!areaCurName.equals(""))){			
				DataStorage.getInstance(AreaItemActivity.this).putString(SysApplication.getInstance().mArea.getAreaName(), areaCurName,false);
				leftPanel1.setOpen(!leftPanel1.isOpen(), true);
			}			
		}
		// Sets the same adapter again, then wires the back and menu buttons.
		LoadareagalleryList();
		// 注册监听
		WeightListening();
	}
	
	/**
	 * Unsubscribes event 38, stops the thread and recycles cached bitmaps before clearing the
	 * fields.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending mode reply from reaching this destroyed activity.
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
		if (groups != null) {
			groups.clear();
		}
		groups= null;
		if (childs != null) {
			childs.clear();
		}
		childs= null;
		if (adapter != null) {
			adapter=null;
		}
		if (mDevice != null) {
			mDevice=null;
		}
		// StopChangeBrightthread only clears the flag; the thread leaves its loop after its
		// current sleep.
		if (thread != null) {
			thread.StopChangeBrightthread();
			thread=null;
		}
		// Recycles every cached image that is still live before dropping the map.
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
		// Detaches the adapter so the list no longer refers to the row views.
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
		// Requests a collection after the bitmaps have been released.
		System.gc();
	}	
	/**
	 * Looks up the fixed views and installs this activity as the drawer listener with a
	 * BackInterpolator that eases out.
	 */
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
		// A null area leaves deviceList unchanged.
		if (area != null) {
			Rect r = new Rect();
			Paint paint = new Paint();
			// Measures the title's current text and caps the view at its own width when that text
			// is wider.
			paint.getTextBounds(areaname_tv.getText().toString(), 0, areaname_tv.getText().toString().length(), r);
			if (( r.width()) > areaname_tv.getWidth()) {
				areaname_tv.setMaxWidth(areaname_tv.getWidth());
			}
			// Three fixed stored names are shown as the localised all-lights title; any other name
			// is shown as stored.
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
			// deviceList is replaced by the database list after the old list has been cleared.
			deviceList = DatabaseManager.getInstance().getDeviceListOfArea(area).getmDeviceList();
		}
	}
	/**
	 * 加载动态灯图片
	 */
	private void LoadareagalleryList() {
		// Rebuilds the row adapter, so getView rescans the image folder and rebuilds the gallery.
		// Called after an image has been added or deleted.
		if ((devicelist_item != null) && (devicelist_item.size() > 0)) {
			adapter = null;
			adapter = new  MyAdapter();
			listview.setAdapter(adapter);
			listview.setOnTouchListener(new touchListening());
		}
		
	}

	/**
	 * Handles camera results (request 1) and gallery results (request 2) by saving a scaled copy
	 * into strpathimg and refreshing the gallery.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// isvisible turns false when decoding fails, which skips the refresh; in that case break
		// leaves the switch early.
		boolean isvisible=true;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Camera path: the capture intent built in menu_hue wrote the picture to this
				// fixed file.
				if (SysApplication.getInstance().checkSDcard()) {
					String strpathString = Environment.getExternalStorageDirectory() + "/iLightsIn/AreaItemimage.jpg";
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height, a quarter of the
					// pixels.
					options.inSampleSize = 2;
					Bitmap bms = null;
					bms = BitmapFactory.decodeFile(strpathString, options);
					if (bms == null) {
						isvisible=false;
						break;
					}
					// Rotates by the angle SysApplication reads from the photo, so portrait shots
					// stay upright.
					int degree = SysApplication.getInstance().readPictureDegree(strpathString);
					Bitmap bm = SysApplication.getInstance().rotaingImageView(degree, bms);
					try {
						File file = new File(strpathimg);
						if (!file.exists()) { file.mkdirs(); }
						// File names are the current time in milliseconds, so sorted names run
						// oldest first.
						String straeare = strpathimg + System.currentTimeMillis() + ".jpg";
						
						FileOutputStream fos = new FileOutputStream(straeare);
						// Scaled to the gallery's image size, then saved as JPEG at quality 100.
						Bitmap btm = SysApplication.getInstance().ImgRoom(bm,bitmapwidth,bitmapheight);
						btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						// Keeps at most 19 images by deleting the first, oldest, sorted entry
						// until the count drops. Arrays.sort on File compares path names.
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
						// Errors and running out of memory both show the same error toast.
						Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
					}catch (OutOfMemoryError e) {
						Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.sdnot),	Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Gallery path: the returned URI is opened through the content resolver and
				// decoded at half size.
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
			// Refreshes only when a result was handled and its image decoded.
			if(isvisible){
				LoadareagalleryList();
			}
		}
	}

	/**
	 * One listener class serves both buttons and dispatches on the view id.
	 */
	private void WeightListening(){
		btn_back.setOnClickListener(new WeightListening());
		btn_menu.setOnClickListener(new WeightListening());
	}
	
	/**
	 * Creates the progress dialog on first use. stopProgressDialog drops it, so the next call
	 * creates a new one.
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
	
	/**
	 * Menu for types 4 and 100 (booliscolor true) and 15 and 111 (false): one action button behind
	 * a confirmation dialog. Always returns true.
	 */
	private boolean menu_color(final boolean booliscolor){
		final View view = inflater.inflate(R.layout.chooseimgandsetcolor_a, null);
		mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		final Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		final Button setinit_color_btn = (Button) view.findViewById(R.id.setinit_color_btn);
		// The label depends on the flag; the confirmation text below follows the same flag.
		if(booliscolor){
			setinit_color_btn.setText(AreaItemActivity.this.getResources().getString(R.string.savecolor));
		} else {
			setinit_color_btn.setText(AreaItemActivity.this.getResources().getString(R.string.up_down_change));
		}
		
		
		mCancle_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
		
		setinit_color_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				final View dialogview = inflater.inflate(R.layout.msg_dialog,null);
				final Button btn_ok = (Button) dialogview.findViewById(R.id.btn_ok);
				final Button btn_no = (Button) dialogview.findViewById(R.id.btn_cancel);
				final TextView textinfor = (TextView)dialogview.findViewById(R.id.textinfor);
				if(booliscolor){
					textinfor.setText(getResources().getString(R.string.colortemperature));
				} else {
					textinfor.setText(getResources().getString(R.string.up_down_change_yesorno));
				}
				
				mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(dialogview);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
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
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// Five-byte device command 4: 0x90 followed by the watched device's third
						// parameter when saving a colour, or 0x91 followed by 0 otherwise. The
						// target address comes from the selected device.
						byte[] Params=new byte[5];
						if(booliscolor){
							Params[0] = (byte)0x90;
							Params[1] = mDevice.getCurrentParams()[2];
						} else {
							Params[0] = (byte)0x91;
							Params[1] = (byte)0x00;
						}
						Params[2] = (byte)0;
						Params[3] = (byte)0;
						Params[4] = (byte)0;
						DevicePacket devPacket = DevicePacket.createPacket((byte)4, devicelist_item.get(0).getDeviceAddress(), (short)0, Params);
						com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)4, devPacket, devicelist_item.get(0).getGatewayMacAddr(), devicelist_item.get(0).getGatewayPassword(), devicelist_item.get(0).getGatewaySSID(), AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
					}
				});
			}
		});
		return true;
	}
	
	//hue initial value
	private boolean menu_hue(){
		
		// Image and colour menu for types 1, 97 and 22: take a photo, pick an image, delete the
		// shown image, or save the current colour.
		final View view = inflater.inflate(R.layout.chooseimgandsetcolor, null);
		mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		final Button mPhotograph_btn = (Button) view.findViewById(R.id.photograph_btn);
		final Button mChoosefromphoto_btn = (Button) view.findViewById(R.id.choosefromphoto_btn);
		final Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		final Button setinit_color_btn = (Button) view.findViewById(R.id.setinit_color_btn);
		final Button mDelimg_btn = (Button) view.findViewById(R.id.delimg_btn);
		final RelativeLayout mDelimg_layout = (RelativeLayout) view.findViewById(R.id.rllt_delimg);
		final RelativeLayout rllt_setinit_color = (RelativeLayout) view.findViewById(R.id.rllt_setinit_color);
		
		// Saving the colour is offered only while the watched device is in colour mode 0xC0.
		if(mDevice.getCurrentParams()[0]!=(byte)0xc0){
			rllt_setinit_color.setVisibility(View.GONE);
		}
		
		// Delete is shown only for a user image, meaning gallery positions 1 to 19; position 0 is
		// the built-in image.
		if(filelist!=null&&filelist.length != 0){
			if(img_index > 0 && img_index < 20){
				mDelimg_layout.setVisibility(View.VISIBLE);
			}else{
				mDelimg_layout.setVisibility(View.GONE);
			}
		}else{
			mDelimg_layout.setVisibility(View.GONE);
		}
				
		mDelimg_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				final View view = inflater.inflate(R.layout.msg_dialog,null);
				final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				final Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
				final TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
				textinfor.setText(getResources().getString(R.string.isdelete));
				
				mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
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
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// img_index p refers to filelist[p - 1]. After deleting,
						// LoadareagalleryList rescans the folder.
						if (filelist!= null && filelist.length >= img_index) {
							final File mFile = new File(filelist[img_index-1].getPath());
							if (mFile.exists()) {
								mFile.delete();
							}
							final File file1 = new File(strpathimg);
		                    final File[] filesfinal = file1.listFiles();
		                    Arrays.sort(filesfinal);
							LoadareagalleryList();
						}
					}
				});
			}
		});
		
		setinit_color_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				final View dialogview = inflater.inflate(R.layout.msg_dialog,null);
				final Button btn_ok = (Button) dialogview.findViewById(R.id.btn_ok);
				final Button btn_no = (Button) dialogview.findViewById(R.id.btn_cancel);
				final TextView textinfor = (TextView)dialogview.findViewById(R.id.textinfor);
				textinfor.setText(getResources().getString(R.string.hue_initial_value));
				
				mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(dialogview);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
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
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// Sends command 0x90 with red, green and blue taken from parameters 1 to
						// 3.
						byte[] Params=new byte[5];
						Params[0] = (byte)0x90;
						Params[1] = mDevice.getCurrentParams()[1];
						Params[2] = mDevice.getCurrentParams()[2];
						Params[3] = mDevice.getCurrentParams()[3];
						Params[4] = (byte)0;
						DevicePacket devPacket = DevicePacket.createPacket((byte)4, devicelist_item.get(0).getDeviceAddress(), (short)0, Params);
						com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)4, devPacket, devicelist_item.get(0).getGatewayMacAddr(), devicelist_item.get(0).getGatewayPassword(), devicelist_item.get(0).getGatewaySSID(), AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
					}
				});
			}
		});
		
		mPhotograph_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				// The camera writes straight to the fixed file that onActivityResult reads for
				// request 1.
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/iLightsIn/",
						"AreaItemimage.jpg"));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(openCameraIntent, 1);
			}
		});
		mChoosefromphoto_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				// Any image type may be chosen; the result arrives as request 2.
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				innerIntent.setType("image/*");
				startActivityForResult(innerIntent, 2);
			}
		});
		mCancle_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
		return true;
	}

	/**
	 * Back first closes an open drawer and returns without calling the superclass. Otherwise it
	 * stops the thread, opens MainActivity with extra mainactivity = 1, slides to the right and
	 * finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			if(leftPanel1.isOpen()) {
		        leftPanel1.setOpen(!leftPanel1.isOpen(), false);
		        return false;
		    }
	    	ThreadRunning = false;
	    	final Intent mainintent = new Intent(AreaItemActivity.this,MainActivity.class);
			mainintent.putExtra("mainactivity", 1);
			startActivity(mainintent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Encodes a bitmap as PNG. PNG is lossless, so the quality of 100 has no effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    return baos.toByteArray();
	}
	
	@Override
	public void onPanelClosed(Panel panel) {
		
	}

	@Override
	public void onPanelOpened(Panel panel) {
		
	}

	/**
	 * Switches the selection to the tapped child: reloads the area's devices, finds the first name
	 * match ignoring case, sets menu visibility by type, saves the name for the area and rebuilds
	 * the row.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		
		myexpandablelistadapter.setItemChecked(groupPosition,childPosition);
		devicelist_item.clear();
		// The child map holds the device name under key "c", as built in onCreate.
		final String strdevname = (String)((Map)(myexpandablelistadapter.getChild(groupPosition, childPosition))).get("c");
		deviceList.clear();
		final DatabaseManager mDatabaseManager = DatabaseManager.getInstance();
		deviceList = mDatabaseManager.getDeviceListOfArea(SysApplication.getInstance().mArea).getmDeviceList();
		if(deviceList!=null&&deviceList.size()>0)
		{
			for(Device device:deviceList)
			{
				if(device.getDeviceName().equalsIgnoreCase(strdevname))
				{
					devicelist_item.add(device);
					// All these values are below 0x80, so the byte casts change nothing. Types 1,
					// 97, 22, 15, 111 and 5 show the menu; 4 and 100 show it only when the first
					// parameter is 0x11.
					if(device.getDeviceType() == (byte)0x01|| device.getDeviceType() == (byte)0x61|| 
							device.getDeviceType() == (byte)0x16 || device.getDeviceType() == (byte)0x0f
							|| device.getDeviceType() == (byte)0x6f|| device.getDeviceType() == (byte)0x05
					) {
						btn_menu.setVisibility(View.VISIBLE);
					}else if(device.getDeviceType() == (byte)0x04 || device.getDeviceType() == (byte)0x64) {
						
						if(device.getCurrentParams()[0] == (byte)0x11) {
							btn_menu.setVisibility(View.VISIBLE);
						}else{
							btn_menu.setVisibility(View.INVISIBLE);
						}
					} else {
						btn_menu.setVisibility(View.INVISIBLE);
					}
					break;
				}
			}
		}
		// The choice is saved and the row rebuilt only when a device matched and the area has a
		// name.
		if(devicelist_item!=null&&devicelist_item.size()>0)
		{
			if(SysApplication.getInstance().mArea!=null&&SysApplication.getInstance().mArea.getAreaName()!=null)
			{
				DataStorage.getInstance(this).putString(SysApplication.getInstance().mArea.getAreaName(), strdevname, false);
				adapter = null;
				adapter = new MyAdapter();
				listview.setAdapter(adapter);
				listview.setOnTouchListener(new touchListening());
				
			}		
		}
		// The drawer is open when a child is tapped, so this toggle closes it. Returning true
		// marks the click handled.
		leftPanel1.setOpen(!leftPanel1.isOpen(), false);
		return true;
	}

	/**
	 * One-button message in the primary slot, replacing any primary dialog.
	 */
	private void DialogTip(String str) {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View popView = AreaItemActivity.this.inflater.inflate(
				R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) popView.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) popView.findViewById(R.id.textinfor);
		textinfor.setText(str);
		mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(popView);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}

	/**
	 * The same message in the secondary slot, so it can appear over an open settings dialog
	 * without closing it.
	 */
	private void Dialog1Tip(String str) {
		if (mdialog1 != null && mdialog1.isShowing()) {
			mdialog1.cancel();
			mdialog1 = null;
		}
		View popView = AreaItemActivity.this.inflater.inflate(
				R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) popView.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) popView.findViewById(R.id.textinfor);
		textinfor.setText(str);
		mdialog1 = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog1.setContentView(popView);
		mdialog1.setCancelable(true);
		mdialog1.setCanceledOnTouchOutside(false);
		mdialog1.show();
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mdialog1 != null && mdialog1.isShowing()) {
					mdialog1.cancel();
					mdialog1 = null;
				}
			}
		});
	}

	/**
	 * Sends the watched device's parameters whenever they differ from the snapshot. This lets
	 * slider handlers only store values: a drag yields at most one command per pass instead of one
	 * per progress step.
	 */
	class ChangeBrightthread extends Thread {

		/**
		 * Clears the shared flag; the loop sees it at its next check.
		 */
		void StopChangeBrightthread() {
			ThreadRunning = false;
		}

		@Override
		public void run() {
			// Resends the device's current params whenever they differ from the backup copy
			while (ThreadRunning) {
				// Compares only while bolmdev is true; getView clears it while it swaps mDevice
				// and the snapshot.
				if (AreaItemActivity.this.mDevice != null
						&& AreaItemActivity.this.mBackUpParams != null) {
					if (bolmdev
							&& ((mBackUpParams.deviceType != (byte) AreaItemActivity.this.mDevice
									.getDeviceType())
									|| (mBackUpParams.address != AreaItemActivity.this.mDevice
											.getDeviceAddress())
									|| (mBackUpParams.subdevicetype != (byte) AreaItemActivity.this.mDevice
											.getSubDeviceType())
									|| (mBackUpParams.channelMask != AreaItemActivity.this.mDevice
											.getChannelMark())
									|| (mBackUpParams.paramsData[0] != AreaItemActivity.this.mDevice
											.getCurrentParams()[0])
									|| (mBackUpParams.paramsData[1] != AreaItemActivity.this.mDevice
											.getCurrentParams()[1])
									|| (mBackUpParams.paramsData[2] != AreaItemActivity.this.mDevice
											.getCurrentParams()[2])
									|| (mBackUpParams.paramsData[3] != AreaItemActivity.this.mDevice
											.getCurrentParams()[3]) || (mBackUpParams.paramsData[4] != AreaItemActivity.this.mDevice
									.getCurrentParams()[4]))) {
						// The snapshot is refreshed before sending, so the same values are not
						// sent again on the next pass.
						mBackUpParams.address = AreaItemActivity.this.mDevice
								.getDeviceAddress();
						mBackUpParams.deviceType = (byte) AreaItemActivity.this.mDevice
								.getDeviceType();
						mBackUpParams.subdevicetype = (byte) AreaItemActivity.this.mDevice
								.getSubDeviceType();
						mBackUpParams.channelMask = AreaItemActivity.this.mDevice
								.getChannelMark();
						mBackUpParams.paramsData[0] = AreaItemActivity.this.mDevice
								.getCurrentParams()[0];
						mBackUpParams.paramsData[1] = AreaItemActivity.this.mDevice
								.getCurrentParams()[1];
						mBackUpParams.paramsData[2] = AreaItemActivity.this.mDevice
								.getCurrentParams()[2];
						mBackUpParams.paramsData[3] = AreaItemActivity.this.mDevice
								.getCurrentParams()[3];
						mBackUpParams.paramsData[4] = AreaItemActivity.this.mDevice
								.getCurrentParams()[4];

						// Types 1, 0x61 and 0x16 are sent only in colour mode 0xC0, as red, green,
						// blue and brightness. Nothing is written to the database in this branch.
						if (AreaItemActivity.this.mDevice.getDeviceType() == 0x01
								|| AreaItemActivity.this.mDevice.getDeviceType() == 0x61
								|| AreaItemActivity.this.mDevice.getDeviceType() == 0x16) {
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == (byte) 0xc0) {
								byte[] mParams = {
										(byte) 0xc0,
										AreaItemActivity.this
												.mDevice.getCurrentParams()[1],
										AreaItemActivity.this
												.mDevice.getCurrentParams()[2],
										AreaItemActivity.this
												.mDevice.getCurrentParams()[3],
										AreaItemActivity.this
												.mDevice.getCurrentParams()[4] };
								DevicePacket mPacket = DevicePacket
										.createPacket(
												(byte) 0x04,
												AreaItemActivity.this
														.mDevice
														.getDeviceAddress(),
												(short) 0, mParams);
								com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
										(byte) 0x04, mPacket,
										AreaItemActivity.this.mDevice
												.getGatewayMacAddr(),
										AreaItemActivity.this
												.mDevice
												.getGatewayPassword(),
										AreaItemActivity.this
												.mDevice
												.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(mMessage);
							}
						} else if (AreaItemActivity.this.mDevice.getDeviceType() == 0x03
								|| AreaItemActivity.this.mDevice
										.getDeviceType() == 0x63) {
							// Types 0x03 and 0x63: mode 0x11 sends the level. Effect mode 0xC1
							// with effect 3 and a value above 1 in slot 4 sends that value as a
							// 0x11 level.
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == 0x11) {
								byte[] mParams = {
										(byte) 0x11,
										AreaItemActivity.this
												.mDevice.getCurrentParams()[1],
										(byte) 0x00, (byte) 0x00, (byte) 0x00 };
								DevicePacket mPacket = DevicePacket
										.createPacket(
												(byte) 0x04,
												AreaItemActivity.this
														.mDevice
														.getDeviceAddress(),
												(short) 0, mParams);
								com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
										(byte) 0x04, mPacket,
										AreaItemActivity.this.mDevice
												.getGatewayMacAddr(),
										AreaItemActivity.this
												.mDevice
												.getGatewayPassword(),
										AreaItemActivity.this
												.mDevice
												.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(mMessage);
								DatabaseManager.getInstance().updateDevice(
										AreaItemActivity.this.mDevice);
							} else if (AreaItemActivity.this.mDevice
									.getCurrentParams()[0] == (byte) 0xc1) {
								if ((AreaItemActivity.this.mDevice
										.getCurrentParams()[1] == 0x03)
										&& (AreaItemActivity.this.mDevice
												.getCurrentParams()[4] > 01)) {
									byte[] mParams = { (byte) 0x11,
											AreaItemActivity.this
													.mDevice
													.getCurrentParams()[4],
											(byte) 0x00, (byte) 0x00,
											(byte) 0x00 };
									DevicePacket mPacket = DevicePacket
											.createPacket(
													(byte) 0x04,
													AreaItemActivity.this
															.mDevice
															.getDeviceAddress(),
													(short) 0, mParams);
									com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
											(byte) 0x04, mPacket,
											AreaItemActivity.this.mDevice
													.getGatewayMacAddr(),
											AreaItemActivity.this
													.mDevice
													.getGatewayPassword(),
											AreaItemActivity.this
													.mDevice
													.getGatewaySSID(),
											AreaItemActivity.this);
									DeviceSocket.getInstance().send(mMessage);
									DatabaseManager.getInstance().updateDevice(
											AreaItemActivity.this.mDevice);
								}
							}
						} else if (AreaItemActivity.this.mDevice.getDeviceType() == 0x04
								|| AreaItemActivity.this.mDevice
										.getDeviceType() == 0x64) {
							// Types 0x04 and 0x64 send the level, the second parameter and, in
							// slot 4, the channel mark.
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == 0x11) {
								byte[] mParams = {
										(byte) 0x11,
										AreaItemActivity.this
												.mDevice.getCurrentParams()[1],
										AreaItemActivity.this
												.mDevice.getCurrentParams()[2],
										(byte) 0, (byte) AreaItemActivity.this
												.mDevice
												.getChannelMark() };
								DevicePacket mPacket = DevicePacket
										.createPacket(
												(byte) 0x04,
												AreaItemActivity.this
														.mDevice
														.getDeviceAddress(),
												(short) 0, mParams);
								com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
										(byte) 0x04, mPacket,
										AreaItemActivity.this.mDevice
												.getGatewayMacAddr(),
										AreaItemActivity.this
												.mDevice
												.getGatewayPassword(),
										AreaItemActivity.this
												.mDevice
												.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(mMessage);
								DatabaseManager.getInstance().updateDevice(
										AreaItemActivity.this.mDevice);
							}
						} else if (AreaItemActivity.this.mDevice.getDeviceType() == 0x21
								|| AreaItemActivity.this.mDevice
										.getDeviceType() == 0x81) {
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == 0x11) {
								// params[4] selects which channels are sent
								byte[] mnoly_params = { 0x11, (byte) 0, (byte) 0,
										(byte) 0, (byte) 0 };
								// Mask 1, 2 or 4 sends only that channel and mask 7 sends all
								// three. Any other mask leaves slot 4 at 0, so nothing is sent.
								if (AreaItemActivity.this.mDevice.getCurrentParams()[4] == 0x01) {
									mnoly_params[1] = AreaItemActivity.this.mDevice
											.getCurrentParams()[1];
									mnoly_params[4] = 0x01;
								} else if (AreaItemActivity.this.mDevice
										.getCurrentParams()[4] == 0x02) {
									mnoly_params[2] = AreaItemActivity.this.mDevice
											.getCurrentParams()[2];
									mnoly_params[4] = 0x02;
								} else if (AreaItemActivity.this.mDevice
										.getCurrentParams()[4] == 0x04) {
									mnoly_params[3] = AreaItemActivity.this.mDevice
											.getCurrentParams()[3];
									mnoly_params[4] = 0x04;
								} else if (AreaItemActivity.this.mDevice
										.getCurrentParams()[4] == 0x07) {
									mnoly_params[1] = AreaItemActivity.this.mDevice
											.getCurrentParams()[1];
									mnoly_params[2] = AreaItemActivity.this.mDevice
											.getCurrentParams()[2];
									mnoly_params[3] = AreaItemActivity.this.mDevice
											.getCurrentParams()[3];
									mnoly_params[4] = 0x07;
								}
								if (mnoly_params[4] > 0) {
									DevicePacket r_mPacket = DevicePacket
											.createPacket(
													(byte) 0x04,
													AreaItemActivity.this
															.mDevice
															.getDeviceAddress(),
													(short) 0, mnoly_params);
									com.soldavel.hls.datadeal.Message r_mMessage = com.soldavel.hls.datadeal.Message.createMessage(
											(byte) 0x04, r_mPacket,
											AreaItemActivity.this.mDevice
													.getGatewayMacAddr(),
											AreaItemActivity.this
													.mDevice
													.getGatewayPassword(),
											AreaItemActivity.this
													.mDevice
													.getGatewaySSID(), AreaItemActivity.this);
									DeviceSocket.getInstance().send(r_mMessage);
									DatabaseManager.getInstance().updateDevice(
											AreaItemActivity.this.mDevice);
								}
							}
						}
					}
					// Pauses 200 ms after each check that had a device, on top of the 50 ms below.
					try {
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Adapter for the single selected device. The view type chooses one of nine layouts, and the
	 * matching case in getView wires their controls.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero or one, since devicelist_item holds at most the selected device.
			return AreaItemActivity.this.devicelist_item.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the same number getItemViewType computes.
			int devicetype;
			if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x03)) {
				devicetype = 7;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x01)) {
				devicetype = 6;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x65) {
				devicetype = 6;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x21)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x81)) {
				devicetype = 8;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x6f)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() ==  (byte)0x0f)) {
				devicetype = 5;
			
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x35)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == (byte) 0x36)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x95)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x96)) {
				devicetype = 1;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x16) {
				devicetype = 0;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() >= (byte) 0x61) {
				devicetype = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x61;
			} else {
				devicetype = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x01;
			}
			return devicetype;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Nine layouts, so every mapping below must land in 0..8.
			return 9;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 5 with sub type 3 maps to 7; type 5 with sub type 1 and type 101 map to 6; 0x21
			// and 0x81 to 8; 15 and 111 to 5; 53, 54, 149 and 150 to 1; 22 to 0. Other types from
			// 97 up subtract 97 and the rest subtract 1, so 1 and 97 give 0, 3 gives 2 and 4 gives
			// 3.
			int type;
			if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x03)) {
				type = 7;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x01)) {
				type = 6;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x65) {
				type = 6;
			}else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x21)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x81)) {
				type = 8;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x6f)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == (byte)0x0f)) {
				type = 5;

			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x35)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == (byte) 0x36)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x95)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x96)) {
				type = 1;
			} else if (AreaItemActivity.this.devicelist_item.get(position).getDeviceType() == (byte) 0x16) {
				type = 0;
			} else if (AreaItemActivity.this.devicelist_item.get(position).getDeviceType() >= (byte) 0x61) {
				type = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x61;
			} else {
				type = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x01;
			}
			return type;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Each case inflates its layout when no view is recycled, then rebinds every listener
			// and all state to the current device.
			switch (getItemViewType(i)) {
			case 0: {

				// Hue layout, used by types 1, 97 and 22 among others.
				final Device LoadDevice = devicelist_item.get(i);

				// bolmdev stays false while the snapshot and mDevice change, so the thread never
				// compares a new device with an old snapshot.
				bolmdev = false;
				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(LoadDevice);
				}
				mDevice = LoadDevice;
				bolmdev = true;
				if (view == null) {
					view = LayoutInflater.from(AreaItemActivity.this).inflate(
							R.layout.hue_bulb, null);
				}

				final CustomGallery gallery = (CustomGallery) view
						.findViewById(R.id.gallery3);
				final ImageButton ib1, ib2, ib3, ib4, ib5;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);
				ib3 = (ImageButton) view.findViewById(R.id.imageView13);
				ib4 = (ImageButton) view.findViewById(R.id.imageView15);
				ib5 = (ImageButton) view.findViewById(R.id.imageView16);
				final ImageView imageView = (ImageView) view
						.findViewById(R.id.rgb_pic_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.button4);
				final SeekBar seekBar1 = (SeekBar) view
						.findViewById(R.id.seekBar1);
				TextView Device_name = (TextView) view
						.findViewById(R.id.textView11);
				ImageView mDevice_pic_tick = (ImageView) view
						.findViewById(R.id.device_pic_tick);

				final TextView img_num = (TextView) view
						.findViewById(R.id.textView_num);
				final ImageView imgview_left = (ImageView) view
						.findViewById(R.id.img_left);
				final ImageView imgview_right = (ImageView) view
						.findViewById(R.id.img_right);

				RelativeLayout music_layout = (RelativeLayout) view
						.findViewById(R.id.music_layout);
				final ImageView btn_music = (ImageView) view
						.findViewById(R.id.btn_music);
				final ImageView blank_music = (ImageView) view
						.findViewById(R.id.blank_music);

				// Type 22 also shows the music toggle.
				if (LoadDevice.getDeviceType() == 22) {
					music_layout.setVisibility(View.VISIBLE);
					blank_music.setVisibility(View.VISIBLE);
				}

				sw.setOnTouchListener(new touchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				ib3.setOnTouchListener(new touchListening());
				ib4.setOnTouchListener(new touchListening());
				ib5.setOnTouchListener(new touchListening());
				seekBar1.setOnTouchListener(new seektouchListening());

				btn_music.setOnTouchListener(new seektouchListening());

				if (LoadDevice.getChannelMark() == 1) {
					btn_music.setImageResource(R.drawable.open);
				} else {
					btn_music.setImageResource(R.drawable.close);
				}

				// Toggles the channel mark and sends 0xC7 with 1 when turning on and 0 when
				// turning off, then saves the device.
				btn_music.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] rgb_switchParams = { (byte) 0xc7, 0, 0, 0, 0 };
						if (LoadDevice.getChannelMark() == 1) {
							btn_music
									.setImageResource(R.drawable.close);
							LoadDevice.setChannelMark((short) 0);
						} else {
							btn_music.setImageResource(R.drawable.open);
							LoadDevice.setChannelMark((short) 1);
							rgb_switchParams[1] = 1;
						}
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04, LoadDevice.getDeviceAddress(), (short) 0,
										rgb_switchParams);
						Message msg =
								Message.createMessage((byte) 0x04, packet, LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(), LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});

				mDevice_pic_tick.setVisibility(View.GONE);
				Device_name.setText(LoadDevice.getDeviceName());

				// Group forms (97 and up) use the group border.
				if (LoadDevice.getDeviceType() >= 97) {
					imageView
							.setImageDrawable(getResources().getDrawable(
									R.drawable.device_pic_border_group));
				} else if (LoadDevice.getDeviceType() == 22) {
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.rgbw_music));
				} else {
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.device_pic_border));
				}

				gallery.setCallbackDuringFling(true);
				File dirfile = new File(strpathimg);
				if (!dirfile.exists()) {
					dirfile.mkdirs();
				}
				// The folder is rescanned on every bind. Without storage access filelist stays
				// null and only the built-in image is shown.
				if (filelist != null) {
					filelist = null;
				}
				if (SysApplication.getInstance().checkSDcard()) {
					filelist = dirfile.listFiles();
				}

				String strsub = null;
				long longsize = 0;
				FileInputStream fis = null;

				if (filelist != null && filelist.length > 0) {
					Arrays.sort(filelist);
					// delete every file that is not a non-empty .jpg image
					for (int i1 = 0; i1 < filelist.length; i1++) {
						// Paths no longer than the folder prefix are deleted outright.
						if (strpathimg.length() < filelist[i1].getPath().length()) {
							strsub = filelist[i1].getPath();

							// Keeps the name from the folder's trailing slash on, for example
							// "/1700.jpg", so the text after the last dot is the extension.
							strsub = strsub.substring(strpathimg.length() - 1);
							int typeIndex = strsub.lastIndexOf(".");
							if (-1 == typeIndex) {
								filelist[i1].delete();
							} else {
								strsub = strsub.substring(typeIndex + 1);
								strsub = strsub.toLowerCase();

								if (!strsub.equals("jpg")) {
									filelist[i1].delete();
								} else {
									// available() on a newly opened stream serves as the size
									// check, and empty files are deleted.
									longsize = 0;

									File mFile = new File(filelist[i1]
											.getPath());
									try {
										fis = new FileInputStream(mFile);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
									try {
										longsize = fis.available();

										fis.close();
										fis = null;
									} catch (IOException e) {
										e.printStackTrace();
									}

									if (0 == longsize) {
										filelist[i1].delete();
									}
								}
							}
						} else {
							filelist[i1].delete();
						}
					}

					// Lists the folder again after the deletions, so gallery positions match the
					// remaining files.
					filelist = null;
					filelist = dirfile.listFiles();
					Arrays.sort(filelist);
				}

				// galleryadapter gets this row's position i, which keys its bitmap cache.
				adapter1 = new galleryadapter(filelist, LoadDevice, sw, i,
						seekBar1, ib3, ib4, ib5);
				gallery.setAdapter(adapter1);
				gallery.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Acts only after a tap on the background image has set imageViewdown. It
						// turns the light on at full brightness if it was off, then moves the
						// marker to the tapped rectangle.
						if (imageViewdown != null) {
							if (seekBar1.getProgress() == 0) {
								LoadDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
								seekBar1.setProgress(100);
							}
							imageViewdown.layout(newls, newts, newrs, newbs);

							// The marker rectangle is kept on the device through setMacAddress,
							// and galleryadapter reads it back.
							LoadDevice.setMacAddress(new int[] { newls, newts,
									newrs, newbs });

							// Finds the cached bitmap whose key equals path, which is the image
							// currently selected.
							for (String keyi : bitMaplist.keySet()) {
								if ((i + "").equals(keyi)) {
									for (int j = 0; j < bitMaplist.get(i + "")
											.size(); j++) {
										if (bitMaplist.get(i + "").get(j)
												.getPath().equals(path)) {
											bitmap = bitMaplist.get(i + "")
													.get(j).getBitmap();
										}
									}
								}
							}

							// The colour is read at the marker's top-left and stored as 0xC0
							// parameters. Nothing is sent here; ChangeBrightthread sends the
							// change.
							int piexl = bitmap.getPixel(newls, newts);
							int RR = Color.red(piexl);
							int G = Color.green(piexl);
							int B = Color.blue(piexl);
							R_1 = RR;
							G_1 = G;
							B_1 = B;
							if (R_1 < 0) {
								R_1 += 256;
							}
							if (G_1 < 0) {
								G_1 += 256;
							}
							if (B_1 < 0) {
								B_1 += 256;
							}

							byte[] SetParams = new byte[5];
							byte CurrParmart[] = LoadDevice.getCurrentParams();
							// Leaving effect mode resets the effect, interval and start icons.
							if (CurrParmart[0] != (byte) 0xC0) {
								ib5.setImageDrawable(getResources()
										.getDrawable(R.drawable.initiate));

								LoadDevice.setIsstart(true);
								ib4.setImageDrawable(getResources()
										.getDrawable(image[0]));
								ib3.setImageDrawable(getResources()
										.getDrawable(image_ib3[0]));
							}

							SetParams[0] = (byte) 0xC0;
							SetParams[1] = (byte) R_1;
							SetParams[2] = (byte) G_1;
							SetParams[3] = (byte) B_1;
							SetParams[4] = (byte) seekBar1.getProgress();
							LoadDevice.setCurrentParams(SetParams);
							DatabaseManager.getInstance().updateDevice(
									LoadDevice);
						}
					}
				});

				gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Wraps the endless position into 0..n for n files. With 3 files, raw
						// position 9 becomes 1 and the label reads 2/4. The left arrow hides at
						// position 0.
						if (filelist != null && filelist.length > 0) {
							if (position == 0) {
								imgview_left.setVisibility(View.INVISIBLE);
							} else {
								imgview_left.setVisibility(View.VISIBLE);
							}
							if (position > filelist.length) {
								position = position % (filelist.length + 1);
							}
							imgview_right.setVisibility(View.VISIBLE);
							img_num.setVisibility(View.VISIBLE);
							img_index = position;
							img_num.setText((position + 1) + "/"
									+ (filelist.length + 1));
						} else {
							img_num.setVisibility(View.INVISIBLE);
							imgview_left.setVisibility(View.INVISIBLE);
							imgview_right.setVisibility(View.INVISIBLE);
						}
						// The selected image index is stored in the device's sub type and saved,
						// so the next bind restores it.
						LoadDevice.setSubDeviceType((short) position);
						DatabaseManager.getInstance().updateDevice(LoadDevice);
						// Position 0 selects the built-in image by its fixed key, and other
						// positions select filelist[position - 1]. bitmap and path change only
						// when that image is cached and not recycled.
						if (position == 0) {
							if (bitMaplist != null) {
								if (bitMaplist.size() > 0) {
									if (bitMaplist.get(i + "") != null) {
										for (int j = 0; j < bitMaplist.get(
												i + "").size(); j++) {
											if (bitMaplist != null) {
												if (bitMaplist.get(i + "") != null) {
													if (bitMaplist.get(i + "")
															.get(j) != null) {
														if (bitMaplist.get(
																i + "").get(j)
																.getPath()
																.equals("2130837551")) {
															if (bitMaplist.get(
																	i + "")
																	.get(j)
																	.getBitmap() != null) {
																if (!bitMaplist
																		.get(i
																				+ "")
																		.get(j)
																		.getBitmap()
																		.isRecycled()) {
																	bitmap = bitMaplist
																			.get(i
																					+ "")
																			.get(j)
																			.getBitmap();
																	path = bitMaplist
																			.get(i
																					+ "")
																			.get(j)
																			.getPath();
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						} else {
							if (position != 0 && filelist != null
									&& filelist.length > 0) {
								if (bitMaplist != null) {
									if (bitMaplist.size() > 0) {
										if (bitMaplist.get(i + "") != null) {

											for (int j = 0; j < bitMaplist.get(
													i + "").size(); j++) {
												if (bitMaplist != null) {
													if (bitMaplist.get(i + "") != null) {
														if (bitMaplist.get(
																i + "").get(j) != null) {
															if (filelist[position - 1]
																	.getPath() != null) {
																if (bitMaplist
																		.get(i
																				+ "")
																		.get(j)
																		.getPath()
																		.equals(filelist[position - 1]
																				.getPath())) {
																	if (bitMaplist
																			.get(i
																					+ "")
																			.get(j)
																			.getBitmap() != null) {
																		if (!bitMaplist
																				.get(i
																						+ "")
																				.get(j)
																				.getBitmap()
																				.isRecycled()) {
																			bitmap = bitMaplist
																					.get(i
																							+ "")
																					.get(j)
																					.getBitmap();
																			path = bitMaplist
																					.get(i
																							+ "")
																					.get(j)
																					.getPath();
																		}
																	}
																}

															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// Outside colour mode, a brightness change first takes the colour under the marker
				// (when the marker lies inside the image) or the last colour in R_1 to B_1, which
				// switches the device to 0xC0.
				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar paramSeekBar) {
					}

					public void onStartTrackingTouch(SeekBar paramSeekBar) {
					}

					public void onProgressChanged(SeekBar paramSeekBar,
							int progress, boolean fromUser) {

						if (fromUser) {
							byte[] paramsseek;
							paramsseek = new byte[5];
							byte CurrParmart[] = LoadDevice.getCurrentParams();
							if (CurrParmart[0] != (byte) 0xC0) {
								ib5.setImageResource(R.drawable.initiate);
								LoadDevice.setIsstart(true);
								ib4.setImageResource(image[0]);
								ib3.setImageResource(image_ib3[0]);
								for (String keyi : bitMaplist.keySet()) {
									if ((i + "").equals(keyi)) {
										for (int j = 0; j < bitMaplist.get(i
												+ "").size(); j++) {

											if (bitMaplist.get(i + "").get(j)
													.getPath().equals(path)) {
												bitmap = bitMaplist.get(i + "")
														.get(j).getBitmap();
											}
										}
									}
								}
								if (newls > 0
										&& newls <= (bitmapwidth - bitmapsmlwidth - 1)
										&& newts > 0
										&& newts <= (bitmapheight
												- bitmapsmlheight - 1)) {
									int piexl = bitmap.getPixel(newls, newts);
									int RR = Color.red(piexl);
									int G = Color.green(piexl);
									int B = Color.blue(piexl);
									R_1 = RR;
									G_1 = G;
									B_1 = B;

									if (R_1 < 0) {
										R_1 += 256;
									}
									if (G_1 < 0) {
										G_1 += 256;
									}
									if (B_1 < 0) {
										B_1 += 256;
									}

								}

								paramsseek[0] = (byte) 0xC0;
								paramsseek[1] = (byte) R_1;
								paramsseek[2] = (byte) G_1;
								paramsseek[3] = (byte) B_1;
								paramsseek[4] = (byte) progress;
							} else {
								paramsseek[0] = (byte) 0xC0;
								paramsseek[1] = CurrParmart[1];
								paramsseek[2] = CurrParmart[2];
								paramsseek[3] = CurrParmart[3];
								paramsseek[4] = (byte) progress;
							}
							LoadDevice.setCurrentParams(paramsseek);

							// Only reaching 0 is sent at once, together with the off icon. Other
							// values are stored and sent by ChangeBrightthread.
							if (progress == 0) {
								LoadDevice.setClick(false);
								sw.setImageResource(R.drawable.close);

								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, paramsseek);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							} else {
								LoadDevice.setClick(true);
								sw.setImageResource(R.drawable.open);
							}

							DatabaseManager.getInstance().updateDevice(
									LoadDevice);
						}
					}
				});
				// Alarm screen. A gateway with id 4 (the current gateway, or else the one found by
				// the device's SSID) opens the list activity after clearing its map; any other
				// opens the single setup activity. This activity finishes either way.
				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});

				// Same gateway check for timers, opening the timer list or timer setup screen.
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				// Effect picker. Position p sends effect code p + 1 in a 0xC1 command with run
				// flag 1, keeping the current interval when already in effect mode and using 1
				// otherwise.
				ib3.setImageDrawable(getResources().getDrawable(image_ib3[0]));
				ib3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.hue_effect);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image_ib3[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								{
									ib3.setImageResource(image_ib3[arg2]);
									byte[] SetParams = new byte[5];
									if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
										curr[0] = (byte) 0xC1;
										curr[1] = (byte) (arg2 + 1);
										curr[2] =
												LoadDevice.getCurrentParams()[2];
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									} else {
										curr[0] = (byte) 0xC1;
										curr[1] = (byte) (arg2 + 1);
										curr[2] = (byte) 1;
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									}

									LoadDevice.setCurrentParams(curr);
									SetParams[0] = (byte) 0xC1;
									SetParams[1] =
											LoadDevice.getCurrentParams()[1];
									SetParams[2] =
											LoadDevice.getCurrentParams()[2];
									SetParams[3] =
											LoadDevice.getCurrentParams()[3];
									SetParams[4] =
											(byte) LoadDevice.getChannelMark();

									DevicePacket packet =
											DevicePacket.createPacket(
													(byte) 0x04,
													LoadDevice.getDeviceAddress(),
													(short) 0, SetParams);
									Message msg = Message.createMessage(
											(byte) 0x04, packet,
											LoadDevice.getGatewayMacAddr(),
											LoadDevice.getGatewayPassword(),
											LoadDevice.getGatewaySSID(),
											AreaItemActivity.this);
									DeviceSocket.getInstance().send(msg);

									// Running an effect turns the light on at full brightness and
									// switches the start button to its stop icon.
									LoadDevice.setClick(true);
									seekBar1.setProgress(100);
									sw.setImageDrawable(getResources()
											.getDrawable(R.drawable.open));

									if (LoadDevice.isIsstart()) {
										ib5.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.hue_stop));
										LoadDevice.setIsstart(false);
									}

									DatabaseManager.getInstance()
											.updateDevice(LoadDevice);

									if (mdialog != null) {
										if (mdialog.isShowing()) {
											mdialog.cancel();
										}
									}

									gallery.invalidate();
								}
							}
						});
					}
				});
				ib4.setImageResource(image[0]);
				// Interval picker. Position p becomes interval code p + 1, keeping the current
				// effect when already in effect mode and using effect 1 otherwise.
				ib4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.time_interval);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								{
									ib4.setImageResource(image[arg2]);
									byte[] SetParams = new byte[5];

									if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
										curr[0] = (byte) 0xC1;
										curr[1] =
												LoadDevice.getCurrentParams()[1];
										curr[2] = (byte) (arg2 + 1);
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									} else {
										curr[0] = (byte) 0xC1;
										curr[1] = (byte) 1;
										curr[2] = (byte) (arg2 + 1);
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									}

									LoadDevice.setCurrentParams(curr);
									SetParams[0] = (byte) 0xC1;
									SetParams[1] =
											LoadDevice.getCurrentParams()[1];
									SetParams[2] =
											LoadDevice.getCurrentParams()[2];
									SetParams[3] =
											LoadDevice.getCurrentParams()[3];
									SetParams[4] =
											(byte) LoadDevice.getChannelMark();

									DevicePacket packet =
											DevicePacket.createPacket(
													(byte) 0x04,
													LoadDevice.getDeviceAddress(),
													(short) 0, SetParams);
									Message msg = Message.createMessage(
											(byte) 0x04, packet,
											LoadDevice.getGatewayMacAddr(),
											LoadDevice.getGatewayPassword(),
											LoadDevice.getGatewaySSID(),
											AreaItemActivity.this);
									DeviceSocket.getInstance().send(msg);
									LoadDevice.setClick(true);
									sw.setImageResource(R.drawable.open);
									seekBar1.setProgress(100);
									if (LoadDevice.isIsstart()) {
										ib5.setImageResource(R.drawable.hue_stop);
										LoadDevice.setIsstart(false);
									}
									DatabaseManager.getInstance()
											.updateDevice(LoadDevice);

									if (mdialog != null) {
										if (mdialog.isShowing()) {
											mdialog.cancel();
										}
									}
								}

							}
						});
					}
				});
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				// Start and stop. isIsstart true means the button shows start, so a press sends
				// run flag 1 and flips the state; otherwise it sends run flag 0.
				ib5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] SetParams = new byte[5];
						if (LoadDevice.isIsstart()) {

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] = LoadDevice.getCurrentParams()[1];
								curr[2] = LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 1;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 1;
								curr[4] = (byte) 0;
							}

							LoadDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[1] = LoadDevice.getCurrentParams()[1];
							SetParams[2] = LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 1;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar1.setProgress(100);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.hue_stop));
							LoadDevice.setIsstart(false);

						} else {

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] = LoadDevice.getCurrentParams()[1];
								curr[2] = LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							}

							LoadDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[1] = LoadDevice.getCurrentParams()[1];
							SetParams[2] = LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 0;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar1.setProgress(100);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							LoadDevice.setIsstart(true);
						}

						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});
				// Power toggle that sends 0xC2 with 0 or 1 plus the channel mark. The stored
				// parameters become 0xC2 with the same flag, so a rebind shows the state. Turning
				// off also resets the effect controls.
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (LoadDevice.isClick()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							LoadDevice.setClick(false);

							byte[] rgb_switchParams =
									new byte[] { (byte) 0xC2, 0, 0, 0,
											(byte) LoadDevice.getChannelMark() };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, rgb_switchParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							byte[] s = { (byte) 0xC2, rgb_switchParams[1], 0,
									0, 0 };

							LoadDevice.setCurrentParams(s);
							seekBar1.setProgress(0);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							LoadDevice.setIsstart(true);
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib3[0]));
						} else {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							LoadDevice.setClick(true);

							seekBar1.setProgress(100);

							byte[] rgb_switchParams =
									new byte[] { (byte) 0xC2, 1, 0, 0,
											(byte) LoadDevice.getChannelMark() };

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, rgb_switchParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							byte[] s = { (byte) 0xC2, rgb_switchParams[1], 0,
									0, 0 };

							LoadDevice.setCurrentParams(s);
						}
						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});

				// Starting state: start icon, the last selected image, on at full brightness with
				// the default colour. The stored parameters below then override it.
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				LoadDevice.setIsstart(true);

				if (filelist != null
						&& LoadDevice.getSubDeviceType() <= filelist.length) {
					gallery.setSelection(LoadDevice.getSubDeviceType());
				} else {
					gallery.setSelection(0);
				}
				sw.setImageDrawable(getResources().getDrawable(
						R.drawable.open));
				LoadDevice.setClick(true);
				seekBar1.setProgress(100);

				R_1 = 0xff;
				G_1 = 0xf5;
				B_1 = 0xd2;
				byte CurrParmart[] = LoadDevice.getCurrentParams();

				// 0xC1 shows the effect and interval icons by code - 1 and the run state. 0xC2
				// with 0 shows off. 0xC0 loads the colour and brightness. Anything else shows off
				// when the first scene parameter is 0.
				if (CurrParmart[0] == (byte) 0xC1) {
					ib3.setImageDrawable(getResources().getDrawable(
							image_ib3[CurrParmart[1] - 1]));
					ib4.setImageDrawable(getResources().getDrawable(
							image[CurrParmart[2] - 1]));
					if (CurrParmart[3] == (byte) 1) {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.hue_stop));
						LoadDevice.setIsstart(false);
					} else {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.initiate));
						LoadDevice.setIsstart(true);
					}
				} else if (CurrParmart[0] == (byte) 0xC2) {
					if (CurrParmart[1] == (byte) 0) {
						seekBar1.setProgress(0);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
						LoadDevice.setClick(false);
					}
				} else if (CurrParmart[0] == (byte) 0xC0) {
					R_1 = CurrParmart[1];
					G_1 = CurrParmart[2];
					B_1 = CurrParmart[3];
					seekBar1.setProgress(CurrParmart[4]);
					if (CurrParmart[4] == 0) {
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
						LoadDevice.setClick(false);
					}
				} else {
					if (LoadDevice.getSceneParams()[0] == 0) {
						seekBar1.setProgress(0);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
						LoadDevice.setClick(false);
					}
				}
			}
				break;

			case 1: {
				// Switch layout, used by types 2, 98, 53, 54, 149 and 150 among others. The icon
				// depends on the exact type.
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.switchlight_item, null);
				}

				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				ImageView imageView9 = (ImageView) view.findViewById(R.id.imageView9);
				ImageView imageView11 = (ImageView) view.findViewById(R.id.imageView11);

				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() == 53) {
					imgview.setImageResource(R.drawable.switchcontr_3);
				} else if (NorDevice.getDeviceType() == 54) {
					imgview.setImageResource(R.drawable.switchcontr_4);
				} else if (NorDevice.getDeviceType() == 149) {
					imgview.setImageResource(R.drawable.switchcontr_3_group);
				} else if (NorDevice.getDeviceType() == 150) {
					imgview.setImageResource(R.drawable.switchcontr_4_group);
				} else if (NorDevice.getDeviceType() == 98) {
					imgview.setImageResource(R.drawable.rgbw_group_pic);
				} else {
					imgview.setImageResource(R.drawable.rgbw_pic);
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				// Measures the placeholder text and caps the name view at its current width when
				// that text is wider.
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				// Initial icon from entry 0 of the lighting state; the check at the end of this
				// case overrides it.
				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[0] == 100) {
					sw.setImageResource(R.drawable.open);
				} else {
					sw.setImageResource(R.drawable.close);
				}
				sw.setOnTouchListener(new touchListening());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				// Toggle sends 0x11 with 0 or 100 (0x64) plus the channel mark, and stores the
				// same five bytes on the device.
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NorDevice.isIsopen()) {
							byte switchparams[] =
									{ (byte) 0x11, (byte) 0x00, 0, 0,
											(byte) NorDevice.getChannelMark() };
							sw.setImageResource(R.drawable.close);
							byte[] CurrParmart =
									{ switchparams[0], switchparams[1],
											switchparams[2], switchparams[3],
											switchparams[4] };
							NorDevice.setCurrentParams(CurrParmart);
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, switchparams);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);
							NorDevice.setIsopen(false);
						} else {
							byte switchparams[] =
									{ (byte) 0x11, (byte) 0x64, 0, 0,
											(byte) NorDevice.getChannelMark() };
							byte[] CurrParmart =
									{ switchparams[0], switchparams[1],
											switchparams[2], switchparams[3],
											switchparams[4] };

							NorDevice.setCurrentParams(CurrParmart);
							sw.setImageResource(R.drawable.open);
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, switchparams);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							NorDevice.setIsopen(true);
						}
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				// The state shown comes from getlightingofDevice()[1], which also sets the open
				// flag the toggle reads.
				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageResource(R.drawable.close);
					NorDevice.setIsopen(false);
				} else {
					sw.setImageResource(R.drawable.open);
					NorDevice.setIsopen(true);
				}
			}
				break;

			case 2: {
				// Dimmer layout, used by types 3 and 99 among others.
				final Device NorDevice = devicelist_item.get(i);
				bolmdev = false;
				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(devicelist_item.get(i));
				}
				mDevice = devicelist_item.get(i);
				bolmdev = true;
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.dimmerlight, null);
				}
				final ImageView imgview = (ImageView) view
						.findViewById(R.id.dimmerlight_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.image_switch);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				final ImageButton ib1, ib2, ib3, ib4, ib5;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);

				ib3 = (ImageButton) view.findViewById(R.id.imageView13);
				ib4 = (ImageButton) view.findViewById(R.id.imageView15);
				ib5 = (ImageButton) view.findViewById(R.id.imageView16);

				final SeekBar seekBar = (SeekBar) view
						.findViewById(R.id.seekBar1);

				// Sub type 2 hides the three effect buttons and gives the first two buttons timer
				// and delay backgrounds.
				if (mDevice.getSubDeviceType() == 2) {
					ib3.setVisibility(View.GONE);
					ib4.setVisibility(View.GONE);
					ib5.setVisibility(View.GONE);

					ib1.setBackgroundResource(R.drawable.timer_selector);
					ib2.setBackgroundResource(R.drawable.delay_selector);
				}
				sw.setOnTouchListener(new touchListening());
				seekBar.setOnTouchListener(new seektouchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				ib3.setOnTouchListener(new touchListening());
				ib4.setOnTouchListener(new touchListening());
				ib5.setOnTouchListener(new touchListening());

				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.panel_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.panel_pic));
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.devicename_tv);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});

				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Turning on sends level 100 and stores it without the channel mark.
						// Turning off sends 0 and resets the effect icons.
						if (NorDevice.isClick() == false) {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							byte data[] =
									{ 0x11, 100, 0, 0,
											(byte) NorDevice.getChannelMark() };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							NorDevice.setCurrentParams(new byte[] { 0x11, 100, 0, 0, 0 });
							seekBar.setProgress(100);
						} else {
							NorDevice.setClick(false);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							NorDevice.setIsstart(true);

							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							byte data[] =
									{ 0x11, 0, 0, 0,
											(byte) NorDevice.getChannelMark() };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);
							NorDevice.setCurrentParams(new byte[] { 0x11, 0, 0, 0, 0 });
							seekBar.setProgress(0);
						}
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					// Reaching 0 stores and sends a 0x11 off command at once. Other values are
					// only stored: under 0xC1 effect 3 the level goes into slot 4, which
					// ChangeBrightthread sends as a level; otherwise it is stored as a plain 0x11
					// level.
					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];

							if (progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
								CurrentParams[0] = 0x11;
								CurrentParams[1] = (byte) progress;
								CurrentParams[2] = 0;
								CurrentParams[3] = 0;
								CurrentParams[4] = 0;
							} else {
								NorDevice.setClick(true);
								if (NorDevice.getCurrentParams()[0] == (byte) 0xc1
										&& NorDevice.getCurrentParams()[1] == (byte) 0x03) {
									CurrentParams[0] = (byte) 0xc1;
									CurrentParams[1] = (byte) 3;
									CurrentParams[2] =
											NorDevice.getCurrentParams()[2];
									CurrentParams[3] =
											NorDevice.getCurrentParams()[3];
									CurrentParams[4] = (byte) progress;
								} else {
									ib5.setImageDrawable(getResources()
											.getDrawable(R.drawable.initiate));
									ib4.setImageDrawable(getResources()
											.getDrawable(image[0]));
									ib3.setImageDrawable(getResources()
											.getDrawable(image_ib4[0]));
									NorDevice.setIsstart(true);

									CurrentParams[0] = 0x11;
									CurrentParams[1] = (byte) progress;
									CurrentParams[2] = 0;
									CurrentParams[3] = 0;
									CurrentParams[4] = 0;
								}

								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							NorDevice.setCurrentParams(CurrentParams);

							if (progress == 0) {
								DevicePacket packet = DevicePacket.createPacket((byte) 0x04, NorDevice.getDeviceAddress(), (short) 0, CurrentParams);
								Message msg = Message.createMessage((byte) 0x04, packet, NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(), NorDevice.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							}

							DatabaseManager.getInstance().updateDevice(NorDevice);
						}
					}
				});
				ib3.setImageDrawable(getResources().getDrawable(image_ib4[0]));
				// Dimmer effects. The stored effect code is position + 1 (1 to 3), but the command
				// carries 1, 4 or 5. The interval and start handlers translate a stored 0 or 1 to
				// 1, 2 to 4 and 3 to 5.
				ib3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect;

						effect =
								getResources().getStringArray(
										R.array.hue_effect_color);

						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image_ib4[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								NorDevice.setClick(true);
								seekBar.setProgress(100);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
								if (NorDevice.isIsstart()) {
									ib5.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.hue_stop));
									NorDevice.setIsstart(false);
								}
								ib3.setImageResource(image_ib4[arg2]);
								byte[] SetParams = new byte[5];
								if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] =
											NorDevice.getCurrentParams()[2];
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] = (byte) 1;
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								}

								NorDevice.setCurrentParams(curr);
								SetParams[0] = (byte) 0xC1;

								if (arg2 == 0) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (arg2 == 1) {// 渐变
									SetParams[1] = (byte) 0x04;
								} else if (arg2 == 2) {
									SetParams[1] = (byte) 0x05;
								}
								SetParams[2] =
										NorDevice.getCurrentParams()[2];
								SetParams[3] = (byte) 1;
								SetParams[4] = (byte) NorDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												NorDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
								DatabaseManager.getInstance().updateDevice(
										NorDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}
							}
						});
					}
				});
				ib4.setImageResource(image[0]);
				// Interval picker. The command's effect byte is translated from the stored code as
				// above, or is 1 when not in effect mode.
				ib4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.time_interval);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								NorDevice.setClick(true);
								sw.setImageResource(R.drawable.open);
								seekBar.setProgress(100);
								if (NorDevice.isIsstart()) {
									ib5.setImageResource(R.drawable.hue_stop);
									NorDevice.setIsstart(false);
								}
								ib4.setImageResource(image[arg2]);
								byte[] SetParams = new byte[5];

								if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] =
											NorDevice.getCurrentParams()[1];
									if (curr[1] == 0 || curr[1] == 1) {// 跳变
										SetParams[1] = (byte) 0x01;
									} else if (curr[1] == 2) {
										SetParams[1] = (byte) 0x04;
									} else if (curr[1] == 3) {
										SetParams[1] = (byte) 0x05;
									}
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) 1;
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
									SetParams[1] = (byte) 0x01;
								}
								NorDevice.setCurrentParams(curr);

								SetParams[0] = (byte) 0xC1;
								SetParams[2] = (byte) (arg2 + 1);
								SetParams[3] = (byte) 1;
								SetParams[4] = (byte) NorDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												NorDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
								DatabaseManager.getInstance().updateDevice(
										NorDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}
							}
						});
					}
				});
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				// Start and stop as in the hue layout, with the same effect-code translation.
				ib5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] SetParams = new byte[5];
						if (NorDevice.isIsstart()) {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));

							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.hue_stop));
							NorDevice.setIsstart(false);

							if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										NorDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										NorDevice.getCurrentParams()[2];
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}

							NorDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									NorDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 1;
							SetParams[4] = (byte) NorDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, NorDevice.getGatewayMacAddr(),
									NorDevice.getGatewayPassword(),
									NorDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						} else {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));

							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							NorDevice.setIsstart(true);

							if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										NorDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										NorDevice.getCurrentParams()[2];
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}

							NorDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									NorDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 0;
							SetParams[4] = (byte) NorDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, NorDevice.getGatewayMacAddr(),
									NorDevice.getGatewayPassword(),
									NorDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						}
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				NorDevice.setIsstart(true);

				byte CurrParmart[] = NorDevice.getCurrentParams();

				// Restores state. Effect mode shows icons by code - 1 and the run state; for
				// effect 3 with a value above 1, slot 4 gives the level. Level mode 0x11, or an
				// unset 0, shows slot 1 as the level.
				if (CurrParmart[0] == (byte) 0xC1) {
					ib3.setImageDrawable(getResources().getDrawable(
							image_ib4[CurrParmart[1] - 1]));
					ib4.setImageDrawable(getResources().getDrawable(
							image[CurrParmart[2] - 1]));
					if (CurrParmart[3] == (byte) 1) {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.hue_stop));
						NorDevice.setIsstart(false);
					} else {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.initiate));
						NorDevice.setIsstart(true);
					}

					NorDevice.setClick(true);
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					if (CurrParmart[1] == 0x03 && CurrParmart[4] > 1) {
						seekBar.setProgress(CurrParmart[4]);
					} else {
						seekBar.setProgress(100);
					}
				} else if (CurrParmart[0] == (byte) 0x11
						|| CurrParmart[0] == (byte) 0) {
					seekBar.setProgress(CurrParmart[1]);
					if (seekBar.getProgress() == 0) {
						NorDevice.setClick(false);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
					} else {
						NorDevice.setClick(true);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.open));
					}
				}
			}
				break;

			case 3: {
				// Colour-temperature layout, used by types 4 and 100 among others. seekBar sets
				// brightness, seekBar1 sets temperature (stored as 100 - progress in slot 2), and
				// seekBar2 moves both together.
				final Device LoadDevice = devicelist_item.get(i);
				bolmdev = false;
				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(devicelist_item.get(i));
				}
				mDevice = LoadDevice;
				bolmdev = true;
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.colortemp_delay, null);
				}
				final ImageView imgview = (ImageView) view
						.findViewById(R.id.lighttoning_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.image_switch);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				final ImageButton ib1, ib2, ib3, ib4, ib5;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);
				final SeekBar seekBar = (SeekBar) view
						.findViewById(R.id.seekBar1);
				final SeekBar seekBar1 = (SeekBar) view
						.findViewById(R.id.seekBar2);
				final SeekBar seekBar2 = (SeekBar) view
						.findViewById(R.id.seekBar3);
				ib3 = (ImageButton) view.findViewById(R.id.imageView13);
				ib4 = (ImageButton) view.findViewById(R.id.imageView15);
				ib5 = (ImageButton) view.findViewById(R.id.imageView16);

				sw.setOnTouchListener(new touchListening());
				seekBar.setOnTouchListener(new seektouchListening());
				seekBar1.setOnTouchListener(new seektouchListening());
				seekBar2.setOnTouchListener(new seektouchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				ib3.setOnTouchListener(new touchListening());
				ib4.setOnTouchListener(new touchListening());
				ib5.setOnTouchListener(new touchListening());

				if (LoadDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.colortemp_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.colortemp_pic));
				}

				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				final TextView Device_name = (TextView) view
						.findViewById(R.id.devicename_tv);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());

				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (LoadDevice.isClick() == false) {
							LoadDevice.setClick(true);

							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							// On sends level 100 with the stored temperature. Off sends 0 and also
							// zeros the combined slider and resets the effect controls.
							byte data[] =
									{ 0x11, 100,
											LoadDevice.getCurrentParams()[2],
											0, 0 };

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setCurrentParams(data);
							seekBar.setProgress(100);

						} else {
							LoadDevice.setClick(false);

							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							byte data[] =
									{ 0x11, 0, LoadDevice.getCurrentParams()[2],
											0, 0 };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setCurrentParams(data);
							seekBar.setProgress(0);
							seekBar2.setProgress(0);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							LoadDevice.setIsstart(true);
						}

					}
				});

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {
						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							LoadDevice.setIsstart(true);

							// Brightness changes are stored; a change to 0 is sent at once, and
							// other values are left to ChangeBrightthread.
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) progress;
							CurrentParams[2] =
									(byte) (100 - seekBar1.getProgress());
							CurrentParams[3] = 0;
							CurrentParams[4] = 0;

							LoadDevice.setCurrentParams(CurrentParams);

							if (progress == 0) {
								LoadDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, CurrentParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							} else {
								LoadDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
						}
					}
				});

				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							LoadDevice.setIsstart(true);

							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) seekBar.getProgress();
							// The temperature slot is the inverse of the slider, so progress 30
							// stores 70. Moving the slider to 0 sends at once.
							CurrentParams[2] = (byte) (100 - progress);
							CurrentParams[3] = 0;
							CurrentParams[4] = 0;

							LoadDevice.setCurrentParams(CurrentParams);

							if (progress == 0) {
								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, CurrentParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							}
						}
					}
				});

				seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));

							// The combined slider stores level p and temperature 100 - p, and
							// moves both other sliders to p.
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) progress;
							CurrentParams[2] = (byte) (100 - progress);
							CurrentParams[3] = 0;
							CurrentParams[4] = 0;
							LoadDevice.setCurrentParams(CurrentParams);

							seekBar.setProgress(progress);
							seekBar1.setProgress(progress);

							LoadDevice.setIsstart(true);

							if (progress == 0) {
								LoadDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));

								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, CurrentParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							} else {
								LoadDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
						}
					}
				});
				ib3.setImageDrawable(getResources().getDrawable(image_ib4[0]));
				ib3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect;

						effect =
								getResources().getStringArray(
										R.array.hue_effect_color);

						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image_ib4[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								LoadDevice.setClick(true);
								seekBar.setProgress(100);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
								if (LoadDevice.isIsstart()) {
									ib5.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.hue_stop));
									LoadDevice.setIsstart(false);
								}
								seekBar1.setProgress(0);
								seekBar2.setProgress(0);
								ib3.setImageResource(image_ib4[arg2]);
								byte[] SetParams = new byte[5];
								if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] =
											LoadDevice.getCurrentParams()[2];
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] = (byte) 1;
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								}

								LoadDevice.setCurrentParams(curr);
								SetParams[0] = (byte) 0xC1;

								if (arg2 == 0) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (arg2 == 1) {// 渐变
									SetParams[1] = (byte) 0x04;
								} else if (arg2 == 2) {
									SetParams[1] = (byte) 0x05;
								}
								SetParams[2] =
										LoadDevice.getCurrentParams()[2];
								SetParams[3] =
										LoadDevice.getCurrentParams()[3];
								SetParams[4] = (byte) LoadDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);

								DatabaseManager.getInstance().updateDevice(
										LoadDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}
							}
						});
					}
				});
				ib4.setImageResource(image[0]);
				ib4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.time_interval);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								LoadDevice.setClick(true);
								sw.setImageResource(R.drawable.open);
								seekBar.setProgress(100);
								seekBar1.setProgress(0);
								seekBar2.setProgress(0);
								if (LoadDevice.isIsstart()) {
									ib5.setImageResource(R.drawable.hue_stop);
									LoadDevice.setIsstart(false);
								}
								ib4.setImageResource(image[arg2]);
								byte[] SetParams = new byte[5];

								if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] =
											LoadDevice.getCurrentParams()[1];
									if (curr[1] == 0 || curr[1] == 1) {// 跳变
										SetParams[1] = (byte) 0x01;
									} else if (curr[1] == 2) {
										SetParams[1] = (byte) 0x04;
									} else if (curr[1] == 3) {
										SetParams[1] = (byte) 0x05;
									}
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) 1;
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
									SetParams[1] = (byte) 0x01;
								}
								LoadDevice.setCurrentParams(curr);

								SetParams[0] = (byte) 0xC1;
								SetParams[2] =
										LoadDevice.getCurrentParams()[2];
								SetParams[3] =
										LoadDevice.getCurrentParams()[3];
								SetParams[4] = (byte) LoadDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);

								DatabaseManager.getInstance().updateDevice(
										LoadDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}

							}
						});
					}
				});
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				ib5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] SetParams = new byte[5];
						if (LoadDevice.isIsstart()) {
							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.hue_stop));
							LoadDevice.setIsstart(false);
							seekBar1.setProgress(0);
							seekBar2.setProgress(0);

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										LoadDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}
							LoadDevice.setCurrentParams(curr);

							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 1;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						} else {
							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							LoadDevice.setIsstart(true);
							seekBar1.setProgress(0);
							seekBar2.setProgress(0);

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										LoadDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}
							LoadDevice.setCurrentParams(curr);

							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 0;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						}
						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});
				LoadDevice.setIsstart(true);
				byte CurrParmart[] = LoadDevice.getCurrentParams();

				if (CurrParmart[0] == (byte) 0xC1) {
					ib3.setImageDrawable(getResources().getDrawable(
							image_ib4[CurrParmart[1] - 1]));
					ib4.setImageDrawable(getResources().getDrawable(
							image[CurrParmart[2] - 1]));
					if (CurrParmart[3] == (byte) 1) {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.hue_stop));
						LoadDevice.setIsstart(false);
					} else {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.initiate));
						LoadDevice.setIsstart(true);
					}
					LoadDevice.setClick(true);
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					seekBar.setProgress(100);
				} else if (CurrParmart[0] == (byte) 0x11
						|| CurrParmart[0] == (byte) 0) {
					seekBar.setProgress(CurrParmart[1]);
					seekBar1.setProgress(100 - CurrParmart[2]);
					// The combined slider is restored only when level and temperature add up to
					// 100; for example, 60 and 40 put it at 60.
					if ((CurrParmart[1] + CurrParmart[2]) == 100) {
						seekBar2.setProgress(CurrParmart[1]);
					}
					if (seekBar.getProgress() == 0) {
						LoadDevice.setClick(false);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
					} else {
						LoadDevice.setClick(true);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.open));
					}
				}
			}
				break;

			case 4: {
				// Layout for type 5 devices with other sub types. The alarm and timer buttons
				// appear only for a gateway with id 4, and the switch sends gateway command 0x3A.
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.sensorlight_item1, null);
				}
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				imgview.setImageDrawable(getResources().getDrawable(R.drawable.sensor));
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				final ImageView imageView9 = (ImageView) view
						.findViewById(R.id.imageView9);
				final ImageView imageView11 = (ImageView) view
						.findViewById(R.id.imageView11);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				sw.setOnTouchListener(new touchListening());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());
				boolean bolis = false;
				Gateway gateway =
						SysApplication.getInstance().getCurrGateway(
								AreaItemActivity.this);
				if (gateway == null) {
					Gateway mgateway =
							SysApplication.getInstance().getCurrGatewayCheck(
									NorDevice.getGatewaySSID());
					if (mgateway != null
							&& mgateway.getGateWayId() == 4) {
						bolis = true;
					}
				} else {
					if (gateway.getGateWayId() == 4) {
						bolis = true;
					}
				}
				if (bolis) {
					imageView9.setVisibility(View.VISIBLE);
					imageView11.setVisibility(View.VISIBLE);
				} else {
					imageView9.setVisibility(View.GONE);
					imageView11.setVisibility(View.GONE);
				}

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										AlarmSetListActivity.class);
						SysApplication.getInstance().mDevice = NorDevice;
						SysApplication.getInstance().alarmSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										TimerSetListActivity.class);
						SysApplication.getInstance().time_mDevice = NorDevice;
						SysApplication.getInstance().timerSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isIsopen()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x3A, 0, 0, 0, 0 });
							NorDevice.setIsopen(false);
						} else {
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x3A, 1, 0, 0, 0 });
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							NorDevice.setIsopen(true);
						}
						// Payload: address high byte, address low byte, then 1 for on or 0 for
						// off.
						byte[] params = new byte[3];
						params[0] =
								(byte) ((NorDevice.getDeviceAddress() >> 8) & 0x0ff);
						params[1] = (byte) (NorDevice.getDeviceAddress() & 0x0ff);
						if (NorDevice.isIsopen()) {
							params[2] = 1;
						} else {
							params[2] = 0;
						}

						DevicePacket packet =
								DevicePacket.createGatewayPacket((byte) 0x01,
										(byte) 0x3A, (short) params.length,
										(short) 0, params);
						Message msg =
								Message.createMessage((byte) 0x01, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);

						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.close));
					NorDevice.setIsopen(false);
				} else {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					NorDevice.setIsopen(true);
				}
			}
				break;

			case 5: {
				// Curtain layout, which types 15 and 111 map to. The three buttons send 0x11 with
				// 1, 0 and 2; the pressed button gets the first text colour and the other two the
				// second.
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.curtain_item, null);
				}

				final Button bt1, bt2, bt3;
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				bt1 = (Button) view.findViewById(R.id.button1);
				bt2 = (Button) view.findViewById(R.id.button2);
				bt3 = (Button) view.findViewById(R.id.button3);

				ImageView imageView9 = (ImageView) view.findViewById(R.id.imageView9);
				ImageView imageView11 = (ImageView) view.findViewById(R.id.imageView11);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() >= 111) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.curtain_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.curtain_pic));
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());
				bt1.setOnTouchListener(new touchListening());
				bt2.setOnTouchListener(new touchListening());
				bt3.setOnTouchListener(new touchListening());

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				bt1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte switchparams[] =
								{ (byte) 0x11, (byte) 0x01, 0, 0,
										(byte) NorDevice.getChannelMark() };
						bt1.setTextColor(0xff65cfed);
						bt2.setTextColor(0xff6d6d6d);
						bt3.setTextColor(0xff6d6d6d);
						NorDevice.setCurrentParams(switchparams);
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, switchparams);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				bt2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte switchparams[] =
								{ (byte) 0x11, (byte) 0x00, 0, 0,
										(byte) NorDevice.getChannelMark() };
						bt1.setTextColor(0xff6d6d6d);
						bt2.setTextColor(0xff65cfed);
						bt3.setTextColor(0xff6d6d6d);
						NorDevice.setCurrentParams(switchparams);
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, switchparams);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				bt3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte switchparams[] =
								{ (byte) 0x11, (byte) 0x02, 0, 0,
										(byte) (NorDevice.getChannelMark()) };
						bt1.setTextColor(0xff6d6d6d);
						bt2.setTextColor(0xff6d6d6d);
						bt3.setTextColor(0xff65cfed);
						NorDevice.setCurrentParams(switchparams);
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, switchparams);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				bt2.setTextColor(0xff6d6d6d);
				bt1.setTextColor(0xff6d6d6d);
				bt3.setTextColor(0xff6d6d6d);

				// Highlights the button that matches getlightingofDevice()[1]: 0 selects bt2, 1
				// selects bt1 and 2 selects bt3.
				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					bt2.setTextColor(0xff65cfed);
				} else if (DatabaseManager.getInstance()
						.getlightingofDevice(NorDevice)[1] == 1) {
					bt1.setTextColor(0xff65cfed);
				} else if (DatabaseManager.getInstance()
						.getlightingofDevice(NorDevice)[1] == 2) {
					bt3.setTextColor(0xff65cfed);
				}
			}
				break;

			case 6: {
				// Layout for view type 6, used by type 101 and type 5 sub type 1 among others.
				// Group forms get the group icon, and the switch sends gateway command 0x30.
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.sensorlight_item1, null);
				}
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);

				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				final ImageView imageView9 = (ImageView) view
						.findViewById(R.id.imageView9);
				final ImageView imageView11 = (ImageView) view
						.findViewById(R.id.imageView11);

				if (NorDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.induction_group));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.induction));
				}
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				sw.setOnTouchListener(new touchListening());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());

				boolean bolis = false;

				Gateway gateway =
						SysApplication.getInstance().getCurrGateway(
								AreaItemActivity.this);
				if (gateway == null) {
					Gateway mgateway =
							SysApplication.getInstance().getCurrGatewayCheck(
									NorDevice.getGatewaySSID());
					if (mgateway != null
							&& mgateway.getGateWayId() == 4) {
						bolis = true;
					}
				} else {
					if (gateway.getGateWayId() == 4) {
						bolis = true;
					}
				}
				if (bolis) {
					imageView9.setVisibility(View.VISIBLE);
					imageView11.setVisibility(View.VISIBLE);
				} else {
					imageView9.setVisibility(View.GONE);
					imageView11.setVisibility(View.GONE);
				}

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										AlarmSetListActivity.class);
						SysApplication.getInstance().mDevice = NorDevice;
						SysApplication.getInstance().alarmSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										TimerSetListActivity.class);
						SysApplication.getInstance().time_mDevice = NorDevice;
						SysApplication.getInstance().timerSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isIsopen()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x30, 0, 0, 0, 0 });
							NorDevice.setIsopen(false);
						} else {
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x30, 1, 0, 0, 0 });
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							NorDevice.setIsopen(true);
						}
						byte[] params = new byte[3];
						params[0] =
								(byte) ((NorDevice.getDeviceAddress() >> 8) & 0x0ff);
						params[1] = (byte) (NorDevice.getDeviceAddress() & 0x0ff);
						if (NorDevice.isIsopen()) {
							params[2] = 1;
						} else {
							params[2] = 0;
						}

						DevicePacket packet =
								DevicePacket.createGatewayPacket((byte) 0x01,
										(byte) 0x30, (short) params.length,
										(short) 0, params);
						Message msg =
								Message.createMessage((byte) 0x01, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.close));
					NorDevice.setIsopen(false);
				} else {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					NorDevice.setIsopen(true);
				}
			}
				break;
			case 7: {
				// Layout for view type 7, used by type 5 sub type 3 among others. The switch sends
				// gateway command 0x34 with the same three-byte payload.
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.sensorlight_item1, null);
				}
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				imgview.setImageDrawable(getResources().getDrawable(R.drawable.temperature));
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				final ImageView imageView9 = (ImageView) view
						.findViewById(R.id.imageView9);
				final ImageView imageView11 = (ImageView) view
						.findViewById(R.id.imageView11);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}

				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				sw.setOnTouchListener(new touchListening());

				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());
				boolean bolis = false;
				Gateway gateway =
						SysApplication.getInstance().getCurrGateway(
								AreaItemActivity.this);
				if (gateway == null) {
					Gateway mgateway =
							SysApplication.getInstance().getCurrGatewayCheck(
									NorDevice.getGatewaySSID());
					if (mgateway != null
							&& mgateway.getGateWayId() == 4) {
						bolis = true;
					}
				} else {
					if (gateway.getGateWayId() == 4) {
						bolis = true;
					}
				}
				if (bolis) {
					imageView9.setVisibility(View.VISIBLE);
					imageView11.setVisibility(View.VISIBLE);
				} else {
					imageView9.setVisibility(View.GONE);
					imageView11.setVisibility(View.GONE);
				}

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										AlarmSetListActivity.class);
						SysApplication.getInstance().mDevice = NorDevice;
						SysApplication.getInstance().alarmSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										TimerSetListActivity.class);
						SysApplication.getInstance().time_mDevice = NorDevice;
						SysApplication.getInstance().timerSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isIsopen()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x34, 0, 0, 0, 0 });
							NorDevice.setIsopen(false);
						} else {
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x34, 1, 0, 0, 0 });
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							NorDevice.setIsopen(true);
						}
						byte[] params = new byte[3];
						params[0] =
								(byte) ((NorDevice.getDeviceAddress() >> 8) & 0x0ff);
						params[1] = (byte) (NorDevice.getDeviceAddress() & 0x0ff);
						if (NorDevice.isIsopen()) {
							params[2] = 1;
						} else {
							params[2] = 0;
						}

						DevicePacket packet =
								DevicePacket.createGatewayPacket((byte) 0x01,
										(byte) 0x34, (short) params.length,
										(short) 0, params);
						Message msg =
								Message.createMessage((byte) 0x01, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.close));
					NorDevice.setIsopen(false);
				} else {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					NorDevice.setIsopen(true);
				}
			}
				break;

			case 8: {
				// Three-channel layout for types 0x21 and 0x81. The sliders store levels in slots
				// 1 to 3 and a channel mask (1, 2 or 4) in slot 4, and ChangeBrightthread sends
				// them.
				final Device NorDevice = devicelist_item.get(i);
				bolmdev = false;

				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(devicelist_item.get(i));
				}
				mDevice = devicelist_item.get(i);
				bolmdev = true;
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.led_item, null);
				}

				final ImageView imgview = (ImageView) view
						.findViewById(R.id.dimmerlight_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.image_switch);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				final ImageButton ib1, ib2;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);
				final SeekBar seekBar = (SeekBar) view
						.findViewById(R.id.seekBar1);
				final SeekBar seekBar1 = (SeekBar) view
						.findViewById(R.id.seekBar2);
				final SeekBar seekBar2 = (SeekBar) view
						.findViewById(R.id.seekBar3);
				sw.setOnTouchListener(new touchListening());
				seekBar.setOnTouchListener(new seektouchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				seekBar1.setOnTouchListener(new touchListening());
				seekBar2.setOnTouchListener(new touchListening());
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.plant_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.plant_pic));
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.devicename_tv);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);
				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth(Device_name.getWidth());
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// On restores the saved levels when slot 4 is 8, the off marker, or sets
						// all three to 100 otherwise. Off saves the slider levels under marker 8
						// and sends zeros with mask 7.
						byte[] data = new byte[5];
						data[0] = (byte) 0x11;
						data[4] = (byte) 0x07;
						if (!NorDevice.isClick()) {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							byte param1;
							byte param2;
							byte param3;
							if (NorDevice.getCurrentParams()[4] == 8) {
								param1 = NorDevice.getCurrentParams()[1];
								param2 = NorDevice.getCurrentParams()[2];
								param3 = NorDevice.getCurrentParams()[3];
							} else {
								param1 = (byte) 0x64;
								param2 = (byte) 0x64;
								param3 = (byte) 0x64;
							}
							data[1] = param1;
							data[2] = param2;
							data[3] = param3;
							NorDevice.setCurrentParams(new byte[] { 0x11,
									param1, param2, param3, (byte) 0x07 });
							seekBar.setProgress(param1);
							seekBar1.setProgress(param2);
							seekBar2.setProgress(param3);
						} else {
							NorDevice.setClick(false);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									0x11,
									(byte) seekBar.getProgress(),
									(byte) seekBar1.getProgress(),
									(byte) seekBar2.getProgress(),
									(byte) 0x08 });
							seekBar.setProgress(0);
							seekBar1.setProgress(0);
							seekBar2.setProgress(0);
						}

						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, data);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						// Any non-zero slider shows the switch as on; only all three at 0 show
						// off.
						if (fromUser) {
							byte[] CurrentParams;
							CurrentParams = new byte[5];
							if (seekBar1.getProgress() == 0
									&& seekBar2.getProgress() == 0
									&& progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
							} else {
								NorDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) progress;
							CurrentParams[2] = (byte) seekBar1.getProgress();
							CurrentParams[3] = (byte) seekBar2.getProgress();
							CurrentParams[4] = (byte) 0x01;
							NorDevice.setCurrentParams(CurrentParams);
							DatabaseManager.getInstance().updateDevice(
									NorDevice);
						}
					}
				});

				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];
							if (seekBar.getProgress() == 0
									&& seekBar2.getProgress() == 0
									&& progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
							} else {
								NorDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) seekBar.getProgress();
							CurrentParams[2] = (byte) progress;
							CurrentParams[3] = (byte) seekBar2.getProgress();
							CurrentParams[4] = (byte) 0x02;
							NorDevice.setCurrentParams(CurrentParams);
							DatabaseManager.getInstance().updateDevice(
									NorDevice);
						}
					}
				});

				seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];

							if (seekBar1.getProgress() == 0
									&& seekBar.getProgress() == 0
									&& progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
							} else {
								NorDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) seekBar.getProgress();
							CurrentParams[2] = (byte) seekBar1.getProgress();
							CurrentParams[3] = (byte) progress;
							CurrentParams[4] = (byte) 0x04;
							NorDevice.setCurrentParams(CurrentParams);
							DatabaseManager.getInstance().updateDevice(
									NorDevice);
						}
					}
				});
				if (NorDevice.getCurrentParams()[0] == (byte) 0x11
						|| NorDevice.getCurrentParams()[0] == 0) {
					// Marker 8 in slot 4 means off with saved levels, so the sliders start at 0.
					if (NorDevice.getCurrentParams()[4] == 8) {
						seekBar.setProgress(0);
						seekBar1.setProgress(0);
						seekBar2.setProgress(0);
					} else {
						seekBar.setProgress(NorDevice.getCurrentParams()[1]);
						seekBar1.setProgress(NorDevice.getCurrentParams()[2]);
						seekBar2.setProgress(NorDevice.getCurrentParams()[3]);
					}
					if (seekBar.getProgress() == 0
							&& seekBar1.getProgress() == 0
							&& seekBar2.getProgress() == 0) {
						NorDevice.setClick(false);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
					} else {
						NorDevice.setClick(true);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.open));
					}
				}

			}
				break;
			}

			return view;
		}
	}

	/**
	 * Touch filter for sliders. A press while the drawer is open only closes the drawer, and the
	 * rest of that gesture is consumed; otherwise every event passes to the slider.
	 */
	class seektouchListening implements OnTouchListener {
		/**
		 * True while the current gesture belongs to the slider.
		 */
		boolean booltest = true;

		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (leftPanel1.isOpen()) {
					leftPanel1.setOpen(!leftPanel1.isOpen(), false);
					booltest = false;
				} else {
					booltest = true;
					return false;
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if (booltest) {
					return false;
				}
			}
				break;
			case MotionEvent.ACTION_UP: {
				if (booltest) {
					return false;
				}
			}
				break;
			default:
				break;
			}
			return true;
		}

	}

	/**
	 * Closes an open drawer and consumes the touch; otherwise lets the view handle it.
	 */
	class touchListening implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			if (leftPanel1.isOpen()) {
				leftPanel1.setOpen(!leftPanel1.isOpen(), false);

				return true;
			}
			return false;
		}
	}

	/**
	 * Click handler for the title bar's back and menu buttons.
	 */
	class WeightListening implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_back_area:
					if (leftPanel1.isOpen()) 
					{
						leftPanel1.setOpen(!leftPanel1.isOpen(), false);
						return;
					}
					// Same exit as the back key.
					ThreadRunning = false;
					Intent backIntent = new Intent(AreaItemActivity.this, MainActivity.class);
					backIntent.putExtra("mainactivity", 1);
					startActivity(backIntent);
					/* 动画切换 */
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
					break;
				case R.id.menu_areaitem:
					if (leftPanel1.isOpen())
					{
						leftPanel1.setOpen(!leftPanel1.isOpen(), false);
					}
					// the first device's type decides which menu opens
					if(devicelist_item.size()>0)
					{
						// Types 4 and 100 open the colour menu and types 15 and 111 the other
						// action menu. Types 1, 97 and 22 open the image menu. Types 5 and 101
						// show a progress dialog and query the mode; mHandler closes the dialog
						// when the reply arrives.
						if(devicelist_item.get(0).getDeviceType()==4||devicelist_item.get(0).getDeviceType()==100)
						{
							menu_color(true);
						}else if(devicelist_item.get(0).getDeviceType()==15||devicelist_item.get(0).getDeviceType()==111)
						{
							menu_color(false);
						}else if(devicelist_item.get(0).getDeviceType()==1||devicelist_item.get(0).getDeviceType()==97||devicelist_item.get(0).getDeviceType()==22)
						{
							menu_hue();
						}else if(devicelist_item.get(0).getDeviceType()==5||devicelist_item.get(0).getDeviceType()==101)
						{
							startProgressDialog();
							new sendFindposttypeThread( devicelist_item.get(0)).start();
						}
					}
					break;
			}
		}
	}

	/*
	 * Endless gallery of background images for one device; the bulb marker can be
	 * dragged over the image to pick the colour sent to the device.
	 */
	class galleryadapter extends BaseAdapter{
		/**
		 * Row device whose marker position and selected image this gallery shows and updates.
		 */
		Device LoadDevice = null;
		ImageView button4 = null;
		/**
		 * Row position, used as the bitmap-cache key.
		 */
		int i = 0;
		public galleryadapter(File[] filelist,Device LoadDevice,ImageView button4,int i, SeekBar seekBar1, ImageButton ib3, ImageButton ib4, ImageButton ib5){
			this.LoadDevice = LoadDevice;
			this.button4 = button4;
			this.i = i;
			this.seekBar1 = seekBar1;
			this.ib3 = ib3;
			this.ib4 = ib4;
			this.ib5 = ib5;
			this.filelist = filelist;
		}
		SeekBar seekBar1 = null;
		ImageButton ib3 = null;
		ImageButton ib4 = null;
		ImageButton ib5 = null;
		File[] filelist= null;
		@Override
		public int getCount() {
			// Integer.MAX_VALUE items make the gallery effectively endless when images exist.
			// Positions wrap modulo n + 1: the built-in image plus n files.
			return filelist != null && filelist.length > 0 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public Object getItem(int arg0) {
			// Positions up to n are returned unchanged and larger ones wrap, so with 3 files
			// position 5 gives 1.
			if(filelist != null && filelist.length > 0){
				if(arg0 > filelist.length){
					arg0 %= (filelist.length+1);
				}
			}	
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			if(filelist != null && filelist.length > 0){
				if(arg0 > filelist.length){
					arg0 %= (filelist.length+1);
				}
			}	
			return arg0;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			if(v == null){
				v = LayoutInflater.from(AreaItemActivity.this).inflate(R.layout.blub_llt, null);
			}

			final ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
			// Marker size is measured once. Before layout the view reports 0, so it is then
			// measured unconstrained.
			if(bitmapsmlwidth == 0 || bitmapsmlheight == 0){
				bitmapsmlwidth = imageView1.getWidth();
				bitmapsmlheight = imageView1.getHeight();
				if(bitmapsmlwidth == 0 || bitmapsmlheight == 0){
					int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);  
					int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);  
					imageView1.measure(w, h);
					bitmapsmlwidth = imageView1.getMeasuredWidth();
					bitmapsmlheight = imageView1.getMeasuredHeight();
				}
			}
			// Shrinks the image width by half a marker only while it still equals the screen
			// width, so this happens once.
			if(bitmapwidth == DM.widthPixels){
				bitmapwidth -= (bitmapsmlwidth/2);
			}
			RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout3);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(bitmapwidth, bitmapheight);
			relativeLayout.setLayoutParams(p);
			
			// Stored marker rectangle, clamped so the marker stays inside the image.
			final int l = LoadDevice.getMacAddress()[0];
			final int t = LoadDevice.getMacAddress()[1];
			
			if(l <= 0){
				newls = 0;
			}else{
				if(l > (bitmapwidth-bitmapsmlwidth-1)){
					newls = (bitmapwidth-bitmapsmlwidth-1);
				}else{
					newls = l;
				}
			}
			if(t <= 0){
				newts = 0;
			}else{
				if(t > (bitmapheight-bitmapsmlheight-1)){
					newts = bitmapheight-bitmapsmlheight-1;
				}else{
					newts = t;
				}
			}
			
			RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramss.setMargins(newls, newts, 0, 0);
			imageView1.setLayoutParams(paramss);
			
			
			
			
			
			final CustomImageView imageView0 = (CustomImageView) v.findViewById(R.id.imageView0);
			// The image view leaves half a marker on each side and a full marker height on top, so
			// the marker's top-left maps into the scaled bitmap.
			RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(bitmapwidth, bitmapheight);
			params0.leftMargin = bitmapsmlwidth/2;
			params0.rightMargin = bitmapsmlwidth/2;
			params0.topMargin = bitmapsmlheight;
			imageView0.setLayoutParams(params0);
			
			bitmapdao = new BitmapDao();
			if(filelist != null && filelist.length > 0){
				if(arg0 > filelist.length){
					arg0 %= (filelist.length+1);
				}
			}	
				// Bitmaps are scaled to (bitmapwidth - bitmapsmlwidth) by (bitmapheight -
				// bitmapsmlheight), the range the marker coordinates use.
				if(arg0 == 0){
					// position 0 is the built-in bulb image, keyed by its resource id
					WeakReference<Bitmap> weak =  new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.bulb));
					bitmap = Bitmap.createScaledBitmap(weak.get(), bitmapwidth-bitmapsmlwidth, bitmapheight-bitmapsmlheight, true);
					bitmapdao.setBitmap(bitmap);
					bitmapdao.setPath("2130837551");
				}else if(arg0 != 0 && filelist != null && filelist.length > 0){
					WeakReference<Bitmap> weak =  new WeakReference<Bitmap>(BitmapFactory.decodeFile(filelist[arg0-1].getPath()));
					if(weak.get() != null){
						bitmap = Bitmap.createScaledBitmap(weak.get(), bitmapwidth-bitmapsmlwidth, bitmapheight-bitmapsmlheight, true);
						bitmapdao.setBitmap(bitmap);
						bitmapdao.setPath(filelist[arg0-1].getPath());
					}
				}
				imageView0.setBackgroundDrawable(new BitmapDrawable(bitmap));
			// The first image for a row starts a new cache list.
			if(!bitMaplist.containsKey(i+"")){
				ArrayList<BitmapDao> bitmaplist = new ArrayList<BitmapDao>();
				bitmaplist.add(bitmapdao);
				bitMaplist.put(i+"", bitmaplist);
				String path = null;
				// keep at most two cached devices, dropping the oldest
				if(bitMaplist.size() > 2){
					Set<Map.Entry<String,ArrayList<BitmapDao>>> s = bitMaplist.entrySet();
					for (Iterator<Map.Entry<String,ArrayList<BitmapDao>>> it = s.iterator(); it.hasNext();) 
					{
						Map.Entry<String,ArrayList<BitmapDao>> es = it.next(); 
						path = es.getKey();
						break;
					}
					bitMaplist.remove(path);
				}
			}else{
				// Existing row: any entry with the same key is removed, this one is appended, and
				// when more than four remain the oldest is recycled and dropped.
				ArrayList<BitmapDao> list = bitMaplist.get(i+"");
				for(int m = 0; m < list.size(); m++){
					BitmapDao bitmapdao0 = list.get(m);
					Bitmap bitmap0 = list.get(m).getBitmap();
					if(bitmapdao != null && bitmap != null && bitmapdao0 != null && bitmap0 != null && !bitmap.isRecycled() && !bitmap0.isRecycled() && bitmapdao.getPath() != null && bitmapdao0.getPath() != null){
						if(bitmapdao.getPath().equals(bitmapdao0.getPath())){
							list.remove(m);
						}
					}
				}
				list.add(bitmapdao);
				if(list.size() > 4){
					Bitmap bitmap000 = list.get(0).getBitmap();
					if(bitmap000 != null && !bitmap000.isRecycled()){
						bitmap000.recycle();
						System.gc();
					}
					list.remove(0);
				}
			}
			// The stored image index is clamped to the files present: 0 when there are no files,
			// at most n otherwise.
			if(filelist == null && LoadDevice.getSubDeviceType() > 0){
				LoadDevice.setSubDeviceType((short) 0);
			}else if(filelist != null && LoadDevice.getSubDeviceType() > filelist.length){
				LoadDevice.setSubDeviceType((short) filelist.length);
			}
			// Points bitmap and path at the stored image, so colour lookups read from it.
			if(LoadDevice.getSubDeviceType() == 0)
			{
				if(bitMaplist != null && bitMaplist.size() > 0 && bitMaplist.get(i+"") != null){
					for(int kk = 0; kk < bitMaplist.get(i+"").size(); kk++){
						if(bitMaplist != null && bitMaplist.get(i+"") != null && bitMaplist.get(i+"").get(kk) != null 
								&& bitMaplist.get(i+"").get(kk).getPath() != null && bitMaplist.get(i+"").get(kk).getPath().equals("2130837551")){
							bitmap = bitMaplist.get(i+"").get(kk).getBitmap();
							path = bitMaplist.get(i+"").get(kk).getPath();
						}
					}
				}
			}else if(LoadDevice.getSubDeviceType() != 0 && filelist != null && filelist.length > 0){
				if(bitMaplist != null && bitMaplist.size() > 0 && bitMaplist.get(i+"") != null){
					for(int kk = 0; kk < bitMaplist.get(i+"").size(); kk++){
						if(bitMaplist != null && bitMaplist.get(i+"") != null && bitMaplist.get(i+"").get(kk) != null 
								&& bitMaplist.get(i+"").get(kk).getPath() != null && bitMaplist.get(i+"").get(kk).getPath().equals(filelist[LoadDevice.getSubDeviceType()-1].getPath())){
							bitmap = bitMaplist.get(i+"").get(kk).getBitmap();
							path = bitMaplist.get(i+"").get(kk).getPath();
						}
					}
				}
			}
			
			
			// Tapping the background records a marker rectangle at the touch point, clamped like
			// the stored one, and makes this marker current; the gallery's item click then moves
			// it. The touch is consumed only when it closed the drawer.
			imageView0.setOnTouchListener(new View.OnTouchListener(){
				int r = 0;
				int b = 0;
				int l = 0;
				int t = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean ses = false;
					if(leftPanel1.isOpen()) 
					{
						leftPanel1.setOpen(!leftPanel1.isOpen(), false);
						ses = true;
					}else
					{
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							l = (int) event.getX();
							t = (int) event.getY();
							r = l+bitmapsmlwidth;
							b = t+bitmapsmlheight;
								if (l <= 0)
								{
									l = 0;
								} else
								{
									if (l > (bitmapwidth - bitmapsmlwidth - 1)) 
									{
										l = (bitmapwidth - bitmapsmlwidth - 1);
									}
								}
								r = l+bitmapsmlwidth;
								if (t <= 0) 
								{
									t = 0;
								} else 
								{
									if (t > (bitmapheight - bitmapsmlheight - 1))
									{
										t = bitmapheight - bitmapsmlheight - 1;
									}
								}
								b = t + bitmapsmlheight;
								newbs = b;
								newls = l;
								newrs = r;
								newts = t;
								imageViewdown = imageView1;
							break;
						}
					}
					return ses;
				}
			});
			
			
			// Dragging the marker: the marker moves by raw pointer deltas clamped to the image,
			// and each move stores the rectangle and the colour under it.
			imageView1.setOnTouchListener(new View.OnTouchListener(){
				
				int startX = 0;
				int startY = 0;
				
				int newr = 0;
				int newb = 0;
				int newl = 0;
				int newt = 0;
			
				boolean booltest = false;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Stops the ListView from treating the drag as a scroll.
					listview.requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 startX = (int) event.getRawX();  
						 startY = (int) event.getRawY();
						 if(leftPanel1.isOpen()){
							 	leftPanel1.setOpen(!leftPanel1.isOpen(), false);
							 	booltest = true;
						 }else{
							 	booltest = false;
						 }
						break;
					case MotionEvent.ACTION_MOVE:
					{
						if(booltest == false){
							int movedX = (int) event.getRawX();  
							int movedY = (int) event.getRawY();
							// Moves relative to the previous event; a marker at left 100 dragged
							// 30 pixels right gets left 130, unless that passes the right limit.
							int dx = movedX - startX;  
							int dy = movedY - startY;
							int r = imageView1.getRight();  
							int b = imageView1.getBottom();
							newr = r + dx;  
							newb = b + dy;
							newl = newr - imageView1.getWidth();
							newt = newb - imageView1.getHeight();
							if(newl <= 0){
								newl = 0;
							}else{
								if(newl > (bitmapwidth-bitmapsmlwidth-1)){
									newl = (bitmapwidth-bitmapsmlwidth-1);
								}
							}
							newr = newl+bitmapsmlwidth;
							if(newt <= 0){
								newt = 0;
							}else{
								if(newt > (bitmapheight-bitmapsmlheight-1)){
									newt = bitmapheight-bitmapsmlheight-1;
								}
							}
							newb = newt + bitmapsmlheight;
							imageView1.layout(newl, newt, newr, newb);
							// The start point is updated so the next delta is measured from this
							// event.
							startX = (int) event.getRawX();  
							startY = (int) event.getRawY();  
							mDevice.setMacAddress(new int[]{newl,newt,newr,newb});
							Set<String> s = bitMaplist.keySet();
							for (Iterator<String> it1 = s.iterator(); it1.hasNext();) 
							{
								String es1 = it1.next(); 
					        	if((i+"").equals(es1))
								{
									for(int k = 0; k < bitMaplist.get(i+"").size(); k++)
									{
										if(bitMaplist.get(i+"").get(k).getPath().equals(path))
										{
											bitmap = bitMaplist.get(i+"").get(k).getBitmap();
										}
									}
								}
					        }
							// colour under the marker's top-left corner
							int pixel = bitmap.getPixel(newl, newt);
							int RR = Color.red(pixel);
							int G = Color.green(pixel);
							int B = Color.blue(pixel);
							mDevice = devicelist_item.get(i);
							R_1 = RR;
							G_1 = G;
							B_1 = B;
							if(R_1 < 0){
								R_1 += 256;
							}
							if(G_1 < 0){
								G_1 += 256;
							}
							if(B_1 < 0){
								B_1 += 256;
							}
							// Dragging onto a colour while the light is off turns it on at full
							// brightness.
							if(seekBar1.getProgress() == 0){
								LoadDevice.setClick(true);
								button4.setImageDrawable(getResources().getDrawable(R.drawable.open));
								seekBar1.setProgress(100);
							}
							
							// Entering colour mode from effect mode resets the effect, interval
							// and start icons.
							if(LoadDevice.getCurrentParams()[0] != (byte) 0xC0)
							{
								ib5.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
								LoadDevice.setIsstart(true);
								ib4.setImageDrawable(getResources().getDrawable(image[0]));
								ib3.setImageDrawable(getResources().getDrawable(image_ib3[0]));
							}
							// Only stored; ChangeBrightthread sends the new 0xC0 values.
							mDevice.setCurrentParams(new byte[] {(byte) 0xC0,(byte) R_1,(byte) G_1,(byte)B_1,(byte)seekBar1.getProgress()});
							DatabaseManager.getInstance().updateDevice(mDevice);
						}
					}
						break;
					}
					return true;
				}
			});
			
			
			return v;
		}
	}

	// Queries the device's mode; the command byte depends on the sub device type
	class sendFindposttypeThread extends Thread {
		/**
		 * Device to query; its address forms the two-byte payload.
		 */
		Device devaddr = null;

		public sendFindposttypeThread(Device devaddr) {
			this.devaddr = devaddr;
		}

		@Override
		public void run() {
			super.run();
			// Raised while a query is outstanding; mHandler clears it.
			SysApplication.boolgetmode = true;
			byte bcomm;
			// Query command by sub type: 63 for sub type 1, 51 for 3, and 61 otherwise. mHandler's
			// dialogs then answer with 62, 50 or 60 respectively.
			if (devaddr.getSubDeviceType() == 1) {
				bcomm = 63;
			} else if (devaddr.getSubDeviceType() == 3) {
				bcomm = 51;
			} else {
				bcomm = 61;
			}
			DevicePacket packetdev = DevicePacket.createGatewayPacket((byte) 1, 
							bcomm,
							(short) 2,
							(short) 0,
							new byte[]{(byte) (devaddr.getDeviceAddress() >> 8 & 0xff),
									(byte) (devaddr.getDeviceAddress() & 0xff)});
			com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 1,
							packetdev,
							devaddr.getGatewayMacAddr(),
							devaddr.getGatewayPassword(),
							devaddr.getGatewaySSID(),
							AreaItemActivity.this);
			DeviceSocket.getInstance().send(msg);
			// Subscribes mHandler to event 38 after the query is sent; mHandler removes the
			// subscription on the first reply.
			SysApplication.getInstance().subscibeEvent("AreaItemActivity", 38, mHandler);
		}
	}

}
