package com.soldavel.hls.socketconn;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** A TCP connection to another phone (port 45680), for the data import. */
public class User_CommonsNet {
	private Socket socket;

	// Connects within timeoutMs; false on failure.
	public boolean init(String ip, int port, int timeoutMs) {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(ip, port), timeoutMs);
			socket = s;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			close(s);
			return false;
		}
	}

	public Socket getSocket() {
		return socket;
	}

	public void close() {
		close(socket);
	}

	private static void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
		}
	}
}
