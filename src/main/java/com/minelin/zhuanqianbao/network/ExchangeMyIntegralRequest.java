/*
 * Request entity for the "exchangeMyIntegral" action, paired with ExchangeMyIntegralResponse. It
 * carries the amount to exchange together with paging values for the record list. getBody puts
 * balance, page and rows under keys of the same names.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "exchangeMyIntegral")
@CorrespondingResponseEntity(correspondingResponseClass = ExchangeMyIntegralResponse.class)
public class ExchangeMyIntegralRequest extends BaseRequestEntity{
    /**
     * 兑换余额
     */
    private double balance;
    /**
     * 页数
     */
    private int page;
    /**
     * 每页大小
     */
    private int rows;

    @Override
    protected JSONObject getBody() {
        // The fields are primitives and default to 0, so an unset page or rows is sent as 0 rather
        // than left out. For example, balance 50.0, page 2 and rows 10 produce
        // {"balance":50.0,"page":2,"rows":10}.
        JSONObject obj=new JSONObject();
        try {
            obj.put("balance",balance);
            obj.put("page",page);
            obj.put("rows",rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
