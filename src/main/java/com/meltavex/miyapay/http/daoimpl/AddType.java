/*
 * Posts a new group to the customer add endpoint and reports the outcome to an IHttpURLs listener.
 * The constructor gives a HttpConnectPost this object as its callback, sendData builds the form
 * fields and starts the request, and the connection answers through handleError or decode. decode
 * parses the JSON reply and calls either despatch with a message and the new id, or
 * handleErrorInfo with a fixed message.
 */
package com.meltavex.miyapay.http.daoimpl;

import android.content.Context;
import android.util.Log;

import com.meltavex.miyapay.http.IHttpURLs;
import com.meltavex.miyapay.http.URLs;
import com.meltavex.miyapay.http.request.HttpConnectPost;
import com.meltavex.miyapay.http.request.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @描述 : 添加类别
 */
public class AddType implements URLs, IHttpListener
{
    private IHttpURLs listener;
    private HttpConnectPost conn;
    private String TAG = AddType.class.getSimpleName();

    public AddType(IHttpURLs listener, Context mContext)
    {
        this.listener = listener;
        if (conn == null)
        {
            conn = new HttpConnectPost("https://api.example/Customer/phAdd_Group", this);
        }
    }

    /**
     * configVersion is sent as its decimal text, so 3 becomes "3"; name and hash go through
     * unchanged.
     */
    public void sendData(int configVersion, String name, String hash)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try
        {
            params.add(new BasicNameValuePair("configVersion", configVersion + ""));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("hash", hash));
            Log.d(TAG, "loginjson - " + params.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.d(TAG, "login - " + params.toString());
        conn.setParams(params);
        conn.start();
    }

    @Override
    public void handleError(String err) throws IOException
    {
        // Errors reported by the connection reach the listener with their text unchanged, unlike
        // reply failures below, which get fixed messages.
        listener.handleErrorInfo(err);
    }

    @Override
    public void decode(String in) throws IOException
    {
        unmashal(in);
    }

    private void unmashal(String body)
    {
        try
        {
            String temp = body;
            if (temp != null && !temp.equals(""))
            {
                Log.d(TAG, temp);
                JSONObject obj = new JSONObject(temp);
                // optInt gives 0 when "code" is absent or not a number, so such a reply takes the
                // success branch; a missing "id" is likewise passed on as 0.
                int code = obj.optInt("code");
                if (code == 0)
                {
                    listener.despatch("添加成功", obj.optInt("id"));

                } else
                {
                    listener.handleErrorInfo("添加失败");
                }
            } else
            {
                listener.handleErrorInfo("数据解析异常");
            }
        } catch (Exception e)
        {
            // Malformed JSON, and any exception thrown from the listener's own callbacks, end up
            // here as a data error.
            listener.handleErrorInfo("返回数据错误");
            e.printStackTrace();
        }
    }

}
