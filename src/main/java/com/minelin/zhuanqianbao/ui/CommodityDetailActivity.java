/*
 * Shows one product passed in by the starting Intent and lets the user change only its price.
 * onCreate reads the serialized Product and a separate product code from the extras, then fills
 * the read-only fields and the price box. On save it sends an update request carrying that code,
 * the application's merchant id and the typed price. The response handler closes the progress
 * dialog, then reports code 200 as success and otherwise shows the server's message.
 */
package com.minelin.zhuanqianbao.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.Product;
import com.minelin.zhuanqianbao.network.UpdateProductRequest;
import com.minelin.zhuanqianbao.network.UpdateProductResponse;

/**
 * 商品详情
 *
 */
public class CommodityDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	private RelativeLayout save;
	private TextView barNumber;
	private TextView barFormat;
	private TextView commodityType;
	private EditText price;
	private TextView commodityName;
	private TextView brand;
	private TextView describe;
	private SimpleDraweeView commodityLogo;
	private Product commodityDetail;
	private String commodityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_detail);

		// Both extras are required: getExtras returns null for an Intent without extras, and
		// initData dereferences commodityDetail without a null check.
		commodityDetail = (Product) getIntent().getExtras().getSerializable(
				"commodityDetail");
		commodityCode = getIntent().getExtras().getString("commodityCode");

		intiView();
		initData();
	}

	private void UpdateCommodityInfo() {
		showProgressDialog(R.string.loading);
		UpdateProductRequest request = new UpdateProductRequest();
		// The code comes from the commodityCode extra, not from the Product, so the two extras
		// must name the same item.
		request.setProductCode(commodityCode);
		request.setMerchantId(ManagerApplication.getInstance().getMerchantId());
		// The price is sent as raw text. The only check before this is that it is not empty.
		request.setProductPrice(price.getText().toString());
		makeJSONRequest(request, 1);
	}

	private void intiView() {
		back = (RelativeLayout) findViewById(R.id.back);
		save = (RelativeLayout) findViewById(R.id.save);
		barNumber = (TextView) findViewById(R.id.barNumber);
		barFormat = (TextView) findViewById(R.id.barFormat);
		commodityName = (TextView) findViewById(R.id.commodityName);
		brand = (TextView) findViewById(R.id.brand);
		describe = (TextView) findViewById(R.id.describe);
		commodityType = (TextView) findViewById(R.id.commodityType);
		price = (EditText) findViewById(R.id.price);
		// The box is still empty at this point, so initData repeats the cursor move after it fills
		// in the price.
		price.setSelection(price.getText().toString().length());
		commodityLogo = (SimpleDraweeView) findViewById(R.id.commodityLogo);

		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void initData() {
		barNumber.setText(commodityDetail.getProductCode());
		barFormat.setText(commodityDetail.getProductCodeFormat());
		commodityType.setText(commodityDetail.getCategoryName());
		price.setText(commodityDetail.getProductPrice());
		price.setSelection(price.getText().length());
		commodityName.setText(commodityDetail.getProductName());
		brand.setText(commodityDetail.getProductBrand());
		describe.setText(commodityDetail.getProductDesc());

		// Loading is skipped when the image field is null or empty, which leaves the view's
		// default image.
		if (commodityDetail.getProductImage() != null
				&& !commodityDetail.getProductImage().equals("")) {
			String url = commodityDetail.getProductImage();
			Uri uri = Uri.parse(url);
			commodityLogo.setImageURI(uri);
		}
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		// Only the update action is handled, but any action still closes the progress dialog
		// first.
		if (action.equals("updateProduct.do")) {
			UpdateProductResponse response = (UpdateProductResponse) responseEntity;
			if (response.getObj().getCode() == 200) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, response.getObj().getMsg(),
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
			if (price.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
			} else {
				UpdateCommodityInfo();
			}
			break;
		}
	}
}
