/*
 * Carries the reply body as a nested Body holding the tags array and a PageFeedListView, each read
 * through its getter.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * The feedback tags and a page of feedback.
 */
public class GetMyFeedbackInitResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * getTags returns the stored array itself, so changes by a caller show in this body.
	 */
	public static class Body implements Serializable {
		private String[] tags;
		private PageFeedListView pageFeedListView;

		public String[] getTags() {
			return tags;
		}

		public void setTags(String[] tags) {
			this.tags = tags;
		}

		public PageFeedListView getPageFeedListView() {
			return pageFeedListView;
		}

		public void setPageFeedListView(PageFeedListView pageFeedListView) {
			this.pageFeedListView = pageFeedListView;
		}
	}
}
