package com.daldaro.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.Panel;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener, ExpandableListView.OnChildClickListener {
		
	private Panel leftPanel1;
	public Handler mHandler;
	
	class touchListening implements View.OnTouchListener {
	  	   
		@Override
		public boolean onTouch(View v, MotionEvent event) {		
			if (leftPanel1.isOpen()) {
        		leftPanel1.setOpen(!leftPanel1.isOpen(), false);
        		return true;
        	}			
			return false;
		}					
	}
	
	class seektouchListening implements View.OnTouchListener {
  	   
		boolean booltest = true;
		@Override
		public boolean onTouch(View v, MotionEvent event) {		
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:            	
            	//有侧滑区域显示时 
            	if (leftPanel1.isOpen()) {
            		leftPanel1.setOpen(!leftPanel1.isOpen(), false);
            		booltest = false;
            	}  
            else
		          {
		        	  	booltest = true;
						return false;
		          }        	
            	break;
            case MotionEvent.ACTION_MOVE:
	           if (booltest)   
	           {            
	          	  return false;
            	}  
            case MotionEvent.ACTION_UP:   
            if (booltest)   
            {            
           	  return false;
            	}  
                break;
            }	
            return true;
		}	
	}
	
	// Queries the device's mode; the command byte depends on the sub device type
	class sendFindposttypeThread extends Thread {
		Device devaddr = null;

		public sendFindposttypeThread(Device devaddr) {
			this.devaddr = devaddr;
		}

		@Override
		public void run() {
			super.run();
			SysApplication.getInstance();
			SysApplication.boolgetmode = true;
			byte bcomm;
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
			SysApplication.getInstance().subscibeEvent("AreaItemActivity", 38, mHandler);
		}
	}

}
