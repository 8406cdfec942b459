package com.baidu.autoupdatesdk;

/**
 * Stand-in (see BDAutoUpdateSDK): the progress of an update download.
 */
public interface CPUpdateDownloadCallback {
	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onDownloadComplete(String apkPath);

	void onFail(Throwable error, String content);

	void onStop();
}
