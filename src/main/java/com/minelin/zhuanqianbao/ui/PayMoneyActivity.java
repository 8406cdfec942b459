/*
 * Shows a payment screen: onCreate inflates the layout, binds the views, then fills the
 * total-amount text from the launching Intent's "totalMoney" string extra, while the back area
 * simply calls onBackPressed.
 */
package com.minelin.zhuanqianbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;

/**
 * 付款Activity
 */
public class PayMoneyActivity extends BaseFragmentActivity {

    private RelativeLayout back;
    private ImageView barCode;
    private TextView totalMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        initView();
        initData();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        barCode = (ImageView) findViewById(R.id.barCode);
        totalMoney = (TextView) findViewById(R.id.totalMoney);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // The starting Intent must carry extras, because getExtras() returns null when there are
        // none and this line would then throw; the string is shown exactly as passed, with no
        // formatting.
        totalMoney.setText(getIntent().getExtras().getString("totalMoney"));
    }

    /**
     * Nothing here issues network requests, so this callback has nothing to handle.
     */
    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {

    }
}
