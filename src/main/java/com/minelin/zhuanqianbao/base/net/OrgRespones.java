/*
 * Adds one organisation-name string to the base response, starting as an empty string rather than
 * null.
 */
package com.minelin.zhuanqianbao.base.net;

/**
 * 获取机构名称的返回类
 */
public class OrgRespones extends BaseHttpRespones {
    /** 机构名称 */
    private String orgname="";

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }
}
