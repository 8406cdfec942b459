/*
 * Base of the reply entities that fastjson builds. Only head comes from the JSON; request and
 * responesText are excluded from serialization twice over, by transient and by @JSONField on their
 * accessors, so they are set by the caller after parsing.
 */
package com.base.common.volleywrapper.request;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A reply of the action server: its head carries the status ("200" when it went well) and a
 * message. Subclasses add the typed body.
 */
public class BaseResponseEntity {
	private Head head;
	/**
	 * This is the request the reply belongs to, set by the caller and not read from the JSON.
	 */
	private transient BaseRequestEntity request;
	/**
	 * This holds the raw reply text, kept apart from the parsed fields.
	 */
	private transient String responesText;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	@JSONField(serialize = false, deserialize = false)
	public BaseRequestEntity getRequest() {
		return request;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setRequest(BaseRequestEntity request) {
		this.request = request;
	}

	@JSONField(serialize = false, deserialize = false)
	public String getResponesText() {
		return responesText;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setResponesText(String responesText) {
		this.responesText = responesText;
	}

	public static class Head {
		private String status;
		private String message;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
