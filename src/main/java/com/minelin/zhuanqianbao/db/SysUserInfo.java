package com.minelin.zhuanqianbao.db;

/**
 * The account and password of a login to the shop-check service.
 */
public class SysUserInfo {
	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
