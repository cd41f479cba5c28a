/*
 * Same wrapper as the device list but for Group objects: pushDevice appends, getmDeviceList
 * returns the live list, and clearAllDevice empties it in place.
 */
package com.soldavel.hls.database;

import java.util.ArrayList;

public class GroupList
{
	ArrayList<Group> mGroupList = null;
	
	public GroupList()
	{
		mGroupList = new ArrayList<Group>();
	}
	
    public void pushDevice(Group qDevice)
    {
    	mGroupList.add(qDevice);
    	return;
    }
    
    public ArrayList<Group> getmDeviceList()
    {
    	return mGroupList;
    }
    
    
    public void clearAllDevice()
    {
    	mGroupList.clear();
    	return;
    }
}
