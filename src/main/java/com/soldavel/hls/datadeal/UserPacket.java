package com.soldavel.hls.datadeal;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * One frame between two phones (port 45680; UDP for the search, TCP for the sync), both ways:
 * <pre>
 *  [0..1]  0x5A 0xA5  header
 *  [2]     dataType   32 (phone to phone)
 *  [3]     command    see below
 *  [4..5]  r1 r2      reserved, 0
 *  [6..9]  length n   of the data (big-endian)
 *  [10..]  data
 * </pre>
 * Commands: 40 SEARCH (UDP broadcast, no data); 41 NAME, the answer to a search sent to the searcher's IP, port 45680
 * (data = the phone's display name, UTF-8); 32 SYNC request (TCP, no data); 33 DATA follows, the answer to SYNC (data =
 * the bytes of the database file iLightsIn.db, n = their length); 34 REFUSED, the answer to SYNC (no data).
 */
public class UserPacket {
	public static final byte SEARCH = 40, NAME = 41, SYNC = 32, DATA = 33, REFUSED = 34;
	private byte dataType;
	private byte command;
	private byte r1;
	private byte r2;
	private byte[] data;

	public static UserPacket createPacket(byte dataType, byte command, byte r1, byte r2, byte[] data) {
		UserPacket p = new UserPacket();
		p.dataType = dataType;
		p.command = command;
		p.r1 = r1;
		p.r2 = r2;
		p.data = data == null ? new byte[0] : data;
		return p;
	}

	// The frame's bytes.
	public static byte[] decodePacket(UserPacket p) {
		ByteBuffer b = ByteBuffer.allocate(10 + p.data.length);
		b.put((byte) 0x5A).put((byte) 0xA5).put(p.dataType).put(p.command).put(p.r1).put(p.r2).putInt(p.data.length).put(p.data);
		return b.array();
	}

	// Reads one frame; IOException on a short or foreign frame.
	public static UserPacket read(InputStream in) throws IOException {
		DataInputStream d = new DataInputStream(in);
		byte[] h = new byte[10];
		d.readFully(h);
		int n = ByteBuffer.wrap(h, 6, 4).getInt();
		if (h[0] != 0x5A || h[1] != (byte) 0xA5 || n < 0) {
			throw new IOException("not a UserPacket");
		}
		byte[] data = new byte[n];
		d.readFully(data);
		return createPacket(h[2], h[3], h[4], h[5], data);
	}

	public byte getCommand() {
		return command;
	}

	public byte[] getData() {
		return data;
	}
}
