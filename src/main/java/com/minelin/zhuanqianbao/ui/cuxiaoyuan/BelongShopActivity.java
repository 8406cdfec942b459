/*
 * Lets the user pick their shop from the shops of one merchant. The merchant is chosen by the
 * "merchantIndex" extra applied to the merchant list in the initialization reply. The entry whose
 * id equals the "shopId" extra is preselected. A search action filters shop names into dataList
 * for the adapter, and clearing the box restores the merchant's full shop list. Save resolves the
 * selected position against dataList when it is non-empty and against list otherwise, then returns
 * the shop name and id with result code 12.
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
import com.minelin.zhuanqianbao.network.MerchantList;
import com.minelin.zhuanqianbao.network.ShopList;
import com.minelin.zhuanqianbao.sortlistview.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class BelongShopActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Stays null until the initialization reply arrives; after that it is the chosen merchant's
	 * shop list.
	 */
	private List<ShopList> list;
	private EditText searchEt;
	private ListView listView;
	private String shopId;
	/**
	 * Position of the merchant in the reply's merchant list; getInt yields 0 if the extra is
	 * absent.
	 */
	private int merchantIndex;
	private BelongShopAdapter adapter;
	//汉字转换成拼音的类
	private CharacterParser characterParser;
	/**
	 * Empty while no filter applies; otherwise holds the rows the adapter shows, so the selected
	 * position indexes it.
	 */
	private List<ShopList> dataList = new ArrayList<ShopList>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_belong_shop);
		shopId = getIntent().getExtras().getString("shopId");
		merchantIndex = getIntent().getExtras().getInt("merchantIndex");
		initIalization();
		initView();
	}
	//初始化接口
	private void initIalization() {
		showProgressDialog(R.string.loading);
		InitializationRequest request = new InitializationRequest();
		makeJSONRequest(request, 1);
	}
	//循环所有门店找出所属门店的位置
	private int getShopId(){
		int pos = -1;
		String shopIdStr = shopId;
		for(int i=0;i<list.size();i++){
			if(shopIdStr.equals(list.get(i).getShopId())){
				pos = i;
			}
		}
		return pos;
	}
	private void initView() {
		characterParser = CharacterParser.getInstance();
		searchEt = (EditText) findViewById(R.id.searchEt);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new BelongShopAdapter(this);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					filterData(searchEt.getText().toString());
				}
				// Returning false leaves the default handling of the editor action in place.
				return false;
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an emptied box restores the full shop list; other edits wait for the search
				// action.
				if(s.length() == 0){
					dataList = new ArrayList<ShopList>();
					adapter.setSelectedPos(getShopId());
					adapter.setList(list);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}
	@Override
	public void handleSuccessResponse(String callbackAction, BaseResponseEntity result) {
		closeProgressDialog();
		if(callbackAction.equals("initialization")){
			InitializationResponse bean = (InitializationResponse)result;
			if (bean.getHead().getStatus().equals("200")) {
				// Takes the shop list of the merchant at merchantIndex; the position must be valid
				// for the merchant list in this reply.
				list = ((MerchantList)bean.getBody().getMerchantList().get(merchantIndex)).getShopList();
				adapter.setList(list);
				listView.setAdapter(adapter);
				// The selection is set after setAdapter, once the adapter already holds the shop
				// list.
				adapter.setSelectedPos(getShopId());
			}
			else {
				Toast.makeText(this, bean.getHead().getMessage(), Toast.LENGTH_SHORT).show();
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
			if(adapter.getSelectedPos() == -1){
				Toast.makeText(this, "请选择所属门店", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				// dataList is non-empty only while a filter shows matching rows; otherwise the
				// position refers to the full list.
				if(dataList.size() != 0){
					intent.putExtra("shopName", dataList.get(adapter.getSelectedPos()).getShopName());
					intent.putExtra("shopId", dataList.get(adapter.getSelectedPos()).getShopId());
				}else{
					intent.putExtra("shopName", list.get(adapter.getSelectedPos()).getShopName());
					intent.putExtra("shopId", list.get(adapter.getSelectedPos()).getShopId());
				}
				setResult(12,intent);
				finish();
			}
			break;
		}
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		List<ShopList> filterDateList = new ArrayList<ShopList>();

		if(TextUtils.isEmpty(filterStr)){
			// An empty filter reuses list itself rather than copying it.
			filterDateList = list;
		}else{
			filterDateList.clear();
			for(ShopList sortModel : list){
				String name = sortModel.getShopName();
				// Keeps a shop whose name contains the text, or whose name converted by
				// CharacterParser starts with it; for example "men" keeps "Xmen" by substring, and
				// both tests are case-sensitive.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		dataList = filterDateList;
		int pos = -1;
		String shopIdStr = shopId;
		// The preselection follows the shopId extra within the filtered rows, giving -1 when that
		// shop was filtered out, so save then asks the user to choose.
		for(int i=0;i<filterDateList.size();i++){
			if(shopIdStr.equals(filterDateList.get(i).getShopId())){
				pos = i;
			}
		}
		// The rows are replaced before the selection is applied, so the position refers to the
		// filtered list.
		adapter.setList(filterDateList);
		adapter.setSelectedPos(pos);
	}

}
