package com.baidu.autoupdatesdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the update SDK, which no registry serves. The newest published version is the
 * setting {@value #LATEST_VERSION_PROPERTY}; a check finds an update when it names another version
 * than the installed one. A download writes an empty package to the cache folder, and an install
 * is only recorded.
 */
public class BDAutoUpdateSDK {
	public static final String LATEST_VERSION_PROPERTY = "autoupdate.latest.version";
	private static String installedPath;

	public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
		String latest = System.getProperty(LATEST_VERSION_PROPERTY);
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			installed = "";
		}
		if (latest == null || latest.equals(installed)) {
			callback.onCheckUpdateCallback(null, null);
		} else {
			callback.onCheckUpdateCallback(new AppUpdateInfo(context.getPackageName(), latest), null);
		}
	}

	public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
		callback.onStart();
		File apk = new File(context.getCacheDir(), info.getAppSname() + "-" + info.getAppVersionName() + ".apk");
		try {
			apk.createNewFile();
		} catch (IOException e) {
			callback.onFail(e, e.getMessage());
			return;
		}
		callback.onPercent(100, 0, 0);
		callback.onDownloadComplete(apk.getAbsolutePath());
		callback.onStop();
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
		installedPath = apkPath;
	}
}
