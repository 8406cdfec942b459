package com.baidu.autoupdatesdk;

/**
 * Stand-in (see BDAutoUpdateSDK): the result of an update check.
 */
public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
