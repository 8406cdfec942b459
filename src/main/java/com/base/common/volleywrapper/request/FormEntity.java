package com.base.common.volleywrapper.request;

/**
 * A ready-made request body (such as a multipart upload) with its content type.
 */
public class FormEntity {
	private final String contentType;
	private final byte[] bytes;

	public FormEntity(String contentType, byte[] bytes) {
		this.contentType = contentType;
		this.bytes = bytes;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
