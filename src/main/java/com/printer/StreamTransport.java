package com.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A transport over a pair of streams, opened on first use by connect(). A read waits half a second
 * at most for the printer's bytes.
 */
abstract class StreamTransport implements Transport {
	protected InputStream in;
	protected OutputStream out;

	/** Opens the streams. */
	protected abstract void connect() throws IOException;

	protected abstract void disconnect() throws IOException;

	@Override
	public boolean isOpen() {
		if (out == null) {
			try {
				connect();
			} catch (IOException e) {
				in = null;
				out = null;
			}
		}
		return out != null;
	}

	@Override
	public boolean isConnected() {
		return out != null;
	}

	@Override
	public boolean isReady() {
		return isConnected();
	}

	@Override
	public int send(byte[] data) {
		if (!isOpen()) {
			return -1;
		}
		try {
			out.write(data);
			out.flush();
			return data.length;
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public int receive(byte[] buffer) {
		if (in == null) {
			return 0;
		}
		try {
			for (int i = 0; i < 50 && in.available() == 0; i++) {
				Thread.sleep(10);
			}
			int n = in.available() == 0 ? 0 : in.read(buffer, 0, Math.min(buffer.length, in.available()));
			return Math.max(n, 0);
		} catch (IOException e) {
			return 0;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return 0;
		}
	}

	@Override
	public void close() {
		try {
			if (out != null) {
				disconnect();
			}
		} catch (IOException e) {
			// the line is gone already
		}
		in = null;
		out = null;
	}
}
