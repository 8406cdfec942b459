package com.baidu.autoupdatesdk;

/**
 * Stand-in (see BDAutoUpdateSDK): an update package already downloaded. The stand-in's check
 * never finds one.
 */
public class AppUpdateInfoForInstall {
	public String getInstallPath() {
		return null;
	}
}
