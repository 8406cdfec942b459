package com.cydaza.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A pair of connected pseudo-terminals made with socat, for a device stand-in: the driver opens
 * {@link #driverPath}, and the stand-in reads and writes the other end.
 */
public class PtyPair {
	public final String driverPath;
	public final FileInputStream in;
	public final FileOutputStream out;
	private final Process socat;

	public PtyPair(File dir, String name) throws IOException, InterruptedException {
		dir.mkdirs();
		File driver = new File(dir, name);
		File device = new File(dir, name + ".device");
		driver.delete();
		device.delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + driver, "pty,raw,echo=0,link=" + device)
				.redirectErrorStream(true).start();
		for (int i = 0; i < 100 && !(driver.exists() && device.exists()); i++) {
			Thread.sleep(20);
		}
		if (!device.exists()) {
			throw new IOException("socat made no pty pair");
		}
		driverPath = driver.getPath();
		in = new FileInputStream(device);
		out = new FileOutputStream(device);
	}

	public void close() throws IOException {
		in.close();
		out.close();
		socat.destroy();
	}
}
