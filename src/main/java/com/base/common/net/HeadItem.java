package com.base.common.net;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The header every request to the action server carries: the login token and the device's data.
 */
public class HeadItem {
	private static final HeadItem INSTANCE = new HeadItem();
	private String token = "";
	private String model = "";
	private String version = "";
	private String osversion = "";
	private String pushId = "";
	private final Map<ImageView, String> imageUrls = new WeakHashMap<ImageView, String>();

	public static HeadItem getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model == null ? "" : model;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	/** Records which URL a view shows, so a late image does not land on a reused view. */
	public synchronized void setImageUrl(ImageView view, String url) {
		imageUrls.put(view, url);
	}

	public synchronized String getImageUrl(ImageView view) {
		return imageUrls.get(view);
	}

	public JSONObject toJson() {
		JSONObject head = new JSONObject();
		head.put("token", token);
		head.put("model", model);
		head.put("version", version);
		head.put("osversion", osversion);
		head.put("pushId", pushId);
		return head;
	}
}
