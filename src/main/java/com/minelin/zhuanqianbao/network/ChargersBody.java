/*
 * Response body holding the list of administrators as ChargersList entries; the list stays null
 * until setChargers assigns it.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargersBody extends BaseResponseEntity implements Serializable{
    /**
     * 管理员列表
     */
    private ArrayList<ChargersList> chargers;

    public ArrayList<ChargersList> getChargers() {
        return chargers;
    }

    public void setChargers(ArrayList<ChargersList> chargers) {
        this.chargers = chargers;
    }
}
