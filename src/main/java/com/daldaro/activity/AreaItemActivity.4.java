package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.MyExpandableListAdapter;
import com.soldavel.hls.widgetcustom.Panel;
import com.soldavel.hls.widgetcustom.Panel.OnPanelListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AreaItemActivity extends Activity implements OnPanelListener,ExpandableListView.OnChildClickListener{
	
	private Panel leftPanel1;

	ArrayList<Device> deviceList = new ArrayList<Device>();
	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	ListView listview=null;
	Device mDevice = null;
	boolean ThreadRunning = true;
	
	Button btn_back = null;
	MyAdapter adapter = null;
	Button btn_menu = null;
	File[] filelist = null;
	MyExpandableListAdapter myexpandablelistadapter=null;

	Dialog mdialog=null;
	LayoutInflater inflater= null;
	int img_index = 0;
	private CustomProgressDialog progressDialog = null;
	
	String strpathimg = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/bulb_image/";
	
	class touchListening implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (leftPanel1.isOpen()) {
				leftPanel1.setOpen(!leftPanel1.isOpen(), false);
			} else {
				return false;
			}
			return true;
		}
	}
	
	private void WeightListening(){
		btn_back.setOnClickListener(new WeightListening());
		btn_menu.setOnClickListener(new WeightListening());
	}
	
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
	
	private boolean menu_color(final boolean booliscolor){
		final View view = inflater.inflate(R.layout.chooseimgandsetcolor_a, null);
		mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		final Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		final Button setinit_color_btn = (Button) view.findViewById(R.id.setinit_color_btn);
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
						byte[] Params=new byte[5];
						if(booliscolor){
							Params[0] = (byte)0x90;
							Params[1] = (byte)mDevice.getCurrentParams()[2];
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
		
		if(mDevice.getCurrentParams()[0]!=(byte)0xc0){
			rllt_setinit_color.setVisibility(View.GONE);
		}
		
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
						byte[] Params=new byte[5];
						Params[0] = (byte)0x90;
						Params[1] = (byte)mDevice.getCurrentParams()[1];
						Params[2] = (byte)mDevice.getCurrentParams()[2];
						Params[3] = (byte)mDevice.getCurrentParams()[3];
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

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		
		myexpandablelistadapter.setItemChecked(groupPosition,childPosition);
		devicelist_item.clear();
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
		leftPanel1.setOpen(!leftPanel1.isOpen(), false);
		return true;
	}

}
