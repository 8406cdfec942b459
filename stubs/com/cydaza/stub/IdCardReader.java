package com.cydaza.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for the ID-card reader module (a device, not to be had), over a pty pair. It answers
 * search, select and read frames (AA AA AA 96 69, length, payload, XOR) from the card it holds, or
 * "no card" when none is put on it.
 */
public class IdCardReader implements Runnable {
	private static final byte[] HEAD = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};
	public final PtyPair pty;
	private volatile byte[] card;

	public IdCardReader(File dir) throws IOException, InterruptedException {
		pty = new PtyPair(dir, "idcard");
		Thread thread = new Thread(this, "idcard-reader");
		thread.setDaemon(true);
		thread.start();
	}

	private static void field(ByteArrayOutputStream out, String value, int bytes) throws IOException {
		byte[] text = value.getBytes(Charset.forName("UTF-16LE"));
		byte[] padded = new byte[bytes];
		for (int i = 0; i < bytes; i += 2) {
			padded[i] = 0x20;
		}
		System.arraycopy(text, 0, padded, 0, Math.min(text.length, bytes));
		out.write(padded);
	}

	/** Puts a card on the reader: its 256 bytes of text fields and 1024 bytes of photo. */
	public void putCard(String name, String gender, String nation, String born, String address, String number,
			String agency, String period) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		field(text, name, 30);
		field(text, gender, 2);
		field(text, nation, 4);
		field(text, born, 16);
		field(text, address, 70);
		field(text, number, 36);
		field(text, agency, 30);
		field(text, period, 32);
		field(text, "", 36);
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(new byte[] {0x00, 0x00, (byte) 0x90, 0x01, 0x00, 0x04, 0x00});
		payload.write(text.toByteArray());
		byte[] photo = new byte[1024];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = (byte) (i * 7);
		}
		payload.write(photo);
		card = payload.toByteArray();
	}

	public void takeCard() {
		card = null;
	}

	private static byte[] frame(byte[] payload) {
		int len = payload.length + 1;
		byte[] f = new byte[HEAD.length + 2 + len];
		System.arraycopy(HEAD, 0, f, 0, HEAD.length);
		f[5] = (byte) (len >> 8);
		f[6] = (byte) len;
		System.arraycopy(payload, 0, f, 7, payload.length);
		int xor = 0;
		for (int i = 5; i < f.length - 1; i++) {
			xor ^= f[i] & 0xff;
		}
		f[f.length - 1] = (byte) xor;
		return f;
	}

	private byte[] answer(int cmd, int param) {
		boolean onReader = card != null;
		if (cmd == 0x20 && param == 0x01) {
			return frame(onReader ? new byte[] {0x00, 0x00, (byte) 0x9F, 0, 0, 0, 0} : new byte[] {0x00, 0x00, (byte) 0x80});
		}
		if (cmd == 0x20 && param == 0x02) {
			return frame(onReader ? new byte[] {0x00, 0x00, (byte) 0x90, 0, 0, 0, 0, 0, 0, 0, 0} : new byte[] {0x00, 0x00, (byte) 0x81});
		}
		return frame(onReader ? card : new byte[] {0x00, 0x00, 0x41});
	}

	@Override
	public void run() {
		byte[] buf = new byte[64];
		try {
			for (int n; (n = pty.in.read(buf)) > 0;) {
				if (n >= 10 && buf[3] == (byte) 0x96) {
					pty.out.write(answer(buf[7] & 0xff, buf[8] & 0xff));
					pty.out.flush();
				}
			}
		} catch (IOException e) {
			// the pty was closed
		}
	}
}
