/*
 * One page of StaffList entries with a hasMore flag; despite the class name, it holds a list of
 * staff entries rather than one person.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class Staff extends BaseResponseEntity implements Serializable {

    private boolean hasMore;//是否有更多
    /**
     * Null until setList runs.
     */
    private ArrayList<StaffList> list;


    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<StaffList> getList() {
        return list;
    }

    public void setList(ArrayList<StaffList> list) {
        this.list = list;
    }
}
