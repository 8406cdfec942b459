package com.cydaza.stub;

import com.cydaza.se955.SE955Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SE955/UE966 barcode decoder (a device, not to be had), over a pty pair. It
 * answers the decoder's packets: parameter request and send (keeping the parameters), revision,
 * and an ACK for the other commands. After start-decode, or when the trigger pin of its GPIO node
 * is pulsed low, it sends the barcode it holds as a decode-data packet.
 */
public class DecoderModule implements Runnable {
	public final PtyPair pty;
	private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
	private volatile String barcode;

	public DecoderModule(File dir, String name, String miscPath) throws IOException, InterruptedException {
		pty = new PtyPair(dir, name);
		params.put(SE955Util.ParamNumBaudRate, 8);
		Thread thread = new Thread(this, "decoder");
		thread.setDaemon(true);
		thread.start();
		new TriggerPin(miscPath, "decoder-trigger") {
			void pulled() throws IOException {
				scan();
			}
		}.start();
	}

	/** The barcode in front of the scanner, read on the next trigger. */
	public void setBarcode(String code) {
		barcode = code;
	}

	public synchronized Integer param(int num) {
		return params.get(num);
	}

	private void send(int opcode, byte[] data) throws IOException {
		pty.out.write(SE955Util.getCmdPacket(opcode, SE955Util.TYPE_DECODER, 0, data));
		pty.out.flush();
	}

	private void scan() throws IOException {
		String code = barcode;
		if (code != null) {
			byte[] text = code.getBytes(Charset.forName("US-ASCII"));
			byte[] data = new byte[text.length + 1];
			data[0] = 0x08;
			System.arraycopy(text, 0, data, 1, text.length);
			send(SE955Util.DECODE_DATA, data);
		}
	}

	private synchronized void answer(byte[] p) throws IOException {
		int opcode = p[1] & 0xff;
		if (opcode == SE955Util.PARAM_REQUEST) {
			boolean wide = (p[4] & 0xff) == 0xF0 || (p[4] & 0xff) == 0xF1;
			int num = wide ? ((p[4] & 0xff) << 8) | (p[5] & 0xff) : p[4] & 0xff;
			Integer value = params.get(num);
			int v = value == null ? 0 : value;
			send(SE955Util.PARAM_SEND, wide ? new byte[] {(byte) 0xFF, p[4], p[5], (byte) v} : new byte[] {(byte) 0xFF, (byte) num, (byte) v});
		} else if (opcode == SE955Util.PARAM_SEND) {
			for (int i = 5; i + 1 < p.length - 2; i += 2) {
				params.put(p[i] & 0xff, p[i + 1] & 0xff);
			}
			send(SE955Util.CMD_ACK, null);
		} else if (opcode == SE955Util.REQUEST_REVISION) {
			send(SE955Util.REPLY_REVISION, new byte[] {'N', 'B', 'R', 'S', 'M', 'A', 'A', 'C', ' ', '1', '2', '0', '3', ' ',
					0x12, 0x0A, ' ', 0x01, 0x02});
		} else if (opcode != SE955Util.CMD_ACK) {
			send(SE955Util.CMD_ACK, null);
			if (opcode == SE955Util.START_DECODE) {
				scan();
			}
		}
	}

	@Override
	public void run() {
		byte[] buf = new byte[512];
		int have = 0;
		try {
			for (int n; (n = pty.in.read(buf, have, buf.length - have)) > 0;) {
				have += n;
				while (have > 0 && have >= (buf[0] & 0xff) + 2) {
					int total = (buf[0] & 0xff) + 2;
					byte[] packet = new byte[total];
					System.arraycopy(buf, 0, packet, 0, total);
					System.arraycopy(buf, total, buf, 0, have - total);
					have -= total;
					answer(packet);
				}
			}
		} catch (IOException e) {
			// the pty was closed
		}
	}
}
