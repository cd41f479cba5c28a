/*
 * Finds controllers on the local Wi-Fi network and opens a session to the one the user taps. The
 * scan button checks the Wi-Fi SSID, works out a broadcast address from the DHCP netmask and local
 * IP, and starts a UDPSendData thread that sends request packets to port 45680. Replies arrive as
 * events that SysApplication delivers to mHandler. Event 14 stores responder IPs in controlList,
 * and event 4 adds display names to IPNameList, which LocalControlAdapter shows. Tapping a row
 * starts a HandlerThread that connects to the IP at the same position. The bottom GridView jumps
 * to one of three MainActivity tabs.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.datadeal.UserMessage;
import com.soldavel.hls.datadeal.UserPacket;
import com.soldavel.hls.socketconn.Scanner;
import com.soldavel.hls.socketconn.UserSession;
import com.soldavel.hls.socketconn.User_CommonsNet;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class AreaInputActivity extends Activity{
	
	Toast toast = null;
	
	Timer timer1 = null;
	Timer timer2 = null;
	
	private CustomProgressDialog progressDialog = null;

	Button btn_return = null;
	Button scannering = null;
		
	/**
	 * In this class the scanner is only stopped, always on port 45680, whenever the screen is left
	 * or a list row is tapped.
	 */
	Scanner scanner = new Scanner();
	
	ListView listView;
	LocalControlAdapter mLocalControlAdapter;
	String mSelectedDeviceIp;
	String[] bottomGridViewMenuText = null;
	private int[] bottomGridViewMenuImg = {R.drawable.scene,
			R.drawable.area, R.drawable.setting };
	private GridView gridViewMenu = null;
	
	/**
	 * Responder IPs in arrival order, with duplicates skipped; a tapped row's position is used as
	 * the index into this list, while the row itself shows the IPNameList entry at that position.
	 */
	ArrayList<String> controlList = new ArrayList<String>();
	ArrayList<String> controlNameList = new ArrayList<String>();
	
	/**
	 * Names shown in the list, filled from event 4 with duplicates skipped, and read directly by
	 * LocalControlAdapter.
	 */
	ArrayList<String> IPNameList = new ArrayList<String>();

	String index = null;

	HashMap<String, Object> hashMap = null;
	
	User_CommonsNet commonsNet = null;
	
	/**
	 * The broadcast thread of the latest scan; a new scan retires the previous one by setting its
	 * remaining count to -1.
	 */
	UDPSendData mUdpSendData = null;
	
	Dialog mdialog = null;
	
	LayoutInflater inflater = null;
	
	private ProgressBar mRefesh_networkAddress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_areainput);
		SysApplication.getInstance().addActivity(this);
		
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		findViewsById();
		
		
		 // Initialises the shared database only when no helper exists yet, so repeated visits
		 // reuse it.
		 if(DatabaseManager.getInstance().mDBHelper == null){
			 DatabaseManager.getInstance().DatabaseInit(this);
		 }
		 
		WeightListening();
		
		// Each subscribed event number is a msg.what value handled in mHandler; 0 and 10 are also
		// posted from inside this class.
		SysApplication.getInstance().subscibeEvent("AreaInputActivity", 14, mHandler);
		SysApplication.getInstance().subscibeEvent("AreaInputActivity", 4, mHandler);
		SysApplication.getInstance().subscibeEvent("AreaInputActivity", 15, mHandler);
		SysApplication.getInstance().subscibeEvent("AreaInputActivity", 10, mHandler);
		SysApplication.getInstance().subscibeEvent("AreaInputActivity", 19, mHandler);
		SysApplication.getInstance().subscibeEvent("AreaInputActivity", 8, mHandler);
		
		loadBottomGridViewMenu();
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		toast = null;
		commonsNet = null;
		bottomGridViewMenuImg = null;
		mSelectedDeviceIp = null;
		mUdpSendData = null;
		
		timer1 = null;
		timer2 = null;
		
		// Dismisses any open progress dialog before the window goes away.
		stopProgressDialog();
		
		if(gridViewMenu != null){
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		
		if(scanner != null){
			scanner.stop(45680);
			scanner = null;
		}
		
		if(controlList != null){
			controlList.clear();
			controlList = null;
		}
		
		if(controlNameList != null){
			controlNameList.clear();
			controlNameList = null;
		}
		
		if(IPNameList != null){
			IPNameList.clear();
			IPNameList = null;
		}
		
		if(listView != null){
			listView = null;
		}
		
		if(hashMap != null){
			hashMap.clear();
			hashMap = null;
		}
		
		System.gc();
	}
	
	private void findViewsById() {
		btn_return = (Button) findViewById(R.id.btn_back_area);
		listView = (ListView) findViewById(R.id.listView1);
		mRefesh_networkAddress = (ProgressBar)findViewById(R.id.progressBar2);
		scannering = (Button) findViewById(R.id.btn_sd_input);
		gridViewMenu = (GridView)this.findViewById(R.id.inputdata_rea_set);
	}
	
	/**
	 * Builds a fresh adapter over IPNameList on every scan, so the list starts empty after the
	 * lists are cleared.
	 */
	private void LoadLocalControlList() {
		mLocalControlAdapter = new LocalControlAdapter();
		mLocalControlAdapter.notifyDataSetChanged();
		listView.setAdapter(mLocalControlAdapter);
		listView.setOnItemClickListener(new listviewlistener());
	}

	private void startProgressDialog() {
		// Created lazily; stopProgressDialog nulls the field, so the next call builds a new
		// dialog.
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
	
	private void loadBottomGridViewMenu() {
		bottomGridViewMenuText = this.getResources().getStringArray(
				R.array.bottom_menu_text_data);
		GridViewMenuAdapter bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
	
		// A transparent selector hides the default highlight on grid items.
		gridViewMenu.setSelector(new ColorDrawable(0));
		gridViewMenu
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(
							android.widget.AdapterView<?> adapterView, View view,
							int position, long arg3) {

						Intent intent = new Intent(
								AreaInputActivity.this, MainActivity.class);
						// The grid position (0, 1 or 2) is passed unchanged as the "mainactivity"
						// extra. Each branch then finishes this screen without a transition
						// animation.
						if (position == 0) {
							intent.putExtra("mainactivity", 0);
							startActivity(intent);
							overridePendingTransition(0, 0);
							finish();
						} else if (position == 1) {
							intent.putExtra("mainactivity", 1);
							startActivity(intent);
							overridePendingTransition(0, 0);
							finish();
						} else if (position == 2) {
							intent.putExtra("mainactivity", 2);
							startActivity(intent);
							overridePendingTransition(0, 0);
							finish();
						}
						
						
					}
				});
	}
	
	private void DialogTip(String msg) {
		// Cancels any tip already showing, so at most one tip dialog is open.
		if(mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View  view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(msg);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
        // Back still closes the dialog, but a touch outside it does not.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}
	
	
	/**
	 * One listener class serves all three views and dispatches on view id. The progress bar has no
	 * case in onClick, so clicks on it fall to the default branch.
	 */
	private void WeightListening() {
		btn_return.setOnClickListener(new WeightListening());
		mRefesh_networkAddress.setOnClickListener(new WeightListening());
		scannering.setOnClickListener(new WeightListening());
	}
	
	// Broadcasts a network address request to the given address
	public static void UDPScannerIp(String BroadcastAddress, int port) {
		DatagramSocket ds = null;
		try {
			ds = new DatagramSocket();
			// Builds the network-address request packet with no payload; the same fields are sent
			// on every broadcast.
			UserPacket packet = UserPacket.createPacket(
					(byte) 32,
					(byte) 40,
					(byte) 0, (byte) 0, null);
			// decodePacket serialises the packet to bytes; it is called twice, once for the buffer
			// and once for its length.
			DatagramPacket dp = new DatagramPacket(
					UserPacket.decodePacket(packet),
					UserPacket.decodePacket(packet).length,
					InetAddress.getByName(BroadcastAddress), port);
			ds.send(dp);
			ds.close();

		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back stops the scanner, slides back to InputDataActivity and finishes this screen.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(scanner != null){
					scanner.stop(45680);
				}
				
				Intent intent = new Intent(this, InputDataActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		return super.onKeyDown(keyCode, event);
	}
		
		
		class WeightListening implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back_area:{
					if(scanner != null){
						scanner.stop(45680);
					}
					
					Intent intent = new Intent(AreaInputActivity.this, InputDataActivity.class);				
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					finish();
				}
					break;
				case R.id.btn_sd_input:
				{
					// All three lists are emptied and the adapter rebuilt before any broadcast
					// goes out, so a new scan never shows earlier results.
					IPNameList.clear();
					controlNameList.clear();
					controlList.clear();
					LoadLocalControlList();
					byte[] SSID = SysApplication.getInstance().getWifiSSID(AreaInputActivity.this);
					try {
						// Scans only when an SSID is known and its UTF-8 text lacks "iLightsIn".
						// Otherwise, including when the SSID is null, the wlan tip dialog is
						// shown.
						if(SSID != null && new String(SSID, "UTF-8").indexOf("iLightsIn") == -1){
							
							WifiManager wifii = (WifiManager)AreaInputActivity.this.getSystemService(Context.WIFI_SERVICE);
							DhcpInfo d=wifii.getDhcpInfo();
							// The int netmask is turned into a string and parsed back before
							// FormatString and execCalc combine it with the local IP into the
							// target address.
							String s_netmask = String.valueOf(d.netmask);
							mRefesh_networkAddress.setVisibility(View.VISIBLE);
							if(mUdpSendData != null){
								// A remaining count of -1 makes the old thread's while loop end at
								// its next check instead of overlapping with the new one.
								mUdpSendData.remaining = -1;
								mUdpSendData = null;
							}
							// With a count of 6 and a 2500 ms sleep, six broadcasts go out over
							// about 15 seconds.
							mUdpSendData = new UDPSendData(SysApplication.getInstance()
									.execCalc(SysApplication.getInstance()
											.FormatString(Integer
													.parseInt(s_netmask)),
											SysApplication.getInstance().getLocalIpAddress(AreaInputActivity.this)), 6);
							mUdpSendData.start();
						}else{
							DialogTip(getResources().getString(R.string.wlan_tip));
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

				}
					break;
				default:
					break;
				}
			}
			
		}

		class listviewlistener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				if(scanner != null){
					scanner.stop(45680);
				}
				mRefesh_networkAddress.setVisibility(View.INVISIBLE);
				
				try {
					// Ignores taps whose position has no matching IP, for example when names
					// arrived but IPs did not.
					if(controlList.size() > 0 && position < controlList.size()){
						// The IP is carried as UTF-16LE bytes and decoded with the same charset in
						// _postSyncRequest.
						final byte[] data = controlList.get(position).getBytes("UTF-16LE");
						startProgressDialog();
						// The connection attempt runs on its own thread, not the UI thread; the
						// progress dialog stays up until mHandler gets event 8, 19 or 15.
						HandlerThread handlerThread = new HandlerThread(data);
						handlerThread.start();
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		}
		
		public class HandlerThread extends Thread {
			
			byte[] data = null;
			public HandlerThread(byte[] mdata) {
				data = mdata;
			}

			@Override
			public void run() {
				super.run();
				_postSyncRequest(data);
			}
		}
		
		private void _postSyncRequest(byte[] data) {
			if(data != null){
			try {
							// Trimming removes surrounding whitespace left in the decoded text.
							String ip = new String(data, "UTF-16LE").trim();
						
							if (commonsNet != null) {
								commonsNet =null;
							}
							commonsNet = new User_CommonsNet();
							// Connects to the tapped IP on port 45680 with a timeout argument of
							// 6000.
							if (commonsNet.init(ip,
									45680,
									6000)) {
								// The session's receive thread is started on this connection
								// before the request packet is sent through UserSession.
								UserSession.getInstance().startRevcThread(
										commonsNet);
								UserPacket packet = UserPacket.createPacket(
										(byte) 32,
										(byte) 32,
										(byte) 0, (byte) 0, null);
								com.soldavel.hls.datadeal.UserMessage message = UserMessage.createMessage(packet,commonsNet);
								UserSession.getInstance().send(message);
							} else {
								// A failed init posts what 0, which mHandler shows as a reconnect
								// toast.
								Message msg = new Message();
								msg.what = 0;
								mHandler.sendMessage(msg);
						}
					
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		  }
		}
		/**
		 * Runs all UI updates for both subscribed events and locally posted messages, so worker
		 * threads never touch views directly.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(AreaInputActivity.this,
							getResources().getString(R.string.resetconn), Toast.LENGTH_SHORT).show();
					break;
				// Events 8 and 19 only close the connecting dialog.
				case 8:
					stopProgressDialog();
					break;
				case 19:
					stopProgressDialog();
					break;
				
				// Event 15 closes the dialog and tells the user the request got no positive reply.
				case 15:
				{
					stopProgressDialog();
					DialogTip(getResources().getString(R.string.responerequest_no));
				}
					break;
					
				case 14: {
				// With arg1 1, obj holds the responder IP as UTF-16LE bytes; the adapter is not
				// refreshed here because rows come from IPNameList. With arg1 2, only the scanning
				// spinner is hidden.
				switch (msg.arg1) {
				case 1:
					
					byte[] data = (byte[])msg.obj;
					try {
						String ip = new String(data,"UTF-16LE").trim();
						// The null check covers events that arrive after onDestroy has nulled the
						// list.
						if(controlList != null && !controlList.contains(ip)){
							controlList.add(ip);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				case 2: {
					mRefesh_networkAddress.setVisibility(View.INVISIBLE);
				}
					break;
				default:
					break;
				}
			}
				break;
				// Sent by UDPSendData after its last broadcast; hides the scanning spinner.
				case 10:{					
					mRefesh_networkAddress.setVisibility(View.INVISIBLE);
				}
					break;
				case 4:
				{
					// With arg1 1, obj is a device name; it is added once and the list is redrawn.
					switch (msg.arg1) {
					case 1:{
					
						String DeviceName = (String)msg.obj;
						if(IPNameList != null && !IPNameList.contains(DeviceName)){
							IPNameList.add(DeviceName);
						}
						
						if(mLocalControlAdapter != null){
							mLocalControlAdapter.notifyDataSetChanged();
						}
						
					}
						break;

					default:
						break;
					}
				}
					break;
				default:
					break;
				}
			}
		};
		
		/**
		 * Shows IPNameList, so the row count follows that list, not controlList.
		 */
		class LocalControlAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				
					return IPNameList.size();
				
			}

			@Override
			public Object getItem(int position) {
				
					return IPNameList.get(position);
				
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses recycled row views and inflates only when none is given.
				if (convertView == null) {
					convertView = LayoutInflater.from(AreaInputActivity.this).inflate(
							R.layout.scaningcontrol, null);
				}
				final TextView control_name = (TextView) convertView
						.findViewById(R.id.control_name);
				// Despite its name, this holds the display name taken from IPNameList.
				String strMacAddress = IPNameList.get(position);

				if (strMacAddress != null) {
					control_name.setText(strMacAddress);
				}
		
				return convertView;
			}
		}
		
		/**
		 * Sends broadcasts on a background thread, counting down from the given count.
		 */
		class UDPSendData extends Thread{
			String BroadcastAddress = null;
			/**
			 * A value of -1 or below ends the loop; another thread can set it to stop this one
			 * early.
			 */
			int remaining = -1;
			public UDPSendData(String BroadcastAddress,int count) {
				this.BroadcastAddress = BroadcastAddress;
				this.remaining = count;
			}

			@Override
			public void run() {
				super.run();
				while (remaining > 0) {
				UDPScannerIp(BroadcastAddress, 45680);
				remaining--;
				
				// The message is posted right after the last send; for a count of 6, that is on
				// the sixth pass. The thread then sleeps once more before exiting.
				if(remaining == 0){
					Message msg = new Message();
					msg.what = 10;
					mHandler.sendMessage(msg);
				}
				
				try {
					sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}
			}
			
		}
		
		class GridViewMenuAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// Fixed at three items, matching the three icons; the string array from resources
				// must hold at least three entries.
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
				if (convertView == null) {
					convertView = LayoutInflater.from(AreaInputActivity.this).inflate(
							R.layout.bottom_menu_item, null);
				}
				ImageView img = (ImageView) convertView
						.findViewById(R.id.img_item_data);
				TextView btextView = (TextView) convertView
						.findViewById(R.id.text_item_data);
				// Text and icon are both indexed by position, so their order must match the order
				// of MainActivity tabs chosen in the click listener.
				btextView.setText(bottomGridViewMenuText[position]);
				img.setImageResource(bottomGridViewMenuImg[position]);

				return convertView;
			}

		}

		Handler handler = new Handler();
		/**
		 * Once posted to handler, this re-enables the scan button, hides the spinner and
		 * reschedules itself every 15000 ms.
		 */
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				scannering.setBackgroundResource(R.drawable.button_setting);
				mRefesh_networkAddress.setVisibility(View.INVISIBLE);
				scannering.setEnabled(true);
				handler.postDelayed(this, 15000);
			}
			};
}
