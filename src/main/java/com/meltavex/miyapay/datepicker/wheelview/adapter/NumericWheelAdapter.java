/*
 * Maps a zero-based index to the value min + index, so there are max - min + 1 items; with min 1
 * and max 12 there are 12 items, and index 0 shows "1".
 */
package com.meltavex.miyapay.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * The numbers from min to max as wheel items, formatted and followed by a label.
 */
public class NumericWheelAdapter {
	private final int min;
	private final int max;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItemText(int index) {
		int value = min + index;
		// A format such as "%02d" turns 5 into "05"; the label, empty unless set, is appended in
		// both cases.
		return (format == null ? Integer.toString(value) : String.format(format, value)) + label;
	}
}
