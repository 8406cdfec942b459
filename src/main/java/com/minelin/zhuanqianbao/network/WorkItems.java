/*
 * Describes one item under a MyWork entry, with a title, a workId, its own item id and an int
 * state.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class WorkItems extends BaseResponseEntity implements Serializable{

       private  String workItemTitle;
       /**
        * Together with workItemId, this gives the workId and itemId pair that
        * ReportMyWorkRequest.addMyWork takes.
        */
       private  String workId;
       private  String workItemId;
       /**
        * Primitive int, which reads as 0 if never set.
        */
       private int state;

       public int getState() {
          return state;
        }

        public void setState(int state) {
          this.state = state;
        }

    public void setWorkItemTitle(String workItemTitle) {
        this.workItemTitle = workItemTitle;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkItemId(String workItemId) {
        this.workItemId = workItemId;
    }

    public String getWorkItemTitle() {
        return workItemTitle;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkItemId() {
        return workItemId;
    }
}
