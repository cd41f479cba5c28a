/*
 * Lets the user pick a knob-style controller whose gateway is on the phone's current Wi-Fi
 * network, then pick one of its channels if it has several. The user then ticks the devices it
 * should control and sends the changes to the hardware and the local database. onCreate loads
 * every stored device, and LoadKnobgalleryList puts the matching knobs into the top gallery. The
 * knob and channel gallery listeners refill mDeviceList (the candidates) and mDeviceOfCurrKnob
 * (the current bindings) each time mKnob or curChann changes. MyAdapter turns those two lists into
 * ticked rows and keeps each Device's ischoose flag in step with clicks. The pairing button
 * compares the flags with the knob table and sends one add or remove packet per difference,
 * counting them in SysApplication.PacketNum. It then waits for event 3 on mHandler before
 * pairsuccess shows the result.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every listener, the three adapters and the pairing button share the fields below. mKnob,
 * curChann, mDeviceList and mDeviceOfCurrKnob must be refreshed together, as the gallery listeners
 * do, or the ticked rows and the sent packets will describe different knobs or channels.
 */
public class PairingActivity extends Activity {
    Gallery gallery = null;
    Gallery chann_gallery = null;


    Button btn_back_pairing = null;

    /**
     * The whole device table as DatabaseManager returns it at startup. It is only read, to pick
     * out knobs; if it is null or empty, knobList stays empty and no gallery is filled.
     */
    ArrayList<Device> alldeviceList = null;//全局的（有已经配对的）
    /**
     * Candidate devices for the selected knob and channel. A DatabaseManager query replaces the
     * list whenever the selection changes. Each entry's ischoose flag mirrors its row's tick and
     * is what the pairing button reads.
     */
    ArrayList<Device> mDeviceList = null;//除了当前knob是有标记的,所有可配对的设备
    /**
     * Knobs filtered from alldeviceList by type and gateway SSID. Its order defines the positions
     * of the top gallery, so gallery position n is knobList.get(n).
     */
    ArrayList<Device> knobList = null;//可配对设备列表


    ListView mListView = null;
    MyAdapter adapter = null;
    MyGallery gally = null;
    MyChannGallery chann_adapter = null;

    /**
     * Knob currently shown in the top gallery. It stays null when knobList is empty, and the
     * pairing button then does nothing.
     */
    Device mKnob = null;//当前knob
    /**
     * Devices bound to mKnob on curChann according to the knob table, then edited in memory by row
     * clicks. MyAdapter compares device indexes against this list to decide which rows show the
     * chosen tick.
     */
    ArrayList<Device> mDeviceOfCurrKnob = null;//被当前knob控制的设备


    ArrayList<Bitmap> bitMaplist2 = null;

    /**
     * Flips after each test packet sent from the success dialog, so repeated presses alternate
     * between the two values chosen in pairsuccess: for a type 8 knob, params[1] goes 0, 100, 0,
     * and so on.
     */
    boolean isClick = true;//头联动

    Button time_sequence = null;//开始配对
    Toast toast = null;
    Button sequence = null;//顺序配对
    Bitmap bm = null;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * pairing round that sends packets gets a fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;//等待弹框

    Dialog mdialog = null;
    LayoutInflater inflater = null;
    
    /**
     * Row icons for device types 1 to 4, indexed by type minus 1. For example, type 3 picks the
     * third entry.
     */
    int[] dev_Img = { R.drawable.device_pic_border,R.drawable.rgbw_pic,R.drawable.panel_pic,
    		R.drawable.colortemp_pic };
    /**
     * Row icons for device types 97 to 100, indexed by type minus 97. Type 98 picks the second
     * entry. These types are 0x60 above types 1 to 4, the same offset the pairing code strips from
     * data[1].
     */
    int[] group_Img = { R.drawable.device_pic_border_group,R.drawable.rgbw_group_pic,R.drawable.panel_group_pic,
    		R.drawable.colortemp_group_pic };

    /**
     * Maps a channel gallery position to the channel number stored in curChann, so position 0
     * means channel 1. MyChannGallery exposes only the first allLenght entries.
     */
    int[] allChann = { 1, 2, 3, 4, 5, 6};

    /**
     * String labels in the same order as allChann, so position n is labelled with the text for
     * channel n+1.
     */
    int[] allChannStr = { R.string.channel_1, R.string.channel_2, R.string.channel_3, R.string.channel_4,
    		R.string.channel_5,R.string.channel_6};

    /**
     * Channel count of the selected knob, computed by the knob gallery listeners. 0 hides the
     * channel gallery and makes MyChannGallery report no items. The largest value set is 6, which
     * keeps positions inside allChann and allChannStr.
     */
    int allLenght = 0;
    
    
    /**
     * Channel the bindings refer to: 0 for single-channel knobs, otherwise 1 up to allLenght. It
     * goes into every knob-table query, and the pairing code may clamp it in place.
     */
    int curChann = 0;


    /**
     * Created when the activity object is built, so it runs on the thread that built it. It is
     * handed to SysApplication when the pairing button subscribes to event 3.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Event 3 ends a pairing round that sent at least one packet: the subscription is
                // dropped first, so later event 3 messages no longer reach this screen, then the
                // wait dialog is closed.
                case 3:
                    SysApplication.getInstance().removeEvent("PairingActivity",
                            3);

                    stopProgressDialog();
                    // pairsuccess inflates and shows dialogs, so it is skipped once the activity
                    // is finishing, for example after the back button.
                    if (!PairingActivity.this.isFinishing()) {
                        pairsuccess();
                       
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing);
        SysApplication.getInstance().addActivity(this);

        // Kept for DialogTip and pairsuccess, which inflate their dialog layouts with it.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Must run before LoadKnobgalleryList and WeightListening, which use the gallery, list and
        // button fields without null checks.
        findViewsById();


        bitMaplist2 = new ArrayList<Bitmap>();

        knobList = new ArrayList<Device>();

        mDeviceList = new ArrayList<Device>();

        // Initialises the database only when no helper exists yet, so coming back to this screen
        // reuses the existing helper rather than building another.
        if (DatabaseManager.getInstance().mDBHelper == null) {
            DatabaseManager.getInstance().DatabaseInit(this);
        }

        // Loads the full device list before the knob filter below runs. Everything shown on this
        // screen derives from this one snapshot.
        alldeviceList = DatabaseManager.getInstance().getDeviceList()
                .getmDeviceList();


        // Needs knobList to be non-null and the views found above. It also sets mKnob and the
        // first mDeviceOfCurrKnob when at least one knob matches.
        LoadKnobgalleryList();


        WeightListening();
    }

    /**
     * Builds the dialog only if none exists, then shows it. A second call while it is showing
     * reuses the same instance.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.deal));

        }

        progressDialog.show();

    }

    /**
     * Dismisses and drops the dialog, so the next startProgressDialog call creates a new one.
     * Calling it with no dialog does nothing.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the event 3 subscription so that a reply arriving after the screen is gone is
        // not delivered to mHandler.
        SysApplication.getInstance().removeEvent("PairingActivity",
                3);
        adapter = null;
        mListView = null;
        mKnob = null;
        mdialog = null;

        stopProgressDialog();

        gally = null;

        chann_adapter = null;
       
        chann_gallery = null;

        // bm is recycled only if it has not been recycled already, and the field is cleared in
        // that same case.
        if (bm != null) {
            if (!bm.isRecycled()) {
                bm.recycle();
                bm = null;
            }
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }


        alldeviceList = null;
        mDeviceList = null;
        knobList = null;
        mDeviceOfCurrKnob = null;


        // Recycles and removes entries from bitMaplist2, then clears the list and drops it.
        // Nothing happens when the list is empty.
        if (bitMaplist2 != null) {
            if (bitMaplist2.size() > 0) {
                for (int i = 0; i < bitMaplist2.size(); i++) {
                    bitMaplist2.get(i).recycle();
                    bitMaplist2.remove(i);
                }
                bitMaplist2.clear();
                bitMaplist2 = null;
            }

        }


        System.gc();

    }




    private void findViewsById() {

        gallery = (Gallery) findViewById(R.id.pairing_gallery);
        chann_gallery = (Gallery) findViewById(R.id.chann_layout);

        btn_back_pairing = (Button) findViewById(R.id.btn_back_pairing);
        mListView = (ListView) findViewById(R.id.pairing_listview);
        time_sequence = (Button) findViewById(R.id.time_sequence);

        sequence = (Button) findViewById(R.id.sequence);

    }


    /**
     * Gives the back button and the pairing button one WeightListening instance each. Both
     * instances dispatch on the clicked view's id.
     */
    private void WeightListening() {
        btn_back_pairing.setOnClickListener(new WeightListening());
        time_sequence.setOnClickListener(new WeightListening());

    }

    class WeightListening implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Goes back to MainActivity with extra "mainactivity" = 2 and a right-slide
                // animation, then finishes. This matches the hardware back key in onKeyDown.
                case R.id.btn_back_pairing:
                    Intent intent = new Intent(PairingActivity.this,
                            MainActivity.class);
                    intent.putExtra("mainactivity", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    finish();
                    break;
                case R.id.time_sequence://开始配对
                	
                    // The subscription is made before the null check below. If mKnob or
                    // mDeviceList is null, the click does nothing else and the subscription stays
                    // until event 3 or onDestroy.
                    SysApplication.getInstance().subscibeEvent(
                            "PairingActivity", 3, mHandler);//订阅事件

                    if ((mKnob == null) || (mDeviceList == null)) {
                        break;
                    }

					// Reset before counting. Each packet sent in the two passes below adds one,
					// and the total decides whether to wait for event 3.
					SysApplication.PacketNum = 0;

                    // First pass: removal. For each candidate that is unticked but still bound to
                    // mKnob on curChann in the knob table, a 0xA1 packet is sent and the row is
                    // deleted from the table. Devices whose tick already matches the table send
                    // nothing.
                    for (int i = 0; i < mDeviceList.size(); i++) {//mDeviceList包含当前KNOB可以配对的设备
                    	
                        if (!(mDeviceList.get(i).isIschoose())) {//当前设备没有被控制
                            if (DatabaseManager.getInstance()
                                    .SeleteKnobDeviceTable(mKnob,(byte) curChann,
                                    		mDeviceList.get(i).getDeviceIndex())) {
                                // Packet body: data[0] is the operation, data[1] a type code,
                                // data[2] and data[3] the high and low bytes of the knob address
                                // (possibly shifted by channel), and data[4] is 0.
                                byte[] data = new byte[5];

                                data[0] = (byte) 0xA1;//删除
                                
                                
                                // Knob types 8, 9 and 82 use a fixed data[1] (0x03, 0x04, 0x0F)
                                // whatever the target device's type, together with the knob's
                                // plain address.
                                if(mKnob.getDeviceType() == 8)//knob 8,切换   
                                {
                                	data[1] = 0x03;
                                	
                                	data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);  	
                                }
                                else if(mKnob.getDeviceType() == 9)//knob 9;灯光模式（曲线）  
                                {
                                	 data[1] = 0x04;
                                	
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }   
                                else if(mKnob.getDeviceType() == 82)//knob 82;窗帘  
                                {
                                	 data[1] = 0x0F;
                                	
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }                             
                                else if(mKnob.getDeviceType() == 13)//knob rgb;灯光模式  
                                {
                                	// Device types above 0x60 are sent with 0x60 subtracted, so a
                                	// device of type 0x61 (97) is sent as 1 and one of type 3 is
                                	// sent unchanged.
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);  
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }
                                else if(mKnob.getDeviceType() == 101)//final三通
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);  
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                }
                                else if((mKnob.getDeviceType() == 5))//knob 5;灯光模式 （默认3路、无线墙壁开关4路本地2路、红外系列2R路）
                                {
                                	// A type 5 knob with subtype 3 always sends 0x04. Its other
                                	// subtypes use the target device's type code, with the same
                                	// 0x60 rule as above.
                                	if(mKnob.getSubDeviceType() == 3)
                                	{
                                		data[1] = (byte) 0x04; 
                                	}
                                	else
                                	{
                                		if(mDeviceList.get(i).getDeviceType() > 0x60)
                                    	{
                                    		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。默认3路、无线墙壁开关4路本地2路、红外系列2R路  
                                    	}
                                    	else
                                    	{
                                    		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                    	}
                                		
                                	}
                                	
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }	
                                else if((mKnob.getDeviceType() == 7))//knob 7;灯光模式 + 窗帘 + 恒流调光
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。 
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	// Only a type 7 knob with subtype 3 uses channels here.
                                	// curChann is first forced into 1..3, so 0 becomes 1 and 5
                                	// becomes 3, before it offsets the knob address.
                                	if(mKnob.getSubDeviceType() == 3)
                                	{
	                                	if (curChann < 1) {
											curChann = 1;
										} else if (curChann > 3) {
											curChann = 3;
										}
	                                	
	                                	short devaddr = mKnob.getDeviceAddress();
	                                	devaddr += (curChann - 1);
	                                	
	                                	
	                                	data[2] = (byte) (devaddr >> 8 & 0xFF);
	                                	data[3] = (byte) (devaddr & 0xFF);
                                	}
                                	else
                                	{
	                                	data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
	                                	data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	}
                                }
                                else if((mKnob.getDeviceType() == 6)//遥控类型6，灯光模式 + 窗帘 + 恒流调光 
                                		|| (mKnob.getDeviceType() == 43)//knob 三通43，灯光模式 + 窗帘 + 恒流调光 + 开关
                                		|| (mKnob.getDeviceType() == 44)//knob 四通44，灯光模式 + 窗帘 + 恒流调光 + 开关
                                		|| (mKnob.getDeviceType() == 83)//knob 83 窗帘
                                		|| (mKnob.getDeviceType() == 62)//knob 面板切换
										|| (mKnob.getDeviceType() == 63)//knob 面板窗帘二路
                                		|| (mKnob.getDeviceType() == 64)//knob 面板三开关
										|| (mKnob.getDeviceType() == 72)//knob 面板六开关
                                		|| (mKnob.getDeviceType() == 74))//knob 面板窗帘电动控制
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。 
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	
                                	
                                	// ichn is the highest channel this knob type accepts: 6 by
                                	// default (types 6 and 72), 4 for 44, 3 for 43 and 64, 2 for
                                	// 83 and 63, 1 for 62. Type 74 gets 3 or 5 by subtype, and any
                                	// other subtype keeps 6.
                                	int ichn = 6;
                                	if(mKnob.getDeviceType() == 44)//knob 四通44，灯光模式 + 窗帘 + 恒流调光 + 开关
                                	{
                                		ichn = 4;
                                	}
                                	else if(mKnob.getDeviceType() == 43)//knob 三通43，灯光模式 + 窗帘 + 恒流调光 + 开关
                                	{
                                		ichn = 3;
                                	}
                                	else if(mKnob.getDeviceType() == 83)//knob 83 窗帘
                                	{
                                		ichn = 2;
                                	}
                                	else if(mKnob.getDeviceType() == 62)//knob 面板切换
                                	{	
										ichn = 1;
                                	}
									else if(mKnob.getDeviceType() == 63)//knob 面板窗帘二路
                                	{	
										ichn = 2;
                                	}
									else if(mKnob.getDeviceType() == 64)//knob 面板三开关
                                	{
										ichn = 3;
                                	}
									else if(mKnob.getDeviceType() == 72)//knob 面板六开关
                                	{
										ichn = 6;
                                	}
									else if(mKnob.getDeviceType() == 74)//knob 面板窗帘电动控制
                                	{
										if (mKnob.getSubDeviceType() == 1) {
											ichn = 3;
										} else if (mKnob.getSubDeviceType() == 2) {
											ichn = 5;
										}
                                	}
                                	
                                	
                                	// Clamps curChann into 1..ichn and stores the result back in
                                	// the field. For a type 43 knob, curChann 0 becomes 1 and
                                	// curChann 4 becomes 3.
                                	if (curChann < 1) {
										curChann = 1;
									} else if (curChann > ichn) {
										curChann = ichn;
									}
                                	
                                	// The channel is encoded by adding channel minus 1 to the knob
                                	// address in a short, so a carry moves into the high byte.
                                	// Knob 0x12FF on channel 2 gives 0x1300, so data[2] = 0x13 and
                                	// data[3] = 0x00.
                                	short devaddr = mKnob.getDeviceAddress();
                                	devaddr += (curChann - 1);
                                	
                                	
                                	data[2] = (byte) (devaddr >> 8 & 0xFF);
                                	data[3] = (byte) (devaddr & 0xFF);
                                }
                                
                                
                                
                                
                                data[4] = 0;//保留
                                
                                // The packet goes to the target device's address, not the knob's.
                                // It travels through that device's own gateway MAC, password and
                                // SSID, so devices on different gateways each get a message on
                                // their own route.
                                DevicePacket packet = DevicePacket.createPacket((byte)0x04,
                        	    		 mDeviceList.get(i).getDeviceAddress(), (short)0, data);
                        	 	com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)0x04, packet, mDeviceList.get(i).getGatewayMacAddr(),mDeviceList.get(i).getGatewayPassword(),mDeviceList.get(i).getGatewaySSID(),  PairingActivity.this);       	
                        	 	DeviceSocket.getInstance().send(msg);
                        	 
                        	 	
								// Counts only packets handed to DeviceSocket here. No counting
								// happens when a device needs no change.
								SysApplication.PacketNum ++;

                                // The knob table is updated right after sending, without waiting
                                // for a reply, so a later pass already sees this device as
                                // unbound.
                                DatabaseManager.getInstance()
                                        .DelKnobDeviceTable(mKnob,(byte) curChann,
                                        		mDeviceList.get(i).getDeviceIndex());
                            }
                        }
                    }
                    // Second pass: addition. For each candidate that is ticked but not yet in the
                    // knob table for mKnob and curChann, a 0xA3 packet is sent and the binding is
                    // stored. For example, with device A ticked and stored, B unticked and stored,
                    // and C ticked but not stored, B gets a removal, C an addition, and PacketNum
                    // ends at 2.
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        if ((mDeviceList.get(i).isIschoose())) {
                            if (!DatabaseManager.getInstance()
                                    .SeleteKnobDeviceTable(mKnob,(byte) curChann,
                                            mDeviceList.get(i).getDeviceIndex())) {
                                byte[] data = new byte[5];

                                data[0] = (byte) 0xA3;//添加
                                
                                
                                // data[1] to data[3] are built by the same per-knob-type rules as
                                // in the removal pass. Only data[0] differs.
                                if(mKnob.getDeviceType() == 8)//knob 8,切换   
                                {
                                	data[1] = 0x03;
                                	
                                	data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);  	
                                }
                                else if(mKnob.getDeviceType() == 9)//knob 9;灯光模式（曲线）  
                                {
                                	 data[1] = 0x04;
                                	
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }  
                                else if(mKnob.getDeviceType() == 82)//knob 82;窗帘  
                                {
                                	 data[1] = 0x0F;
                                	
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }
                                else if(mKnob.getDeviceType() == 13)//knob rgb;灯光模式  
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。  
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }
                                else if(mKnob.getDeviceType() == 101)//final三通
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。  
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                }
                                else if((mKnob.getDeviceType() == 5))//knob 5;灯光模式 （默认3路、无线墙壁开关4路本地2路、红外系列2R路）
                                {
                                	
                                	if(mKnob.getSubDeviceType() == 3)
                                	{
                                		data[1] = (byte) 0x04; 
                                	}
                                	else
                                	{
                                		if(mDeviceList.get(i).getDeviceType() > 0x60)
                                    	{
                                    		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。默认3路、无线墙壁开关4路本地2路、红外系列2R路  
                                    	}
                                    	else
                                    	{
                                    		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                    	}
                                		
                                	}
                                	
                                	 data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
                                	 data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	
                                }	
                                else if((mKnob.getDeviceType() == 7))//knob 7;灯光模式 + 窗帘 + 恒流调光
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。 
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	if(mKnob.getSubDeviceType() == 3)
                                	{
	                                	if (curChann < 1) {
											curChann = 1;
										} else if (curChann > 3) {
											curChann = 3;
										}
	                                	
	                                	short devaddr = mKnob.getDeviceAddress();
	                                	devaddr += (curChann - 1);
	                                	
	                                	
	                                	data[2] = (byte) (devaddr >> 8 & 0xFF);
	                                	data[3] = (byte) (devaddr & 0xFF);
                                	}
                                	else
                                	{
	                                	data[2] = (byte) (mKnob.getDeviceAddress() >> 8 & 0xFF);
	                                	data[3] = (byte) (mKnob.getDeviceAddress() & 0xFF);
                                	}
                                }
                                else if((mKnob.getDeviceType() == 6)//遥控类型6，灯光模式 + 窗帘 + 恒流调光 
                                		|| (mKnob.getDeviceType() == 43)//knob 三通43，灯光模式 + 窗帘 + 恒流调光 + 开关
                                		|| (mKnob.getDeviceType() == 44)//knob 四通44，灯光模式 + 窗帘 + 恒流调光 + 开关
                                		|| (mKnob.getDeviceType() == 83)//knob 83 窗帘
                                		|| (mKnob.getDeviceType() == 62)//knob 面板切换
										|| (mKnob.getDeviceType() == 63)//knob 面板窗帘二路
                                		|| (mKnob.getDeviceType() == 64)//knob 面板三开关
										|| (mKnob.getDeviceType() == 72)//knob 面板六开关
                                		|| (mKnob.getDeviceType() == 74))//knob 面板窗帘电动控制
                                {
                                	if(mDeviceList.get(i).getDeviceType() > 0x60)
                                	{
                                		data[1] = (byte) (mDeviceList.get(i).getDeviceType() - 0x60);//除删除外 ，其他类型。 
                                	}
                                	else
                                	{
                                		data[1] = (byte) mDeviceList.get(i).getDeviceType();  
                                	}
                                	
                                	
                                	int ichn = 6;
                                	if(mKnob.getDeviceType() == 44)//knob 四通44，灯光模式 + 窗帘 + 恒流调光 + 开关
                                	{
                                		ichn = 4;
                                	}
                                	else if(mKnob.getDeviceType() == 43)//knob 三通43，灯光模式 + 窗帘 + 恒流调光 + 开关
                                	{
                                		ichn = 3;
                                	}
                                	else if(mKnob.getDeviceType() == 83)//knob 83 窗帘
                                	{
                                		ichn = 2;
                                	}
                                	else if(mKnob.getDeviceType() == 62)//knob 面板切换
                                	{
										ichn = 1;
                                	}
									else if(mKnob.getDeviceType() == 63)//knob 面板窗帘二路
                                	{
										ichn = 2;
                                	}
									else if(mKnob.getDeviceType() == 64)//knob 面板三开关
                                	{
										ichn = 3;
                                	}
									else if(mKnob.getDeviceType() == 72)//knob 面板六开关
                                	{
										ichn = 6;
                                	}
									else if(mKnob.getDeviceType() == 74)//knob 面板窗帘电动控制
                                	{
										if (mKnob.getSubDeviceType() == 1) {
											ichn = 3;
										} else if (mKnob.getSubDeviceType() == 2) {
											ichn = 5;
										}
                                	}
                                	
                                	// This second clamp uses the same ichn table. If the removal
                                	// pass already clamped curChann, it is unchanged here.
                                	if (curChann < 1) {
										curChann = 1;
									} else if (curChann > ichn) {
										curChann = ichn;
									}
                                	
                                	short devaddr = mKnob.getDeviceAddress();
                                	devaddr += (curChann - 1);
                                	
                                	
                                	data[2] = (byte) (devaddr >> 8 & 0xFF);
                                	data[3] = (byte) (devaddr & 0xFF);
                                }
                                
                                data[4] = 0;//保留
                                
                                // Same addressing as the removal packet: sent to the ticked device
                                // through its own gateway credentials.
                                DevicePacket packet = DevicePacket.createPacket((byte)0x04,
                        	    		 mDeviceList.get(i).getDeviceAddress(), (short)0, data);
                        	 	com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)0x04, packet, mDeviceList.get(i).getGatewayMacAddr(),mDeviceList.get(i).getGatewayPassword(),mDeviceList.get(i).getGatewaySSID(),  PairingActivity.this);       	
                        	 	DeviceSocket.getInstance().send(msg);
                        	 	
                        	 	
								SysApplication.PacketNum ++;

                                // Adds the binding for this device index on the current channel.
                                // The next SeleteKnobDeviceTable check for it in this round will
                                // report it as bound.
                                DatabaseManager.getInstance()
                                        .AddKnobDeviceTable(mKnob,(byte) curChann,
                                        		mDeviceList.get(i).getDeviceIndex());
                            }
                        }
                    }

					// With no differences, nothing is waited for and pairsuccess runs at once.
					// Otherwise the wait dialog stays up until mHandler receives event 3.
					if (SysApplication.PacketNum != 0) {
						startProgressDialog();
					} else {
						pairsuccess();
					}

                    break;

            }

        }

    }

    /**
     * Shows a one-button message dialog, replacing any dialog that is showing. mdialog always
     * points at the newest dialog, so the OK handler and later calls close the right one.
     */
    private void DialogTip(String message) {

        if (mdialog != null) {
            if (mdialog.isShowing()) {
                mdialog.cancel();
                mdialog = null;
            }
        }
        View view = inflater.inflate(R.layout.msg_dialog_ok, null);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
        textinfor.setText(message);

        mdialog = new Dialog(this, R.style.Theme_dialog);
        mdialog.setContentView(view);
        mdialog.setCancelable(true);
        // Back still cancels the dialog (setCancelable true), but touching outside it does not.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clears mdialog only if it is still showing, so a dialog already cancelled by
                // Back leaves the stale reference for the next DialogTip to overwrite.
                if (mdialog != null) {
                    if (mdialog.isShowing()) {
                        mdialog.cancel();
                        mdialog = null;
                    }
                }

            }
        });

    }


    /**
     * Picks the success dialog by knob type. Types 5, 101, 6, 44, 43, 83, 63, 64, 72, 74, and type
     * 7 with subtype 3, get the plain OK dialog. The rest (8, 9, 13, 82, 62 and other type 7
     * subtypes) get a dialog whose second button sends a test command to the knob. It reads mKnob,
     * which the pairing button has already checked for null.
     */
    private void pairsuccess() {

        if ((mKnob.getDeviceType() == 5) 
        		|| (mKnob.getDeviceType() == 101) 
        		|| (mKnob.getDeviceType() == 6)
                || (mKnob.getDeviceType() == 44)
                || (mKnob.getDeviceType() == 43)
                || (mKnob.getDeviceType() == 83)
                || (mKnob.getDeviceType() == 63)
                || (mKnob.getDeviceType() == 64)
                || (mKnob.getDeviceType() == 72)
				|| (mKnob.getDeviceType() == 74)
                ) 
        {
            DialogTip(getResources().getString(R.string.pair_succ));

        } 
        else if((mKnob.getDeviceType() == 7) && (mKnob.getSubDeviceType() == 3))//温湿度
        {
		   DialogTip(getResources().getString(R.string.pair_succ));
        }
        else {

            if (mdialog != null) {
                if (mdialog.isShowing()) {
                    mdialog.cancel();
                    mdialog = null;
                }
            }
            // Two-button layout: OK only closes the dialog, while the cancel button is relabelled
            // with the test string and sends a packet without closing it.
            View view = inflater.inflate(R.layout.msg_dialog, null);
            Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
            Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
            btn_no.setText(getResources().getString(R.string.test_text));

            TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
            textinfor.setText(getResources().getString(R.string.pair_succ));

            mdialog = new Dialog(this, R.style.Theme_dialog);
            mdialog.setContentView(view);
            mdialog.setCancelable(true);
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.show();

            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mdialog != null) {
                        if (mdialog.isShowing()) {
                            mdialog.cancel();
                            mdialog = null;
                        }
                    }
                }

            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The test is sent only while mDeviceOfCurrKnob holds at least one device, so
                    // a knob with every row unticked sends nothing.
                    if (mDeviceOfCurrKnob != null) {
                        if (mDeviceOfCurrKnob.size() > 0) {
                            // params starts as five zeros. Knob types that match no branch below,
                            // such as type 7 with a subtype other than 1 or 4, send that all-zero
                            // body.
                            byte[] params = new byte[5];

                            // Knob types 8, 62 and 82 send opcode 0x11 with one value in
                            // params[1]: 0 when isClick is true, otherwise 1 for type 82 and 100
                            // for the other two.
                            if((mKnob.getDeviceType() == 8) || (mKnob.getDeviceType() == 62) || (mKnob.getDeviceType() == 82))//knob 8,切换   
                            {
                            	params[0] = 0x11;
                            	params[2] = 0x00;
                            	params[3] = 0x00;
                             	params[4] = 0x00; 
                            	 if (isClick) {

                                     params[1] = 0;
                                    

                                 } 
                                 else
                                 {
                                	 if((mKnob.getDeviceType() == 82))//knob 82 窗帘
                                     {
                                		 params[1] = (byte) 1;  
                                     }else{
                                		 params[1] = (byte) 100; 
                                     }
                                     
                                 }
                            	
                            }
                            else if(mKnob.getDeviceType() == 9)//knob 9;灯光模式（曲线）  
                            {	
                            	// Type 9 sets both params[1] and params[2], to 0 on one press and
                            	// 100 on the next.
                            	params[0] = 0x11;
                            	
                            	params[3] = 0x00;
                             	params[4] = 0x00; 
                            	 if (isClick) {

                                     params[1] = 0;
                                     params[2] = 0;
                                    

                                 } 
                                 else
                                 {
                                     params[1] = 100;
                                     params[2] = 100;
                                     
                                 }
                            	 
                            	
                            }
                            else if(mKnob.getDeviceType() == 13)//knob rgb;灯光模式  
                            {	
                            	// Type 13 uses opcode 0xC2 with params[1] flipping between 0 and
                            	// 1.
                            	params[0] = (byte) 0xC2;
                            	params[2] = 0x00;
                            	params[3] = 0x00;
                             	params[4] = 0x00; 
                            	 if (isClick) {

                                     params[1] = 0;
                                    

                                 } 
                                 else
                                 {
                                     params[1] = 1;
                                    
                                     
                                 }
                            	 
                            	
                            }
                            else if(mKnob.getDeviceType() == 7)//knob 7;灯光模式 + 窗帘 + 恒流调光  
                            {	
                            	// Type 7 chooses by subtype: 1 copies the type 13 body (0xC2, 0 or
                            	// 1) and 4 copies the type 9 body (0x11, 0/0 or 100/100).
                            	if(mKnob.getSubDeviceType() == 1)//RGB灯光模式
                                {	
                                	params[0] = (byte) 0xC2;
                                	params[2] = 0x00;
                                	params[3] = 0x00;
                                 	params[4] = 0x00; 
                                	 if (isClick) {

                                         params[1] = 0;
                                        

                                     } 
                                     else
                                     {
                                         params[1] = 1;
                                        
                                         
                                     }
                                }
                            	else if(mKnob.getSubDeviceType() == 4){
                            		params[0] = 0x11;
                                	
                                	params[3] = 0x00;
                                 	params[4] = 0x00; 
                                	 if (isClick) {

                                         params[1] = 0;
                                         params[2] = 0;
                                        

                                     } 
                                     else
                                     {
                                         params[1] = 100;
                                         params[2] = 100;
                                         
                                     }
                                	
                                }
                            	
                            	
                            }
                            
                            // Unlike the pairing packets, the test goes to the knob's own address
                            // through the knob's gateway credentials.
                            DevicePacket packet = DevicePacket
                                    .createPacket((byte) 0x04,
                                            mKnob.getDeviceAddress(), (short) 0,
                                            params);
                            com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte) 0x04,
                                    packet, mKnob.getGatewayMacAddr(),
                                    mKnob.getGatewayPassword(),
                                    mKnob.getGatewaySSID(), PairingActivity.this);
                            DeviceSocket.getInstance().send(msg);

                            // Flipped only after a send, so the next press sends the other value.
                            // Presses that send nothing leave it as it is.
                            isClick = (!isClick);

                        }

                    }

                }
            });

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key leaves the same way as the back button: it opens MainActivity with extra 2
        // and a right-slide animation, then finishes. The super call still runs and its result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PairingActivity.this, MainActivity.class);
            intent.putExtra("mainactivity", 2);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            this.finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    
    /**
   	 * 
   	 * 获取可配对集合
        */
    
    
    private void LoadKnobgalleryList() {
    	
    	// The SSID of the phone's current Wi-Fi connection as raw bytes. If it is null, no knob is
    	// listed and both galleries stay empty.
    	byte[] SSID = SysApplication.getInstance().getWifiSSID(this);
    	
        if ((SSID != null) && (alldeviceList != null) && (alldeviceList.size() > 0)) {

            for (int i = 0; i < alldeviceList.size(); i++) {
                // Only these 16 device types count as knobs. Every later type check in this screen
                // picks among this same set.
                if ((alldeviceList.get(i).getDeviceType() == 8)
                        || (alldeviceList.get(i).getDeviceType() == 9)
                        || (alldeviceList.get(i).getDeviceType() == 13)
                        || (alldeviceList.get(i).getDeviceType() == 43)//knob三路
                        || (alldeviceList.get(i).getDeviceType() == 44)//knob四路
                        || (alldeviceList.get(i).getDeviceType() == 82)//knob 窗帘
                        || (alldeviceList.get(i).getDeviceType() == 83)//knob 双路控制
                        || (alldeviceList.get(i).getDeviceType() == 62)//knob 面板切换
						|| (alldeviceList.get(i).getDeviceType() == 63)//knob 面板窗帘二路
                        || (alldeviceList.get(i).getDeviceType() == 64)//knob 面板三开关
						|| (alldeviceList.get(i).getDeviceType() == 72)//knob 面板六开关
                        || (alldeviceList.get(i).getDeviceType() == 7)//knob 7;灯光模式 + 窗帘 + 恒流调光 
                        || (alldeviceList.get(i).getDeviceType() == 6)//knob 遥控器6;灯光模式 + 窗帘 + 恒流调光 
                        || (alldeviceList.get(i).getDeviceType() == 5)//knob 5;窗帘 (默认3路、无线墙壁开关4路本地2路、红外系列2R路)
                        || (alldeviceList.get(i).getDeviceType() == 101)//05 final 三通
						|| (alldeviceList.get(i).getDeviceType() == 74)//knob 面板窗帘电动控制
                    ) {

                	// Byte-wise comparison, so a knob is listed only when its stored gateway SSID
                	// matches the phone's current one exactly. Devices saved under another network
                	// are left out.
                	if(Arrays.equals(alldeviceList.get(i).getGatewaySSID(), SSID))
                	{

                        // A type 5 device with subtype 3 is listed only if
                        // getLightToningListYesorno returns true for it. Other knobs need only the
                        // type and SSID match.
                        if ((alldeviceList.get(i).getDeviceType() == 5)
								&& (alldeviceList.get(i).getSubDeviceType() == 3)) {//网络温湿度
                            if (DatabaseManager.getInstance()
                                    .getLightToningListYesorno(alldeviceList.get(i)))
                            {
                                knobList.add(alldeviceList.get(i));
                            }
                        } else {
                            knobList.add(alldeviceList.get(i));
                        }
                	}

                }
            }
            
        }
        
        
        // With no knobs, neither gallery gets an adapter and mKnob stays null, which is what makes
        // the pairing button do nothing.
        if((knobList != null) && (knobList.size() > 0))
        {
        	chann_adapter = new MyChannGallery();
        	chann_gallery.setAdapter(chann_adapter);
        	chann_gallery.setSelection(0);
        	chann_gallery.setUnselectedAlpha((float) 0.1);
        	// The channel gallery starts hidden. The knob gallery listeners show it only for knobs
        	// whose allLenght is above 0.
        	chann_gallery.setVisibility(View.GONE);

            gally = new MyGallery();
            gallery.setAdapter(gally);
            gallery.setSelection(0);
            gallery.setUnselectedAlpha((float) 0.1);

            // Starts on the first knob with its channel 0 bindings. mDeviceList is not filled
            // here; the gallery listeners below fill it when a knob or channel is selected.
            mKnob = knobList.get(0);
            mDeviceOfCurrKnob = DatabaseManager.getInstance()
                    .getDeviceOfKnob(knobList.get(0),0).getmDeviceList();
            
            
            
            
            // Selecting a channel sets curChann, reloads the candidates and bindings for mKnob on
            // that channel, and rebuilds the device list.
            chann_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//单个通道选择

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Position to channel number, for example position 2 becomes channel 3.
					// Positions stay below allLenght, which is at most 6.
					curChann = allChann[position];
					
					// Redraws the channel labels. An adapter is created only if the field was
					// cleared.
					if (chann_adapter != null) {
                    	chann_adapter.notifyDataSetChanged();
                    } else {
                    	chann_adapter = new MyChannGallery();
                        chann_gallery.setAdapter(chann_adapter);
                    }
					
					 // Chooses the candidate query by knob type: 7/3, 6 and 44 use
					 // getLightToningListOfSingle; 43 uses getLightToningList; 83 uses the curtain
					 // list; 63, 64 and 72 use getLightToningListOfSwitchcontrol1; 74 uses
					 // getLightToningListOfSwitchcontrol2. Any other type keeps the previous
					 // mDeviceList.
					 if((mKnob.getDeviceType() == 7) && (mKnob.getSubDeviceType() == 3))//knob温湿度：灯光模式 单个knob
                     {
                     	mDeviceList = DatabaseManager.getInstance()
                                 .getLightToningListOfSingle(mKnob).getmDeviceList();
                     }
					 else if(mKnob.getDeviceType() == 43)//knob三路：灯光模式 + 窗帘 + 恒流调光 + 开关 
                     {
                     	mDeviceList = DatabaseManager.getInstance()
                                 .getLightToningList(mKnob).getmDeviceList();
                     }
                     else if((mKnob.getDeviceType() == 6) || (mKnob.getDeviceType() == 44))//遥控器、knob四路：灯光模式 + 窗帘 + 恒流调光
                     {
                     	mDeviceList = DatabaseManager.getInstance()
                                 .getLightToningListOfSingle(mKnob).getmDeviceList();
                     }
                     else if(mKnob.getDeviceType() == 83)//knob双路控制：窗帘模式 
                     {
                     	mDeviceList = DatabaseManager.getInstance()
                                 .getLightToningListOfCurtain(mKnob).getmDeviceList();
                     }
					 else if((mKnob.getDeviceType() == 63) || (mKnob.getDeviceType() == 64) || (mKnob.getDeviceType() == 72))
                     {//knob面板双路控制、面板三开关、面板六开关
                     	mDeviceList = DatabaseManager.getInstance()
                                 .getLightToningListOfSwitchcontrol1(mKnob).getmDeviceList();
                     }
					 else if(mKnob.getDeviceType() == 74)//knob 面板（灯光模式 + 窗帘）
                     {
                     	mDeviceList = DatabaseManager.getInstance()
                                 .getLightToningListOfSwitchcontrol2(mKnob).getmDeviceList();
                     }
                     
                     
                     // Bindings are read per channel, so the ticks shown reflect what is stored
                     // for this exact knob and channel.
                     mDeviceOfCurrKnob = DatabaseManager.getInstance()
                             .getDeviceOfKnob(mKnob,curChann).getmDeviceList();

                     // The old adapter is detached before a new one is built. If the new candidate
                     // list is empty, the list view is left with no adapter and shows no rows.
                     if (adapter != null) {
                         adapter = null;
                         mListView.setAdapter(null);
                     }
                     
                     

                     if ((mDeviceList != null) && (mDeviceList.size() > 0)) {//设备列表
                         adapter = new MyAdapter(mKnob);
                         mListView.setAdapter(adapter);

                     }
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}

            });
            
            
            // A tap repeats the selection handling, so tapping a channel reloads both lists even
            // when it is already selected.
            chann_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					curChann = allChann[position];
					if (chann_adapter != null) {
						chann_adapter.notifyDataSetChanged();
                    } 
					else {
						chann_adapter = new MyChannGallery();
                        chann_gallery.setAdapter(chann_adapter);
                    }
					
					if((mKnob.getDeviceType() == 7) && (mKnob.getSubDeviceType() == 3))//knob温湿度：灯光模式 单个knob
					{
                    	mDeviceList = DatabaseManager.getInstance()
                                .getLightToningListOfSingle(mKnob).getmDeviceList();
                    }
					else if(mKnob.getDeviceType() == 43)//knob三路：灯光模式 + 窗帘 + 恒流调光 + 开关 
                    {
                    	mDeviceList = DatabaseManager.getInstance()
                                .getLightToningList(mKnob).getmDeviceList();
                    }
                    else if((mKnob.getDeviceType() == 6) || (mKnob.getDeviceType() == 44))//遥控器、knob四路：灯光模式 + 窗帘 + 恒流调光
                    {
                    	mDeviceList = DatabaseManager.getInstance()
                                .getLightToningListOfSingle(mKnob).getmDeviceList();
                    }
                    else if(mKnob.getDeviceType() == 83)//knob双路控制：窗帘模式 
                    {
                    	mDeviceList = DatabaseManager.getInstance()
                                .getLightToningListOfCurtain(mKnob).getmDeviceList();
                    }
					else if((mKnob.getDeviceType() == 63)  || (mKnob.getDeviceType() == 64) || (mKnob.getDeviceType() == 72))//knob面板双路控制、面板三开关、面板六开关
                    {
                    	mDeviceList = DatabaseManager.getInstance()
                                .getLightToningListOfSwitchcontrol1(mKnob).getmDeviceList();
                    }
					else if(mKnob.getDeviceType() == 74)//knob 面板（灯光模式 + 窗帘）
                    {
                    	mDeviceList = DatabaseManager.getInstance()
                                .getLightToningListOfSwitchcontrol2(mKnob).getmDeviceList();
                    }
                    
                    
                    mDeviceOfCurrKnob = DatabaseManager.getInstance()
                            .getDeviceOfKnob(mKnob,curChann).getmDeviceList();

                    if (adapter != null) {
                        adapter = null;
                        mListView.setAdapter(null);
                    }

                    if ((mDeviceList != null) && (mDeviceList.size() > 0)) {//设备列表
                        adapter = new MyAdapter(mKnob);
                        mListView.setAdapter(adapter);

                    }
				}
			});
            
            
            

            // Selecting a knob sets mKnob and its channel count. Multi-channel knobs hand loading
            // to the channel gallery; single-channel knobs load their candidates and channel 0
            // bindings here.
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {

                    mKnob = knobList.get(position);//获取左右滑动选择项设备信息

                    // allLenght by type: 7 with subtype 3 → 3, 6 and 72 → 6, 43 and 64 → 3, 44 →
                    // 4, 83 and 63 → 2, 74 → 3 or 5 by subtype 1 or 2. All other knobs → 0.
                    allLenght = 0;
                    if((mKnob.getDeviceType() == 7) && (mKnob.getSubDeviceType() == 3))//knob温湿度，单独处理
                    {
                    	allLenght = 3;
                    }
                    else if((mKnob.getDeviceType() == 6) || (mKnob.getDeviceType() == 72))//knob遥控器、面板六路 6个通道
                    {
                    	allLenght = 6;
                    }
                    else if((mKnob.getDeviceType() == 43) || (mKnob.getDeviceType() == 64))//knob 三通43
                    {//knob 面板三开关
                    	allLenght = 3;
                    }
                    else if(mKnob.getDeviceType() == 44)//knob四路 4个通道
                    {
                    	allLenght = 4;
                    }
                    else if((mKnob.getDeviceType() == 83) || (mKnob.getDeviceType() == 63))//knob双路控制 2个通道
                    {
                    	allLenght = 2;
                    }
                    else if(mKnob.getDeviceType() == 74)//knob（4线控制或6线控制）
                    {
						if (mKnob.getSubDeviceType() == 1) {
							allLenght = 3;
						} else if (mKnob.getSubDeviceType() == 2) {//knob6线控制 5个通道
							allLenght = 5;
						}
                    }
                    
                    // For multi-channel knobs, curChann resets to 1 and a fresh channel adapter is
                    // installed, so the channel gallery is rebuilt with the new allLenght. The
                    // device lists for these knobs are loaded by the channel gallery listeners,
                    // not in this branch.
                    if(allLenght > 0)
                    {
                    	curChann = 1;
                    	chann_gallery.setVisibility(View.VISIBLE);
                    	
                    	if (chann_adapter != null) {
                        	chann_adapter = null;
                            chann_gallery.setAdapter(null);
                        }
                    	
                    	chann_adapter = new MyChannGallery();
                    	chann_gallery.setAdapter(chann_adapter);
                    }
                    else
                    {
                    	// Single-channel knobs use channel 0 and hide the channel gallery. Their
                    	// candidate list is loaded directly below.
                    	curChann = 0;
                    	chann_gallery.setVisibility(View.GONE);
                    	
                    	if (chann_adapter != null) {
                        	chann_adapter = null;
                            chann_gallery.setAdapter(null);
                        }
                    	
                    	
                    	
	                    // Query by knob type: 8 → getLightToningListOfSingle, 82 → curtain list,
	                    // 62 → getLightToningListOfSwitchcontrol1, 9 → getLightToningList, 13 →
	                    // getLightRGBListOfSingle, 101 → getLightToningList1.
	                    if(mKnob.getDeviceType() == 8)//knob8,切换
	                    {
	                    	mDeviceList = DatabaseManager.getInstance()
	                                .getLightToningListOfSingle(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 82)//knob双路控制：窗帘模式 
	                    {
	                    	mDeviceList = DatabaseManager.getInstance()
	                                .getLightToningListOfCurtain(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 62)//knob面板切换
	                    {
	                    	mDeviceList = DatabaseManager.getInstance()
	                                .getLightToningListOfSwitchcontrol1(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 9)//knob9;灯光模式（曲线）  
	                    {	
	                    	 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightToningList(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 13)//knob rgb灯光模式  
	                    {	
	                    	 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightRGBListOfSingle(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 101)//final三通
	                    {
	                    	 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightToningList1(mKnob).getmDeviceList();
	                    }
	                    else if((mKnob.getDeviceType() == 5))//knob 5;灯光模式 （默认3路、无线墙壁开关4路本地2路、红外系列2R路）
	                    {
	                    	

							// Type 5 chooses by subtype: 4 → getLightToningListOfSwitchcontrol, 3
							// → getLightToningList, 1 → getLightToningList1, and any other subtype
							// → getLightallToningList.
							if (mKnob.getSubDeviceType() == 4) {//独立开关
								mDeviceList = DatabaseManager.getInstance()
		                                .getLightToningListOfSwitchcontrol(mKnob).getmDeviceList();
							}
							else if(mKnob.getSubDeviceType() == 3){//温湿度头
								 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightToningList(mKnob).getmDeviceList();
								 
							}
							else if(mKnob.getSubDeviceType() == 1)//2路窗帘
	                    	{
	                    		mDeviceList = DatabaseManager.getInstance()
		                                .getLightToningList1(mKnob).getmDeviceList();
	                    	}
							else{//3路灯光、4路独立开关
								mDeviceList = DatabaseManager.getInstance()
		                                .getLightallToningList(mKnob).getmDeviceList();
							}
	                    	
	                    }
	                    else if((mKnob.getDeviceType() == 7))//knob 7;灯光模式 + 窗帘 + 恒流调光 
	                    {
	                    	// Type 7 loads only for subtype 1 (RGB list) or 4
	                    	// (getLightToningList). Other type 7 subtypes reaching this branch
	                    	// keep the previous mDeviceList.
	                    	if(mKnob.getSubDeviceType() == 1)//RGB灯光模式
	                    	{
	                    		 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightRGBListOfSingle(mKnob).getmDeviceList();
	                    	}
	                    	else if(mKnob.getSubDeviceType() == 4){//恒流调光，单个knob
	                    		mDeviceList = DatabaseManager.getInstance()
		                                .getLightToningList(mKnob).getmDeviceList();
	                    	}
	                    	
	                    }
	                    
	                    
	                    
	                    // Single-channel knobs always read their bindings on channel 0, the same
	                    // value curChann was just given and the pairing button will use.
	                    mDeviceOfCurrKnob = DatabaseManager.getInstance()
	                            .getDeviceOfKnob(mKnob,0).getmDeviceList();
	
	                    if (adapter != null) {
	                        adapter = null;
	                        mListView.setAdapter(null);
	                    }
	                    
	                    
	
	                    if ((mDeviceList != null) && (mDeviceList.size() > 0)) {//设备列表
	                        adapter = new MyAdapter(mKnob);
	                        mListView.setAdapter(adapter);

	                    }
                    }
                    
                    
    			}

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            // A tap on a knob runs the same steps as selecting it, so tapping the current knob
            // resets curChann and reloads its lists.
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                	
                	mKnob = knobList.get(position);//获取左右滑动选择项设备信息
                    
                    allLenght = 0;
                    if((mKnob.getDeviceType() == 7) && (mKnob.getSubDeviceType() == 3))//knob温湿度，单独处理
                    {
                    	allLenght = 3;
                    }
                    else if((mKnob.getDeviceType() == 6) || (mKnob.getDeviceType() == 72))//knob遥控器、面板六路：6个通道
                    {
                    	allLenght = 6;
                    }
                    else if((mKnob.getDeviceType() == 43) || (mKnob.getDeviceType() == 64))//knob 三通：3个通道  面板三开关
                    {
                    	allLenght = 3;
                    }
                    else if(mKnob.getDeviceType() == 44)//knob四路 4个通道
                    {
                    	allLenght = 4;
                    }
                    else if((mKnob.getDeviceType() == 83) || (mKnob.getDeviceType() == 63))//knob双路控制、面板双路控制 2个通道
                    {
                    	allLenght = 2;
                    }
                    else if(mKnob.getDeviceType() == 74)//knob面板（4线控制或6线控制）
                    {
						if (mKnob.getSubDeviceType() == 1) {
							allLenght = 3;
						} else if (mKnob.getSubDeviceType() == 2) {//knob6线控制 5个通道
							allLenght = 5;
						}
                    }
                    if(allLenght > 0)
                    {
                    	curChann = 1;
                    	chann_gallery.setVisibility(View.VISIBLE);
                    	
                    	if (chann_adapter != null) {
                        	chann_adapter = null;
                            chann_gallery.setAdapter(null);
                        }
                    	
                    	chann_adapter = new MyChannGallery();
                    	chann_gallery.setAdapter(chann_adapter);
                    }
                    else
                    {
                    	curChann = 0;
                    	chann_gallery.setVisibility(View.GONE);
                    	
                    	if (chann_adapter != null) {
                        	chann_adapter = null;
                            chann_gallery.setAdapter(null);
                        }
                    	
	                    if(mKnob.getDeviceType() == 8)//knob8,切换
	                    {
	                    	mDeviceList = DatabaseManager.getInstance()
	                                .getLightToningListOfSingle(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 82)//knob窗帘
	                    {
	                    	mDeviceList = DatabaseManager.getInstance()
	                                .getLightToningListOfCurtain(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 62)//knob面板单通道开关
	                    {
	                    	mDeviceList = DatabaseManager.getInstance()
	                                .getLightToningListOfSwitchcontrol1(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 9)//knob9;灯光模式（曲线）  
	                    {	
	                    	 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightToningList(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 13)//knob rgb;灯光模式  
	                    {	
	                    	 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightRGBListOfSingle(mKnob).getmDeviceList();
	                    }
	                    else if(mKnob.getDeviceType() == 101)//final三通
	                    {
	                    	 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightToningList1(mKnob).getmDeviceList();
	                    }
	                    else if((mKnob.getDeviceType() == 5))//knob 5;灯光模式 （默认3路、无线墙壁开关4路本地2路、红外系列2R路）
	                    {
							if (mKnob.getSubDeviceType() == 4) {//独立开关
								mDeviceList = DatabaseManager.getInstance()
		                                .getLightToningListOfSwitchcontrol(mKnob).getmDeviceList();
							}
							else if(mKnob.getSubDeviceType() == 3){//温湿度头
								 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightToningList(mKnob).getmDeviceList();
							}
							else if(mKnob.getSubDeviceType() == 1)//2路窗帘
	                    	{
	                    		mDeviceList = DatabaseManager.getInstance()
		                                .getLightToningList1(mKnob).getmDeviceList();
	                    	}else{//3路灯光、4路独立开关
								mDeviceList = DatabaseManager.getInstance()
		                                .getLightallToningList(mKnob).getmDeviceList();
							}
	                    	
	                    }
	                    else if((mKnob.getDeviceType() == 7))//knob 7;灯光模式 + 窗帘 + 恒流调光 
	                    {
	                    	if(mKnob.getSubDeviceType() == 1)//RGB灯光模式
	                    	{
	                    		 mDeviceList = DatabaseManager.getInstance()
	                                 .getLightRGBListOfSingle(mKnob).getmDeviceList();
	                    	}
	                    	else if(mKnob.getSubDeviceType() == 4){//恒流调光，单个knob
	                    		mDeviceList = DatabaseManager.getInstance()
		                                .getLightToningList(mKnob).getmDeviceList();
	                    	}
	                    	
	                    }
	                    
	                    
	                    
	                    mDeviceOfCurrKnob = DatabaseManager.getInstance()
	                            .getDeviceOfKnob(mKnob,0).getmDeviceList();
	
	                    if (adapter != null) {
	                        adapter = null;
	                        mListView.setAdapter(null);
	                    }
	                    
	                    
	
	                    if ((mDeviceList != null) && (mDeviceList.size() > 0)) {//设备列表
	                        adapter = new MyAdapter(mKnob);
	                        mListView.setAdapter(adapter);
	
	                    }
                    }
                }
            });

        }

    }


	/**
	 * Rows for mDeviceList, each with a name, a type icon and a tick that toggles the device
	 * between mDeviceList's chosen state and membership in mDeviceOfCurrKnob.
	 */
	class MyAdapter extends BaseAdapter {
		Device mKnob = null;
		public MyAdapter(Device knob) {
			mKnob = knob;

		}
		@Override
		public int getCount() {

			// Reads the activity's mDeviceList at call time. This is why every listener builds a
			// new adapter whenever it replaces that list.
			return mDeviceList.size();
		}

		@Override
		public Object getItem(int position) {

			return mDeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reuses a recycled row view when the list offers one. Every field below is therefore
			// set again, including the tick and its click listener.
			if (convertView == null) {

				convertView = LayoutInflater.from(PairingActivity.this).inflate(
						R.layout.knob_devicelist, null);

			}
			final TextView devicename_text = (TextView) convertView
					.findViewById(R.id.devicename_text);
			final ImageView device_pic_tick = (ImageView) convertView
					.findViewById(R.id.device_pic_tick);
			
			// Measures, with a default Paint, the text the view holds before the new name is set,
			// and caps the view's max width at its current width when the text is wider.
			Rect r = new Rect();  
			Paint paint = new Paint();  
			paint.getTextBounds(devicename_text.getText().toString(), 0, devicename_text.getText().toString().length(), r);  

			if(r.width() > devicename_text.getWidth())
			{
				devicename_text.setMaxWidth(devicename_text.getWidth());
			}

			devicename_text.setText(mDeviceList.get(position).getDeviceName());

			ImageView device_img = (ImageView) convertView.findViewById(R.id.device_img);
			
			RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.layout_knob_device);

			
			// Icon by device type: 1 to 4 and 97 to 100 through the two tables, then 15, 111, 53,
			// 54, 149, 150 and 22 individually. 111, 149 and 150 are 0x60 above 15, 53 and 54.
			// Other types keep whatever image the view already had.
			if((mDeviceList.get(position).getDeviceType() >= 1) && (mDeviceList.get(position).getDeviceType() <= 4))
			{
				device_img.setImageResource(dev_Img[mDeviceList.get(position).getDeviceType() - 1]);
			}
			else if((mDeviceList.get(position).getDeviceType() >= 97) && (mDeviceList.get(position).getDeviceType() <= 100))
			{
				device_img.setImageResource(group_Img[mDeviceList.get(position).getDeviceType() - 97]);
			}
			else if(mDeviceList.get(position).getDeviceType() == 15)//单通道窗帘
			{ 
				device_img.setImageResource(R.drawable.curtain_pic);
			}
			else if(mDeviceList.get(position).getDeviceType() == 111)//单通道窗帘分组
			{ 
				device_img.setImageResource(R.drawable.curtain_group_pic);
			}
			else if(mDeviceList.get(position).getDeviceType() == 53)//三开关
			{ 
				device_img.setImageResource(R.drawable.switchcontr_3);
			}
			else if(mDeviceList.get(position).getDeviceType() == 54)//四开关
			{ 
				device_img.setImageResource(R.drawable.switchcontr_4);
			}
			else if(mDeviceList.get(position).getDeviceType() == 149)//三开关 群组
			{ 
				device_img.setImageResource(R.drawable.switchcontr_3_group);
			}
			else if(mDeviceList.get(position).getDeviceType() == 150)//四开关 群组
			{ 
				device_img.setImageResource(R.drawable.switchcontr_4_group);
			}
			else if(mDeviceList.get(position).getDeviceType() == 22)
			{ 
				device_img.setImageResource(R.drawable.rgbw_music);
			}

			// position is captured for this binding, so a click always acts on the device shown in
			// the row when it was last bound.
			layout1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean ischoose = mDeviceList.get(position)
									.isIschoose();

							// Unticking removes the first entry in mDeviceOfCurrKnob with the same
							// device index, then clears the flag and returns. If no entry matches,
							// nothing changes.
							if (ischoose) {

								for (int j = 0; j < mDeviceOfCurrKnob.size(); j++) {
									if (mDeviceList.get(position)
											.getDeviceIndex() == (mDeviceOfCurrKnob
											.get(j).getDeviceIndex())) {
										mDeviceOfCurrKnob.remove(j);

										device_pic_tick.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.device_pic_tick));
										mDeviceList.get(position).setIschoose(
												false);
										return;

									}
								}

							} else {
								// Ticking appends the device to mDeviceOfCurrKnob and sets its
								// flag. The database changes only when the pairing button is
								// pressed.
								device_pic_tick
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.device_pic_tick_choose));//显示选择
								mDeviceOfCurrKnob.add(mDeviceList.get(position));
								mDeviceList.get(position).setIschoose(true);

							}

						}

					});

			// On every bind, the tick and ischoose flag are rebuilt from mDeviceOfCurrKnob by
			// device index. They start unticked, which also covers an empty binding list. The
			// pairing loop sees the flags as last set here or by a click.
			device_pic_tick.setImageDrawable(getResources().getDrawable(
					R.drawable.device_pic_tick));
			mDeviceList.get(position).setIschoose(false);

			// The loop stops at the first match. A non-matching entry resets the row to unticked,
			// which a later match in the same scan can still override.
			for (int i = 0; i < mDeviceOfCurrKnob.size(); i++) {
				if (mDeviceList.get(position).getDeviceIndex() == (mDeviceOfCurrKnob
						.get(i).getDeviceIndex())) {
					device_pic_tick
							.setImageDrawable(getResources().getDrawable(
									R.drawable.device_pic_tick_choose));
					mDeviceList.get(position).setIschoose(true);

					break;

				} else {
					device_pic_tick
							.setImageDrawable(getResources().getDrawable(
									R.drawable.device_pic_tick));
					mDeviceList.get(position).setIschoose(false);
				}

			}

			return convertView;
		}

	}
	
	/**
	 * Adapter for the channel gallery. It has no list of its own; it reads allLenght, allChann and
	 * allChannStr from the activity.
	 */
	class  MyChannGallery extends BaseAdapter{

		@Override
		public int getCount() {
			// Replaced with a new instance whenever allLenght changes, so the gallery re-reads the
			// count for the new knob.
			return allLenght;
		}

		@Override
		public Object getItem(int position) {
			// Returns the channel number for a position, for example 1 for position 0.
			return allChann[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null ){
				convertView = LayoutInflater.from(PairingActivity.this).inflate(R.layout.knob_chann_induction, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.text_item_data);  
			Rect r = new Rect();  
			Paint paint = new Paint();  
			// Same width cap as in the device rows, measured on the text the recycled view holds
			// before its new label is set.
			paint.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), r);  

			if(r.width() > tv.getWidth())
			{
				tv.setMaxWidth(tv.getWidth());
			}

			// The label comes from the resource at the same position, so position 0 shows the
			// first channel string.
			tv.setText(getResources().getString(allChannStr[position]));  

			return convertView;
		}
		
	}

	/**
	 * Adapter for the knob gallery. Position n shows knobList.get(n), the same index the gallery
	 * listeners use to set mKnob.
	 */
	class MyGallery extends BaseAdapter {

		@Override
		public int getCount() {

			// Reads knobList at call time. The list is filled once before this adapter is created.
			return knobList.size();
		}

		@Override
		public Object getItem(int index) {

			return knobList.get(index);
		}

		@Override
		public long getItemId(int index) {

			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(PairingActivity.this)
						.inflate(R.layout.knob_induction, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.img_item_data);
			TextView tv = (TextView) convertView
					.findViewById(R.id.text_item_data);
			
			
			Rect r = new Rect();  
			Paint paint = new Paint();  
			paint.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), r);  

			if(r.width() > tv.getWidth())
			{
				tv.setMaxWidth(tv.getWidth());
			}


			// Icon by knob type. Type 5 chooses by subtype (1, 3 or any other), and type 74 only
			// for subtypes 1 and 2.
			if(knobList.get(index).getDeviceType() == 7) {
				img.setImageResource(R.drawable.post);
			}else if(knobList.get(index).getDeviceType() == 6) {
				img.setImageResource(R.drawable.remote);
			}
			else if(knobList.get(index).getDeviceType() == 101) {//final三通
				img.setImageResource(R.drawable.induction_group);
			}
			else if(knobList.get(index).getDeviceType() == 5) {
				if(knobList.get(index).getSubDeviceType() == 1) {//2路窗帘
					img.setImageResource(R.drawable.induction);
				}
				else if(knobList.get(index).getSubDeviceType() == 3) {//温湿度
					img.setImageResource(R.drawable.temperature);
				}else{
					img.setImageResource(R.drawable.sensor);
				}
			}
			else if(knobList.get(index).getDeviceType() == 8) {
				img.setImageResource(R.drawable.knob);
			}
			else if(knobList.get(index).getDeviceType() == 9) {
				img.setImageResource(R.drawable.knob_temp);
			}
			else if(knobList.get(index).getDeviceType() == 13) {
				img.setImageResource(R.drawable.knob_rgb);
			}
			else if(knobList.get(index).getDeviceType() == 43) {
				img.setImageResource(R.drawable.knob_temp_t);
			}
			else if(knobList.get(index).getDeviceType() == 44) {
				img.setImageResource(R.drawable.knob_t);
			}
			else if(knobList.get(index).getDeviceType() == 82) {
				img.setImageResource(R.drawable.panel_curtain);
			}
			else if(knobList.get(index).getDeviceType() == 83) {//双通道窗帘
				img.setImageResource(R.drawable.panel_curtain_two);
			}
			else if(knobList.get(index).getDeviceType() == 62) {//面板单通道开关
				img.setImageResource(R.drawable.panel_switch);
			}
			else if(knobList.get(index).getDeviceType() == 63) {//面板双通道窗帘
				img.setImageResource(R.drawable.panel_switch_two);
			}
			else if(knobList.get(index).getDeviceType() == 64) {//面板三路开关
				img.setImageResource(R.drawable.panel_switch_three);
			}
			else if(knobList.get(index).getDeviceType() == 72) {//面板六路开关
				img.setImageResource(R.drawable.panel_switch_six);
			}
			else if(knobList.get(index).getDeviceType() == 74) {
				if(knobList.get(index).getSubDeviceType() == 1) {
					img.setImageResource(R.drawable.post_4);
				}else if(knobList.get(index).getSubDeviceType() == 2) {
					img.setImageResource(R.drawable.post_6);
				}
			}
			
	
			
			

			// Shows the stored device name below the icon.
			tv.setText(knobList.get(index).getDeviceName());

			return convertView;
		}
	}


}
