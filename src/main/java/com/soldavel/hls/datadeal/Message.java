package com.soldavel.hls.datadeal;

import android.content.Context;

/** A packet queued for DeviceSocket, with the identity of the gateway it goes to (any of them may be null). */
public class Message {
	private DevicePacket packet;
	private byte[] gatewayMac;
	private byte[] gatewaySSID;

	// type equals the packet's type; the password and ctx are not needed on the wire
	public static Message createMessage(byte type, DevicePacket packet, byte[] gatewayMac, byte[] gatewayPassword,
			byte[] gatewaySSID, Context ctx) {
		Message m = new Message();
		m.packet = packet;
		m.gatewayMac = gatewayMac;
		m.gatewaySSID = gatewaySSID;
		return m;
	}

	public DevicePacket getPacket() {
		return packet;
	}

	public byte[] getGatewayMac() {
		return gatewayMac;
	}

	public byte[] getGatewaySSID() {
		return gatewaySSID;
	}
}
