/*
 * Offers two ways to export data, each behind a confirmation dialog. The SD path copies the app's
 * iLightsIn.db database file byte for byte into an iLightsIn folder on external storage. The
 * gateway path is shown only for gateways with id 3 or 4. It records the gateway's SSID in
 * DataStorage and, once confirmed, broadcasts event 34 through SysApplication. A three-item bottom
 * grid and the back controls return to MainActivity with a tab index in the "mainactivity" extra.
 * All dialogs share the single mdialog field, which each button handler cancels and sets to null.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.DataStorage;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class OutputDataActivity extends Activity {
	/**
	 * Icons for the three bottom menu items, indexed by grid position in step with
	 * bottomGridViewMenuText. Because getCount returns 3, both arrays need at least three entries.
	 */
	private int[] bottomGridViewMenuImg = {R.drawable.scene,R.drawable.area,R.drawable.setting};
	private GridView gridViewMenu = null;
    	Button mBackButton = null;
    	Button mSdOutputButton = null;
    	Button mGatewayOutputButton = null;
    	HashMap<String, Object> hashMap = null; 
    	GridViewMenuAdapter bottomMenuAdapter = null;
    	String[] bottomGridViewMenuText = null;
    	/**
    	 * Single slot for whichever dialog is open. Every dialog button cancels it and sets it
    	 * back to null.
    	 */
    	Dialog mdialog = null;
    	LayoutInflater inflater = null;
    	
    @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.activity_outputdata);
    		
    		// Registers this screen in the application-wide activity list kept by SysApplication.
    		SysApplication.getInstance().addActivity(this);
    		inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		findViewsById();
    		// Initialises the database only when its helper is still null, so it is set up before
    		// the gateway button reads the device list.
    		if(DatabaseManager.getInstance().mDBHelper == null){
    			DatabaseManager.getInstance().DatabaseInit(this);
    		}
    		loadBottomGridViewMenu();
    		// Must run after findViewsById, because it attaches listeners to the button fields
    		// that method fills in.
    		WeightListening();
    	}
    
    @Override
    protected void onDestroy() {
    		super.onDestroy();
    		// Drops the references the activity holds and detaches the grid adapter, so the views
    		// and adapter can be collected after destruction.
    		mdialog = null;
    		bottomGridViewMenuImg = null;
    		bottomGridViewMenuText = null;
    		
    		if(gridViewMenu != null){
    			gridViewMenu.setAdapter(null);
    			gridViewMenu = null;
    		}
    		
    		if(hashMap != null){
    			hashMap.clear();
    			hashMap = null;
    		}
    		
    		if(bottomMenuAdapter != null){
    			bottomMenuAdapter = null;
    		}
    		
    		System.gc();
    		
    	}
    
    private void findViewsById(){
    		gridViewMenu = (GridView)findViewById(R.id.outputdata_rea_set);
    		mBackButton = (Button)findViewById(R.id.btn_back_area);
    		mSdOutputButton = (Button)findViewById(R.id.btn_sd_output);
    		mGatewayOutputButton = (Button)findViewById(R.id.btn_gateway_output);
    		
    		Gateway gateway = SysApplication.getInstance().getCurrGateway(this);
    		// The gateway output button is visible only when a current gateway exists and its id
    		// is 3 or 4. With no gateway, or any other id, it is GONE.
    		if(gateway != null && (gateway.getGateWayId() == 3 || gateway.getGateWayId() == 4))
    			mGatewayOutputButton.setVisibility(View.VISIBLE);
    		else
    			mGatewayOutputButton.setVisibility(View.GONE);
    	}
    
    private void loadBottomGridViewMenu(){
    		bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
    		bottomMenuAdapter = new GridViewMenuAdapter();
    		gridViewMenu.setAdapter(bottomMenuAdapter);
    		// A transparent selector hides the grid's default press highlight.
    		gridViewMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
    		gridViewMenu
    				.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    					@Override
    					public void onItemClick(AdapterView<?> arg0, View arg1,
    							int arg2, long arg3) {
    						// The tapped index is passed straight through; for example, tapping
    						// the second item sends 1. Calling finish removes this screen from the
    						// back stack, and overridePendingTransition(0,0) turns off the switch
    						// animation.
    						Intent intent = new Intent(OutputDataActivity.this, MainActivity.class);
    				        intent.putExtra("mainactivity", arg2);
    						startActivity(intent);
    						overridePendingTransition(0,0);
    						finish();
    					}
    		});
    		
    	}

    private void WeightListening(){
    		mBackButton.setOnClickListener(new WeightListening());
    		mSdOutputButton.setOnClickListener(new WeightListening());
    		mGatewayOutputButton.setOnClickListener(new WeightListening());
    	}

    class GridViewMenuAdapter extends BaseAdapter{
    		@Override
    		public int getCount() {
    			// The count is fixed at three, matching the image array. getItem and getItemId
    			// return placeholders because only getView is used.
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
    		public View getView(final int arg0, View arg1, ViewGroup arg2) {
    			// Reuses the recycled row view when the grid supplies one, and inflates a new one
    			// only when it does not.
    			if(arg1 == null){
    				arg1 = LayoutInflater.from(OutputDataActivity.this).inflate(R.layout.bottom_menu_item, null);
    			}
    			ImageView img = (ImageView)arg1.findViewById(R.id.img_item_data);
    			TextView btextView = (TextView)arg1.findViewById(R.id.text_item_data);
    			btextView.setText(bottomGridViewMenuText[arg0]);
    			img.setImageResource(bottomGridViewMenuImg[arg0]);
    			return arg1;
    		}
    	}
    	
	/**
	 * One handler class serves all three buttons and dispatches on the view id. Each button gets
	 * its own instance, but the class holds no state.
	 */
	class WeightListening implements OnClickListener{
    		@Override
    		public void onClick(View v) {
    			switch (v.getId()) {
    			case R.id.btn_back_area:	
    				Intent intent = new Intent(OutputDataActivity.this, MainActivity.class);
    		        // Tab index 2 is the same one the hardware back key sends in onKeyDown.
    		        intent.putExtra("mainactivity", 2);
    				startActivity(intent);
    				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    				finish();
    				break;
    				
				case R.id.btn_sd_output:	
					Dialogisexport();//选择输出
    				break;
					
				case R.id.btn_gateway_output:
					ArrayList<Device> mDeviceList;
					mDeviceList = DatabaseManager.getInstance()
							.getDeviceListofexceptGroup_output().getmDeviceList();
					// With no devices, only the no-device tip is shown and nothing is stored or
					// broadcast.
					if(mDeviceList.size()>0)
					{
						Gateway currgateway = SysApplication.getInstance()
								.getCurrGateway(OutputDataActivity.this);
											
						if (currgateway != null) 
						{
							try {
								// The SSID bytes are decoded as UTF-8 to form the storage key. The
								// flag is written before the confirmation dialog appears, so it is
								// stored whatever the user then chooses.
								DataStorage.getInstance(OutputDataActivity.this)
								.putBoolean(
										new String(currgateway.getSSID(),
												"UTF-8"), true);
							
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						
						// Selects the dialog text. For example, with ioutputToMaxNum set to 10,
						// twelve devices give type 1 and the over-limit message, while ten devices
						// give type 0 and the plain message.
						if(mDeviceList.size()>SysApplication.ioutputToMaxNum)
							GetDataForGatewayOutput(1,currgateway);
						else
							GetDataForGatewayOutput(0,currgateway);
					}
					else
					{
						DialogTip(getResources().getString(R.string.output_nodevice));
					}
					mDeviceList.clear();
						
					break;
					
    				default:
    				break;
    			}
    		}
    	}
    	
		// 确认后通知输出到网关
		private boolean GetDataForGatewayOutput(int itype,final Gateway curGateway)
		{
			View view = inflater.inflate(R.layout.msg_dialog, null);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
			// Type 1 shows the over-limit wording; any other value shows the normal confirmation.
			if(itype == 1)
				textinfor.setText(this.getResources().getString(R.string.putoutto_getwayismax));
			else
				textinfor.setText(this.getResources().getString(R.string.putoutto_getway));
			
			// Closes any open dialog before the shared slot is replaced.
			if(mdialog != null && mdialog.isShowing()){
				mdialog.cancel();
				mdialog = null;
			}
			// This dialog takes SysApplication's current activity as its context, while the other
			// dialogs here use this activity.
			mdialog = new Dialog(SysApplication.getInstance().getCurrentActivity(), R.style.Theme_dialog);
			mdialog.setContentView(view);
			mdialog.setCancelable(true);
			mdialog.setCanceledOnTouchOutside(false);
			mdialog.show();
			
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mdialog != null && mdialog.isShowing()){
						mdialog.cancel();
						mdialog = null;
					}
				}
			});
			
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mdialog != null && mdialog.isShowing()){
						mdialog.cancel();
						mdialog = null;
					}
					// OK only closes the dialog and broadcasts event 34 with arguments 0 and null;
					// this screen does no further export work itself.
					SysApplication.getInstance().broadcastEvent(34, 0, null);
				}
			});
		
				// Always returns true, and the caller ignores the result.
				return true;
		}   
	
	/**
	 * Shows a one-button message dialog with the given text, replacing any dialog already in
	 * mdialog.
	 */
	private void DialogTip(String message) 
		{
		if(mdialog != null && mdialog.isShowing()){
			mdialog.cancel();
			mdialog = null;
		}
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		mdialog = new Dialog(OutputDataActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mdialog != null && mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}
	
	/**
	 * Confirmation step for the SD export. OK closes the dialog and then runs SDOutputData; the
	 * other button only closes it.
	 */
	private void Dialogisexport() 
		{
		View view = inflater.inflate(R.layout.msg_dialog, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(this.getResources().getString(R.string.isexport));
		mdialog = new Dialog(OutputDataActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mdialog != null && mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
				SDOutputData();
			}
		});
	
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mdialog != null && mdialog.isShowing()){
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}
	
    private void SDOutputData()
    {
        // If checkSDcard fails, the "no SD card" toast is shown. If it passes but the storage
        // state is not MEDIA_MOUNTED, nothing happens and no message is shown.
        if(SysApplication.getInstance().checkSDcard())
        {
			if ( Environment.getExternalStorageState().equals( 
                    Environment.MEDIA_MOUNTED)) {
	        	//获取SD卡根目录文件
	        	String path = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn";
				File f = new File(path);
				// Creates the iLightsIn folder, along with any missing parents, on first export.
				if (!f.exists()) {
				    f.mkdirs();
				}
				
				try {
					//获取数据库地址
					File file = this.getDatabasePath("iLightsIn.db");
					
					//输入流
					FileInputStream fis = new FileInputStream(file);
					// Copies in 4096-byte chunks until read returns -1. Each write uses only the
					// bytes actually read, so a 10000-byte file is written as 4096, 4096 and 1808.
					byte[] buffer = new byte[4096];
					int length;
					
					//创建 输出流
					String sdpath;
				    sdpath =  Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/iLightsIn.db";
					File sdFile = new File(sdpath);
					// Deletes any earlier copy first, so each export replaces the file instead of
					// reusing it.
					if(sdFile.exists()){
						sdFile.delete();
					}
						
					FileOutputStream fos = new FileOutputStream(sdFile);
					//进行读取 输出
					while((length = fis.read(buffer)) != -1){
						fos.write(buffer, 0, length);
					}
					fis.close();
					fos.close();
					
				} catch (IOException e) {
					e.printStackTrace();
					// On any I/O error the method returns early, so the success toast is not
					// shown.
					return;
				}
				Toast.makeText(this, this.getString(R.string.outputsuccess), Toast.LENGTH_SHORT).show();
	        }
         }
        else
            {
			Toast.makeText(this, this.getString(R.string.sdnot), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to MainActivity on tab 2 with the slide-right animation, the same as
		// the on-screen back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
    		Intent intent = new Intent(OutputDataActivity.this, MainActivity.class);
	        intent.putExtra("mainactivity", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
    	}
		return super.onKeyDown(keyCode, event);
	}
}
