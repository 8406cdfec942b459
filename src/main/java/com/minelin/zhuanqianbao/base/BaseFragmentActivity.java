/*
 * Base for the app's fragment activities. Each activity is added to the ManagerApplication stack
 * when created and removed again on destroy or Back. On every creation, the values stored in
 * MyPreferences are copied into the HeadItem singleton. Umeng analytics is told about each resume
 * and pause. The request helpers send calls through VolleyWrapper and look up a response class by
 * the request's action. They then parse the reply with fastjson and pass it to the subclass's
 * handleSuccessResponse. Failures go to handleVolleyError, which closes the progress HUD and shows
 * a toast.
 */
package com.minelin.zhuanqianbao.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.common.volleywrapper.VolleyWrapper;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.base.common.volleywrapper.request.RequestResponseMatching;
import com.meltavex.miyapay.utils.HeadItem;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.utils.MyPreferences;
import com.minelin.zhuanqianbao.view.ProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements DialogInterface.OnCancelListener {

	public final String TAG = BaseFragmentActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pairs with removeActivity in onDestroy and onBackPressed.
		ManagerApplication.getInstance().addActivity(this);// 加入到一个栈中
	    // requestWindowFeature must run before any content view is set, so it sits here, ahead of
	    // the subclass's setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    Log.d("activity", "activity = "+this);
	    // Copies the merchant, PMN code, role, account and shop values into HeadItem each time an
	    // activity is created, so later changes in MyPreferences reach it when the next activity
	    // opens.
	    HeadItem.getInstance().setMerchantId(MyPreferences.getMerchantId());
	    HeadItem.getInstance().setPmnCode(MyPreferences.getPmnCode());
	    HeadItem.getInstance().setUserRole(MyPreferences.getUserRole());
	    HeadItem.getInstance().setAccount(MyPreferences.getAccount());
	    HeadItem.getInstance().setShopId(MyPreferences.getShopId());
	}


	private ProgressHUD mProgressHUD;
	/**
	 * A resid of 0 shows the HUD without text. Each call replaces mProgressHUD, so
	 * closeProgressDialog can only dismiss the HUD shown last.
	 */
	public void showProgressDialog(int resid) {
		String string = null;
		if (resid != 0){
			string = getResources().getString(resid);
		}

		mProgressHUD = ProgressHUD.show(this,
				string, true, false, this);
	}

	public void closeProgressDialog() {
		// Does nothing when no HUD exists or it is already hidden, so every error path can call it
		// without checking.
		if (mProgressHUD != null && mProgressHUD.isShowing()) {
				mProgressHUD.dismiss();
		}
	}
	/**
	 * 程序是否在后台运行 
	 */ 
	public static boolean isBackground(Context context) {
		// Finds this package among the running processes and returns true only when its importance
		// is IMPORTANCE_BACKGROUND. Any other level counts as foreground, and the result stays
		// false if the package is not found.
		boolean isBackground = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					isBackground = true;
				} else {
					Log.i("前台", appProcess.processName);
					if(context instanceof CuXiaoMainActivity){
					}
					
					isBackground = false;
				}
				// Stops at the first process whose name matches the package.
				break;
			}
		}
		return isBackground;
	}
	
	
	protected void onDestroy() {
		Log.d("trace", "onDestroy");
		ManagerApplication.getInstance().removeActivity(this);// 从一个Artivity栈中移除一个
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		ManagerApplication.getInstance().removeActivity(this);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Each MobclickAgent.onResume in onResume is matched by this onPause call, which keeps
		// Umeng's session timing balanced.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Closes any HUD first, then picks a toast. A null error, a missing network response or a 500
	 * shows the server-error text. A 401 shows the weak-network text. A 404 or 406 shows nothing
	 * and still returns true. Any other status returns false with no toast; a 403, for example,
	 * returns false silently.
	 */
	public boolean handleVolleyError(String action, VolleyError error) {
		boolean result = true;
		closeProgressDialog();
		if(error == null){
    		Toast.makeText(this, "服务器异常", Toast.LENGTH_LONG).show();
    		return result;
    	}
		if(error.networkResponse == null){
			Toast.makeText(this, "服务器异常", Toast.LENGTH_LONG).show();
		}else if(error.networkResponse.statusCode == 500){
			Toast.makeText(this, "服务器异常", Toast.LENGTH_LONG).show();
    	}else if(error.networkResponse.statusCode == 404){
        	
        }else if(error.networkResponse.statusCode == 401){
        	Toast.makeText(this, "亲,您的网络不给力", Toast.LENGTH_LONG).show();
        }else if(error.networkResponse.statusCode == 406){
        	
        }else if(error.networkResponse.statusCode == 500){
        	Toast.makeText(this, "亲,您的网络不给力", Toast.LENGTH_LONG).show();
        }else{
        	result = false;
        }
		return result;
	}

	public void makeJSONRequest(final BaseRequestEntity request, int method) {
		// On success, the action picks the response class, and an action with no registered class
		// is dropped. The class is instantiated only to get its type for fastjson. The request is
		// attached to the parsed entity before it is passed to handleSuccessResponse.
		VolleyWrapper.getJson(request, method,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						System.out.println("zhuanqianbao:==="+response.toString());
						Class<? extends BaseResponseEntity> clazz = RequestResponseMatching
								.getClass(request.getAction());
						if (clazz != null) {
							try {
								BaseResponseEntity responseEntity = clazz
										.newInstance();
								BaseResponseEntity parsedEntity = JSON
										.toJavaObject(response,
												responseEntity.getClass());
								parsedEntity.setRequest(request);

								handleSuccessResponse(request.getAction(),
										parsedEntity);

								Log.d("request", "parse success");
							} catch (InstantiationException e) {
								// Reflection failures, such as a class without an accessible
								// no-argument constructor, are only printed, and no callback runs.
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures share one handler, which also closes the HUD.
						handleVolleyError(request.getAction(), error);
					}
				});
	}

	/**
	 * Same parse-and-dispatch path as makeJSONRequest, but sent through
	 * VolleyWrapper.postFormJson; setRequest is not called on the parsed entity here.
	 */
	public void makePostFormJSONRequest(final BaseRequestEntity request, int method) {
		VolleyWrapper
				.postFormJson(request, method, new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						Log.d("request", "onResponse");
						Class<? extends BaseResponseEntity> clazz = RequestResponseMatching
								.getClass(request.getAction());
						if (clazz != null) {
							try {
								BaseResponseEntity responseEntity = clazz
										.newInstance();
								BaseResponseEntity parsedEntity = JSON
										.toJavaObject(response,
												responseEntity.getClass());

								handleSuccessResponse(request.getAction(),
										parsedEntity);

								Log.d("request", "parse success");
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handleVolleyError(request.getAction(), error);
					}
				});
	}

	/**
	 * Same flow through VolleyWrapper.postFileJson, with the request's form entity passed as the
	 * last argument; setRequest is not called on the parsed entity here either.
	 */
	public void makePostFileRequest(final BaseRequestEntity request, int method) {
		VolleyWrapper.postFileJson(request, method,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						Log.d("request", "onResponse");
						Class<? extends BaseResponseEntity> clazz = RequestResponseMatching
								.getClass(request.getAction());
						if (clazz != null) {
							try {
								BaseResponseEntity responseEntity = clazz
										.newInstance();
								BaseResponseEntity parsedEntity = JSON
										.toJavaObject(response,
												responseEntity.getClass());

								handleSuccessResponse(request.getAction(),
										parsedEntity);

								Log.d("request", "parse success");
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handleVolleyError(request.getAction(), error);
					}
				}, request.getFormEntity());
	}

	/**
	 * Receives every successfully parsed response; the action tells the subclass which request
	 * answered and which class responseEntity holds.
	 */
	public abstract void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity);

	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismisses only the HUD; nothing here cancels the pending request, so its callback can
		// still arrive later.
		closeProgressDialog();
		
	}

	public void makeTextRequest(final BaseRequestEntity request, int method) {
		// Text replies skip JSON parsing. A fresh instance of the matched class receives the raw
		// string through setResponesText and is passed on as it is.
		VolleyWrapper.getText(request, method, new Response.Listener<String>() {
			@Override
			public void onResponse(String text) {
				Log.d("request", "onResponse");
				Class<? extends BaseResponseEntity> clazz = RequestResponseMatching
						.getClass(request.getAction());
				if (clazz != null) {
					try {
						BaseResponseEntity responseEntity = clazz.newInstance();
						responseEntity.setResponesText(text);
						handleSuccessResponse(request.getAction(), responseEntity);
						
						Log.d("request", "parse success");
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				
			}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// The error path is the same as for the JSON helpers, closing the HUD before any
            	// toast appears.
            	handleVolleyError(request.getAction(), error);
            }
        });
		
	}
}
