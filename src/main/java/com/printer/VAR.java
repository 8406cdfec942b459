package com.printer;

/**
 * How a remote printer is reached, and what kind of printer it is. The order of PrinterType is
 * the type code the printer reports in its status.
 */
public class VAR {
	public enum TransType {
		TRANS_USB, TRANS_WIFI, TRANS_BT
	}

	public enum PrinterType {
		PT_THERMAL, PT_DOT9, PT_DOT24
	}
}
