/*
 * Holds one device's identity (index, name, type, sub-type, address), two byte parameter arrays,
 * an int MAC array, a channel mark, the gateway's MAC, password and SSID, and four boolean flags.
 * compareTo orders devices by type, then sub-type, then index, so a sorted list keeps devices of
 * one kind together. Every array getter returns the stored array itself and every array setter
 * keeps the reference it is given, so later writes by a caller show through in this object.
 */
package com.soldavel.hls.database;

import java.io.Serializable;

/** A device or group (type > 96) as stored in DeviceInfoTable, with its gateway data joined in. */
public class Device implements Serializable, Comparable<Device>{
	private static final long serialVersionUID = 1L;
    private short DeviceIndex;
    private String DeviceName;
    private short DeviceType;
    private short SubDeviceType;
    private short DeviceAddress;
    private byte[] CurrentParams;
    private byte[] SceneParams;
    private int[] MacAddress;
    private short ChannelMark;
    private byte[] GatewayMacAddr;
    private byte[] GatewayPassword;
    private byte[] GatewaySSID;
    /**
     * These four flags are package-private, start false and play no part in compareTo.
     */
    boolean ischoose;
    boolean isopen;
    boolean isClick;
    boolean isstart;
    public Device()
	{
    	// Both parameter arrays start with five bytes and the MAC with four ints; a setter can
    	// later swap in an array of any length, or null.
    	this.CurrentParams = new byte[5];
    	this.SceneParams = new byte[5];
    	this.MacAddress = new int[4];
    	// Only element 4 of each parameter array starts at 100; elements 0 to 3 stay 0.
    	CurrentParams[4] = 100;
    	SceneParams[4] = 100;
	}
	/** Sort by kind: type, then sub-type, then index. */
	public int compareTo(Device o) {
		// The shorts are widened to int before the subtraction, so the difference cannot overflow:
		// type 3 against type 5 gives -2, which sorts the first one earlier.
		if (DeviceType != o.DeviceType)
			return DeviceType - o.DeviceType;
		if (SubDeviceType != o.SubDeviceType)
			return SubDeviceType - o.SubDeviceType;
		// Devices with equal type, sub-type and index compare as 0, so they tie in a sort.
		return DeviceIndex - o.DeviceIndex;
	}
	public short getDeviceIndex() {
		return DeviceIndex;
	}
	public void setDeviceIndex(short deviceIndex) {
		DeviceIndex = deviceIndex;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public short getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(short deviceType) {
		DeviceType = deviceType;
	}
	public short getSubDeviceType() {
		return SubDeviceType;
	}
	public void setSubDeviceType(short subDeviceType) {
		SubDeviceType = subDeviceType;
	}
	public short getDeviceAddress() {
		return DeviceAddress;
	}
	public void setDeviceAddress(short deviceAddress) {
		DeviceAddress = deviceAddress;
	}
	public byte[] getCurrentParams() {
		return CurrentParams;
	}
	public void setCurrentParams(byte[] currentParams) {
		CurrentParams = currentParams;
	}
	public byte[] getSceneParams() {
		return SceneParams;
	}
	public void setSceneParams(byte[] sceneParams) {
		SceneParams = sceneParams;
	}
	public int[] getMacAddress() {
		return MacAddress;
	}
	public void setMacAddress(int[] macAddress) {
		MacAddress = macAddress;
	}
	public short getChannelMark() {
		return ChannelMark;
	}
	public void setChannelMark(short channelMark) {
		ChannelMark = channelMark;
	}
	public byte[] getGatewayMacAddr() {
		return GatewayMacAddr;
	}
	public void setGatewayMacAddr(byte[] gatewayMacAddr) {
		GatewayMacAddr = gatewayMacAddr;
	}
	public byte[] getGatewayPassword() {
		return GatewayPassword;
	}
	public void setGatewayPassword(byte[] gatewayPassword) {
		GatewayPassword = gatewayPassword;
	}
	public byte[] getGatewaySSID() {
		return GatewaySSID;
	}
	public void setGatewaySSID(byte[] gatewaySSID) {
		GatewaySSID = gatewaySSID;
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
	/**
	 * The setter for this flag is named setClick, not setIsClick.
	 */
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
