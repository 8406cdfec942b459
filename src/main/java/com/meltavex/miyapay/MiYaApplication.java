/*
 * Sets up the user and setting singletons with a context when the app starts, then stores itself
 * so getInstance returns it; before that, getInstance returns null.
 */
package com.meltavex.miyapay;

import android.app.Application;

import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.manage.UserManager;

public class MiYaApplication extends Application {

	private static MiYaApplication instance;

	public static MiYaApplication getInstance(){
		return instance;
	}

	@Override
	public void onCreate() {

		UserManager.getInstance().initialize(getBaseContext());//初始化用户信息管理单例
		SettingManager.getInstance().initialize(getApplicationContext());
		instance = this;
	}
}
