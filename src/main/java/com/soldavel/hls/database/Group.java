/*
 * Holds one group's settings as a serializable bean: index, name, type, address, sub-device type,
 * two five-byte parameter arrays, two four-int address arrays and four boolean flags. The
 * constructor fills every field with a default, and each getter and setter reads or replaces one
 * field directly.
 */
package com.soldavel.hls.database;

import java.io.Serializable;

public class Group implements Serializable{
	/**
	 * Fixed stream version id; changing it makes previously serialized Group objects fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
    private short GroupIndex;
    private String GroupName;
    private short GroupType;
    private short GroupAddress;
    private byte[] GroupCurrentParams;
    private short GroupSubDeviceType;
    private int[] GroupMacAddress;
    private byte[] SceneGroupParams;
    private int[] SceneGroupMac;
    boolean ischoose;
    boolean isopen;
    boolean isClick;
    boolean isstart;
    public Group()
	{
    	// The arrays are allocated here so a fresh Group's array getters return arrays rather than
    	// null; their slots all start at zero.
    	this.GroupCurrentParams = new byte[5];
    	this.SceneGroupParams = new byte[5];
    	this.GroupMacAddress = new int[4];
    	this.SceneGroupMac = new int[4];
    	
    	GroupIndex = 0;
    	// Only the last parameter slot gets a non-zero default, 100, in both the current and scene
    	// arrays, so each becomes {0, 0, 0, 0, 100}.
    	GroupCurrentParams[4] = 100;
    	SceneGroupParams[4] = 100;
		// The name starts null, unlike the arrays, so callers reading it should allow for a
		// missing name.
		GroupName = null;
		GroupType = 0;
		GroupAddress = 0;
		GroupSubDeviceType = 0;
		this.ischoose = false;
		this.isopen = false;
		this.isClick = false;
		this.isstart= false;
	}
	public short getGroupIndex() {
		return GroupIndex;
	}
	public void setGroupIndex(short groupIndex) {
		GroupIndex = groupIndex;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public short getGroupType() {
		return GroupType;
	}
	public void setGroupType(short groupType) {
		GroupType = groupType;
	}
	public short getGroupAddress() {
		return GroupAddress;
	}
	public void setGroupAddress(short groupAddress) {
		GroupAddress = groupAddress;
	}
	/**
	 * Returns the stored array itself, so writes through the result change this Group's state.
	 */
	public byte[] getGroupCurrentParams() {
		return GroupCurrentParams;
	}
	/**
	 * Stores the caller's array as given, without copying it or checking its length.
	 */
	public void setGroupCurrentParams(byte[] groupCurrentParams) {
		GroupCurrentParams = groupCurrentParams;
	}
	public short getGroupSubDeviceType() {
		return GroupSubDeviceType;
	}
	public void setGroupSubDeviceType(short groupSubDeviceType) {
		GroupSubDeviceType = groupSubDeviceType;
	}
	public int[] getGroupMacAddress() {
		return GroupMacAddress;
	}
	public void setGroupMacAddress(int[] groupMacAddress) {
		GroupMacAddress = groupMacAddress;
	}
	public byte[] getSceneGroupParams() {
		return SceneGroupParams;
	}
	public void setSceneGroupParams(byte[] sceneGroupParams) {
		SceneGroupParams = sceneGroupParams;
	}
	public int[] getSceneGroupMac() {
		return SceneGroupMac;
	}
	public void setSceneGroupMac(int[] sceneGroupMac) {
		SceneGroupMac = sceneGroupMac;
	}
	
	public boolean isIschoose() {
		return ischoose;
	}
	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}
	public boolean isIsopen() {
		return isopen;
	}
	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
	public boolean isIsstart() {
		return isstart;
	}
	public void setIsstart(boolean isstart) {
		this.isstart = isstart;
	}
	
    
}
