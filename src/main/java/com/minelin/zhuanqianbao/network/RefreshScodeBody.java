/*
 * Holds two strings, a platform code and a QR code image value, each with a plain getter and
 * setter.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

public class RefreshScodeBody extends BaseResponseEntity implements Serializable{

    private String pmnCode; //平台码
    /**
     * Kept as a String; this class does not fix whether it is a link or encoded image data.
     */
    private String spreadQrcode; //二维码图片


    public String getPmnCode() {
        return pmnCode;
    }

    public void setPmnCode(String pmnCode) {
        this.pmnCode = pmnCode;
    }

    public String getSpreadQrcode() {
        return spreadQrcode;
    }

    public void setSpreadQrcode(String spreadQrcode) {
        this.spreadQrcode = spreadQrcode;
    }


}
