package com.cydaza.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the M3CCD barcode scanner (a device, not to be had), over a pty pair. It takes the
 * driver's 9-byte frames FF 55 55 ..: 98 sets a parameter (kept), AF is the software trigger,
 * 92 asks for the settings (counted). A trigger, or a low pulse on the trigger pin, sends the
 * barcode it holds as raw text.
 */
public class M3ccdModule implements Runnable {
	public final PtyPair pty;
	private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
	private volatile String barcode;
	private volatile int settingsAsked;

	public M3ccdModule(File dir, String miscPath) throws IOException, InterruptedException {
		pty = new PtyPair(dir, "m3ccd");
		Thread thread = new Thread(this, "m3ccd");
		thread.setDaemon(true);
		thread.start();
		new TriggerPin(miscPath, "m3ccd-trigger") {
			void pulled() {
				scan();
			}
		}.start();
	}

	public void setBarcode(String code) {
		barcode = code;
	}

	public synchronized Integer param(int index) {
		return params.get(index);
	}

	public synchronized int paramCount() {
		return params.size();
	}

	public int settingsAsked() {
		return settingsAsked;
	}

	private synchronized void scan() {
		String code = barcode;
		if (code != null) {
			try {
				pty.out.write(code.getBytes(Charset.forName("US-ASCII")));
				pty.out.flush();
			} catch (IOException e) {
				// the pty was closed
			}
		}
	}

	@Override
	public void run() {
		byte[] buf = new byte[256];
		int have = 0;
		try {
			for (int n; (n = pty.in.read(buf, have, buf.length - have)) > 0;) {
				have += n;
				while (have >= 9) {
					if ((buf[0] & 0xff) == 0xFF && buf[1] == 0x55 && buf[2] == 0x55) {
						int op = buf[3] & 0xff;
						if (op == 0x98) {
							synchronized (this) {
								params.put(buf[4] & 0xff, buf[5] & 0xff);
							}
						} else if (op == 0xAF) {
							scan();
						} else if (op == 0x92) {
							settingsAsked++;
						}
						System.arraycopy(buf, 9, buf, 0, have - 9);
						have -= 9;
					} else {
						System.arraycopy(buf, 1, buf, 0, have - 1);
						have--;
					}
				}
			}
		} catch (IOException e) {
			// the pty was closed
		}
	}
}
