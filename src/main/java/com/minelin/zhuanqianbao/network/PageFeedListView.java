/*
 * One page of FeedBackList entries with a hasMore flag, the same page shape used by
 * MyIntegralLogs, Staff and MoneyInfoBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PageFeedListView extends BaseResponseEntity implements Serializable {

    private boolean hasMore;//是否存在更多
    /**
     * Null until setList runs; the getter hands back the stored list itself rather than a copy.
     */
    private ArrayList<FeedBackList> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<FeedBackList> getList() {
        return list;
    }

    public void setList(ArrayList<FeedBackList> list) {
        this.list = list;
    }
}
