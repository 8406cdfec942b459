/*
 * Holds a message string plus overall balance and integral totals, all kept as strings, with a
 * getter and setter each.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class ReportBody extends BaseResponseEntity implements Serializable{

    private String message; //消息信息
    /**
     * The amounts are strings, so any arithmetic on them needs parsing first.
     */
    private String allBalance;//总金额
    private String allIntegral;//总积分

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAllBalance() {
        return allBalance;
    }

    public void setAllBalance(String allBalance) {
        this.allBalance = allBalance;
    }

    public String getAllIntegral() {
        return allIntegral;
    }

    public void setAllIntegral(String allIntegral) {
        this.allIntegral = allIntegral;
    }
}
