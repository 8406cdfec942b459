/*
 * Request codes marking results from the gallery, camera capture and crop screens.
 */
package com.minelin.zhuanqianbao.photo;

/**
 * 启动activity requestCode
 *
 */
public interface ReqeustCode {
	public static final int FROM_GALLERY = 555;
	public static final int FROM_CAPTURE = 556;
	public static final int FROM_CROP = 557;
}
