package com.baidu.autoupdatesdk;

/**
 * Stand-in (see BDAutoUpdateSDK): the update that a check found.
 */
public class AppUpdateInfo {
	private final String appSname;
	private final String appVersionName;

	public AppUpdateInfo(String appSname, String appVersionName) {
		this.appSname = appSname;
		this.appVersionName = appVersionName;
	}

	public String getAppSname() {
		return appSname;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	/**
	 * This stub's change log is only the version name with V in front, such as "V2.1"; the SDK's
	 * class carries the log published with the update.
	 */
	public String getAppChangeLog() {
		return "V" + appVersionName;
	}
}
