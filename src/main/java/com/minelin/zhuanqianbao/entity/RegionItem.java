package com.minelin.zhuanqianbao.entity;

/**
 * A region of the region tree.
 */
public class RegionItem {
}
