package com.soldavel.hls.socketconn;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;

/**
 * The app's link to the gateways: send() queues a Message; a sender thread writes it from SysApplication.mDatagramSocket
 * to its gateway's stored IP, port 50000; a receive loop on the same socket turns every reply, and every missing reply
 * that a screen has a failure branch for, into the events of SysApplication. A request that expects a reply is sent up to TRIES times, TIMEOUT_MS apart.
 */
public class DeviceSocket {
	private static final int PORT = 50000;
	private static final int TIMEOUT_MS = 1000;
	private static final int TRIES = 3;
	private static DeviceSocket instance = new DeviceSocket();
	private final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();
	/**
	 * Shared by the sender thread (transmit, sweep) and the receive thread, so every access holds
	 * its lock. A second request with the same sequence number replaces the first, and only one
	 * outcome is reported for that number.
	 */
	private final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();
	private DatagramSocket socket;
	private Thread sender;

	// A sent request waiting for its reply, keyed by sequence number.
	private static class Pending {
		DevicePacket packet;
		Gateway gateway;
		DatagramPacket datagram;
		int tries;
		long due;
	}

	public static DeviceSocket getInstance() {
		return instance;
	}

	public void send(Message msg) {
		queue.offer(msg);
	}

	// Starts the sender and the receive loop on s; stops the previous ones and closes their socket.
	public synchronized void start(final DatagramSocket s) {
		stop();
		socket = s;
		sender = new Thread("DeviceSocket-send") {
			public void run() {
				try {
					while (true) {
						// The 200 ms poll lets sweep run even when nothing is queued, so a retry
						// or failure can come up to 200 ms after it is due.
						Message m = queue.poll(200, TimeUnit.MILLISECONDS);
						if (m != null) {
							transmit(s, m);
						}
						sweep(s);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		Thread receiver = new Thread("DeviceSocket-receive") {
			public void run() {
				// 65536 bytes holds any UDP payload. The buffer is reused, so each frame is parsed
				// before the next receive.
				byte[] buf = new byte[65536];
				while (!s.isClosed()) {
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					try {
						// Once stop closes s, receive throws and the loop test ends the thread.
						s.receive(dp);
					} catch (IOException e) {
						continue;
					}
					DevicePacket p = DevicePacket.parse(dp.getData(), dp.getLength());
					if (p != null) {
						received(p, dp.getAddress());
					}
				}
			}
		};
		sender.start();
		receiver.start();
	}

	public synchronized void stop() {
		if (sender != null) {
			sender.interrupt();
			// Closing the socket also ends the receive thread. Cleared requests get no failure
			// event.
			socket.close();
			sender = null;
		}
		queue.clear();
		synchronized (pending) {
			pending.clear();
		}
	}

	private static int key(DevicePacket p) {
		// Type goes in the high byte and command in the low: type 0x01 with command 0x7E gives
		// 0x017E.
		return (p.getType() & 0xFF) << 8 | p.getCommand() & 0xFF;
	}

	private void transmit(DatagramSocket s, Message m) {
		SysApplication app = SysApplication.getInstance();
		DatabaseManager db = DatabaseManager.getInstance();
		Gateway gw = m.getGatewayMac() == null ? null : db.getGatewayByMac(m.getGatewayMac());
		if (gw == null && m.getGatewaySSID() != null) {
			gw = db.getGatewayBySSID(m.getGatewaySSID());
		}
		if (gw == null) {
			gw = app.getCurrGateway(app);
		}
		Pending p = new Pending();
		p.packet = m.getPacket();
		p.gateway = gw;
		byte[] f = DevicePacket.decodePacket(p.packet);
		try {
			p.datagram = new DatagramPacket(f, f.length, InetAddress.getByName(new String(gw.getIP(), "UTF-8")), PORT);
		} catch (Exception e) {
			// no gateway or no address known: a request then fails at its timeout
		}
		// These expect a reply, so they are not written here. They are stored with due 0 and tries
		// 0, and the sweep that follows sends the first try. Other messages are sent once, or
		// dropped if they have no datagram.
		switch (key(p.packet)) {
		case 0x0111: case 0x0121: case 0x0133: case 0x013D: case 0x013F: case 0x0165: case 0x0166: case 0x017E: case 0x0181:
		case 0x04A1: case 0x04A3:
			synchronized (pending) {
				pending.put(p.packet.getSequence() & 0xFFFF, p);
			}
			break;
		default:
			if (p.datagram != null) {
				write(s, p.datagram);
			}
		}
	}

	// Sends pending requests that are due, retries them, and fails those out of tries.
	private void sweep(DatagramSocket s) {
		long now = System.currentTimeMillis();
		ArrayList<Pending> failed = new ArrayList<Pending>();
		synchronized (pending) {
			Iterator<Pending> it = pending.values().iterator();
			while (it.hasNext()) {
				Pending p = it.next();
				if (p.due > now) {
					continue;
				}
				// Tries 0, 1 and 2 send; the fourth due time fails the request, about 3 s after
				// the first send. A request without a datagram still counts its tries and fails
				// the same way.
				if (p.tries++ < TRIES) {
					if (p.datagram != null) {
						write(s, p.datagram);
					}
					p.due = now + TIMEOUT_MS;
				} else {
					it.remove();
					failed.add(p);
				}
			}
		}
		// Failure events go out after the lock is released. 0x0165, 0x0166 and 0x0181 fail without
		// any event.
		SysApplication app = SysApplication.getInstance();
		for (Pending p : failed) {
			switch (key(p.packet)) {
			case 0x0111:
				if (SysApplication.boolgetalarm || SysApplication.boolNewgetalarm) {
					app.broadcastEvent(20, 0, null);
				}
				break;
			case 0x0121:
				if (SysApplication.boolgettime || SysApplication.boolNewgettime) {
					app.broadcastEvent(21, 0, null);
				}
				break;
			case 0x0133: case 0x013D: case 0x013F:
				if (SysApplication.boolgetmode) {
					app.broadcastEvent(38, 0, null);
				}
				break;
			case 0x017E:
				app.broadcastEvent(37, 0, null);
				break;
			case 0x04A1: case 0x04A3:
				packetDone();
				break;
			}
		}
	}

	private void write(DatagramSocket s, DatagramPacket dp) {
		try {
			s.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Routes a frame from a gateway to its event.
	private void received(DevicePacket r, InetAddress from) {
		SysApplication app = SysApplication.getInstance();
		byte[] d = r.getData();
		// Discovery replies and 0x0150 frames arrive unasked and match no pending request.
		if (key(r) == 0x0174) {
			discovered(d, from);
			return;
		}
		if (key(r) == 0x0150) {
			app.broadcastEvent(48, 1, d);
			return;
		}
		Pending p;
		synchronized (pending) {
			p = pending.remove(r.getSequence() & 0xFFFF);
			// Arrays.copyOf pads with zeros, so data shorter than two bytes is compared
			// zero-padded.
			if (p != null && key(r) == 0x017E && !Arrays.equals(Arrays.copyOf(d, 2), Arrays.copyOf(p.packet.getData(), 2))) {
				pending.put(r.getSequence() & 0xFFFF, p); // the echo of another knob: the download is not acked, it times out
				return;
			}
		}
		if (p == null) {
			return; // a late or unasked reply
		}
		switch (key(r)) {
		case 0x0111:
			app.broadcastEvent(20, 1, d);
			break;
		case 0x0121:
			app.broadcastEvent(21, 1, d);
			break;
		case 0x0133: case 0x013D: case 0x013F:
			app.broadcastEvent(38, 1, d);
			break;
		case 0x0165: case 0x0166: // both answer with the password: stored for a query, and for the set that MainActivity flagged
			if ((key(r) == 0x0166 || SysApplication.boolsetpswd) && p.gateway != null) {
				if (key(r) == 0x0165) {
					SysApplication.boolsetpswd = false;
				}
				p.gateway.setPassWord(d);
				app.SysUpdateGateWayInfo(p.gateway);
			}
			app.broadcastEvent(22, 1, d);
			break;
		case 0x017E:
			app.broadcastEvent(37, 1, d);
			break;
		case 0x0181:
			importList(d, p.gateway);
			break;
		case 0x04A1: case 0x04A3:
			packetDone();
			break;
		}
	}

	// A binding packet was acked or timed out; event 3 once none is left.
	private synchronized void packetDone() {
		// Both threads call this, and the lock keeps the decrement whole. Event 3 fires only on
		// reaching exactly 0: with PacketNum 2 it takes two acks or timeouts.
		if (--SysApplication.PacketNum == 0) {
			SysApplication.getInstance().broadcastEvent(3, 1, null);
		}
	}

	// Discovery reply [id, MAC(6), password(8)]: create or update the Gateway row of that MAC on the current Wi-Fi.
	private void discovered(byte[] d, InetAddress from) {
		SysApplication app = SysApplication.getInstance();
		DatabaseManager db = DatabaseManager.getInstance();
		// For a frame of 7 to 14 bytes, bytes past the end read as zero. A shorter frame throws.
		byte[] mac = Arrays.copyOfRange(d, 1, 7);
		Gateway gw = db.getGatewayByMac(mac);
		boolean isNew = gw == null;
		if (isNew) {
			gw = new Gateway();
		}
		gw.setGateWayId(d[0]);
		gw.setMacAddress(mac);
		gw.setPassWord(Arrays.copyOfRange(d, 7, 15));
		// The SSID is that of the phone's current Wi-Fi.
		gw.setSSID(app.getWifiSSID(app));
		// Kept as the address text in UTF-8, which transmit turns back into an InetAddress.
		gw.setIP(from.getHostAddress().getBytes(StandardCharsets.UTF_8));
		if (isNew) {
			db.addGateway(gw);
		} else {
			db.updateGateway(gw);
		}
		if (SysApplication.boolSendmsg) {
			SysApplication.boolSendmsg = false;
			app.broadcastEvent(23, 1, null);
		}
	}

	// Device list from the gateway (see DevicePacket): new addresses go into the database, in "All devices" and on gw.
	private void importList(byte[] d, Gateway gw) {
		DatabaseManager db = DatabaseManager.getInstance();
		Area all = null;
		for (Area a : db.getAreaList().getAreaArrayList()) {
			// Area index 1 is "All devices". Without it, addDevice gets null.
			if (a.getAreaIndex() == 1) {
				all = a;
			}
		}
		// Read once, so it filters only addresses stored before this list.
		ArrayList<Short> used = db.SelectDeviceAddress();
		int pos = 1;
		// Each record is [type, sub, addr high, addr low, name length, name]. Count 1 with record
		// 04 00 12 02 04 "Lamp" gives type 4, address 0x1202, and pos moves by 5 + 4 = 9.
		for (int i = 0; i < (d[0] & 0xFF); i++) {
			Device dev = new Device();
			dev.setDeviceType((short) (d[pos] & 0xFF));
			dev.setSubDeviceType((short) (d[pos + 1] & 0xFF));
			dev.setDeviceAddress((short) ((d[pos + 2] & 0xFF) << 8 | d[pos + 3] & 0xFF));
			dev.setDeviceName(new String(d, pos + 5, d[pos + 4] & 0xFF, StandardCharsets.UTF_8));
			pos += 5 + (d[pos + 4] & 0xFF);
			if (!used.contains(dev.getDeviceAddress()) && db.addDevice(dev, all) && gw != null) {
				db.AddGateWayDevice(dev.getDeviceIndex(), gw.getGateWayInfoIndex());
			}
		}
		// Sent even when no device was added.
		SysApplication.getInstance().broadcastEvent(40, 1, null);
	}
}
