package com.cydaza.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the AS60x fingerprint module (a device, not to be had), over a pty pair. It answers
 * the module's packets (EF 01, address, type, length, payload, sum) and keeps what a module keeps:
 * the image of the finger on the sensor, two character buffers, a template store by page, the
 * system parameters, password, address and notepad. A template is derived from the finger, so
 * that a finger enrolled is found again and another is not.
 */
public class As60xModule implements Runnable {
	public static final int TEMPLATE = 512;
	public static final int IMAGE = 36864;
	private static final int DATA = 256;
	public final PtyPair pty;
	private final byte[][] buffers = new byte[3][];
	private final Map<Integer, byte[]> store = new HashMap<Integer, byte[]>();
	private final byte[][] notepad = new byte[16][32];
	private final Random random = new Random();
	private byte[] image;
	private int imageId = -1;
	private volatile int finger = -1;
	private int level = 3, dataSizeCode = 3, baudCode = 12, password, address = 0xFFFFFFFF;

	public As60xModule(File dir) throws IOException, InterruptedException {
		pty = new PtyPair(dir, "as60x");
		Thread thread = new Thread(this, "as60x");
		thread.setDaemon(true);
		thread.start();
	}

	/** Puts a finger on the sensor (an id), or takes it away (-1). */
	public void putFinger(int id) {
		finger = id;
	}

	public synchronized int templates() {
		return store.size();
	}

	/**
	 * Here a template is a fixed byte pattern of the finger id, so two reads of one finger are
	 * byte-equal, and matching is plain equality scoring 100 or 0. A real module extracts features
	 * from the image and scores how alike they are.
	 */
	static byte[] template(int id) {
		byte[] t = new byte[TEMPLATE];
		for (int i = 0; i < t.length; i++) {
			t[i] = (byte) (id * 31 + i * 7);
		}
		t[0] = (byte) (id >> 8);
		t[1] = (byte) id;
		return t;
	}

	private static byte[] imageOf(int id) {
		byte[] img = new byte[IMAGE];
		for (int i = 0; i < img.length; i++) {
			img[i] = (byte) (((i / 128 + id) % 16) << 4 | ((i % 128 + id) % 16));
		}
		return img;
	}

	private static int word(byte[] p, int off) {
		return ((p[off] & 0xff) << 8) | (p[off + 1] & 0xff);
	}

	private void packet(int type, byte[] payload) throws IOException {
		int len = payload.length + 2;
		byte[] p = new byte[9 + len];
		p[0] = (byte) 0xEF;
		p[1] = 0x01;
		for (int i = 0; i < 4; i++) {
			p[2 + i] = (byte) (address >> (24 - 8 * i));
		}
		p[6] = (byte) type;
		p[7] = (byte) (len >> 8);
		p[8] = (byte) len;
		System.arraycopy(payload, 0, p, 9, payload.length);
		int sum = type + (len >> 8) + (len & 0xff);
		for (byte b : payload) {
			sum += b & 0xff;
		}
		p[p.length - 2] = (byte) (sum >> 8);
		p[p.length - 1] = (byte) sum;
		pty.out.write(p);
		pty.out.flush();
	}

	private void ack(int result, int... para) throws IOException {
		byte[] payload = new byte[1 + para.length];
		payload[0] = (byte) result;
		for (int i = 0; i < para.length; i++) {
			payload[1 + i] = (byte) para[i];
		}
		packet(0x07, payload);
	}

	private void ackBytes(int result, byte[] para) throws IOException {
		byte[] payload = new byte[1 + para.length];
		payload[0] = (byte) result;
		System.arraycopy(para, 0, payload, 1, para.length);
		packet(0x07, payload);
	}

	private void sendData(byte[] data) throws IOException {
		for (int pos = 0; pos < data.length; pos += DATA) {
			int end = Math.min(data.length, pos + DATA);
			packet(end == data.length ? 0x08 : 0x02, Arrays.copyOfRange(data, pos, end));
		}
	}

	private byte[] sysPara() {
		byte[] p = new byte[16];
		p[3] = 1;
		p[4] = 0x01;
		p[5] = 0x2C;
		p[7] = (byte) level;
		for (int i = 0; i < 4; i++) {
			p[8 + i] = (byte) (address >> (24 - 8 * i));
		}
		p[13] = (byte) dataSizeCode;
		p[15] = (byte) baudCode;
		return p;
	}

	private byte[] infPage() {
		byte[] page = new byte[512];
		System.arraycopy(sysPara(), 0, page, 0, 16);
		page[16] = 0x20;
		page[18] = 0x60;
		put(page, 28, "SN000001");
		put(page, 36, "V1.0.3");
		put(page, 44, "STANDIN");
		put(page, 52, "AS608");
		for (int i = 0; i < 4; i++) {
			page[60 + i] = (byte) (password >> (24 - 8 * i));
		}
		page[126] = 0x12;
		page[127] = 0x34;
		return page;
	}

	private static void put(byte[] page, int off, String text) {
		byte[] b = text.getBytes();
		System.arraycopy(b, 0, page, off, b.length);
	}

	private Integer find(byte[] t, int start, int count) {
		for (int page = start; page < start + count; page++) {
			if (store.containsKey(page) && Arrays.equals(store.get(page), t)) {
				return page;
			}
		}
		return null;
	}

	private int freePage() {
		int page = 0;
		while (store.containsKey(page)) {
			page++;
		}
		return page;
	}

	/** Reads data packets up to the last one, and returns their data. */
	private byte[] receiveData(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		while (true) {
			byte[] p = readPacket(in);
			if (p == null) {
				return data.toByteArray();
			}
			data.write(p, 9, p.length - 11);
			if (p[6] == 0x08) {
				return data.toByteArray();
			}
		}
	}

	private static byte[] readPacket(InputStream in) throws IOException {
		byte[] head = new byte[9];
		int got = 0;
		while (got < 9) {
			int n = in.read(head, got, 9 - got);
			if (n <= 0) {
				return null;
			}
			got += n;
			if (got >= 1 && (head[0] & 0xff) != 0xEF) {
				System.arraycopy(head, 1, head, 0, got - 1);
				got--;
			}
		}
		int len = word(head, 7);
		byte[] p = new byte[9 + len];
		System.arraycopy(head, 0, p, 0, 9);
		for (int off = 9; off < p.length;) {
			int n = in.read(p, off, p.length - off);
			if (n <= 0) {
				return null;
			}
			off += n;
		}
		return p;
	}

	private synchronized void command(byte[] p, InputStream in) throws IOException {
		int code = p[9] & 0xff;
		boolean on = finger >= 0;
		switch (code) {
		case 0x01:
			image = on ? imageOf(finger) : null;
			imageId = finger;
			ack(on ? 0 : 0x02);
			break;
		case 0x02:
			if (image == null || imageId < 0) {
				ack(0x06);
			} else {
				buffers[p[10] & 3] = template(imageId);
				ack(0);
			}
			break;
		case 0x03:
			boolean same = buffers[1] != null && Arrays.equals(buffers[1], buffers[2]);
			ack(same ? 0 : 0x08, 0, same ? 100 : 0);
			break;
		case 0x04:
		case 0x1B:
			Integer found = buffers[p[10] & 3] == null ? null : find(buffers[p[10] & 3], word(p, 11), word(p, 13));
			ack(found == null ? 0x09 : 0, found == null ? 0 : found >> 8, found == null ? 0 : found & 0xff, 0, found == null ? 0 : 100);
			break;
		case 0x05:
			// RegModel only reports whether the two buffers are equal and leaves them unchanged,
			// whereas a real module merges the two character files into one template.
			ack(buffers[1] != null && Arrays.equals(buffers[1], buffers[2]) ? 0 : 0x0A);
			break;
		case 0x06:
			store.put(word(p, 11), buffers[p[10] & 3]);
			ack(0);
			break;
		case 0x07:
			byte[] loaded = store.get(word(p, 11));
			if (loaded != null) {
				buffers[p[10] & 3] = loaded;
			}
			ack(loaded == null ? 0x0C : 0);
			break;
		case 0x08:
			ack(buffers[p[10] & 3] == null ? 0x0D : 0);
			if (buffers[p[10] & 3] != null) {
				sendData(buffers[p[10] & 3]);
			}
			break;
		case 0x09:
			ack(0);
			buffers[p[10] & 3] = receiveData(in);
			break;
		case 0x0A:
			ack(image == null ? 0x0F : 0);
			if (image != null) {
				sendData(image);
			}
			break;
		case 0x0B:
			ack(0);
			image = receiveData(in);
			imageId = -1;
			// An uploaded image is recognised only if it equals the stub's generated image for an
			// id below 100; otherwise a later GenChar fails, while a real module extracts features
			// from any image.
			for (int id = 0; id < 100 && imageId < 0; id++) {
				imageId = Arrays.equals(imageOf(id), image) ? id : -1;
			}
			break;
		case 0x0C:
			for (int page = word(p, 10); page < word(p, 10) + word(p, 12); page++) {
				store.remove(page);
			}
			ack(0);
			break;
		case 0x0D:
			store.clear();
			ack(0);
			break;
		case 0x0E:
			int reg = p[10] & 0xff, value = p[11] & 0xff;
			if (reg == 4) {
				baudCode = value;
			} else if (reg == 5 && value >= 1 && value <= 5) {
				level = value;
			} else if (reg == 6 && value <= 3) {
				dataSizeCode = value;
			} else {
				ack(reg == 4 || reg == 5 || reg == 6 ? 0x1B : 0x1A);
				break;
			}
			ack(0);
			break;
		case 0x0F:
			ackBytes(0, sysPara());
			break;
		case 0x10:
			if (!on) {
				ack(0x02, 0, 0);
			} else {
				int page = freePage();
				store.put(page, template(finger));
				ack(0, page >> 8, page & 0xff);
			}
			break;
		case 0x11:
			Integer id = on ? find(template(finger), 0, 300) : null;
			ack(!on ? 0x02 : id == null ? 0x09 : 0, id == null ? 0 : id >> 8, id == null ? 0 : id & 0xff, 0, id == null ? 0 : 100);
			break;
		case 0x12:
			password = (int) ((long) word(p, 10) << 16 | word(p, 12));
			ack(0);
			break;
		case 0x13:
			ack(((long) word(p, 10) << 16 | word(p, 12)) == (password & 0xffffffffL) ? 0 : 0x13);
			break;
		case 0x14:
			int r = random.nextInt();
			ack(0, r >>> 24, r >> 16 & 0xff, r >> 8 & 0xff, r & 0xff);
			break;
		case 0x15:
			int newAddress = (int) ((long) word(p, 10) << 16 | word(p, 12));
			ack(0);
			address = newAddress;
			break;
		case 0x16:
			ack(0);
			sendData(infPage());
			break;
		case 0x18:
			int note = p[10] & 0xff;
			if (note < 16) {
				System.arraycopy(p, 11, notepad[note], 0, 32);
			}
			ack(note < 16 ? 0 : 0x1C);
			break;
		case 0x19:
			int read = p[10] & 0xff;
			ack(read < 16 ? 0 : 0x1C);
			if (read < 16) {
				sendData(notepad[read]);
			}
			break;
		case 0x1A:
			ack(0);
			receiveData(in);
			break;
		case 0x1D:
			ack(0, store.size() >> 8, store.size() & 0xff);
			break;
		case 0x1E:
			ack(0, p[11] & 1);
			break;
		case 0x1F:
			byte[] index = new byte[32];
			for (int page : store.keySet()) {
				int rel = page - (p[10] & 0xff) * 256;
				if (rel >= 0 && rel < 256) {
					index[rel / 8] |= 1 << (rel % 8);
				}
			}
			ackBytes(0, index);
			break;
		default:
			ack(0);
			break;
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				byte[] p = readPacket(pty.in);
				if (p == null) {
					return;
				}
				if (p[6] == 0x01) {
					command(p, pty.in);
				}
			}
		} catch (IOException e) {
			// the pty was closed
		}
	}
}
