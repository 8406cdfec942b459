/*
 * Shows the merchant's shop details, read from the ManagerApplication singleton: logo, name,
 * phone, opening start and end times, and address. initView binds the views and registers this
 * activity as the click listener for the back button and each layout row. initData then fills the
 * views, so it must run second. Tapping the name row opens ChangeShopNameActivity with the current
 * name, and back closes the screen. No requests are sent from here.
 */
package com.minelin.zhuanqianbao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;

public class MyShopActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout back, headLayout, shopNameLayout, phoneLayout, startLayout, endLayout, distributionLayout, addressLayout;
    private TextView shopName, phone, startTime, endTime, distribution, address;
    private SimpleDraweeView merchantLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_shop);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView(){
        back = (RelativeLayout) findViewById(R.id.back);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        shopNameLayout = (RelativeLayout) findViewById(R.id.shopNameLayout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);
        startLayout = (RelativeLayout) findViewById(R.id.startLayout);
        endLayout = (RelativeLayout) findViewById(R.id.endLayout);
        distributionLayout = (RelativeLayout) findViewById(R.id.distributionLayout);
        addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
        shopName = (TextView) findViewById(R.id.shopName);
        phone = (TextView) findViewById(R.id.phone);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        distribution = (TextView) findViewById(R.id.distribution);
        address = (TextView) findViewById(R.id.address);
        merchantLogo = (SimpleDraweeView) findViewById(R.id.merchantLogo);

        back.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        distributionLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }
    private void initData(){
        //加载头像
        if (ManagerApplication.getInstance().getMerchantLogo() != null && !ManagerApplication.getInstance().getMerchantLogo().equals("")) {
            Uri uri = Uri.parse(ManagerApplication.getInstance().getMerchantLogo());
            merchantLogo.setImageURI(uri);
        } else {
            // The fallback is set as the background, not as the image.
            merchantLogo.setBackgroundResource(R.drawable.myaccount_header);
        }
        // Text values are shown as stored; a null value leaves its TextView empty.
        shopName.setText(ManagerApplication.getInstance().getMerchantName());
        phone.setText(ManagerApplication.getInstance().getMerchantPhone());
        startTime.setText(ManagerApplication.getInstance().getMerchantStarttime());
        endTime.setText(ManagerApplication.getInstance().getMerchantEndtime());
        address.setText(ManagerApplication.getInstance().getMerchantAddr());

    }

    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks on rows without a case here do nothing.
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.shopNameLayout:
                intent = new Intent(MyShopActivity.this, ChangeShopNameActivity.class);
                // Passes the displayed name under "shopName" so the next screen can start from it.
                // The activity is started without a result, so this screen's text is not refreshed
                // when it returns.
                intent.putExtra("shopName", shopName.getText().toString());
                startActivity(intent);
                break;
        }
    }
}
