package com.meltavex.miyapay.http.request;

import java.io.IOException;

/**
 * Takes the raw reply of a form post, or the error that ended it.
 */
public interface IHttpListener {
	void decode(String body) throws IOException;

	void handleError(String message) throws IOException;
}
