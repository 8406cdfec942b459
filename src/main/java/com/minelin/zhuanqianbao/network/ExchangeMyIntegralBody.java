/*
 * Response body for a points exchange: total balance and total points, both held as strings, plus
 * a MyIntegralLogs object holding the records. All three stay null until set, and because the
 * totals are text, any arithmetic on them needs a parse first.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class ExchangeMyIntegralBody extends BaseResponseEntity implements Serializable{
    /**
     * 总余额
     */
    private String allBalance;
    /**
     * 总积分
     */
    private String allIntegral;
    /**
     * 积分记录列表
     */
    private MyIntegralLogs myIntegralLogs;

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

    public MyIntegralLogs getMyIntegralLogs() {
        return myIntegralLogs;
    }

    public void setMyIntegralLogs(MyIntegralLogs myIntegralLogs) {
        this.myIntegralLogs = myIntegralLogs;
    }
}
