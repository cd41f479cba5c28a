/*
 * Holds one AreaInfoTable row as a Serializable object, so it can travel between screens as an
 * intent extra. addArea fills AreaIndex from the new row id.
 */
package com.soldavel.hls.database;

import java.io.Serializable;

/** An area (room) as stored in AreaInfoTable. */
public class Area implements Serializable{
	private static final long serialVersionUID = 1L;
	private short AreaIndex;
	private String AreaName;
	private String PictureName;
	public Area()
	{
	}
	public short getAreaIndex() {
		return AreaIndex;
	}
	public void setAreaIndex(short areaIndex) {
		AreaIndex = areaIndex;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getPictureName() {
		return PictureName;
	}
	public void setPictureName(String pictureName) {
		PictureName = pictureName;
	}
}
