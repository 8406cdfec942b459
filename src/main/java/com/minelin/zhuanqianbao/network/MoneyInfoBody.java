/*
 * Holds one page of MoneyInfoList entries together with a flag for whether more entries follow.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyInfoBody extends BaseResponseEntity implements Serializable {

    private boolean hasMore;//是否存在更多
    /**
     * Null until setList is called; the getter returns the stored list itself, so changes made
     * through it alter this object.
     */
    private ArrayList<MoneyInfoList> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<MoneyInfoList> getList() {
        return list;
    }

    public void setList(ArrayList<MoneyInfoList> list) {
        this.list = list;
    }
}
