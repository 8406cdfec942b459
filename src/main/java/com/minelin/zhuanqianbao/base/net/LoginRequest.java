/*
 * Builds the login request. It holds a user-info object, and getRequestParams turns its account
 * and password, plus the inherited paging values, into a string map for the fixed address returned
 * by getURL.
 */
package com.minelin.zhuanqianbao.base.net;

import com.minelin.zhuanqianbao.db.SysUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录的请求类
 */
public class LoginRequest extends BaseHttpRequest {
    /** 登录用户信息 */
    private SysUserInfo sysUserInfo = new SysUserInfo();

    public SysUserInfo getSysUserInfo() {
        return sysUserInfo;
    }

    public void setSysUserInfo(SysUserInfo sysUserInfo) {
        this.sysUserInfo = sysUserInfo;
    }

    @Override
    public String getURL() {
        String url = "http://203.0.113.10/checkshop/App/LoginController/getLoginFlagByAccountPas.json";
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A new map is built on each call from the current field values. The paging ints become
        // text by concatenation, e.g. pageIndex 1 gives "1".
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysUserInfo.account", sysUserInfo.getAccount());
        map.put("sysUserInfo.password", sysUserInfo.getPassword());
        map.put("processor.pageIndex", processor.pageIndex + "");
        map.put("processor.pageSize", processor.pageSize + "");
        return map;
    }

}
