/*
 * Describes one staff member as linked to a shop: names, phone, staff number, ids for the staff,
 * the shopkeeper and a selId, plus an int state and a string isWork flag. Each field has a plain
 * getter and setter.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class StaffList extends BaseResponseEntity implements Serializable {

    private String shopName; //商家名称
    private String staffPhone;  //员工电话号码
    private String shopkeeperId;//掌柜id
    /**
     * Primitive int, so it reads as 0 when never set; its codes are not spelled out in this class.
     */
    private int state; //状态
    /**
     * UnBindStaffRequest takes a selId and an int state, the same pair this class holds.
     */
    private String selId;
    private String staffName;//员工名称
    private String staffId;//员工Id
    /**
     * Kept as a String, so checks must compare against "0" or "1" as text; it is separate from the
     * int state.
     */
    private String isWork; //0未工作（未绑定店铺）1工作中（已绑定店铺）----当前状态
    private String staffNo; //员工编号


    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getShopkeeperId() {
        return shopkeeperId;
    }

    public void setShopkeeperId(String shopkeeperId) {
        this.shopkeeperId = shopkeeperId;
    }

    public void setSelId(String selId) {
        this.selId = selId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public String getSelId() {
        return selId;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }
}
