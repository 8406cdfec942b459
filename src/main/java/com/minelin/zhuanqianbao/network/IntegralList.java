/*
 * Holds one entry of an integral log list: a balance, an integral amount, a count, a state code
 * and two identifiers, each with a plain getter and setter. MyIntegralLogs keeps these entries in
 * its list, and the class is Serializable.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public  class IntegralList extends BaseResponseEntity implements Serializable{

      private String balance; //余额
      /**
       * Primitive int, so an entry whose count was never set reads as 0.
       */
      private int  num;
      /**
       * The state is a String, so checks against the listed codes must compare text such as "1",
       * not numbers.
       */
      private String state;//状态(0=余额，1=提现审核，2=提现完成，3=提现失败)
      private String integral;//积分
      private String integralLogId;
      private String code;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIntegralLogId(String integralLogId) {
        this.integralLogId = integralLogId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getNum() {
        return num;
    }

    public String getState() {
        return state;
    }

    public String getIntegralLogId() {
        return integralLogId;
    }

    public String getCode() {
        return code;
    }

    public String getIntegral() {
        return integral;
    }
}
