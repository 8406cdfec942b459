package com.minelin.zhuanqianbao.entity;

/**
 * A menu entry of the shop-check service's login reply.
 */
public class SysMenuInfo {
}
