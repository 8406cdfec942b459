/*
 * Lets the user edit a nickname prefilled from the launching intent and saves it to the server
 * with an update request built from shared ManagerApplication state. Save validates the text,
 * shows a progress dialog and sends the request; handleSuccessResponse then closes the dialog and
 * acts on the response status. Only on status 200 is the new name written into ManagerApplication
 * and the screen finished. Status 203 clears the token and balance, opens LoginActivity and calls
 * close() on the application.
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
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.UpdateUserInfoRequest;
import com.minelin.zhuanqianbao.network.UpdateUserInfoResponse;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.utils.NumberUtils;

public class ChangeNameActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cuxiao_nick_name);
        initView();
    }

    private void changeNickName(){
        // The dialog opened here stays up until handleSuccessResponse closes it.
        showProgressDialog(R.string.loading);
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setNickName(nickName.getText().toString());
        request.setMerchantId(ManagerApplication.getInstance().getMerchantId());
        // Either branch sends the stored shop id, with an empty stored value going out as the
        // empty string; getShopId() and getCashierNo() must return non-null strings because equals
        // is called on them.
        if(!ManagerApplication.getInstance().getShopId().equals("")){
            request.setShopId(ManagerApplication.getInstance().getShopId());
        }else{
            request.setShopId("");
        }
        if(!ManagerApplication.getInstance().getCashierNo().equals("")) {
            request.setCashierNo(ManagerApplication.getInstance().getCashierNo());
        }else{
            request.setCashierNo("");
        }
        makeJSONRequest(request, 1);
    }


    private void initView() {

        nickName = (EditText) findViewById(R.id.nickName);

        // The launching intent must carry extras; a missing or empty "nickName" leaves the field
        // blank.
        String strNickName = getIntent().getExtras().getString("nickName");

        if (strNickName != null && !strNickName.equals("")) {
            nickName.setText(strNickName);
            nickName.setSelection(strNickName.length());
        }

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }


    @Override
    public void handleSuccessResponse(String method, BaseResponseEntity responseEntity) {

        // Closed first, for every response delivered here, whatever its method or status.
        closeProgressDialog();
        if (method.equals("updateUserinfo")) {
            UpdateUserInfoResponse mresponse = (UpdateUserInfoResponse) responseEntity;
            if (mresponse.getHead().getStatus().equals("200")) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                // The stored name is the field's text as typed, untrimmed, which is the same text
                // the request sent.
                ManagerApplication.getInstance().setNickName(nickName.getText().toString());
                finish();
            } else if (mresponse.getHead().getStatus().equals("203")) {
                ManagerApplication.getInstance().setToken("");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                ManagerApplication.getInstance().setAllBalance("");
                ManagerApplication.getInstance().close();
            } else {
                Toast.makeText(this, mresponse.getHead().getMessage(), Toast.LENGTH_SHORT).show();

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
                // Validation trims the text, so whitespace alone is refused, but changeNickName
                // sends the untrimmed text.
                if (nickName.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if (NumberUtils.containsEmoji(nickName.getText().toString().trim())) {
                    Toast.makeText(this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();

                } else {
                    changeNickName();
                }
                break;


        }
    }


}
