/*
 * Carries the reply body as a nested Body with a hasMore flag and a list of MyRankingList entries.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the score rank.
 */
public class GetMyRankingListResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public static class Body implements Serializable {
		/**
		 * A primitive boolean, so it reads false unless the reply sets it.
		 */
		private boolean hasMore;
		/**
		 * Stored and returned as the same list, with no copy.
		 */
		private ArrayList<MyRankingList> list;

		public boolean isHasMore() {
			return hasMore;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<MyRankingList> getList() {
			return list;
		}

		public void setList(ArrayList<MyRankingList> list) {
			this.list = list;
		}
	}
}
