/*
 * Holds the reply to a work report, with the result read into body as a ReportBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The result of a work report.
 */
public class ReportMyWorkResponse extends BaseResponseEntity {
	private ReportBody body;

	public ReportBody getBody() {
		return body;
	}

	public void setBody(ReportBody body) {
		this.body = body;
	}
}
