/*
 * Lets the user pick one shop of a given merchant, search by name, and return the choice to the
 * caller. onCreate reads the preselected shopId and the merchantIndex extras, wires the views and
 * sends the initialization request. handleSuccessResponse keeps only the shops of the merchant at
 * merchantIndex. A keyboard search filters them into dataList, and clearing the box restores the
 * full list. Save maps the adapter's selected position back to a shop and finishes with result
 * code 101.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.BelongShopAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.network.InitializationRequest;
import com.minelin.zhuanqianbao.network.InitializationResponse;
import com.minelin.zhuanqianbao.network.ShopList;
import com.minelin.zhuanqianbao.sortlistview.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属门店选择界面
 * 
 */
public class RegisterShopActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ListView listView;
	private BelongShopAdapter adapter;
	/**
	 * Shops of the chosen merchant; it stays null until a successful response arrives.
	 */
	private List<ShopList> list;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private EditText searchEt;
	/**
	 * Position of the merchant in the response's merchant list; if the key is absent,
	 * Bundle.getInt gives 0, meaning the first merchant.
	 */
	private int merchantIndex;
	private List<ShopList> dataList = new ArrayList<ShopList>();
	private String shopIdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_belong_shop);
		shopIdStr = getIntent().getStringExtra("shopId");
		merchantIndex = getIntent().getExtras().getInt("merchantIndex");
		initView();
		initIalization();
	}

	private int getShopId() {
		// Returns the index of the last shop whose id equals shopIdStr, or -1 when none does.
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			if (shopIdStr.equals(list.get(i).getShopId())) {
				position = i;
			}
		}
		return position;
	}

	private void initView() {
		characterParser = CharacterParser.getInstance();
		searchEt = (EditText) findViewById(R.id.searchEt);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new BelongShopAdapter(RegisterShopActivity.this);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					filterData(searchEt.getText().toString());
				}

				return false;
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the search drops the filtered results so save reads positions from the
				// full list again.
				if (s.length() == 0) {
					// 搜索清空后显示全部门店，不再使用过滤结果
					dataList = new ArrayList<ShopList>();
					adapter.setSelectedPos(getShopId());
					adapter.setList(list);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	/**
	 * 获取门店列表
	 * 
	 */
	private void initIalization() {
		showProgressDialog(R.string.loading);
		InitializationRequest request = new InitializationRequest();
		makeJSONRequest(request, 1);
	}

	@Override
	public void handleSuccessResponse(String flag,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		if (flag.equals("initialization")) {
			InitializationResponse response = (InitializationResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// The response carries every merchant with its shops; only the shops of the
				// merchant at merchantIndex are kept here.
				list = response.getBody().getMerchantList().get(merchantIndex)
						.getShopList();
				adapter.setList(list);
				listView.setAdapter(adapter);
				adapter.setSelectedPos(getShopId());// 为了显示原来的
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
			onBackPressed();
			break;
		case R.id.save:
			if (adapter.getSelectedPos() != -1) {
				String shopName;
				String shopId;
				// A non-empty dataList means a filtered list is on screen, so the selected
				// position refers to it rather than to list.
				if (dataList.size() != 0) {
					shopName = dataList.get(adapter.getSelectedPos())
							.getShopName();
					shopId = dataList.get(adapter.getSelectedPos()).getShopId();
				} else {
					shopName = list.get(adapter.getSelectedPos()).getShopName();
					shopId = list.get(adapter.getSelectedPos()).getShopId();
				}
				Intent intent = new Intent();
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopId", shopId);
				// The caller gets result code 101 carrying shopName and shopId.
				setResult(101, intent);
				finish();
			} else {
				Toast.makeText(RegisterShopActivity.this, "请选择所属门店",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 内部查询过滤
	 */
	private void filterData(String filterStr) {
		List<ShopList> filterDateList = new ArrayList<ShopList>();

		if (TextUtils.isEmpty(filterStr)) {
			// With an empty query dataList points at list itself, not a copy.
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (ShopList sortModel : list) {
				String name = sortModel.getShopName();
				// A shop is kept if its name contains the query or if the string getSelling
				// returns for the name starts with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		dataList = filterDateList;
		// Finds where the preselected shop sits in the filtered list; for example, if the filter
		// keeps shops A, B and C and C has shopIdStr, the row at index 2 is marked, otherwise -1.
		int position = -1;
		for (int i = 0; i < filterDateList.size(); i++) {
			if (shopIdStr.equals(filterDateList.get(i).getShopId())) {
				position = i;
			}
		}
		adapter.setList(filterDateList);
		adapter.setSelectedPos(position);
	}
}
