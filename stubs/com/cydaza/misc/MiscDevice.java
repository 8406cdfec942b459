package com.cydaza.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GPIO control node (its ioctl numbers are not in the code, and Java has no
 * ioctl): it keeps the level of each pin per node path. Device stand-ins read the pins the
 * drivers drive (power, trigger, RTS) and set the ones the drivers read (CTS, beeper) with
 * {@link #level} and {@link #setLevel}. A node with no path refuses every call.
 */
public class MiscDevice {
	private static final Map<String, int[]> PINS = new HashMap<String, int[]>();
	private static final Map<String, int[]> FALLS = new HashMap<String, int[]>();
	private final String name;

	public MiscDevice(String path, int magic) {
		this.name = path;
	}

	public String getName() {
		return name;
	}

	private static synchronized int[] pins(String path) {
		int[] pins = PINS.get(path);
		if (pins == null) {
			pins = new int[16];
			PINS.put(path, pins);
		}
		return pins;
	}

	public int setPinHigh(int pin) {
		return set(pin, 1);
	}

	public int setPinLow(int pin) {
		return set(pin, 0);
	}

	private int set(int pin, int level) {
		if (name.length() == 0) {
			return -1;
		}
		setLevel(name, pin, level);
		return 0;
	}

	public int getPinState(int pin) {
		return name.length() == 0 ? -1 : level(name, pin);
	}

	public static synchronized int level(String path, int pin) {
		return pins(path)[pin];
	}

	public static synchronized void setLevel(String path, int pin, int level) {
		if (pins(path)[pin] == 1 && level == 0) {
			if (!FALLS.containsKey(path)) {
				FALLS.put(path, new int[16]);
			}
			FALLS.get(path)[pin]++;
		}
		pins(path)[pin] = level;
	}

	/** How many times the pin went from high to low, so that a short pulse is not missed. */
	public static synchronized int fallingEdges(String path, int pin) {
		return FALLS.containsKey(path) ? FALLS.get(path)[pin] : 0;
	}
}
