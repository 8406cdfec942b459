/*
 * Public, mutable paging values; page index starts at 1 and page size at -1.
 */
package com.minelin.zhuanqianbao.base.net;

public class Processor {
    public int pageSize = -1;
    public int pageIndex = 1;
}
