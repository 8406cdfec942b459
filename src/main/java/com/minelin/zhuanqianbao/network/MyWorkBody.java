/*
 * Wraps a list of MyWork entries, each with its own WorkItems; the list stays null until setMyWork
 * is called.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyWorkBody extends BaseResponseEntity implements Serializable {

    public ArrayList<MyWork> getMyWork() {
        return myWork;
    }

    public void setMyWork(ArrayList<MyWork> myWork) {
        this.myWork = myWork;
    }

    private ArrayList<MyWork> myWork;


}
