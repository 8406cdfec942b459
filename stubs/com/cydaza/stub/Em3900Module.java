package com.cydaza.stub;

import com.cydaza.em3900.EM3900Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for the EM3900 barcode scanner (a device, not to be had), over a pty pair. It keeps a
 * parameter store that the driver's frames read and write; it claims 9600 bps (parameters
 * 0x002A-2B). While decoding is on (parameter 0x0002 bit 0), or when the trigger pin is pulsed
 * low, it sends the barcode it holds as raw text.
 */
public class Em3900Module implements Runnable {
	public final PtyPair pty;
	private final byte[] store = new byte[0x100];
	private volatile String barcode;

	public Em3900Module(File dir, String miscPath) throws IOException, InterruptedException {
		pty = new PtyPair(dir, "em3900");
		store[0x2A] = EM3900Util.BaudRate_CheckData_9600[0];
		store[0x2B] = EM3900Util.BaudRate_CheckData_9600[1];
		Thread thread = new Thread(this, "em3900");
		thread.setDaemon(true);
		thread.start();
		new TriggerPin(miscPath, "em3900-trigger") {
			void pulled() throws IOException {
				scan();
			}
		}.start();
	}

	public void setBarcode(String code) {
		barcode = code;
	}

	public synchronized int param(int address) {
		return store[address] & 0xff;
	}

	private synchronized void scan() throws IOException {
		String code = barcode;
		if (code != null) {
			pty.out.write(code.getBytes(Charset.forName("US-ASCII")));
			pty.out.flush();
		}
	}

	private synchronized void reply(byte[] data) throws IOException {
		byte[] r = new byte[6 + data.length];
		r[0] = 0x02;
		r[3] = (byte) data.length;
		System.arraycopy(data, 0, r, 4, data.length);
		int crc = EM3900Util.crc16(r, 2, 2 + data.length);
		r[r.length - 2] = (byte) (crc >> 8);
		r[r.length - 1] = (byte) crc;
		pty.out.write(r);
		pty.out.flush();
	}

	private void answer(byte[] p) throws IOException {
		int address = ((p[4] & 0xff) << 8) | (p[5] & 0xff);
		int len = p[3] & 0xff;
		if (p[2] == 7) {
			int count = p[6] & 0xff;
			byte[] values = new byte[count];
			synchronized (this) {
				System.arraycopy(store, address, values, 0, count);
			}
			reply(values);
			return;
		}
		synchronized (this) {
			System.arraycopy(p, 6, store, address, len);
		}
		reply(new byte[] {0});
		if (address == 2 && (store[2] & 1) == 1) {
			scan();
		}
	}

	@Override
	public void run() {
		byte[] buf = new byte[512];
		int have = 0;
		try {
			for (int n; (n = pty.in.read(buf, have, buf.length - have)) > 0;) {
				have += n;
				while (have >= 8 && buf[0] == 0x7E && have >= 8 + (buf[3] & 0xff)) {
					int total = 8 + (buf[3] & 0xff);
					byte[] frame = new byte[total];
					System.arraycopy(buf, 0, frame, 0, total);
					System.arraycopy(buf, total, buf, 0, have - total);
					have -= total;
					int crc = EM3900Util.crc16(frame, 2, total - 4);
					if ((frame[total - 2] & 0xff) == (crc >> 8) && (frame[total - 1] & 0xff) == (crc & 0xff)) {
						answer(frame);
					}
				}
				if (have > 0 && buf[0] != 0x7E) {
					have = 0;
				}
			}
		} catch (IOException e) {
			// the pty was closed
		}
	}
}
