/*
 * One page of IntegralList entries with a hasMore flag; MyIntegralBody holds an instance of it.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyIntegralLogs extends BaseResponseEntity implements Serializable{

    private boolean hasMore;//是否存在更多
    /**
     * Stays null until setList runs, so readers cannot assume an empty list when nothing was set.
     */
    private ArrayList<IntegralList>  list;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<IntegralList> getList() {
        return list;
    }

    public void setList(ArrayList<IntegralList> list) {
        this.list = list;
    }
}
