/*
 * Static helpers with no shared state: big-endian and little-endian packing, hex and ASCII
 * conversion, and a bitmap rotation.
 */
package com.cydaza;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Byte, text and timing helpers the device drivers share. Note the two conventions:
 * bytesToIntBe takes an end index, while bytesToAscii and bytesToHexString take a length.
 */
public class OdmUtil {

	public static void delayms(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is set again, so a caller can still see the interrupt even though
			// the sleep ended early and nothing is thrown.
			Thread.currentThread().interrupt();
		}
	}

	public static void byteArraySetByte(byte[] dst, int value, int off) {
		dst[off] = (byte) value;
	}

	public static void byteArraySetWordBe(byte[] dst, int value, int off) {
		// Big-endian: 0x1234 at off gives dst[off]=0x12 and dst[off+1]=0x34.
		dst[off] = (byte) (value >> 8);
		dst[off + 1] = (byte) value;
	}

	public static void byteArraySetIntBe(byte[] dst, int value, int off) {
		for (int i = 0; i < 4; i++) {
			// For i = 0..3 the shift is 24, 16, 8, 0, so 0x01020304 is written as 01 02 03 04.
			dst[off + i] = (byte) (value >> (24 - 8 * i));
		}
	}

	public static void byteArraySetBytes(byte[] dst, byte[] src, int off) {
		System.arraycopy(src, 0, dst, off, src.length);
	}

	/** The big-endian number in src[from..toExclusive). */
	public static int bytesToIntBe(byte[] src, int from, int toExclusive) {
		int value = 0;
		for (int i = from; i < toExclusive; i++) {
			// The & 0xff stops sign extension: FF 01 gives 0xFF01 = 65281, not a negative value.
			// With more than 4 bytes, the leading ones are shifted out.
			value = (value << 8) | (src[i] & 0xff);
		}
		return value;
	}

	/** The ASCII text of len bytes from off, ending at the first NUL. */
	public static String bytesToAscii(byte[] src, int off, int len) {
		StringBuilder sb = new StringBuilder();
		// The loop stops at len, at the array end or at the first 0 byte. Each byte becomes the
		// char with the same code (0..255).
		for (int i = off; i < off + len && i < src.length && src[i] != 0; i++) {
			sb.append((char) (src[i] & 0xff));
		}
		return sb.toString();
	}

	public static String bytesToAscii(byte[] src) {
		return bytesToAscii(src, 0, src.length);
	}

	/** Plain lower-case hex of len bytes from off, two characters a byte. */
	public static String bytesToHexString(byte[] src, int off, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < off + len; i++) {
			sb.append(String.format("%02x", src[i] & 0xff));
		}
		return sb.toString();
	}

	public static String bytesToHexString(byte[] src) {
		return bytesToHexString(src, 0, src.length);
	}

	public static byte[] hexStringToBytes(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Each pair of hex digits is one byte, either case: "0aFF" gives {0x0A, 0xFF}. An odd
			// final character is dropped by the length / 2.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	public static byte[] intToBytesLe(int value) {
		// Little-endian: 0x01020304 gives 04 03 02 01.
		return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}

	public static byte[] shortToBytesLe(short value) {
		return new byte[] {(byte) value, (byte) (value >> 8)};
	}

	public static boolean isAscii(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (!isAscii(text.charAt(i))) {
				return false;
			}
		}
		// An empty string counts as all ASCII.
		return true;
	}

	public static boolean isAscii(char c) {
		return c < 0x80;
	}

	public static boolean hasAsciiChar(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (isAscii(text.charAt(i))) {
				return true;
			}
		}
		// An empty string has no ASCII character, so it gives false.
		return false;
	}

	public static Bitmap bitmapRotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The filter flag smooths the rotated pixels. The result's size fits the rotated image,
		// e.g. 90 degrees swaps width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
