/*
 * Holds the server endpoints: each API path is appended to BASE_URL, while IMAGE_HOST is read once
 * at class load from a JVM system property and falls back to its built-in default.
 */
package com.minelin.zhuanqianbao.utils;

public class Constants {

    public static final String BASE_URL = "http://203.0.113.1/checkshop/App/";
    /**
     * 图片服务器，设置 zhuanqianbao.image.host 可指向另一台
     */
    public static final String IMAGE_HOST = System.getProperty("zhuanqianbao.image.host", "http://203.0.113.10");
    /**
     * 登录接口
     */
    public static final String API_LOGIN = BASE_URL + "LoginController/getLoginFlagByAccountPas.json";
    /**
     * 获取组织相关信息接口，门店/品牌
     */
    public static final String API_GET_ORG = BASE_URL + "LoginController/getOrgNameByAccount.json";
}
