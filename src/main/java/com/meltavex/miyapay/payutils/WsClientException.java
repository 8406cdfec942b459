/*
 * Checked exception that keeps a numeric error ID and the raw message in separate fields, while
 * getMessage() combines them. For example, (7, "timeout") gives "ErrorID:7,Message:timeout" from
 * getMessage(), 7 from getErrID() and "timeout" from getErrMessage().
 */
package com.meltavex.miyapay.payutils;

public class WsClientException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errID = 0;
	private String errMessage = null;

	public WsClientException(int ErrorID, String message) {
		this(ErrorID, message, null);
	}

	public WsClientException(int ErrorID, String message, Throwable cause) {
		super("ErrorID:" + ErrorID + ",Message:" + message, cause);
		setErrID(ErrorID);
		setErrMessage(message);
	}

	public void setErrID(int errID) {
		this.errID = errID;
	}

	public int getErrID() {
		return errID;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public String getErrMessage() {
		return errMessage;
	}

}
