package com.base.common.volleywrapper.request;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the action server: its action comes from @Action, its JSON body from getBody()
 * and its form parameters from the @RequestParam fields.
 */
public abstract class BaseRequestEntity {

	public BaseRequestEntity() {
		RequestResponseMatching.register(getClass());
	}

	protected abstract JSONObject getBody();

	/** The JSON body, or null when the request has none. */
	public JSONObject requestBody() {
		return getBody();
	}

	public String getAction() {
		Action action = getClass().getAnnotation(Action.class);
		return action == null ? null : action.action();
	}

	/** The body of a file upload; requests that upload override it. */
	public FormEntity getFormEntity() {
		return null;
	}

	public Map<String, String> getFormParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Class<?> c = getClass(); c != BaseRequestEntity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				RequestParam param = field.getAnnotation(RequestParam.class);
				if (param == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					params.put(param.key(), String.valueOf(field.get(this)));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return params;
	}
}
