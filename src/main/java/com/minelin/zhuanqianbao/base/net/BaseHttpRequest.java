package com.minelin.zhuanqianbao.base.net;

import java.util.Map;

/**
 * A form request to the shop-check service: its URL, its parameters and the paging it asks for.
 */
public abstract class BaseHttpRequest {
	protected Processor processor = new Processor();

	public abstract String getURL();

	public abstract Map<String, String> getRequestParams();
}
