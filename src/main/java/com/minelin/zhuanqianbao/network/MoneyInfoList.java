/*
 * Holds one money record: its title, amount, time and state, each kept as the text the reply
 * carries. No number or date parsing happens here.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A money record of the promoter.
 */
public class MoneyInfoList extends BaseResponseEntity implements Serializable {
	private String title;
	/**
	 * The amount as text, so it must be parsed before any sum or comparison.
	 */
	private String money;
	private String time;
	private String state;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
