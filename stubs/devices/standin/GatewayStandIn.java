package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.soldavel.hls.datadeal.DevicePacket;

/**
 * A plain stand-in for the iLightsIn Wi-Fi/ZigBee gateway (the device), run in-process by tests and the launcher.
 * It listens on UDP 127.0.0.3:50000 and speaks the frames of DevicePacket: it answers discovery (0x74) with its gateway
 * id (1, 3 or 4), MAC and password, keeps what the app sends (device states, bindings, alarms, timers, password, module
 * modes, sensor thresholds, knob scenes, the exported device list), answers the queries from what it keeps, and pushes
 * sensor readings (0x50). It logs one line per packet to System.out.
 */
public class GatewayStandIn {
	public static final String ADDRESS = "127.0.0.3";
	public static final int PORT = 50000;
	private final String host;
	private final int port;
	private DatagramSocket socket;
	private Thread receiver;
	private int gatewayId = 4;
	private final byte[] mac = { 0x00, 0x12, 0x4B, 0x00, 0x1A, 0x2B };
	private byte[] password = new byte[8];
	private byte[] deviceList = { 0 };
	private final Map<String, byte[]> kept = new HashMap<String, byte[]>();
	private final Set<String> bindings = new TreeSet<String>();
	private final List<DevicePacket> received = new ArrayList<DevicePacket>();
	private SocketAddress app;
	private int sceneEcho = -1;

	public GatewayStandIn() {
		this(ADDRESS, PORT);
	}

	public GatewayStandIn(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void start() throws IOException {
		final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
		socket = s;
		receiver = new Thread("gateway-standin") {
			public void run() {
				byte[] buf = new byte[65536];
				while (!s.isClosed()) {
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					try {
						s.receive(dp);
					} catch (IOException e) {
						continue;
					}
					DevicePacket p = DevicePacket.parse(dp.getData(), dp.getLength());
					if (p != null) {
						handle(p, dp.getSocketAddress());
					}
				}
			}
		};
		receiver.start();
	}

	// Closes the socket and waits for the receiver, so the address is free again when this returns.
	public void stop() {
		socket.close();
		try {
			receiver.join();
		} catch (InterruptedException e) {
		}
	}

	public synchronized void setGatewayId(int id) {
		gatewayId = id;
	}

	public byte[] getMac() {
		return mac.clone();
	}

	public synchronized byte[] getPassword() {
		return password.clone();
	}

	public synchronized void setPassword(byte[] pwd) {
		password = Arrays.copyOf(pwd, 8);
	}

	// Last device frame to that address: [opcode, p1, p2, p3, p4], or null.
	public synchronized byte[] lastState(int address) {
		return kept.get(key(0x100, address));
	}

	// Last data of gateway command cmd for a device address (0x70: address 0; 0x3D: the mode record it answers).
	public synchronized byte[] kept(int cmd, int address) {
		return kept.get(key(cmd, address));
	}

	// Scene packet downloaded to a knob (0x7E), by slot and packet index.
	public synchronized byte[] scene(int knob, int slot, int packet) {
		return kept.get(key(0x7E, knob) + "/" + slot + "/" + packet);
	}

	// Answers scene downloads (0x7E) as the knob of this address (a wrong echo); -1: as the knob asked.
	public synchronized void setSceneEcho(int address) {
		sceneEcho = address;
	}

	// Bindings as "DDDD>TTTT/FF": device address, knob or group address (p2 p3), function (p1).
	public synchronized Set<String> bindings() {
		return new TreeSet<String>(bindings);
	}

	public synchronized byte[] deviceList() {
		return deviceList.clone();
	}

	// The device list it answers the import (0x81) with, as if exported before.
	public synchronized void setDeviceList(byte[] list) {
		deviceList = list.clone();
	}

	public synchronized List<DevicePacket> received() {
		return new ArrayList<DevicePacket>(received);
	}

	// Sends a reading to the app (event 48), encoded with the app's formula 175 * raw / 65535 - 45 for both values.
	public void pushSensor(int address, float celsius, float humidity) {
		int t = Math.round((celsius + 45) * 65535 / 175);
		int h = Math.round(humidity * 65535 / 100);
		byte[] d = { (byte) (address >> 8), (byte) address, (byte) (t >> 8), (byte) t, (byte) (h >> 8), (byte) h };
		SocketAddress to;
		synchronized (this) {
			to = app;
		}
		send(DevicePacket.createGatewayPacket((byte) 1, (byte) 0x50, (short) 6, (short) 0, d), to);
	}

	private static String key(int cmd, int address) {
		return String.format("%03X/%04X", cmd, address & 0xFFFF);
	}

	private void handle(DevicePacket p, SocketAddress from) {
		byte[] reply;
		synchronized (this) {
			app = from;
			received.add(p);
			reply = answer(p);
		}
		log("<-", p);
		if (reply != null) {
			try {
				Thread.sleep(20); // the app sets its flags and subscribes right after sending
			} catch (InterruptedException e) {
			}
			send(DevicePacket.createReply(p, reply), from);
		}
	}

	private void send(DevicePacket p, SocketAddress to) {
		byte[] f = DevicePacket.decodePacket(p);
		try {
			socket.send(new DatagramPacket(f, f.length, to));
			log("->", p);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void log(String dir, DevicePacket p) {
		StringBuilder data = new StringBuilder();
		for (byte b : p.getData()) {
			data.append(String.format("%02X", b));
		}
		System.out.println(String.format("gateway-standin %s type=%02X cmd=%02X addr=%04X seq=%d data=%s", dir, p.getType(),
				p.getCommand(), p.getAddress(), p.getSequence() & 0xFFFF, data));
	}

	// Keeps what p carries; returns the reply data, or null when there is no reply.
	private byte[] answer(DevicePacket p) {
		byte[] d = p.getData();
		int cmd = p.getCommand() & 0xFF;
		if (p.getType() == 4) {
			byte[] state = new byte[1 + d.length];
			state[0] = p.getCommand();
			System.arraycopy(d, 0, state, 1, d.length);
			kept.put(key(0x100, p.getAddress()), state);
			if (cmd != 0xA1 && cmd != 0xA3) {
				return null;
			}
			String b = String.format("%04X>%02X%02X/%02X", p.getAddress(), d[1], d[2], d[0]);
			if (cmd == 0xA3) {
				bindings.add(b);
			} else {
				bindings.remove(b);
			}
			return new byte[0];
		}
		int a = cmd == 0x70 || d.length < 2 ? 0 : (d[0] & 0xFF) << 8 | d[1] & 0xFF;
		switch (cmd) {
		case 0x74:
			byte[] r = new byte[15];
			r[0] = (byte) gatewayId;
			System.arraycopy(mac, 0, r, 1, 6);
			System.arraycopy(password, 0, r, 7, 8);
			return r;
		case 0x65:
			password = Arrays.copyOf(d, 8);
			// falls through: both answer with the password
		case 0x66:
			return password.clone();
		case 0x80:
			deviceList = d;
			return null;
		case 0x81:
			return deviceList;
		case 0x11: case 0x21: // alarms / timers: the list of 0x12/0x22 for id 4, else the two slots of 0x10/0x20
			if (gatewayId == 4) {
				byte[] l = kept.get(key(cmd + 1, a));
				return l == null ? new byte[] { 0, d[0], d[1] } : Arrays.copyOf(l, 3 + 9 * l[0]);
			}
			byte[] slots = kept.get(key(cmd - 1, a));
			if (slots == null) {
				slots = new byte[22];
				slots[0] = slots[11] = d[0];
				slots[1] = slots[12] = d[1];
			}
			return slots;
		case 0x12: case 0x22:
			kept.put(key(cmd, (d[1] & 0xFF) << 8 | d[2] & 0xFF), d);
			return null;
		case 0x33: // temperature sensor: [addr, tmin, tmax] as set by 0x32
			byte[] t = kept.get(key(0x32, a));
			return t != null ? t : new byte[] { d[0], d[1], 0, 0, 0, 0 };
		case 0x3F: // sub-type 1: the data of 0x3E, plus a group address when it has the max and seconds
			byte[] s = kept.get(key(0x3E, a));
			s = s != null ? s : new byte[] { d[0], d[1], 0, 1, 10, 1 };
			return s.length > 4 ? Arrays.copyOf(s, s.length + 2) : s;
		case 0x3C: // 7 bytes (sub-type 4): mode, ch1..ch3, chall; 8 bytes: the fields of one mode
			byte[] m = modeRecord(a);
			m[2] = d[2];
			if (d.length == 7) {
				System.arraycopy(d, 3, m, 3, 4);
			} else if (d[2] == 0) {
				m[3] = d[3];
				m[4] = d[4];
				m[6] = d[6];
			} else if (d[2] == 1) {
				m[7] = d[3];
				m[8] = d[4];
				m[10] = d[7];
			} else {
				m[9] = d[3];
				m[10] = d[7];
			}
			return null;
		case 0x3D:
			return modeRecord(a).clone();
		case 0x7E:
			kept.put(key(0x7E, a) + "/" + d[2] + "/" + d[4], d);
			byte[] echo = Arrays.copyOf(d, 6);
			if (sceneEcho >= 0) {
				echo[0] = (byte) (sceneEcho >> 8);
				echo[1] = (byte) sceneEcho;
			}
			return echo;
		default: // 0x10 0x20 0x30 0x32 0x34 0x3A 0x3E 0x70
			kept.put(key(cmd, a), d);
			return null;
		}
	}

	// The 11-byte answer to 0x3D: [addr, mode, min/ch1, max/ch2, x/ch3, upparam/chall, min1, max1, cparam, cbool].
	private byte[] modeRecord(int a) {
		byte[] m = kept.get(key(0x3D, a));
		if (m == null) {
			m = new byte[] { (byte) (a >> 8), (byte) a, 0, 1, 1, 1, 1, 1, 1, 1, 0 };
			kept.put(key(0x3D, a), m);
		}
		return m;
	}
}
