package com.soldavel.hls.datadeal;

import com.soldavel.hls.socketconn.User_CommonsNet;

/** A UserPacket queued for UserSession, with the phone-to-phone connection it goes out on. */
public class UserMessage {
	private UserPacket packet;
	private User_CommonsNet conn;

	public static UserMessage createMessage(UserPacket packet, User_CommonsNet conn) {
		UserMessage m = new UserMessage();
		m.packet = packet;
		m.conn = conn;
		return m;
	}

	public UserPacket getPacket() {
		return packet;
	}

	public User_CommonsNet getConn() {
		return conn;
	}
}
