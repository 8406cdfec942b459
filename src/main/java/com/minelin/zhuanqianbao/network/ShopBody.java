/*
 * Wraps a single Shops object under the shops field; it stays null until setShops is called.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class ShopBody extends BaseResponseEntity implements Serializable {

    public Shops getShops() {
        return shops;
    }

    public void setShops(Shops shops) {
        this.shops = shops;
    }

    private Shops shops;
}
