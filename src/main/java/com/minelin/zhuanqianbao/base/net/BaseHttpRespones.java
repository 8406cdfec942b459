/*
 * Holds the two fields each response class here builds on: a result flag string that starts as
 * "false" and a message string that starts empty.
 */
package com.minelin.zhuanqianbao.base.net;

/**
 * 网络接口返回类
 */
public class BaseHttpRespones {
    /**
     * 接口执行结果
     */
    protected String opflag = "false";
    /**
     * 返回信息
     */
    protected String opmessage = "";

    public String getOpflag() {
        return opflag;
    }

    public void setOpflag(String opflag) {
        this.opflag = opflag;
    }

    public String getOpmessage() {
        return opmessage;
    }

    public void setOpmessage(String opmessage) {
        this.opmessage = opmessage;
    }
}
