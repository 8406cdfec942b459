/*
 * Shows a cashier number prefilled from the launching intent and, on save, hands the entered value
 * back to the caller as an activity result, making no network request of its own. Back leaves
 * without setting a result here; save sets result code 14, puts the trimmed text under the
 * "cashierNo" extra and finishes.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.dialog.AuthorizationDialog;
import com.minelin.zhuanqianbao.dialog.RegisterAlreadyDialog;
import com.minelin.zhuanqianbao.network.ChargersList;

import java.util.ArrayList;

public class ChangeCashierNoActivity extends BaseFragmentActivity {

    private ArrayList<ChargersList> leaderList;
    private EditText cashierNo;

    private String leaderId;
    private int leaderIndex = -1;


    private RegisterAlreadyDialog registerAlreadyDialog;
    private AuthorizationDialog authorizationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cashierno);
        initView();
    }


    private void initView() {

        cashierNo = (EditText) findViewById(R.id.cashierNo);

        // The launching intent must carry extras, since getExtras() returns null otherwise; a
        // missing or empty "cashierNo" just leaves the field blank.
        String strCashierNo = getIntent().getExtras().getString("cashierNo");
        if (strCashierNo != null && !strCashierNo.equals("")) {
            cashierNo.setText(strCashierNo);
            // Puts the cursor after the prefilled text, e.g. at index 6 for a six-character
            // number.
            cashierNo.setSelection(strCashierNo.length());
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the untrimmed length is tested; the value passed back under "cashierNo" is
                // trimmed, and the caller receives it with result code 14.
                if (cashierNo.getText().toString().length() == 0) {
                    Toast.makeText(ChangeCashierNoActivity.this, "请填写员工工号", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cashierNo", cashierNo.getText().toString().trim());
                    setResult(14, intent);
                    finish();
                }
            }
        });
    }


    /**
     * No request is sent from this screen, so this response hook does nothing.
     */
    @Override
    public void handleSuccessResponse(String method, BaseResponseEntity responseEntity) {

    }


}
