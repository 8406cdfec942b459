/*
 * Splits text into the runs between separator characters and drops empty runs, so "a,,b," with ","
 * gives {"a", "b"}.
 */
package com.printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text on any of the separator characters; empty parts are dropped.
 */
public class StringUtils {

	public static String[] split(String text, String separatorChars) {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (separatorChars.indexOf(c) >= 0) {
				if (part.length() > 0) {
					parts.add(part.toString());
				}
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		// Keeps the run after the last separator, unless the text ends on a separator.
		if (part.length() > 0) {
			parts.add(part.toString());
		}
		return parts.toArray(new String[parts.size()]);
	}
}
