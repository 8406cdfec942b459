/*
 * Holds one feedback entry as set from a reply: its tags, avatar, account, time and text, each
 * with a getter and setter and no checks.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * An earlier feedback with its tags.
 */
public class FeedBackList extends BaseResponseEntity implements Serializable {
	/**
	 * getTags returns this array itself, not a copy, so a caller that changes it changes this
	 * entry.
	 */
	private String[] tags;
	private String avatar;
	private String account;
	/**
	 * Kept as the string the reply holds; nothing here parses it into a date.
	 */
	private String feedbackTime;
	private String feedCont;

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public String getFeedCont() {
		return feedCont;
	}

	public void setFeedCont(String feedCont) {
		this.feedCont = feedCont;
	}
}
