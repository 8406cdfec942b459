/*
 * Sends a photo as a multipart form instead of a JSON body. getBody returns null, and
 * getFormEntity builds the whole payload: a token part, a filename part and the bitmap compressed
 * to JPEG as a file part, all split by one fixed boundary. The file, token and filename must be
 * set before getFormEntity runs.
 */
package com.minelin.zhuanqianbao.network;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;
import com.base.common.volleywrapper.request.FormEntity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Uploads a photo as multipart form data: the token, the file name and the file as JPEG.
 */
@Action(action = "uploadPhoto")
@CorrespondingResponseEntity(correspondingResponseClass = UploadPhotoResponse.class)
public class UploadPhotoRequest extends BaseRequestEntity {
	/**
	 * Opens each part with "--" before it and closes the form with "--" after it. The same text is
	 * named in the content type.
	 */
	private static final String BOUNDARY = "----zhuanqianbao-upload";
	private Bitmap file;
	private String token;
	private String filename;

	public void setFile(Bitmap file) {
		this.file = file;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	protected JSONObject getBody() {
		// The request body comes from getFormEntity, not from this method.
		return null;
	}

	@Override
	public FormEntity getFormEntity() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Compresses at quality 90 out of 100. A null file makes this line throw a
		// NullPointerException.
		file.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Charset utf8 = Charset.forName("UTF-8");
		// Each part starts with its own header, then a blank line, then the value. The file part
		// ends its header block with the image/jpeg content type, and the image bytes follow
		// directly.
		String text = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
				+ "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"filename\"\r\n\r\n" + filename + "\r\n"
				+ "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n";
		byte[] head = text.getBytes(utf8);
		out.write(head, 0, head.length);
		byte[] image = jpeg.toByteArray();
		out.write(image, 0, image.length);
		// A CRLF ends the image part before the closing boundary, so the image bytes stay exactly
		// as compressed.
		byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(utf8);
		out.write(tail, 0, tail.length);
		return new FormEntity("multipart/form-data; boundary=" + BOUNDARY, out.toByteArray());
	}
}
