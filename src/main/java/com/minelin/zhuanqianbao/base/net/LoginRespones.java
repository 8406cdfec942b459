/*
 * Extends the base response with the user's info, a list of menu entries and a canlogin string.
 * Each starts non-null (a new object, an empty list, "0"), so the getters return a value until a
 * setter replaces it.
 */
package com.minelin.zhuanqianbao.base.net;

import com.minelin.zhuanqianbao.db.SysUserInfo;
import com.minelin.zhuanqianbao.entity.SysMenuInfo;

import java.util.ArrayList;

/**
 * 登录的返回类
 */
public class LoginRespones extends BaseHttpRespones {
    /** 登录用户信息 */
    private SysUserInfo sysuserinfo = new SysUserInfo();

    /**
     * getMenuinfo returns this same list, not a copy, so a caller who changes it changes the
     * response.
     */
    private  ArrayList<SysMenuInfo> menuinfo = new ArrayList<SysMenuInfo>();

    private String canlogin="0";

    public String getCanlogin() {
        return canlogin;
    }

    public void setCanlogin(String canlogin) {
        this.canlogin = canlogin;
    }

    public ArrayList<SysMenuInfo> getMenuinfo() {
        return menuinfo;
    }

    public void setMenuinfo(ArrayList<SysMenuInfo> menuinfo) {
        this.menuinfo = menuinfo;
    }

    public SysUserInfo getSysUserInfo() {
        return sysuserinfo;
    }

    public void setSysUserInfo(SysUserInfo sysUserInfo) {
        this.sysuserinfo = sysUserInfo;
    }
}
