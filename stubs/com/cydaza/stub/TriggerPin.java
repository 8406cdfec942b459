package com.cydaza.stub;

import com.cydaza.misc.MiscDevice;

import java.io.IOException;

/**
 * Part of the barcode scanner stand-ins (devices, not to be had): a thread that watches a
 * scanner's trigger pin (4) on the GPIO node and calls pulled() on each low pulse while its power
 * pin (1) is high. It stops when pulled() throws.
 */
abstract class TriggerPin extends Thread {
	private final String misc;

	TriggerPin(String misc, String name) {
		super(name);
		this.misc = misc;
		setDaemon(true);
	}

	abstract void pulled() throws IOException;

	@Override
	public void run() {
		int last = MiscDevice.fallingEdges(misc, 4);
		while (true) {
			int edges = MiscDevice.fallingEdges(misc, 4);
			if (edges != last && MiscDevice.level(misc, 1) == 1) {
				try {
					pulled();
				} catch (IOException e) {
					return;
				}
			}
			last = edges;
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
