package com.printer;

/**
 * Whether the remote printer's type is known, process-wide.
 */
public class PrinterState {
	public static boolean initialized = false;
}
