package com.meltavex.miyapay.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the terminal's magnetic card reader (a device, not to be had). While started it
 * asks for a card (message 3); a card swiped with swipe() is detected (5) and read (4, with
 * "track1").
 */
public class MagReadService {
	private static MagReadService running;
	private final Handler handler;

	public MagReadService(Context context, Handler handler) {
		this.handler = handler;
	}

	public void start() {
		running = this;
		handler.sendEmptyMessage(3);
	}

	public void stop() {
		if (running == this) {
			running = null;
		}
	}

	/** Swipes a card through the reader that is running; false when none is. */
	public static boolean swipe(String track1) {
		MagReadService reader = running;
		if (reader == null) {
			return false;
		}
		reader.handler.sendEmptyMessage(5);
		Message read = reader.handler.obtainMessage(4);
		Bundle data = new Bundle();
		data.putString("track1", track1);
		read.setData(data);
		reader.handler.sendMessage(read);
		return true;
	}
}
