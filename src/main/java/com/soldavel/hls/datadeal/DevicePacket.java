package com.soldavel.hls.datadeal;

import java.util.Arrays;

/**
 * One frame between the app and the gateway (UDP port 50000), both ways, for every message and the raw 0x74/0x70 frames:
 * <pre>
 *  [0..1]  0x55 0xAA  header
 *  [2]     type       0x01 gateway command, 0x04 device (ZigBee) command
 *  [3]     command    gateway command, or for type 0x04 the device opcode (params[0])
 *  [4..5]  address    device address for type 0x04, 0 for type 0x01 (big-endian)
 *  [6..7]  sequence   given by the sender (0 = next of a counter), echoed in the reply (big-endian)
 *  [8..9]  length n   of the payload (big-endian)
 *  [10..]  payload    type 0x01: the data; type 0x04: params[1..4]. No checksum (UDP has one).
 * </pre>
 * A gateway reply has the type, command, address and sequence of the request. Command codes the code does not show:
 * <ul>
 * <li>0x74 discovery reply payload: [gateway id (1, 3 or 4), MAC (6 bytes), password (8 bytes, zeros = none)]</li>
 * <li>0x50 sensor report, sent by the gateway unasked: [addrH, addrL, tempH, tempL, humH, humL] (event 48)</li>
 * <li>0x80 export the device list to the gateway: payload = device list; no reply</li>
 * <li>0x81 import the device list from the gateway: no payload; the reply payload = the device list last exported</li>
 * </ul>
 * Device list: [count, then per device: type, sub-type, addrH, addrL, name length, name (UTF-8)].
 * Type-0x04 binding frames (opcodes 0xA1/0xA3) are acked with an empty reply.
 */
public class DevicePacket {
	private static int nextSequence = 1;
	private byte type;
	private byte command;
	private short address;
	private short sequence;
	private byte[] data;

	// params = [opcode, p1, p2, p3, p4]
	public static DevicePacket createPacket(byte type, short deviceAddress, short sequence, byte[] params) {
		return create(type, params[0], deviceAddress, sequence, Arrays.copyOfRange(params, 1, params.length));
	}

	public static DevicePacket createGatewayPacket(byte type, byte command, short dataLength, short sequence, byte[] data) {
		return create(type, command, (short) 0, sequence, data == null ? new byte[0] : Arrays.copyOf(data, dataLength));
	}

	// The gateway's answer to a request: same type, command, address and sequence.
	public static DevicePacket createReply(DevicePacket request, byte[] data) {
		return create(request.type, request.command, request.address, request.sequence, data);
	}

	private static synchronized DevicePacket create(byte type, byte command, short address, short sequence, byte[] data) {
		DevicePacket p = new DevicePacket();
		if (sequence == 0) {
			sequence = (short) nextSequence;
			nextSequence = nextSequence % 0xFFFF + 1;
		}
		p.type = type;
		p.command = command;
		p.address = address;
		p.sequence = sequence;
		p.data = data;
		return p;
	}

	// Serialises the packet into a frame.
	public static byte[] decodePacket(DevicePacket p) {
		byte[] f = new byte[10 + p.data.length];
		f[0] = 0x55;
		f[1] = (byte) 0xAA;
		f[2] = p.type;
		f[3] = p.command;
		f[4] = (byte) (p.address >> 8);
		f[5] = (byte) p.address;
		f[6] = (byte) (p.sequence >> 8);
		f[7] = (byte) p.sequence;
		f[8] = (byte) (p.data.length >> 8);
		f[9] = (byte) p.data.length;
		System.arraycopy(p.data, 0, f, 10, p.data.length);
		return f;
	}

	// Reads a frame; null when it is not one.
	public static DevicePacket parse(byte[] f, int len) {
		if (len < 10 || f[0] != 0x55 || f[1] != (byte) 0xAA || len < 10 + ((f[8] & 0xFF) << 8 | f[9] & 0xFF)) {
			return null;
		}
		DevicePacket p = new DevicePacket();
		p.type = f[2];
		p.command = f[3];
		p.address = (short) ((f[4] & 0xFF) << 8 | f[5] & 0xFF);
		p.sequence = (short) ((f[6] & 0xFF) << 8 | f[7] & 0xFF);
		p.data = Arrays.copyOfRange(f, 10, 10 + ((f[8] & 0xFF) << 8 | f[9] & 0xFF));
		return p;
	}

	public byte getType() {
		return type;
	}

	public byte getCommand() {
		return command;
	}

	public short getAddress() {
		return address;
	}

	public short getSequence() {
		return sequence;
	}

	public byte[] getData() {
		return data;
	}
}
