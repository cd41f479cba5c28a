/*
 * Lets the user import data in one of three ways: copy a database file from external storage over
 * the app's local database, broadcast an import event for the gateway, or open AreaInputActivity
 * for network import. onCreate fetches the views, initialises DatabaseManager if it has no helper,
 * builds the bottom menu and then attaches click listeners. findViewsById must run before the
 * listeners are attached, because it assigns the buttons that the listener setup uses. Which
 * import buttons appear depends on the current Wi-Fi SSID and on the gateway that SysApplication
 * matches to it. The bottom menu, the back button and the back key all leave for MainActivity with
 * an index in the "mainactivity" extra.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class InputDataActivity extends Activity {

	/**
	 * Icons for the three bottom menu cells, read by position in parallel with
	 * bottomGridViewMenuText; both need at least three entries because the adapter reports a fixed
	 * count of 3.
	 */
	private int[] bottomGridViewMenuImg = {R.drawable.scene, R.drawable.area, R.drawable.setting};
	private GridView gridViewMenu = null;
	Button mBackButton = null;
	Button mSdInputButton = null;
	Button mGatewayInputButton = null;
	Button mNetworkInputButton = null;
	HashMap<String, Object> hashMap = null;
	GridViewMenuAdapter bottomMenuAdapter = null;
	String[] bottomGridViewMenuText = null;
	/**
	 * Confirmation dialog for SD import; either of its buttons cancels it and sets this back to
	 * null.
	 */
	Dialog mdialog = null;
	LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputdata);

		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewsById();
		// Runs database setup only when no helper exists yet, so that a shared, already
		// initialised instance is not set up again.
		if (DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		loadBottomGridViewMenu();
		WeightListening();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases references to the dialog, arrays, grid adapter and map once the activity is
		// destroyed.
		mdialog = null;
		bottomGridViewMenuImg = null;
		bottomGridViewMenuText = null;
		if (gridViewMenu != null) {
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		if (hashMap != null) {
			hashMap.clear();
			hashMap = null;
		}
		if (bottomMenuAdapter != null) {
			bottomMenuAdapter = null;
		}
		
		System.gc();
	}
	
	private void findViewsById() {
		
		gridViewMenu = (GridView) findViewById(R.id.inputdata_rea_set);
		mBackButton = (Button) findViewById(R.id.btn_back_area);
		mSdInputButton = (Button) findViewById(R.id.btn_sd_input);
		mGatewayInputButton = (Button) findViewById(R.id.btn_gateway_input);
		ImageView imgView = (ImageView) findViewById(R.id.imageView031);
		ImageView imgView1 = (ImageView) findViewById(R.id.imageView032);

		// These SSID bytes drive both visibility choices below, and they are passed to
		// getCurrGatewayCheck as they are, even when null.
		byte[] SSID = SysApplication.getInstance().getWifiSSID(this);
		Gateway gateway = SysApplication.getInstance().getCurrGatewayCheck(SSID);
		// Gateway import and its image show only when a gateway is matched and its id is 3 or 4;
		// any other id, or no match, hides both.
		if (gateway != null && (gateway.getGateWayId() == 3 || gateway.getGateWayId() == 4)) {
			mGatewayInputButton.setVisibility(android.view.View.VISIBLE);
			imgView.setVisibility(android.view.View.VISIBLE);
		}else {
			mGatewayInputButton.setVisibility(android.view.View.GONE);
			imgView.setVisibility(android.view.View.GONE);
		}
		mNetworkInputButton = (Button) findViewById(R.id.btn_network_input);
		try {
			if (SSID != null ) {
				// Network import is hidden when the decoded SSID contains the fixed marker text,
				// and also when there is no SSID at all.
				String wifiName = new String(SSID,"UTF-8");
				if (wifiName.indexOf("iLightsIn") != -1) {
					mNetworkInputButton.setVisibility(android.view.View.GONE);
					imgView1.setVisibility(android.view.View.GONE);
				}else {
					mNetworkInputButton.setVisibility(android.view.View.VISIBLE);
					imgView1.setVisibility(android.view.View.VISIBLE);
				}
			}else {
				mNetworkInputButton.setVisibility(android.view.View.GONE);
				imgView1.setVisibility(android.view.View.GONE);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载底部菜单导航条
	 */
	private  void loadBottomGridViewMenu(){
		
		bottomGridViewMenuText=getResources().getStringArray(R.array.bottom_menu_text_data);//获取底部菜单的文本数据
		bottomMenuAdapter=new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A transparent selector, so tapping a menu cell shows no highlight.
		gridViewMenu.setSelector(new ColorDrawable(0));
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Every cell returns to MainActivity with its position, 0 to 2, as the extra; the
				// zero animations switch at once, and finish drops this screen from the back
				// stack.
				Intent intent = new Intent(InputDataActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", position);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
	}
	
	/**
	 * 底部菜单的Adapter适配器
	 */
	class GridViewMenuAdapter extends BaseAdapter{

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
			
			if (convertView==null) {
				// Inflates a new cell only when no recycled view is passed in; otherwise the given
				// view is refilled.
				convertView=LayoutInflater.from(InputDataActivity.this).inflate(R.layout.bottom_menu_item, null);
			}
			
			ImageView img=(ImageView) convertView.findViewById(R.id.img_item_data);
			TextView btextView=(TextView) convertView.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[position]);
			img.setImageResource(bottomGridViewMenuImg[position]);

			return convertView;
		}
		
	}
	
	
	private void WeightListening(){
		// Each button gets its own listener instance, and one onClick routes them all by view id.
		mBackButton.setOnClickListener(new WeightListening());
		mSdInputButton.setOnClickListener(new WeightListening());
		mNetworkInputButton.setOnClickListener(new WeightListening());
		mGatewayInputButton.setOnClickListener(new WeightListening());
	}
	
	class WeightListening implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_back_area:
				Intent intentToScene = new Intent(InputDataActivity.this, MainActivity.class);
				// Uses index 2, the same index the hardware back key sends.
				intentToScene.putExtra("mainactivity", 2);
				startActivity(intentToScene);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			case R.id.btn_sd_input:
				View view = inflater.inflate(R.layout.msg_dialog, null);
				Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
				TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
				textinfor.setText(InputDataActivity.this.getResources().getString(R.string.isimport));
				mdialog = new Dialog(InputDataActivity.this,R.style.Theme_dialog);
				mdialog.setContentView(view);
				// The dialog closes with the back key but not with a touch outside it.
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();
				btn_no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (mdialog!=null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog=null;
						}
						
					}
				});
				
				btn_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// OK closes the dialog first, then copies the file and runs DatabaseInit
						// again so that it runs after the copy.
						if (mdialog!=null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog=null;
						}
						SDInputData();
						DatabaseManager.getInstance().DatabaseInit(InputDataActivity.this);
					}
				});
				break;
			case R.id.btn_gateway_input:
				// Gateway import only hands event code 33 to SysApplication with no payload; this
				// screen stays open.
				SysApplication.getInstance().broadcastEvent(33, 0, null);
				break;
			case R.id.btn_network_input:
				Intent intentToAreaInputAct = new Intent(InputDataActivity.this, AreaInputActivity.class);
				startActivity(intentToAreaInputAct);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
				break;
			default:
				break;
			}
		}

	}
	/**
	 * 从SD卡导入数据库文件
	 */
	private void SDInputData(){
		// Checks SysApplication's SD card test first, then the mounted state; if the first passes
		// but the media is not mounted, no message is shown.
		if (SysApplication.getInstance().checkSDcard()) {
			String sdStatus=Environment.getExternalStorageState();    
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				String filePath = "";
				// The source is a fixed path under the external storage root; if it is missing,
				// the nophoto message is shown.
				filePath = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/iLightsIn.db";
				File file=new File(filePath);
				if (file.exists()) {
					FileInputStream fis = null;
					FileOutputStream fos = null;
					// The copy goes into a temp file beside the app database, so a read or write
					// failure midway leaves the existing database file untouched.
					File tmpFile = new File(getDatabasePath("iLightsIn.db").getParent(), "iLightsIn.db.tmp");
					try {
						fis=new FileInputStream(filePath);
						byte[] buffer = new byte[4096];
						int length = -1;
						File fileName = getDatabasePath("iLightsIn.db");
						fos = new FileOutputStream(tmpFile);
						// Copies in 4096-byte chunks until read returns -1, writing only the bytes
						// actually read; a 10000-byte file is written as 4096, 4096 and 1808.
						while ((length = fis.read(buffer))!=-1) {
							fos.write(buffer, 0, length);
						}
						fis.close();
						fos.close();
						// Deletes the old database before the rename, because File.renameTo onto
						// an existing target is platform-dependent.
						if (fileName.exists()) {
							fileName.delete();
						}
						// A failed rename becomes an IOException, so the handler below deletes the
						// temp file and reports the error.
						if (!tmpFile.renameTo(fileName)) {
							throw new IOException("rename failed");
						}
						Toast.makeText(InputDataActivity.this, InputDataActivity.this.getString(R.string.inputsuccess), Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
						// On failure, both streams are closed with errors ignored, the temp file
						// is removed and the exception text is shown as a toast.
						try {
							if (fis != null) {
								fis.close();
							}
						} catch (IOException ignored) {
						}
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException ignored) {
						}
						tmpFile.delete();
						Toast.makeText(InputDataActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(InputDataActivity.this, InputDataActivity.this.getString(R.string.nophoto), Toast.LENGTH_SHORT).show();
				}

			}
		}else {
			Toast.makeText(InputDataActivity.this, InputDataActivity.this.getString(R.string.sdnot), Toast.LENGTH_SHORT).show();
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to MainActivity with index 2 like the back button, then the event is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intentToScene = new Intent(InputDataActivity.this, MainActivity.class);
			intentToScene.putExtra("mainactivity", 2);
			startActivity(intentToScene);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
