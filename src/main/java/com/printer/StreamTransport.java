package com.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A transport over a pair of streams, opened on first use by connect().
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
			int n = in.read(buffer);
			return Math.max(n, 0);
		} catch (IOException e) {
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
