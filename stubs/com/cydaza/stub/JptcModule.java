package com.cydaza.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the JPTC thermal printer module (a device, not to be had): it takes what the driver
 * writes over a pty pair and keeps it, and keeps the state files busy, printing and paper in the
 * folder the setting jptc.state.dir names. While it prints it sets printing to 1 and back to 0;
 * without paper it sets the paper state to 1 instead.
 */
public class JptcModule implements Runnable {
	public final PtyPair pty;
	public final File stateDir;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private volatile boolean paper = true;

	public JptcModule(File dir) throws IOException, InterruptedException {
		pty = new PtyPair(dir, "printer");
		stateDir = new File(dir, "switch");
		for (String name : new String[] {"printer_busy", "printer_status", "printer_pape_status"}) {
			new File(stateDir, name).mkdirs();
			state(name, '0');
		}
		Thread thread = new Thread(this, "jptc-module");
		thread.setDaemon(true);
		thread.start();
	}

	public void setPaper(boolean paper) {
		this.paper = paper;
	}

	public synchronized byte[] received() {
		return received.toByteArray();
	}

	private void state(String name, char value) throws IOException {
		// The one character is written over in place, so a reader never finds the file empty.
		RandomAccessFile w = new RandomAccessFile(new File(stateDir, name + "/state"), "rw");
		w.write(value);
		w.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = pty.in.read(buf)) > 0;) {
				synchronized (this) {
					received.write(buf, 0, n);
				}
				if (paper) {
					state("printer_status", '1');
					Thread.sleep(50);
					state("printer_status", '0');
				} else {
					state("printer_pape_status", '1');
				}
			}
		} catch (IOException e) {
			// the pty was closed
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
