/*
 * A one-screen in-app browser. It makes no requests, so its response handler is empty, and its
 * only click target ends the activity.
 */
package com.minelin.zhuanqianbao.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;

/**
 * Shows the web page of the extra "url" under the title of the extra "title".
 */
public class WebViewActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps links that are tapped loading inside this WebView instead of
		// passing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this listener, so any click here closes the screen.
		finish();
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
	}
}
