/*
 * Shows the account balance and a paged log of entries, and lets the user exchange part of the
 * balance. An amount typed into useScore is capped by a text watcher at the smaller of the balance
 * and 200, and the capped value is kept in redeemMoney. getMyIntegral fetches one 10-row page.
 * Each successful reply refreshes the balance, fills or clears the amount field depending on flag,
 * and appends the rows to list. A successful exchange resets to page 1 and reloads, and because
 * flag is 1 by then, the amount field is cleared.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.ScoreAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.ExchangeMyIntegralRequest;
import com.minelin.zhuanqianbao.network.ExchangeMyIntegralResponse;
import com.minelin.zhuanqianbao.network.GetMyIntegralRequest;
import com.minelin.zhuanqianbao.network.GetMyIntegralResponse;
import com.minelin.zhuanqianbao.network.IntegralList;
import com.minelin.zhuanqianbao.network.MyIntegralBody;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.ui.WebViewActivity;
import com.minelin.zhuanqianbao.utils.BMapUtil;
import com.minelin.zhuanqianbao.view.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 金额
 */
public class ScoreActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView allBalance;
	private EditText useScore;
	private XListView listView;
	private ArrayList<IntegralList> integralList;
	private ScoreAdapter adapter;
	private LinearLayout recordLayout;
	private MyIntegralBody myIntegralData;
	/**
	 * This is the amount actually sent on exchange. It is set by the watcher and by
	 * initExchangeMoney, and it is not re-read from the text at click time.
	 */
	private double redeemMoney = 0.00;
	/**
	 * A 1-based page number; pull-to-refresh resets it to 1 and load-more increments it.
	 */
	private int page = 1;
	/**
	 * Stays 0 until the first successful load pre-fills the maximum; after that, reloads clear the
	 * amount field instead.
	 */
	private int flag = 0;
	/**
	 * Set by pull-to-refresh so that the next reply replaces list instead of appending to it.
	 */
	private boolean PullDown = false;
	ArrayList<IntegralList> list = new ArrayList<IntegralList>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Grouping separators with up to two decimals, for example 1234.5 becomes "1,234.5" and 3
	 * becomes "3".
	 */
	private DecimalFormat df = new DecimalFormat("#,###,##0.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_fanxian);
		initView();
		getMyIntegral();
		// Sets up the adapter while the first request is in flight. The adapter starts with
		// integralList still null and receives data through setList when the reply arrives.
		getMyIntegralList();
	}

	private void getMyIntegral() {
		showProgressDialog(R.string.loading);
		GetMyIntegralRequest request = new GetMyIntegralRequest();
		request.setPage("" + page);
		request.setRows("10");
		makeJSONRequest(request, 1);
	}

	private void getMyIntegralList() {
		adapter = new ScoreAdapter(this, integralList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				PullDown = true;
				page = 1;
				getMyIntegral();
			}

			@Override
			public void onLoadMore() {
				// myIntegralData is assigned only after a "200" reply, and hasMore decides whether
				// another page is requested.
				if (myIntegralData.getMyIntegralLogs().isHasMore()) {
					page++;
					getMyIntegral();
				}
			}
		});
	}
	// 单次兑换金额不低于1元
	private void exchangeMyIntegral(double money) {
		// Only the lower bound is checked here; the watcher already keeps redeemMoney at or below
		// 200. A duration of 0 is Toast.LENGTH_SHORT.
		if (money < 1.0) {
			Toast.makeText(this, "单次兑换金额区间【1-200】元", 0).show();
		} else {
			showProgressDialog(R.string.loading);
			ExchangeMyIntegralRequest request = new ExchangeMyIntegralRequest();
			request.setBalance(money);
			request.setPage(1);
			request.setRows(10);
			makeJSONRequest(request, 1);
		}
	}

	private void initView() {
		allBalance = (TextView) findViewById(R.id.allBalance);
		useScore = (EditText) findViewById(R.id.useScore);
		listView = (XListView) findViewById(R.id.listView);
		recordLayout = (LinearLayout) findViewById(R.id.recordLayout);
		ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
		bgImg.setImageBitmap(BMapUtil.readBitMap(this,
				R.drawable.integral_cashback_bg_duihuan));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.scoreRule).setOnClickListener(this);
		findViewById(R.id.exchange).setOnClickListener(this);
		findViewById(R.id.detailLayout).setOnClickListener(this);
		useScore.addTextChangedListener(watcher);
	}
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String temp = editable.toString();
			Double money = 0.00;
			money = Double.valueOf(myIntegralData.getAllBalance());
			// The cap is the smaller of the balance and 200. For example, a balance of 350.5 gives
			// a cap of 200, and a balance of 80 gives 80.
			if (money >= 200.00) {
				money = 200.00;
			} else {
				money = Double.valueOf(myIntegralData.getAllBalance());
			}
			// An empty field or a lone "." clears the text and leaves redeemMoney unchanged; the
			// exchange click then rejects the empty field.
			if (temp.length() == 0 || temp.equals(".")) {
				setUserScore("");
			} else if (!temp.equals("") && Double.valueOf(temp) <= money) {//当输入值小于最大值是，redeemMoney置成输入值
				setUserScore(temp);
				redeemMoney = Double.valueOf(temp);
			} else if (!temp.equals("") && Double.valueOf(temp) > money) {
				// With a zero balance the cap is 0, so typing 5 shows the insufficient-balance
				// toast, rewrites the text to "0" and sets redeemMoney to 0, which the 1-yuan
				// minimum then rejects.
				if (!temp.equals("") && Double.valueOf(money) == 0.00) {
					Toast toast = Toast.makeText(ScoreActivity.this, "账户余额不足", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// With a balance of 350.5, typing 250 shows the upper-limit toast and replaces the
				// text with "200", setting redeemMoney to 200.
				if (!temp.equals("") && Double.valueOf(temp) > 200.00) {
					Toast toast = Toast.makeText(ScoreActivity.this, "输入金额已达上限", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				setUserScore(df.format(money));
				redeemMoney = money;
			} else {
				setUserScore(temp);

			}
		}
	};
	private void setUserScore(String money){
		// The watcher is detached so that setText does not fire afterTextChanged again and
		// recurse. The cursor is then moved to the end of the new text.
		useScore.removeTextChangedListener(watcher);
		useScore.setText(money);
		Editable etext = useScore.getText();
		Selection.setSelection(etext, etext.length());
		useScore.addTextChangedListener(watcher);
	}
	private void initData() {
		Double d = Double.valueOf(myIntegralData.getAllBalance());
		allBalance
				.setText(df.format(d));
	}
	//兑换上限赋值
	private void initExchangeMoney() {
		flag = 1;
		String money = df.format(Double.valueOf(myIntegralData.getAllBalance()));
		Double temp = Double.valueOf(myIntegralData.getAllBalance());
		// A balance below 1 leaves the field empty. Values from 1 to 200 are formatted, for
		// example 12.5 gives "12.5", and that text parses back cleanly because numbers in this
		// range get no grouping comma.
		if(temp < 1){
			setUserScore("");
		}else if(1.0 <= temp && temp <= 200.0) {
			setUserScore(money);
			redeemMoney = Double.parseDouble(df.format(temp));
		}else if(temp > 200.0) {
			setUserScore("200");
			redeemMoney = 200.00;
		}
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		if (action.equals("getMyIntegral")) {
			GetMyIntegralResponse response = (GetMyIntegralResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				myIntegralData = response.getBody();
				integralList = response.getBody().getMyIntegralLogs().getList();
				initData();
				if (flag == 0) {
					// 初始化时赋最大值
					initExchangeMoney();
				} else {
					// 兑换成功后置为空
					setUserScore("");
				}
				// Visibility depends only on the page just received.
				if (integralList.size() == 0) {
					recordLayout.setVisibility(View.GONE);
				} else {
					recordLayout.setVisibility(View.VISIBLE);
				}

				// 加载数据
				if (PullDown) {
					PullDown = false;
					// Clearing happens before the append, so a refresh shows only page 1.
					list.clear();
				}
				list.addAll(integralList);
				adapter.setList(list);
				adapter.notifyDataSetChanged();

				// Load-more is switched on or off for every page according to the server's hasMore
				// value.
				if (response.getBody().getMyIntegralLogs().isHasMore() == false) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				// Besides the token, the cached balance is blanked before the application closes.
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			// Runs for every status, so the refresh and load-more indicators stop even when the
			// request fails.
			setLastUpdateTime();
			listView.stopRefresh();
			listView.stopLoadMore();

		}
		if (action.equals("exchangeMyIntegral")) {
			ExchangeMyIntegralResponse response = (ExchangeMyIntegralResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// The accumulated rows are dropped and page 1 is fetched again. Because flag is
				// already 1, the reply clears the amount field.
				list.clear();
				page = 1;
				getMyIntegral();
				Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
				// The new balance from the exchange reply is cached application-wide.
				ManagerApplication.getInstance().setAllBalance(response.getBody().getAllBalance());
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.detailLayout:
			Intent intent = new Intent(this, MoneyDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.scoreRule:
			Intent rule = new Intent(this, WebViewActivity.class);
			String url = "http://app.example/wanted/huizhuan/rule.html";
			rule.putExtra("url", url);
			rule.putExtra("title", "兑换说明");
			startActivity(rule);
			break;
		case R.id.exchange:
			// Only the presence of text is checked here; the amount sent is redeemMoney as last
			// set by the watcher or the pre-fill.
			if (useScore.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入兑换的金额", Toast.LENGTH_SHORT).show();
			} else {
				exchangeMyIntegral(redeemMoney);
			}
			break;
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		// With the current time the formatted text is not empty, so the label is updated whenever
		// listView exists.
		if (!text.equals("") && listView != null) {
			listView.setRefreshTime(text);
		}
	}

	private String formatDateTime(long time) {
		// A time of 0 is treated as no time and yields an empty string.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
}
