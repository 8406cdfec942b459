package android.device;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

/**
 * Stand-in for the terminal's built-in barcode scanner (a vendor SDK, not served). A code put in
 * front of it with present() is read by the next startDecode() and sent as the broadcast the
 * screens listen for: "urovo.rcv.message" with the bytes "barocode" and their "length".
 */
public class ScanManager {
	public static final String ACTION = "urovo.rcv.message";
	private static final LinkedList<String> CODES = new LinkedList<String>();
	private boolean open;

	/** Puts a code in front of the scanner. */
	public static synchronized void present(String code) {
		CODES.add(code);
	}

	public boolean openScanner() {
		open = true;
		return true;
	}

	public boolean switchOutputMode(int mode) {
		return open;
	}

	public boolean startDecode() {
		String code;
		synchronized (ScanManager.class) {
			code = CODES.poll();
		}
		if (code != null) {
			byte[] bytes = code.getBytes();
			context().sendBroadcast(new Intent(ACTION).putExtra("barocode", bytes).putExtra("length", bytes.length));
		}
		return open;
	}

	public boolean stopDecode() {
		return true;
	}

	private static Context context() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
