package com.printer;

/**
 * The line to a remote printer. It connects when first used.
 */
public interface Transport {
	/** Sends the bytes; the count sent, or -1. */
	int send(byte[] data);

	/** Reads what the printer sent into the buffer; the count read, 0 when nothing came. */
	int receive(byte[] buffer);

	/** Connects when not yet connected; true when connected. */
	boolean isOpen();

	boolean isConnected();

	boolean isReady();

	void close();
}
