package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the share SDK, which no registry serves. No platform is reached: a share is kept
 * in {@link #SENT} and reported to its listener as done.
 */
public class ShareAction {
	public static final List<ShareAction> SENT = new ArrayList<ShareAction>();
	private final Activity activity;
	private SHARE_MEDIA platform;
	private String title;
	private String text;
	private UMImage media;
	private String targetUrl;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void share() {
		SENT.add(this);
		// Here onResult fires before share() returns, and onError or onCancel never fire; the real
		// SDK reports only after the platform's client returns.
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
