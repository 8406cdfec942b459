package com.printer;

/**
 * The last error of the remote printer, process-wide.
 */
public class ErrorCodes {
	private static int code;

	public static int getCode() {
		return code;
	}

	public static void setCode(int value) {
		code = value;
	}
}
