/*
 * Sends a login form to the user login endpoint and turns the JSON reply into a UserInfoEntity for
 * an IHttpURLs listener. The constructor attaches a HttpConnectPost with this object as its
 * callback, and sendLogin fills the parameters and starts it. The connection then calls
 * handleError, which forwards the text, or decode, which parses the body and calls despatch on
 * success or handleErrorInfo with a fixed message otherwise.
 */
package com.meltavex.miyapay.http.daoimpl;

import android.content.Context;
import android.util.Log;

import com.meltavex.miyapay.bean.UserInfoEntity;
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
 * @描述 : 登录
 */
public class Login implements URLs, IHttpListener
{
    private IHttpURLs listener;
    private HttpConnectPost conn;
    private String TAG = "login";

    public Login(IHttpURLs listener, Context mContext)
    {
        this.listener = listener;
        if (conn == null)
        {
            conn = new HttpConnectPost("https://api.example/Login/phUser_Login", this);
        }
    }

    /**
     * Eight form fields are sent: the five arguments plus inSign fixed at "3", ver fixed at "100"
     * and an empty deviceToken.
     */
    public void sendLogin(String imei, String checkStr, String userName, String passWord, String phoneModel)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("checkStr", checkStr));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("passWord", passWord));
        params.add(new BasicNameValuePair("phoneModel", phoneModel));
        params.add(new BasicNameValuePair("inSign", "3"));
        params.add(new BasicNameValuePair("ver", "100"));
        params.add(new BasicNameValuePair("deviceToken", ""));
        // The list is handed to the connection before start is called, the same order AddType
        // uses.
        conn.setParams(params);
        // the parameters hold the password, so only the user name is logged
        Log.d(TAG, "login - " + userName);
        conn.start();
    }

    @Override
    public void handleError(String err) throws IOException
    {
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
            // A null or empty body is reported as a parse failure without any JSON parsing.
            if (temp != null && !temp.equals(""))
            {
                Log.d(TAG, temp);
                JSONObject obj = new JSONObject(temp);
                // optInt returns 0 when "code" is missing, so a reply without it is handled as a
                // successful login.
                int code = obj.optInt("code");
                if (code == 0)
                {
                    // The whole reply object goes to UserInfoEntity, which reads the user fields
                    // from it.
                    UserInfoEntity userInfo = new UserInfoEntity(obj);
                    listener.despatch(userInfo);
                } else
                {
                    listener.handleErrorInfo("登录失败");
                }
            } else
            {
                listener.handleErrorInfo("数据解析异常");
            }
        } catch (Exception e)
        {
            // Invalid JSON, an exception from UserInfoEntity, or one from the listener all come
            // here.
            listener.handleErrorInfo("返回数据错误");
            e.printStackTrace();
        }
    }
}
