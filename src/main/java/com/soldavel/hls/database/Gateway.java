/*
 * Holds one gateway's table index, id, MAC, password, SSID and IP. The array getters and setters
 * pass the stored references through without copying, so callers share the arrays with this
 * object.
 */
package com.soldavel.hls.database;

import java.io.Serializable;

/** A Wi-Fi gateway as stored in GateWayInfoTable. */
public class Gateway implements Serializable{
	private static final long serialVersionUID = 1L;
	private short GateWayInfoIndex;
	private int GateWayId;
	private byte[] MacAddress;
	private byte[] PassWord;
	private byte[] SSID;
	private byte[] IP;
	public Gateway()
	{
		// Only the password starts as an eight-byte array of zeros; the MAC, SSID and IP stay null
		// until their setters are called.
		PassWord = new byte[8];
	}
	public short getGateWayInfoIndex() {
		return GateWayInfoIndex;
	}
	public void setGateWayInfoIndex(short gateWayInfoIndex) {
		GateWayInfoIndex = gateWayInfoIndex;
	}
	public int getGateWayId() {
		return GateWayId;
	}
	public void setGateWayId(int gateWayId) {
		GateWayId = gateWayId;
	}
	public byte[] getMacAddress() {
		return MacAddress;
	}
	public void setMacAddress(byte[] macAddress) {
		MacAddress = macAddress;
	}
	public byte[] getPassWord() {
		return PassWord;
	}
	public void setPassWord(byte[] passWord) {
		PassWord = passWord;
	}
	public byte[] getSSID() {
		return SSID;
	}
	public void setSSID(byte[] sSID) {
		SSID = sSID;
	}
	public byte[] getIP() {
		return IP;
	}
	public void setIP(byte[] iP) {
		IP = iP;
	}
}
