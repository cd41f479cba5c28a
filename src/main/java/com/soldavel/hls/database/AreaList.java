/*
 * Wraps an ArrayList of areas; getAreaArrayList hands out that same list, not a copy.
 */
package com.soldavel.hls.database;

import java.util.ArrayList;

/** List of areas returned by DatabaseManager. */
public class AreaList
{
	ArrayList<Area> mAreaList = new ArrayList<Area>();

    public void pushArea(Area qArea)
    {
    	mAreaList.add(qArea);
    }

    public ArrayList<Area> getAreaArrayList()
    {
    	return mAreaList;
    }
}
