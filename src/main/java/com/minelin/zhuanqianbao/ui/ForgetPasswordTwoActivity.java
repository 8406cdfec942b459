/*
 * Second step of password recovery. It reads the phone number and verification code from the
 * launching Intent's extras, collects a new password twice plus a role, and submits them to the
 * server. onClick validates the form and picks the role through a dialog, and FindPassword builds
 * the request. handleSuccessResponse closes the progress dialog; on status "200" it returns result
 * code 100 to the caller and closes. The role field starts at -1 and must be set through the
 * dialog before submission is allowed.
 */
package com.minelin.zhuanqianbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.network.FindPasswordRequest;
import com.minelin.zhuanqianbao.network.FindPasswordResponse;

public class ForgetPasswordTwoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView userRole;
    private EditText password;
    private EditText resetPassword;
    /**
     * Dialog labels; an item's position plus one becomes the role code sent to the server.
     */
    private String[] roleStr = {"促销员", "收银员","店主","店员"};
    /**
     * -1 means no role has been chosen yet; the dialog sets it to a value from 1 to 4.
     */
    private int role = -1;
private  String phone,vcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_two);
        // getExtras() is dereferenced directly, so the launching Intent has to carry extras. The
        // "phone" and "vcode" values are copied into the request later.
        phone=getIntent().getExtras().getString("phone");
        vcode=getIntent().getExtras().getString("vcode");
        initView();
    }

    private void initView() {
        password = (EditText) findViewById(R.id.password);
        resetPassword = (EditText) findViewById(R.id.resetPassword);
        userRole = (TextView) findViewById(R.id.userRole);
        userRole.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }
    private void FindPassword() {
        // The progress dialog opened here is closed in handleSuccessResponse.
        showProgressDialog(R.string.loading);

        FindPasswordRequest request = new FindPasswordRequest();
        request.setAccount(phone);
        request.setVcode(vcode);
        // Both password fields are sent exactly as typed, untrimmed.
        request.setNewPassword(password.getText().toString());
        request.setConfirmPassword(resetPassword.getText().toString());
        request.setRole(role);
      makeJSONRequest(request, 1);
    }

    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
        closeProgressDialog();
        // Only responses for the "updateUserPwd" action are handled; any other action leaves the
        // screen as it is.
        if(action.equals("updateUserPwd")){
            FindPasswordResponse responseModel= (FindPasswordResponse) responseEntity;
            if(responseModel.getHead().getStatus().equals("200")){
                Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
                // Result code 100 lets the launching activity detect a completed reset before this
                // screen finishes.
                setResult(100);
                finish();
            }else{
                // Any status other than "200" shows the server's message and keeps the form open
                // for another try.
                Toast.makeText(this,responseModel.getHead().getMessage(),Toast.LENGTH_SHORT).show();

            }

        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                // Checks run in order and stop at the first failure: empty first field, empty
                // second field, mismatch, length, then missing role. Emptiness is judged after
                // trimming, so a field of only spaces counts as empty.
                if (password.getText().toString().trim().length()==0) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (resetPassword.getText().toString().trim().length()==0) {
                    Toast.makeText(this, "请再次输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!password.getText().toString().equals(resetPassword.getText().toString())) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                // Length is measured on the untrimmed text. For example, "abc12" (5 characters) is
                // rejected and "abc123" (6) passes.
                if (password.getText().toString().length()<6||password.getText().toString().length()>32) {
                    Toast.makeText(this, "密码位数不符合6-32", Toast.LENGTH_LONG).show();
                    return;
                }
                if (role==-1) {
                    Toast.makeText(this, "请选择角色", Toast.LENGTH_LONG).show();
                    return;
                }
                FindPassword();
                break;
            case R.id.userRole:
                // Pre-selects the dialog item that matches the current label. Any other text, such
                // as the initial hint, falls back to item 0.
                int defaultChoose=0;
                if(userRole.getText().equals("促销员")){
                    defaultChoose=0;
                }else if(userRole.getText().equals("收银员")){
                    defaultChoose=1;
                }else if(userRole.getText().equals("店主")){
                    defaultChoose=2;
                }else if(userRole.getText().equals("店员")){
                    defaultChoose=3;

                }
               new AlertDialog.Builder(this)
                        .setSingleChoiceItems(roleStr, defaultChoose,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        userRole.setText(roleStr[which]);
                                        // Item index 2, the third label, becomes role 3, the same
                                        // mapping LoginActivity uses.
                                        role = which+1;
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
        }
    }
}
