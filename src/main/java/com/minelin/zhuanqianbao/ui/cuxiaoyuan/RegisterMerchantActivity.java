/*
 * Lets the user pick one merchant from the list returned by an initialization request, with a
 * search box to narrow it, and hands the choice back to the caller. onCreate reads the preselected
 * merchantId extra, wires the views, then sends the request. handleSuccessResponse stores the full
 * list in list and marks the preselected row. A keyboard search runs filterData, which shows a
 * filtered list kept in dataList; clearing the box shows the full list again and empties dataList.
 * On save the adapter position is read against whichever of the two lists is shown.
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
import com.minelin.zhuanqianbao.adapter.BelongMerchantAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.network.InitializationRequest;
import com.minelin.zhuanqianbao.network.InitializationResponse;
import com.minelin.zhuanqianbao.network.MerchantList;
import com.minelin.zhuanqianbao.sortlistview.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属商户选择界面
 *
 */
public class RegisterMerchantActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ListView listView;
	private BelongMerchantAdapter adapter;
	/** 所有的商户 */
	private List<MerchantList> list = new ArrayList<MerchantList>();
	/** 过滤后的商户 */
	private List<MerchantList> dataList = new ArrayList<MerchantList>();
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;

	private EditText searchEt;

	/**
	 * Id of the merchant chosen earlier, from the merchantId extra; used to preselect its row in
	 * both the full and the filtered list.
	 */
	private String merchantIdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_belong_merchant);
		merchantIdStr = getIntent().getStringExtra("merchantId");
		initView();
		initIalization();
	}

	/**
	 * 传过来的merchantId在列表中的位置，没有则为-1
	 */
	private int getMerchantId() {
		// The loop does not stop at the first hit, so if ids repeat the last matching index wins;
		// it stays -1 when nothing matches or list is empty.
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			if (merchantIdStr.equals(list.get(i).getMerchantId())) {
				position = i;
			}
		}
		return position;
	}

	private void initView() {
		characterParser = CharacterParser.getInstance();
		searchEt = (EditText) findViewById(R.id.searchEt);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new BelongMerchantAdapter(RegisterMerchantActivity.this);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					filterData(searchEt.getText().toString());
				}

				// Returning false leaves the keyboard's default handling of the action in place.
				return false;
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a fully cleared box resets the list; typing alone does not filter, which
				// waits for the search action.
				if (s.length() == 0) {
					// 搜索清空后显示全部商户，不再使用过滤结果
					dataList = new ArrayList<MerchantList>();
					adapter.setSelectedPos(getMerchantId());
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
	 * 获取商户列表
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
			// Any status other than the string 200 shows the server message and leaves list and
			// the adapter unchanged.
			if (response.getHead().getStatus().equals("200")) {
				list = response.getBody().getMerchantList();
				adapter.setList(list);
				listView.setAdapter(adapter);
				adapter.setSelectedPos(getMerchantId());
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
			// -1 means no row is selected, so the save is refused with a prompt.
			if (adapter.getSelectedPos() != -1) {
				String merchantId;
				String merchantName;
				// The selected position indexes the list the adapter currently shows, so after a
				// search it must be looked up in dataList and otherwise in list.
				if (dataList.size() != 0) {// 是搜索后的信息
					merchantId = dataList.get(adapter.getSelectedPos())
							.getMerchantId();
					merchantName = dataList.get(adapter.getSelectedPos())
							.getMerchantName();
				} else {
					merchantId = list.get(adapter.getSelectedPos())
							.getMerchantId();
					merchantName = list.get(adapter.getSelectedPos())
							.getMerchantName();
				}

				Intent intent = new Intent();
				intent.putExtra("merchantId", merchantId);
				intent.putExtra("merchantName", merchantName);
				// The caller receives result code 100 with merchantId and merchantName extras.
				setResult(100, intent);
				finish();
			} else {
				Toast.makeText(RegisterMerchantActivity.this, "请选择所属商户",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 内部查询过滤
	 */
	private void filterData(String filterStr) {
		List<MerchantList> filterDateList = new ArrayList<MerchantList>();

		// An empty query reuses list itself rather than a copy, so dataList then refers to the
		// full list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (MerchantList sortModel : list) {
				// A merchant is kept when the query appears anywhere in its name or when the
				// string getSelling returns for the name starts with the query; query "ab" keeps a
				// name containing "ab", but not one whose getSelling result has "ab" only in the
				// middle.
				String name = sortModel.getMerchantName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		dataList = filterDateList;
		// Recomputes the preselected row inside the filtered list: with three merchants where the
		// second carries merchantIdStr and the filter keeps the first two, position becomes 1; if
		// that merchant is filtered out it is -1.
		int position = -1;
		for (int i = 0; i < filterDateList.size(); i++) {
			if (merchantIdStr.equals(filterDateList.get(i).getMerchantId())) {
				position = i;
			}
		}
		adapter.setList(filterDateList);
		adapter.setSelectedPos(position);
	}
}
