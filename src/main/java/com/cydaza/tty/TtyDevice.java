package com.cydaza.tty;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A serial port opened by its device path. Baud, data, stop bits and parity cannot be set from
 * Java and are left as the port has them. Opened non-blocking, a read returns at once: 0 when no
 * byte is waiting. The setting cydaza.tty.PATH (a system property) can name another path to open
 * in place of PATH.
 */
public class TtyDevice {
	private static int nextFd = 3;
	private final String name;
	private FileInputStream in;
	private FileOutputStream out;
	private boolean block;
	private int fd = -1;

	public TtyDevice(String path) {
		this.name = path;
	}

	public String getName() {
		return name;
	}

	public int getFd() {
		return fd;
	}

	/** Opens the port; the result is a positive handle, or -1. */
	public synchronized int ttyOpen() {
		try {
			String path = System.getProperty("cydaza.tty." + name, name);
			in = new FileInputStream(path);
			out = new FileOutputStream(path);
			synchronized (TtyDevice.class) {
				fd = nextFd++;
			}
			return fd;
		} catch (IOException e) {
			return -1;
		}
	}

	public int ttyInit(int rate, int dataBits, int stopBits, int parity, boolean readBlock) {
		return ttyInit(rate, readBlock);
	}

	public int ttyInit(int rate, boolean readBlock) {
		block = readBlock;
		return fd > 0 ? 0 : -1;
	}

	public synchronized int ttyClose() {
		try {
			if (in != null) {
				in.close();
				out.close();
			}
			in = null;
			out = null;
			fd = -1;
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int ttyRead(byte[] buf) {
		return ttyRead(buf, 0, buf.length);
	}

	public int ttyRead(byte[] buf, int len) {
		return ttyRead(buf, 0, len);
	}

	public int ttyRead(byte[] buf, int off, int len) {
		try {
			int n = block ? len : Math.min(in.available(), len);
			return n == 0 ? 0 : in.read(buf, off, n);
		} catch (IOException e) {
			return -1;
		} catch (NullPointerException e) {
			return -1;
		}
	}

	public int ttyWrite(byte[] buf) {
		return ttyWrite(buf, 0, buf.length);
	}

	public int ttyWrite(byte[] buf, int off, int len) {
		try {
			out.write(buf, off, len);
			out.flush();
			return len;
		} catch (IOException e) {
			return -1;
		} catch (NullPointerException e) {
			return -1;
		}
	}
}
