package com.base.common.volleywrapper.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each action name to the entity class its reply is parsed into. Every request registers its
 * own pair when it is created, so the pair is known before the reply arrives.
 */
public class RequestResponseMatching {
	private static final Map<String, Class<? extends BaseResponseEntity>> MAP = new HashMap<String, Class<? extends BaseResponseEntity>>();

	public static synchronized void register(Class<?> requestClass) {
		Action action = requestClass.getAnnotation(Action.class);
		CorrespondingResponseEntity response = requestClass.getAnnotation(CorrespondingResponseEntity.class);
		if (action != null && response != null) {
			MAP.put(action.action(), response.correspondingResponseClass());
		}
	}

	public static synchronized Class<? extends BaseResponseEntity> getClass(String action) {
		return MAP.get(action);
	}
}
