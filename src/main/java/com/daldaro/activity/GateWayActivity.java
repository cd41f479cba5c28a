/*
 * Lets the user pick a scanned Wi‑Fi network and send its SSID, security type and password to the
 * current gateway over UDP, then adds that network on the phone through WifiAdmin. onCreate fills
 * MyGatewayAdapter from the WifiAdmin scan list. A tap on a row builds a byte payload from that
 * row's SSID, its capabilities string and any typed password, then starts UISleepThread. The
 * thread sends the payload, subscribes mHandler to event 23, adds the network and repeats
 * UDPScannerIp while SysApplication.boolSendmsg stays true. When event 23 arrives, mHandler closes
 * the progress dialog and shows the result; listResult and mdialog are shared by the list, the
 * dialogs and the thread.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;
import com.soldavel.hls.widgetcustom.WifiAdmin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class GateWayActivity extends Activity
{
	Button btn_back_gateway=null;
	Button btn_sd_input=null;
	ListView mListView=null;
	MyGatewayAdapter gatewayadapter=null;
	Button scannerbutton=null;
	ProgressBar mProgressBar=null;
	private CustomProgressDialog progressDialog = null;
	WifiManager mWifiManager=null;
	/**
	 * Latest WifiAdmin scan results; the adapter, the tap handler and the OK button all index into
	 * it by list position, so it must not change between a tap and its OK press.
	 */
	private List<ScanResult> listResult; 
	private List<WifiConfiguration> mWifiConfiguration; 
	/**
	 * Holds the same SSIDs as listResult and is rebuilt with it, but the adapter reads listResult
	 * directly.
	 */
	ArrayList<String> SSIDList=new ArrayList<String>();
	WifiConfiguration wifiConfig=null;
	RelativeLayout gateway_llt=null;
	RelativeLayout basis_network=null;
	RelativeLayout custom_network=null;
	Button update_wlan=null;
	WifiAdmin wifiadmin=null;
	WifiManager wifii=null;
	String SSID=null;
	/**
	 * Shared by the password dialog and the result dialog from DialogShow; each close path cancels
	 * it and sets it to null.
	 */
	Dialog mdialog=null;
	LayoutInflater inflater=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway);
		findViewsById();
		wifiadmin=new WifiAdmin(GateWayActivity.this);
		SysApplication.getInstance().addActivity(GateWayActivity.this);
		
		inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The database helper is created only once, by whichever screen reaches this check first.
		if(DatabaseManager.getInstance().mDBHelper==null)
		{
			DatabaseManager.getInstance().DatabaseInit(GateWayActivity.this);
		}
		
		//返回
		btn_back_gateway.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) 
			{
				Intent mainIntent = new Intent(GateWayActivity.this, MainActivity.class);
				mainIntent.putExtra("mainactivity", 2);
				startActivity(mainIntent);
				// 窗口的平滑切换效果
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				GateWayActivity.this.finish();
			}
			
		});
	
		
		// Wi‑Fi is switched on only when WifiAdmin.checkState reports 1; the scan list read below
		// depends on the radio being on.
		if(wifiadmin.checkState()==1)
		{
			wifiadmin.openWifi();
		}
		
		if(SSIDList!=null)
		{
			SSIDList.clear();
		}
		// getWifiList may return null or an empty list; the SSID loop is skipped in both cases.
		listResult=wifiadmin.getWifiList();
		if (listResult != null && listResult.size() > 0)
		{
			for (int i = 0; i < listResult.size(); i++)
			{
				SSIDList.add(listResult.get(i).SSID);
			}
		}
		
		gatewayadapter=new MyGatewayAdapter();
		mListView.setAdapter(gatewayadapter);
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, final View itemView,
					final int position, long id) 
			{
				// A fresh dialog view is inflated on each tap, so the final locals below belong to
				// this tap's dialog only.
				final View view = inflater.inflate(R.layout.verify_password, null);
				TextView textView1 = (TextView) view.findViewById(R.id.tv_name);		
				// The title shows the SSID of the tapped row, looked up again by position in
				// listResult.
				textView1.setText(listResult.get(position).SSID.toString());
				final EditText et = (EditText) view.findViewById(R.id.editText1); 
				//设置显示密码
				final CheckBox box = (CheckBox) view.findViewById(R.id.chkbox_select);
				//设置确定取消按钮
				final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				final Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
				final TextView textinfor=(TextView)view.findViewById(R.id.textinfor);
				textinfor.setVisibility(View.GONE);
				//监控CheckBox状态显示密码  
				box.setOnCheckedChangeListener(new OnCheckedChangeListener() 
				{  
					@Override  
					public void onCheckedChanged(CompoundButton buttonView,  
							boolean isChecked) {  
						if (isChecked) 
						{  
							// With the box checked the field shows plain text; the cursor is put
							// back at the end because changing the input type resets the
							// selection.
							et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
	                        et.setSelection(et.length());
						} 
						else 
						{
							et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);  
	                        et.setSelection(et.length());
						}  
					}  
				});
				et.setOnKeyListener(new OnKeyListener() 
				{
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						boolean bRet = false;
						// Enter only hides the keyboard and is consumed, so it never inserts a
						// newline or submits the dialog.
						if (keyCode == KeyEvent.KEYCODE_ENTER)
						{
							//隐藏键盘
							InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							if(imm.isActive())
							{
								imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
							}
							bRet=true;
						} 
						return bRet;
					}
				});
				
				
				// Rows whose SSID contains the marker string are ignored: nothing is sent and no
				// dialog opens.
				if(listResult.get(position).SSID.indexOf("iLightsIn")==-1)
				{
					// An open network (capabilities exactly "[ESS]") needs no password, so its
					// payload is sent at once and the password dialog is skipped.
					if(listResult.get(position).capabilities.equalsIgnoreCase("[ESS]"))
					{
						Gateway gateway = SysApplication.getInstance().getCurrGateway(GateWayActivity.this);
						// Layout is [1, type, SSID length, SSID bytes..., 0]; for SSID "Home" that
						// is 8 bytes: 1, type, 4, 'H','o','m','e', 0.
						byte[] data=new byte[listResult.get(position).SSID.length()+4];
						data[0]=1;
						// If there is no gateway, or its id is not 1, 3 or 4, data[1] keeps the
						// array's default of 0.
						if(gateway!=null&&(gateway.getGateWayId()==1||gateway.getGateWayId()==3))
						{
							data[1]=0x30;
						}
						else if(gateway!=null&&gateway.getGateWayId()==4)
						{
							data[1]=0x00;
						}	
						data[2]=(byte) listResult.get(position).SSID.length();
						for(int i=0;i<listResult.get(position).SSID.length();i++)
						{
							// Each char is narrowed to its low 8 bits by the byte cast.
							data[i+3]=(byte) listResult.get(position).SSID.charAt(i);
						}
						data[listResult.get(position).SSID.length()+3]=0X00;
						
						try
						{
							// The payload goes out only when the current gateway's own stored SSID
							// contains the marker string; otherwise the tap does nothing visible.
							if(gateway!=null)
								if(new String(gateway.getSSID(),"UTF-8").indexOf("iLightsIn")!=-1)
								{
									startProgressDialog();
									// Type 1 and a null password make the thread add an open
									// network.
									UISleepThread uitThread =new UISleepThread(listResult.get(position).SSID,gateway,null,1,data); 
									uitThread.start(); 
								}
						} catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
						// Returning here skips the dialog code below, which is only for networks
						// with security.
						return;
					}
					
					mdialog = new Dialog(GateWayActivity.this, R.style.Theme_dialog);
					mdialog.setCancelable(true);
					// Touching outside does not close it; the cancel button or the back key does.
					mdialog.setCanceledOnTouchOutside(false);
					mdialog.setContentView(view);
					mdialog.show();
					//取消
					btn_no.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (mdialog != null && mdialog.isShowing()) 
							{
								
								// 取消正在显示的Dialog
								mdialog.cancel();
								mdialog = null;
							}
						}
						
					}); 
					//确定
					btn_ok.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
							imm.hideSoftInputFromWindow(et.getWindowToken(), 0);//隐藏键盘
							
							// SSIDs outside 1 to 32 characters are rejected with a toast and the
							// dialog closes without sending anything.
							if(listResult.get(position).SSID==null||listResult.get(position).SSID.length()<1||listResult.get(position).SSID.length()>32)
							{
								Toast.makeText(GateWayActivity.this, GateWayActivity.this.getResources().getString(R.string.wifi_lag), Toast.LENGTH_SHORT).show();
								
								if (mdialog != null && mdialog.isShowing())
								{
									// 取消正在显示的Dialog
									mdialog.cancel();
									mdialog = null;
								}

								return;
							}
									
						    Gateway gateway = SysApplication.getInstance().getCurrGateway(GateWayActivity.this);
							// Layout is [1, type, SSID length, SSID..., password length,
							// password...]; SSID "Home" with password "abc123" gives 4+6+4 = 14
							// bytes, the password length 6 at index 7.
							byte[] data=new byte[listResult.get(position).SSID.length()+et.getText().toString().length()+4];
							data[0]=1;
							
							if(gateway!=null&&(gateway.getGateWayId()==1||gateway.getGateWayId()==3))
							{									
								// Checks run in order and the first match wins, so
								// "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gets the WPA2-CCMP value;
								// "WPA-PSK-CCMP" is not a substring of "WPA2-PSK-CCMP" because of
								// the "2".
								if(listResult.get(position).capabilities.indexOf("WPA2-PSK-CCMP")!=-1)//wpa2-ccmp
								{
									data[1]=0x36;
								}
								else if(listResult.get(position).capabilities.indexOf("WPA-PSK-CCMP")!=-1)//wpa-ccmp 
								{
									data[1]=0x34;
								}
								else if(listResult.get(position).capabilities.indexOf("WPA2-PSK-TKIP")!=-1)//wpa2-tkip
								{
									data[1]=0x35;
								}
								else if(listResult.get(position).capabilities.indexOf("WPA-PSK-TKIP")!=-1)//WPA-PSK-TKIP
								{
									// A mixed string like "[WPA-PSK-TKIP+CCMP]" matches neither
									// CCMP test and lands here.
									data[1]=0x33;
								}
									else if(listResult.get(position).capabilities.equalsIgnoreCase("[ESS]"))//equales(ess)
									{
										data[1]=0x30;
									}
							}
							else if(gateway!=null&&gateway.getGateWayId()==4)
							{						
								// For gateway id 4, WEP is checked right after WPA2-CCMP; the
								// remaining WPA variants all map to the same value as WPA2-CCMP.
								if(listResult.get(position).capabilities.indexOf("WPA2-PSK-CCMP")!=-1)//wpa2-ccmp
								{
									data[1]=0X02;
								}
								else if(listResult.get(position).capabilities.indexOf("WEP")!=-1)//wep
								{
									data[1]=0X01;
								}
								else if(listResult.get(position).capabilities.indexOf("WPA-PSK-CCMP")!=-1)//wpa-ccmp
								{
									data[1]=0X02;
								}
								else if(listResult.get(position).capabilities.indexOf("WPA2-PSK-TKIP")!=-1)//wpa2-tkip
								{
									data[1]=0x02;
								}
								else if(listResult.get(position).capabilities.indexOf("WPA-PSK-TKIP")!=-1)//WPA-PSK-TKIP
								{
									data[1]=0x02;
								}
								else if(listResult.get(position).capabilities.equalsIgnoreCase("[ESS]"))//equales(ess)
								{
									data[1]=0X00;
								}
							}	
							data[2]=(byte) listResult.get(position).SSID.length();
							for(int i=0;i<listResult.get(position).SSID.length();i++)
							{
								data[i+3]=(byte) listResult.get(position).SSID.charAt(i);
							}
							// The password length is stored as one byte, keeping only the low 8
							// bits of the length.
							data[listResult.get(position).SSID.length()+3]=(byte) et.getText().toString().length();
							for(int i=0;i<et.getText().toString().length();i++)
							{
								data[listResult.get(position).SSID.length()+4+i]=(byte) et.getText().toString().charAt(i);
							}
							
							try
							{
								if(gateway!=null)
									if(new String(gateway.getSSID(),"UTF-8").indexOf("iLightsIn")!=-1)
									{
										startProgressDialog();
										// Type 3 makes the thread add a secured network with the
										// typed password.
										UISleepThread uitThread =new UISleepThread(listResult.get(position).SSID,gateway,et.getText().toString(),3,data); 
										uitThread.start(); 
									}
							} catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							
							// The dialog closes whether or not a payload was sent.
							if (mdialog != null && mdialog.isShowing())
							{
								// 取消正在显示的Dialog
								mdialog.cancel();
								mdialog = null;
							}
						}
						
					}); 
				}

			}
			
		});
		
		// Refresh rescans through WifiAdmin and redraws the list; an open password dialog still
		// points into the old listResult by position.
		btn_sd_input.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				if(gatewayadapter!=null)
				{
					if(SSIDList!=null)
					{
						SSIDList.clear();
					}
					listResult=wifiadmin.getWifiList();
					if (listResult != null && listResult.size() > 0)
					{
						for (int i = 0; i < listResult.size(); i++)
						{
							SSIDList.add(listResult.get(i).SSID);
						}
						
					}
					gatewayadapter.notifyDataSetChanged();
				}
			}
			
		});
		
		WifiManager mWifiManager = (WifiManager)  getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Records the name of the network the phone is connected to when the screen opens.
		SSID=mWifiManager.getConnectionInfo().getSSID();
		
	}
	
	/**
	 * Runs the whole connect sequence off the UI thread, since it sleeps up to 5 + 15 + 14×5 = 90
	 * seconds.
	 */
	class UISleepThread extends Thread 
	{
		String ssid=null;
		Gateway gateway=null;
		String pswd=null;
		int Type=0;
		byte[] data=null;
		/**
		 * Copied when the thread is created, so onDestroy clearing wifiadmin does not affect a
		 * running thread.
		 */
		WifiAdmin admin=wifiadmin;
		public UISleepThread(String ssid,Gateway gateway,String pswd,int Type,byte[] data)
		{
			this.ssid=ssid;
			this.gateway=gateway;
			this.pswd=pswd;	
			this.Type=Type;
			this.data=data;
		}
		@Override  
		public void run(){  
			super.run(); 		
				
			//修改网关SSID
			DevicePacket packet = DevicePacket.createGatewayPacket((byte)1,
					(byte)0x70, (short)data.length, (short)0,
					data);
			try 
			{
				// decodePacket is called twice, once for the bytes and once for their length; the
				// target is the gateway's stored IP on UDP port 50000.
				DatagramPacket dp = new DatagramPacket( 
						DevicePacket.decodePacket(packet), 
						(DevicePacket.decodePacket(packet)).length,
						InetAddress.getByName(new String(gateway.getIP(),"UTF-8")), 
						50000);
				
				SysApplication.getInstance().mDatagramSocket.send(dp);
			} catch (UnknownHostException e1)
			{
				// Send failures are only logged; the thread still goes on to add the network and
				// wait.
				e1.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// Subscribing after the send and before the waits ensures mHandler is registered
			// before this thread raises event 23 at the end.
			SysApplication.getInstance().subscibeEvent("GateWayActivity", 23, mHandler);
			try 
			{
				sleep(5*1000);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}	
			boolean issuccess=false;
			if(Type==1)//无保护wifi
			{			
				WifiConfiguration wcg = admin.CreateWifiInfo(ssid, null, 1);
				issuccess=admin.addNetwork(wcg);
			}
			else if(Type==3)//加密wifi
			{
				WifiConfiguration wcg = admin.CreateWifiInfo(ssid, pswd, 3);
				issuccess=admin.addNetwork(wcg);
			}
			
			// boolSendmsg is the shared flag the scan loop and the final broadcast both check;
			// once it turns false, neither of them runs.
			SysApplication.getInstance().boolSendmsg=true;
			if(issuccess)
			{
				//需休眠15秒
				try
				{
					// If addNetwork fails, this wait and the scan loop are skipped and the thread
					// goes straight to the final check.
					sleep(15*1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				if(ssid!=null&&gateway.getMacAddress()!=null)
				{
					wifii=(WifiManager) getSystemService(Context.WIFI_SERVICE);
					DhcpInfo d=wifii.getDhcpInfo();
					// The netmask int goes through text and back into Integer.parseInt;
					// FormatString and execCalc combine it with the local IP to build the address
					// UDPScannerIp sends to.
					String s_netmask=String.valueOf(d.netmask);		
					int count=14;
					// At most 14 rounds 5 seconds apart, about 70 seconds; the loop also stops as
					// soon as boolSendmsg is false.
					while(count>0&&SysApplication.getInstance().boolSendmsg)
					{	
						UDPScannerIp(SysApplication.getInstance().execCalc(SysApplication.getInstance().FormatString(Integer.parseInt(s_netmask)),SysApplication.getInstance().getLocalIpAddress(GateWayActivity.this)),50000);
						count--;
						//需休眠5秒						
						try
						{
							sleep(5*1000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}	
					}
				}	
			}		
			// If the flag is still set after all waits, it is cleared and event 23 is raised with
			// 0 as its second argument, which reaches mHandler as a failure.
			if(SysApplication.getInstance().boolSendmsg)
			{
				SysApplication.getInstance().boolSendmsg=false;
				SysApplication.getInstance().broadcastEvent(23, 0, null);			
			}		
		}	
	}
	
	/**
	 * Runs on the thread that created the activity, so dialog calls here happen on the UI thread
	 * even though event 23 may be raised from UISleepThread.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 23:	
				{
					// Unsubscribes first so one connect attempt produces at most one result
					// dialog.
					SysApplication.getInstance().removeEvent("GateWayActivity", 23);
					stopProgressDialog();
				    // arg1 of 1 shows success and leaves the screen; 0 shows failure and stays;
				    // any other value only closes the progress dialog.
				    if(msg.arg1==1)
				    {
				    	DialogShow(GateWayActivity.this.getResources().getString(R.string.wifi_connt_success),true);
				    }
				    else if(msg.arg1==0)
				    {
				    	DialogShow(GateWayActivity.this.getResources().getString(R.string.wifi_connt_filed),false);
				    }
				    
					break;
				}
			}
		}
	};
	
	private void startProgressDialog()
	{
		// The dialog is built lazily; stopProgressDialog sets it to null, so the next start builds
		// a new one.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(this.getResources().getString(R.string.deal));
		}

		progressDialog.show();

	}
	
	private void stopProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	class MyGatewayAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Row count follows listResult, so notifyDataSetChanged must come after listResult is
			// replaced.
			return listResult.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled row views are reused; only their text, icon and lock visibility are reset
			// below.
			if(convertView==null)
			{
				convertView=LayoutInflater.from(GateWayActivity.this).inflate(R.layout.connsetting_list_item, null);
			}
			TextView devicename_text=(TextView)convertView.findViewById(R.id.skjnjg);
			final ImageView img_signal=(ImageView)convertView.findViewById(R.id.signal_img);
			ImageView img_signal_pswd=(ImageView)convertView.findViewById(R.id.signal_pswd);
			devicename_text.setText(listResult.get(position).SSID);
			
			int i_level=listResult.get(position).level;
			// RSSI in dBm is mapped to four icons: -45 gives signal_4, -60 signal_3, -85 signal_2;
			// positive values and values below -100 get signal_1.
			if(i_level<=0&&i_level >=-50)
			{
				img_signal.setImageResource(R.drawable.signal_4);
			}
			else if(i_level<-50&&i_level>=-70)
			{
				img_signal.setImageResource(R.drawable.signal_3);
			}
			else if(i_level<-70&&i_level >=-100)
			{
				img_signal.setImageResource(R.drawable.signal_2);
			}
			else 
			{
				img_signal.setImageResource(R.drawable.signal_1);
			}
			//设置加密wifi图标
			if(listResult.get(position).capabilities.equalsIgnoreCase("[ESS]"))
			{
				img_signal_pswd.setVisibility(View.GONE);
			}
			else
			{
				img_signal_pswd.setVisibility(View.VISIBLE);
			}
			return convertView;
		}	
	}

	/**
	 * Maps rssi onto 0..numLevels-1 over the fixed range 1..4: with numLevels 4, step = 3/3 = 1,
	 * so rssi 2 gives 1, 3 gives 2, 4 or more gives 3, and 1 or less gives 0.
	 */
	public static int calculateSignalLevel(int rssi, int numLevels)
	{
		int MIN_RSSI = 1;
		int MAX_RSSI = 4;
		int sub_rssi=MAX_RSSI-MIN_RSSI;
		int singallevel;
		if(rssi<=MIN_RSSI)
		{
			singallevel = 0;
		}
		else if (rssi >= MAX_RSSI)
            singallevel = numLevels - 1;
        else
        {
        	// Integer division sets the width of each level; the level is then the offset above
        	// MIN_RSSI divided by that width.
        	int sub_numLevels=sub_rssi/(numLevels-1);
        	singallevel=(rssi-MIN_RSSI)/sub_numLevels;
        }
		return singallevel;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Unsubscribing here prevents a still-running UISleepThread from delivering event 23 to
		// this destroyed screen's handler.
		SysApplication.getInstance().removeEvent("GateWayActivity", 23);
		
		mWifiManager=null;
		wifii=null;
		mdialog=null;
		wifiConfig=null;
		gatewayadapter=null;
		
		if(listResult!=null)
		{
			listResult.clear();
			listResult=null;
		}
		
		if(SSIDList!=null)
		{
			SSIDList.clear();
			SSIDList=null;
		}
		
		if(mWifiConfiguration!=null)
		{
			mWifiConfiguration.clear();
			mWifiConfiguration=null;
		}
		
		// Dismisses any progress dialog still showing so it does not outlive the activity.
		stopProgressDialog();
		if(wifiadmin!=null)
		{
			wifiadmin=null;
		}
		
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back navigates to MainActivity with extra 2, then the event still goes on to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent mainIntent = new Intent(GateWayActivity.this, MainActivity.class);
			mainIntent.putExtra("mainactivity", 2);
			startActivity(mainIntent);
			// 窗口的平滑切换效果
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			GateWayActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void findViewsById()
	{
		btn_back_gateway=(Button)findViewById(R.id.btn_back_area);
		// scannerbutton and btn_sd_input look up the same view id, so both fields hold the same
		// button.
		scannerbutton=(Button)findViewById(R.id.btn_sd_input);
		mProgressBar=(ProgressBar)findViewById(R.id.progressBar2);
		mListView=(ListView)findViewById(R.id.listView1);
		btn_sd_input=(Button)findViewById(R.id.btn_sd_input);
	}
   
	/**
	 * booli chooses the OK action: true opens MainActivity with extra 0 and closes this screen;
	 * false only closes the dialog.
	 */
	private void DialogShow(String message,boolean booli)
	{
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor=(TextView)view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		//对话框
		mdialog = new Dialog(GateWayActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		//确认按钮
		btn_ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				if (mdialog != null && mdialog.isShowing())
				{		
					// 取消正在显示的Dialog
					mdialog.cancel();
					mdialog = null;	
				}
				
				if(booli)
				{
					Intent mainIntent = new Intent(GateWayActivity.this, MainActivity.class);
					mainIntent.putExtra("mainactivity", 0);
					GateWayActivity.this.startActivity(mainIntent);
					overridePendingTransition(0, 0);
					GateWayActivity.this.finish();
				}	
			}
		});
	}
	
	/**
	 * Sends command 0x74 with no payload through the shared application socket; exceptions are
	 * logged and swallowed, so callers never see a failed send.
	 */
	public static void UDPScannerIp(String BroadcastAddress,int port)
	{
		try
		{
			//扫描局域网网关IP
			DevicePacket packet = DevicePacket.createGatewayPacket((byte) 1, (byte)0x74, (short)0, (short)0, null);
			DatagramPacket dp = new DatagramPacket( 
					DevicePacket.decodePacket(packet), 
					(DevicePacket.decodePacket(packet)).length,
					InetAddress.getByName(BroadcastAddress), 
					port);
			SysApplication.getInstance().mDatagramSocket.send(dp);
		} catch (SocketException e)
		{
			e.printStackTrace();
		} catch (UnknownHostException e1)
		{
			e1.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
