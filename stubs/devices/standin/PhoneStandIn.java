package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.soldavel.hls.datadeal.UserPacket;

/**
 * A plain stand-in for another phone running iLightsIn, run in-process by tests and the launcher. It speaks the frames of
 * UserPacket: on UDP 127.0.0.3:45680 it answers each search (40) with its name (41, default "Phone-2") to the sender's IP,
 * port 45680; on TCP 127.0.0.3:45680 it answers the sync request (32) with the bytes of its database file (33), or with
 * refused (34) when set to refuse or no file is set. It logs one line per packet to System.out.
 */
public class PhoneStandIn {
	public static final String ADDRESS = "127.0.0.3";
	public static final int PORT = 45680;
	private DatagramSocket udp;
	private ServerSocket tcp;
	private volatile String name = "Phone-2";
	private volatile File database;
	private volatile boolean refuse;

	public void start() throws IOException {
		InetAddress a = InetAddress.getByName(ADDRESS);
		final DatagramSocket u = new DatagramSocket(new InetSocketAddress(a, PORT));
		final ServerSocket t = new ServerSocket();
		t.setReuseAddress(true);
		t.bind(new InetSocketAddress(a, PORT));
		udp = u;
		tcp = t;
		new Thread("phone-standin-udp") {
			public void run() {
				byte[] buf = new byte[1024];
				while (!u.isClosed()) {
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					try {
						u.receive(dp);
						UserPacket p = UserPacket.read(new ByteArrayInputStream(dp.getData(), 0, dp.getLength()));
						log("<- udp", p);
						if (p.getCommand() == UserPacket.SEARCH) {
							UserPacket r = UserPacket.createPacket((byte) 32, UserPacket.NAME, (byte) 0, (byte) 0,
									name.getBytes(StandardCharsets.UTF_8));
							byte[] f = UserPacket.decodePacket(r);
							u.send(new DatagramPacket(f, f.length, dp.getAddress(), PORT));
							log("-> udp", r);
						}
					} catch (IOException e) {
					}
				}
			}
		}.start();
		new Thread("phone-standin-tcp") {
			public void run() {
				while (!t.isClosed()) {
					try {
						Socket s = t.accept();
						try {
							serve(s);
						} finally {
							s.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}.start();
	}

	public void stop() {
		udp.close();
		try {
			tcp.close();
		} catch (IOException e) {
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	// The file whose bytes answer the sync request.
	public void setDatabase(File database) {
		this.database = database;
	}

	public void setRefuse(boolean refuse) {
		this.refuse = refuse;
	}

	private void serve(Socket s) throws IOException {
		UserPacket p = UserPacket.read(s.getInputStream());
		log("<- tcp", p);
		if (p.getCommand() != UserPacket.SYNC) {
			return;
		}
		File db = database;
		UserPacket r = refuse || db == null
				? UserPacket.createPacket((byte) 32, UserPacket.REFUSED, (byte) 0, (byte) 0, null)
				: UserPacket.createPacket((byte) 32, UserPacket.DATA, (byte) 0, (byte) 0, Files.readAllBytes(db.toPath()));
		OutputStream out = s.getOutputStream();
		out.write(UserPacket.decodePacket(r));
		out.flush();
		log("-> tcp", r);
	}

	private void log(String dir, UserPacket p) {
		System.out.println(String.format("phone-standin %s cmd=%d len=%d", dir, p.getCommand(), p.getData().length));
	}
}
