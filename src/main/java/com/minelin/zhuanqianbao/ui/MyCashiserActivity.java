/*
 * Shows a cashier list through MyCashierListAdapter and opens AddCashierActivity from the add
 * button. It sends no requests, so the response handler is empty.
 */
package com.minelin.zhuanqianbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.MyCashierListAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.view.ListViewForScrollView;

public class MyCashiserActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout back, addBtn;
    private ListViewForScrollView listView;
    private MyCashierListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cashier);
        intiView();
    }
    private void intiView(){
        back = (RelativeLayout) findViewById(R.id.back);
        addBtn = (RelativeLayout) findViewById(R.id.addBtn);
        listView = (ListViewForScrollView) findViewById(R.id.listView);
        // The adapter receives only the context, so nothing here passes row data to it.
        adapter = new MyCashierListAdapter(this);
        listView.setAdapter(adapter);
        back.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }
    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.addBtn:
                intent = new Intent(MyCashiserActivity.this, AddCashierActivity.class);
                // Started without a result, so this screen does nothing when the add screen
                // returns.
                startActivity(intent);
                break;
        }
    }
}
