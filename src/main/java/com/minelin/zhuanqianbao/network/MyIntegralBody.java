/*
 * Carries an overall integral string, an overall balance string and a nested MyIntegralLogs page
 * of log entries. The fields are declared between their accessors, and each getter and setter
 * simply reads or writes its own field.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class MyIntegralBody extends BaseResponseEntity implements Serializable {

    public String getAllIntegral() {
        return allIntegral;
    }

    public void setAllIntegral(String allIntegral) {
        this.allIntegral = allIntegral;
    }

    private String allIntegral; //总积分
    /**
     * Nested page object whose list holds IntegralList entries and whose flag tells whether more
     * exist.
     */
    private MyIntegralLogs myIntegralLogs;

    public MyIntegralLogs getMyIntegralLogs() {
        return myIntegralLogs;
    }

    public void setMyIntegralLogs(MyIntegralLogs myIntegralLogs) {
        this.myIntegralLogs = myIntegralLogs;
    }


    public String getAllBalance() {
        return allBalance;
    }

    public void setAllBalance(String allBalance) {
        this.allBalance = allBalance;
    }

    private String allBalance;//总金额


}
