/*
 * Holds the logged-in user's info in one process-wide instance; initialize clears it and
 * setUserInfo replaces it.
 */
package com.meltavex.miyapay.manage;

import android.content.Context;

import com.meltavex.miyapay.bean.UserInfoEntity;

/**
 * Keeps the user logged in to the cashier service.
 */
public class UserManager {
	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final UserManager INSTANCE = new UserManager();
	private UserInfoEntity userInfo;

	public static UserManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.userInfo = null;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}
}
