package com.meltavex.miyapay.http;

/**
 * The result of a request to the cashier service.
 */
public interface IHttpURLs {
	void despatch(Object obj);

	void despatch(Object obj, Object obj2);

	void handleErrorInfo(String err);
}
