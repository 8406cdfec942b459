/*
 * Response body with the user's total points and total balance, both kept as strings that stay
 * null until set, so any numeric use needs a parse first.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class GetMyBalanceBody extends BaseResponseEntity implements Serializable{
    /**
     * 总积分
     */
    private String allIntegral;
    /**
     * 总余额
     */
    private String allBalance;

    public String getAllIntegral() {
        return allIntegral;
    }

    public void setAllIntegral(String allIntegral) {
        this.allIntegral = allIntegral;
    }

    public String getAllBalance() {
        return allBalance;
    }

    public void setAllBalance(String allBalance) {
        this.allBalance = allBalance;
    }
}
