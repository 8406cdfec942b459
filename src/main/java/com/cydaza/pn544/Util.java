package com.cydaza.pn544;

/**
 * Numbers and text from the bytes of a card's replies.
 */
public class Util {

	/** The big-endian number in len bytes from off. */
	public static int toInt(byte[] b, int off, int len) {
		int value = 0;
		for (int i = off; i < off + len; i++) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	/** The number in len bytes ending at off, read from off backwards (reversed byte order). */
	public static int toIntR(byte[] b, int off, int len) {
		int value = 0;
		for (int i = off; i > off - len; i--) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	public static String toHexString(byte[] b, int off, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < off + len; i++) {
			sb.append(String.format("%02X", b[i] & 0xff));
		}
		return sb.toString();
	}

	/** An amount with two decimals, e.g. 12.5f gives "12.50". */
	public static String toAmountString(float amount) {
		return String.format("%.2f", amount);
	}
}
