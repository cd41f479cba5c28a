/*
 * Wraps one growable list of Device objects: pushDevice appends in call order, getmDeviceList
 * returns the live list itself, and clearAllDevice empties it in place.
 */
package com.soldavel.hls.database;

import java.util.ArrayList;

public class DeviceList
{
	ArrayList<Device> mDeviceList = null;
	
	public DeviceList()
	{
		mDeviceList = new ArrayList<Device>();
	}
	
    public void pushDevice(Device qDevice)
    {
    	mDeviceList.add(qDevice);
    	return;
    }
    
    public ArrayList<Device> getmDeviceList()
    {
    	return mDeviceList;
    }
    
    
    public void clearAllDevice()
    {
    	mDeviceList.clear();
    	return;
    }
}
