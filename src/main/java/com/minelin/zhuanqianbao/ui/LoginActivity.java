/*
 * Login screen that takes an account, password and chosen role and sends a login request with
 * device details. On success it copies the returned user profile into the ManagerApplication
 * singleton before routing to a main screen. The role is picked through a single-choice dialog and
 * stored as a 1-based code, and login is blocked until it is set. The screen also launches
 * password recovery and registration, and closes itself when a child returns result code 103. The
 * last signed-in account is pre-filled from ManagerApplication.
 */
package com.minelin.zhuanqianbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.net.HeadItem;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.network.LoginRequest;
import com.minelin.zhuanqianbao.network.LoginResponse;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterSignActivity;
import com.minelin.zhuanqianbao.utils.BMapUtil;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance, assigned in initView, so other code can reach this
     * activity statically.
     */
    public static LoginActivity instance;
    private EditText userName, password;
    private TextView userRole;
    private String[] roleStr = {"促销员", "收银员","店主","店员"};
    /**
     * -1 means no role has been chosen; the dialog sets it to a value from 1 to 4.
     */
    private int role = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        instance = this;
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        userRole = (TextView) findViewById(R.id.userRole);

        ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
        // The background bitmap is loaded through BMapUtil.readBitMap rather than set from the
        // layout.
        bgImg.setImageBitmap(BMapUtil.readBitMap(this, R.drawable.my_bg_login));

        // Pre-fills the account only when a non-empty one is stored, and places the cursor after
        // its last character.
        if(ManagerApplication.getInstance().getAccount() != null &&
                !ManagerApplication.getInstance().getAccount().equals("")){
            userName.setText(ManagerApplication.getInstance().getAccount());
            userName.setSelection(ManagerApplication.getInstance().getAccount().length());
        }
        userRole.setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.forgetPassword).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.question).setOnClickListener(this);
    }

    private void login(int loginType) {
        showProgressDialog(R.string.logining);
        // The device model and OS release string go into the request as mobileType and osVersion.
        String model = android.os.Build.MODEL;
        String currentApiVersion = android.os.Build.VERSION.RELEASE;
        // 系统版本号
        LoginRequest request = new LoginRequest();
        request.setAccount(userName.getText().toString());
        request.setPassword(password.getText().toString());
        // The push id comes from the shared HeadItem singleton.
        request.setPushToken(HeadItem.getInstance().getPushId());
        request.setOsVersion(currentApiVersion);
        request.setMobileType(model);
        // loginType comes from the caller; the only call here passes 1, with an empty login token
        // and open id.
        request.setLoginType(loginType);
        request.setLoginToken("");
        request.setOpenId("");
        request.setRole(role);
        makeJSONRequest(request, 1);
    }

    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
        closeProgressDialog();
        // Only the "login" action is handled.
        if(action.equals("login")){
            LoginResponse responseModel= (LoginResponse) responseEntity;
            // Status "200" means success. Every profile field from the body is stored on
            // ManagerApplication before routing, so the next screen can read them.
            if(responseModel.getHead().getStatus().equals("200")){
                LoginBody userInfo = responseModel.getBody();
                ManagerApplication.getInstance().setUserId(userInfo.getUserId());
                ManagerApplication.getInstance().setServicePhone(userInfo.getServicePhone());
                ManagerApplication.getInstance().setSpecificationsUrl(userInfo.getSpecificationsUrl());
                ManagerApplication.getInstance().setToken(userInfo.getToken());
                ManagerApplication.getInstance().setUserRole(userInfo.getUserRole());
                ManagerApplication.getInstance().setAvatar(userInfo.getAvatar());
                ManagerApplication.getInstance().setBrandId(userInfo.getBrandId());
                ManagerApplication.getInstance().setBrandName(userInfo.getBrandName());
                ManagerApplication.getInstance().setId(userInfo.getId());
                ManagerApplication.getInstance().setNickName(userInfo.getNickName());
                ManagerApplication.getInstance().setShopName(userInfo.getShopName());
                ManagerApplication.getInstance().setShopId(userInfo.getShopId());
                ManagerApplication.getInstance().setSaleNo(userInfo.getSaleNo());
                ManagerApplication.getInstance().setAccount(userInfo.getAccount());
                ManagerApplication.getInstance().setSex(userInfo.getSex());
                ManagerApplication.getInstance().setIntegral(userInfo.getIntegral());
                ManagerApplication.getInstance().setBalance(userInfo.getBalance());
                ManagerApplication.getInstance().setBirthday(userInfo.getBirthday());
                ManagerApplication.getInstance().setLastLoginTime(userInfo.getLastLoginTime());
                ManagerApplication.getInstance().setPmnCode(userInfo.getPmnCode());
                ManagerApplication.getInstance().setMerchantId(userInfo.getMerchantId());
                ManagerApplication.getInstance().setMerchantName(userInfo.getMerchantName());
                ManagerApplication.getInstance().setSpreadQrcode(userInfo.getSpreadQrcode());
                ManagerApplication.getInstance().setCashierNo(userInfo.getCashierNo());

                ManagerApplication.getInstance().setPower(userInfo.getPower());
                ManagerApplication.getInstance().setState(userInfo.getState());
                ManagerApplication.getInstance().setPmnCodeSkeeper(userInfo.getPmnCodeSkeeper());

                // Routing uses the user role returned by the server, not the one picked here. "1"
                // or "2" opens CuXiaoMainActivity; any other role is routed by state.
                if(ManagerApplication.getInstance().getUserRole().equals("1") || ManagerApplication.getInstance().getUserRole().equals("2")){
                    Intent intent = new Intent(LoginActivity.this, CuXiaoMainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // State "-1" opens RegisterSignActivity with flag 1 and leaves this screen
                    // open, so returning lands back here. Any other state, including null, opens
                    // DianZhuMainActivity and finishes this screen.
                    if(userInfo.getState()!=null&&userInfo.getState().equals("-1")){
                        Intent intent = new Intent(LoginActivity.this, RegisterSignActivity.class);
                        intent.putExtra("flag",1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(LoginActivity.this, DianZhuMainActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }

            }else{
                // A non-200 status shows the server's message and keeps the form filled in.
                Toast.makeText(this,responseModel.getHead().getMessage(),Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.userRole:
                // Pre-selects the item matching the current label text. Unmatched text, such as
                // the initial hint, selects item 0.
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
                                        // Position plus one: choosing the first label gives role
                                        // 1, and the fourth gives role 4.
                                        role = which+1;
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            case R.id.login:
                // Account and password are checked for zero length without trimming, so a field of
                // spaces passes. Each break skips login the same way an early return would.
                if(userName.getText().toString().length()==0){
                    Toast.makeText(this, "请输入帐号", Toast.LENGTH_LONG).show();
                    break;
                }
                if(password.getText().toString().length()==0){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                    break;
                }
                if(role==-1){
                    Toast.makeText(this, "请选择角色", Toast.LENGTH_LONG).show();
                    break;
                }
                // Sends loginType 1.
                login(1);
                break;
            case R.id.forgetPassword:
                intent = new Intent(LoginActivity.this, ForgetPasswordOneActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Started for a result so that onActivityResult can react to how registration
                // ends.
                startActivityForResult(intent, 102);
                break;

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 103 from any child started for a result finishes the login screen; the
        // request code is not checked.
        if(resultCode == 103){
            finish();
        }
    }

}
