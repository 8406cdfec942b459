/*
 * Request entity for the updateProduct.do action that carries a product code, a price and the
 * merchant id.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "updateProduct.do")
@CorrespondingResponseEntity(correspondingResponseClass = UpdateProductResponse.class)
public class UpdateProductRequest extends BaseRequestEntity {

    private String productCode;
    /**
     * The price is a String, so it goes into the body exactly as the caller formatted it; for
     * example, "12.50" stays "12.50" with no rounding.
     */
    private String productPrice;
    private String merchantId;

    /**
     * Places productCode, productPrice and merchantId in a new JSONObject, and a field that was
     * never set goes in as null. A JSONException prints its trace and the object is returned
     * anyway.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("productCode", productCode);
            obj.put("productPrice", productPrice);
            obj.put("merchantId", merchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
