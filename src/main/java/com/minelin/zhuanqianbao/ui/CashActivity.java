/*
 * Payment screen that lists a fixed set of items, shows their total and lets the user pick a
 * payment method. The item list is built from three parallel arrays and wrapped in a
 * CashListAdapter, and the total is read back from that adapter, so initList, initView and
 * initData must run in that order. Tapping either inline option toggles four check images. The
 * more option opens a dialog whose choices only show a toast and close it. Submit forwards the
 * displayed total text to PayMoneyActivity.
 */
package com.minelin.zhuanqianbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.Model.CommodityItem;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.CashListAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.dialog.ChoosePayStylesDialog;
import com.minelin.zhuanqianbao.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 *
 */
public class CashActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	public TextView totalMoney;
	private RelativeLayout zfbLayout, weChatLayout, moreLayout;
	private ImageView selectZfb, selectWeChat, noSelectZfb, noSelectWeChat;
	private ChoosePayStylesDialog dialog;
	private Button cancle, submit;
	private ListViewForScrollView listView;
	private CashListAdapter adapter;
	private List<CommodityItem> list = new ArrayList<CommodityItem>();
	/**
	 * Parallel to singlePrice and commodityCount: entry i of each array describes one item, so all
	 * three need the same length.
	 */
	private String[] commodityName = { "矿泉水", "瓜子", "面包" };
	private Double[] singlePrice = { 2.0, 3.0, 1.5 };
	private int[] commodityCount = { 1, 2, 1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);

		initList();
		initView();
		initData();
	}

	private void initList() {
		// The loop is bounded by commodityName alone, so a shorter price or count array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < commodityName.length; i++) {
			CommodityItem item = new CommodityItem();
			item.setCommodityName(commodityName[i]);
			item.setCommodityPrice(singlePrice[i]);
			item.setCount(commodityCount[i]);
			list.add(item);
		}
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		totalMoney = (TextView) findViewById(R.id.totalMoney);
		zfbLayout = (RelativeLayout) findViewById(R.id.zfbLayout);
		weChatLayout = (RelativeLayout) findViewById(R.id.weChatLayout);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		selectZfb = (ImageView) findViewById(R.id.selectZfb);
		selectWeChat = (ImageView) findViewById(R.id.selectWeChat);
		noSelectZfb = (ImageView) findViewById(R.id.noSelectZfb);
		noSelectWeChat = (ImageView) findViewById(R.id.noSelectWeChat);
		cancle = (Button) findViewById(R.id.cancle);
		submit = (Button) findViewById(R.id.submit);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		// The adapter is built over the list that initList filled. Creating it before initList
		// would show no items.
		adapter = new CashListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(true);

		back.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
		weChatLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		cancle.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	public void initData() {
		// The label is "￥" joined by string concatenation to whatever the adapter reports as its
		// total.
		totalMoney.setText("￥" + adapter.getTotalPrice());
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.zfbLayout:
			// Each option shows its own selected image and hides its unselected one, and does the
			// reverse for the other option, so exactly one of the two appears selected.
			selectZfb.setVisibility(View.VISIBLE);
			noSelectZfb.setVisibility(View.GONE);
			selectWeChat.setVisibility(View.GONE);
			noSelectWeChat.setVisibility(View.VISIBLE);
			break;
		case R.id.weChatLayout:
			selectZfb.setVisibility(View.GONE);
			noSelectZfb.setVisibility(View.VISIBLE);
			selectWeChat.setVisibility(View.VISIBLE);
			noSelectWeChat.setVisibility(View.GONE);
			break;
		case R.id.moreLayout:
			// The listener reads the dialog field when a choice is clicked, so it dismisses the
			// dialog created by the latest tap.
			dialog = new ChoosePayStylesDialog(this,
					new ChoosePayStylesDialog.ChoosePayStylesListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.close:
								dialog.dismiss();
								break;
							case R.id.quickPay:
								Toast.makeText(CashActivity.this, "快捷支付",
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								break;
							case R.id.zfbPay:
								Toast.makeText(CashActivity.this, "支付宝支付",
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								break;
							case R.id.weChatPay:
								Toast.makeText(CashActivity.this, "微信支付",
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								break;
							case R.id.unionPay:
								Toast.makeText(CashActivity.this, "银联支付",
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								break;
							}
						}
					});
			dialog.show();
			break;
		case R.id.cancle:
			finish();
			break;
		case R.id.submit:
			Intent intent =new Intent(this,PayMoneyActivity.class);
			// The extra holds the label text including its "￥" prefix, not a number.
			intent.putExtra("totalMoney", totalMoney.getText().toString());
			startActivity(intent);
			break;
		}
	}
}
