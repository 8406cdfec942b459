/*
 * Holds the reply to a feedback report, whose body carries a page of feedback as a
 * PageFeedListView.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * The first page of feedback after a new one.
 */
public class ReportFeedbackTagResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * A nested body type, serializable like the reply entities, with one field for the page.
	 */
	public static class Body implements Serializable {
		private PageFeedListView pageFeedListView;

		public PageFeedListView getPageFeedListView() {
			return pageFeedListView;
		}

		public void setPageFeedListView(PageFeedListView pageFeedListView) {
			this.pageFeedListView = pageFeedListView;
		}
	}
}
