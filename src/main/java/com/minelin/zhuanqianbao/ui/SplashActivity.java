/*
 * Startup screen. It records the app version and OS release in HeadItem, then routes the user
 * after a short delay. On the first launch (preference "first_start" is still true) the flag is
 * cleared, and 1.5 s later message 10001 opens WelcomeActivity. On other launches message 10000
 * runs startLoginView, which picks the next screen from the stored token, role and state. The
 * Timer runs on its own thread and hands off to the handler, and any Volley error sends the user
 * to LoginActivity.
 */
package com.minelin.zhuanqianbao.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.base.common.net.HeadItem;
import com.base.common.volleywrapper.Utils;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.WelcomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * Declared but not read by any method here; the delays used are the literal 1500 and 1000.
     */
    private static final int sleepTime = 1000;
    private Handler handler;
    private SharedPreferences mPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        float density = this.getResources().getDisplayMetrics().density;
        String osversion = android.os.Build.VERSION.RELEASE;
        String version = Utils.getAppVersionName(SplashActivity.this);
        // Stored on the shared HeadItem before any request is made.
        HeadItem.getInstance().setVersion(version);
        HeadItem.getInstance().setOsversion(osversion);
        initNext();
        // Assigned after initNext schedules its timer; the timer fires 1500 ms later, after
        // onCreate has assigned handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 10000 is sent on later launches and 10001 on the first launch, both from
                // initNext.
                if (msg.what == 10000) {
                        startLoginView();
                    }
                else if(msg.what ==10001){
                    startWelcomeActivity();
                }
            }
        };
    }
    //进入引导页
    public void startWelcomeActivity(){
        Intent intent = new Intent().setClass(this, WelcomeActivity.class);
        // REORDER_TO_FRONT reuses an existing WelcomeActivity instance in the task instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }


    //进入登录界面
    public void startLoginView() {
    	// A null or empty token means no saved session, so the login screen opens after a further
    	// 1000 ms.
    	if(ManagerApplication.getInstance().getToken()==null||ManagerApplication.getInstance().getToken().equals("")){
    		new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	 Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                     startActivity(intent);
                     finish();
                }
            }, 1000);
    	}else{
    		// Roles "1" and "2" go to CuXiaoMainActivity. Role "3" with state "-1" must log in
    		// again, and role "3" in any other state goes to DianZhuMainActivity. Any other role
    		// string also goes to DianZhuMainActivity.
    		if(ManagerApplication.getInstance().getUserRole().equals("1")||ManagerApplication.getInstance().getUserRole().equals("2")){
    			Intent intent = new Intent(SplashActivity.this, CuXiaoMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                finish();
    		}else if(ManagerApplication.getInstance().getUserRole().equals("3")){
    			if(ManagerApplication.getInstance().getState().equals("-1")){
    				Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
    				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                    finish();
    			}else{
    				Intent intent = new Intent(SplashActivity.this, DianZhuMainActivity.class);
    				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                    finish();
    			}
    		}else{
    			Intent intent = new Intent(SplashActivity.this, DianZhuMainActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                finish();
    		}
    	}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    
    @Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		
		
	}


	@Override
	public boolean handleVolleyError(String action, VolleyError error) {
		// Whatever the failing action, the splash gives up and opens the login screen; false is
		// returned to the caller.
		super.handleVolleyError(action, error);
		this.startActivity(new Intent(this, LoginActivity.class));
		finish();
		return false;
	}


	public void initNext(){
        mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstFlag = mPreference.getBoolean("first_start", true);

        if (firstFlag) {
            // commit writes synchronously, so the flag is already false on the next launch even if
            // the app is closed during the delay.
            mPreference.edit().putBoolean("first_start", false).commit();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(10001);
                }
            };
            // Both branches wait the same 1500 ms and differ only in which message they send.
            timer.schedule(task, 1500);
        } else {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(10000);
                }
            };
            timer.schedule(task, 1500);
        }
    }
}
