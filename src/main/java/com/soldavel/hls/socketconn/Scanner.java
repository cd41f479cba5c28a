package com.soldavel.hls.socketconn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.datadeal.UserPacket;

/**
 * Listener for the answers to AreaInputActivity's search broadcast: UDP on the phone's own address, port 45680 (not
 * opened when the phone has no address). Each NAME answer becomes event 14 (1, sender IP as UTF-16LE bytes), then
 * event 4 (1, the peer's name).
 */
public class Scanner {
	private static final int PORT = 45680;
	private DatagramSocket socket;

	public Scanner() {
		SysApplication app = SysApplication.getInstance();
		String ip = app.getLocalIpAddress(app);
		if (ip.equals("0.0.0.0")) {
			return;
		}
		try {
			final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ip), PORT));
			socket = s;
			new Thread("Scanner") {
				public void run() {
					byte[] buf = new byte[1024];
					while (!s.isClosed()) {
						DatagramPacket dp = new DatagramPacket(buf, buf.length);
						try {
							s.receive(dp);
							UserPacket p = UserPacket.read(new ByteArrayInputStream(dp.getData(), 0, dp.getLength()));
							if (p.getCommand() == UserPacket.NAME) {
								SysApplication.getInstance().broadcastEvent(14, 1, dp.getAddress().getHostAddress().getBytes("UTF-16LE"));
								SysApplication.getInstance().broadcastEvent(4, 1, new String(p.getData(), StandardCharsets.UTF_8));
							}
						} catch (IOException e) {
						}
					}
				}
			}.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Closes the listener; the port is always 45680.
	public void stop(int port) {
		if (socket != null) {
			socket.close();
		}
	}
}
