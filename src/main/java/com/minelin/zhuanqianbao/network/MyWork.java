/*
 * Describes one work entry: a title, an image, an id, an int type, an activity id and the list of
 * WorkItems under it. MyWorkBody holds a list of these, which gives a two-level structure of works
 * and their items.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyWork extends BaseResponseEntity implements Serializable{

    private String myWorkTitle; //水印名
    private String myWorkImage; //水印图片
    private String myWorkId;
    /**
     * Primitive int, so a type that was never set reads as 0.
     */
    private int  myWorkType;//工种ID
    private String activeId; //活动ID
    /**
     * Each WorkItems element carries its own workId and workItemId, the same pair of ids that
     * ReportMyWorkRequest.addMyWork takes as workId and itemId.
     */
    private ArrayList<WorkItems>  workItems;


    public ArrayList<WorkItems> getWorkItems() {
        return workItems;
    }

    public void setWorkItems(ArrayList<WorkItems> workItems) {
        this.workItems = workItems;
    }

    public int getMyWorkType() {
        return myWorkType;
    }

    public void setMyWorkType(int myWorkType) {
        this.myWorkType = myWorkType;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getMyWorkTitle() {
        return myWorkTitle;
    }

    public void setMyWorkTitle(String myWorkTitle) {
        this.myWorkTitle = myWorkTitle;
    }

    public String getMyWorkImage() {
        return myWorkImage;
    }

    public void setMyWorkImage(String myWorkImage) {
        this.myWorkImage = myWorkImage;
    }

    public String getMyWorkId() {
        return myWorkId;
    }

    public void setMyWorkId(String myWorkId) {
        this.myWorkId = myWorkId;
    }
}
