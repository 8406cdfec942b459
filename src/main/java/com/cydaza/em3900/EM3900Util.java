package com.cydaza.em3900;

/**
 * The EM3900's parameter frames. A request is 7E 00, the type code (7 read, 8 write), the data
 * length, the 2-byte parameter number, the data and a CRC-16/XMODEM over code..data. A reply is
 * 02 00, the type (0 = ok), the data length, the data and a CRC over type..data.
 */
public class EM3900Util {
	public static final byte[] BaudRate_CheckData_1200 = {(byte) 0x09, (byte) 0xC4};
	public static final byte[] BaudRate_CheckData_2400 = {(byte) 0x04, (byte) 0xE2};
	public static final byte[] BaudRate_CheckData_4800 = {(byte) 0x02, (byte) 0x71};
	public static final byte[] BaudRate_CheckData_9600 = {(byte) 0x01, (byte) 0x39};
	public static final byte[] BaudRate_CheckData_14400 = {(byte) 0x00, (byte) 0xD0};
	public static final byte[] BaudRate_CheckData_19200 = {(byte) 0x00, (byte) 0x9C};
	public static final byte[] BaudRate_CheckData_38400 = {(byte) 0x00, (byte) 0x4E};
	public static final byte[] BaudRate_CheckData_57600 = {(byte) 0x00, (byte) 0x34};
	public static final byte[] BaudRate_CheckData_115200 = {(byte) 0x00, (byte) 0x1A};

	/** CRC-16/XMODEM (polynomial 0x1021, start 0) of len bytes from off. */
	public static int crc16(byte[] data, int off, int len) {
		int crc = 0;
		for (int i = off; i < off + len; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}

	public static byte[] getCmdPacket(byte[] paramNo, int code, byte[] data) {
		byte[] p = new byte[8 + data.length];
		p[0] = 0x7E;
		p[1] = 0x00;
		p[2] = (byte) code;
		p[3] = (byte) data.length;
		p[4] = paramNo[0];
		p[5] = paramNo[1];
		System.arraycopy(data, 0, p, 6, data.length);
		int crc = crc16(p, 2, 4 + data.length);
		p[p.length - 2] = (byte) (crc >> 8);
		p[p.length - 1] = (byte) crc;
		return p;
	}

	/** Whether the bytes read are one whole reply with a right CRC. */
	public static boolean isValidPacket(byte[] p) {
		if (p == null || p.length < 6 || p[0] != 0x02 || p[1] != 0x00 || p.length != 6 + (p[3] & 0xff)) {
			return false;
		}
		int crc = crc16(p, 2, p.length - 4);
		return (p[p.length - 2] & 0xff) == (crc >> 8) && (p[p.length - 1] & 0xff) == (crc & 0xff);
	}

	public static int getPacketTypeCode(byte[] p) {
		return p[2];
	}

	/** The value with the masked bits replaced by those of the new value. */
	public static int parseData(int old, int mask, int value) {
		return (old & ~mask) | (value & mask);
	}
}
