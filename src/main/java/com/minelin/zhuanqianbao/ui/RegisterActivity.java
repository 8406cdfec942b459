/*
 * Runs the registration screen: it validates phone, code, password, role and agreement input, then
 * sends a sign-up check request. On success, roles other than 3 continue in RegisterTwoActivity,
 * while role 3 posts the final registration directly. A background thread ticks once a second into
 * handler, which runs the 60-second resend countdown whenever flag is false, that is, after a code
 * was sent successfully. Responses arrive in handleSuccessResponse keyed by action name, and a
 * successful registration copies the returned profile into the ManagerApplication singleton before
 * opening RegisterSignActivity.
 */
package com.minelin.zhuanqianbao.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.net.HeadItem;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.GetVerifyCodeRequest;
import com.minelin.zhuanqianbao.network.GetVerifyCodeResponse;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.network.RegisterRequest;
import com.minelin.zhuanqianbao.network.RegisterResponse;
import com.minelin.zhuanqianbao.network.SignUpCheckRequest;
import com.minelin.zhuanqianbao.network.SignUpCheckResponse;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterSignActivity;
import com.minelin.zhuanqianbao.utils.BMapUtil;
import com.minelin.zhuanqianbao.utils.NumberUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText phoneNumber, verification_Code, password, pumCode;
    private TextView sendCode, userRole;
    /**
     * agree is inverted: 0 means the agreement box is checked, which is the initial state, and 1
     * means unchecked. second is the remaining resend countdown and is reset to 60 when it reaches
     * zero.
     */
    private int agree = 0,second = 60;
    /**
     * False while a resend countdown runs; it becomes false only after a verify-code response with
     * status 200 and returns to true when the countdown ends or the page is destroyed.
     */
    private Boolean flag = true;
    /**
     * Holds the selected role as dialog index plus one (1..3); it stays -1 until the user picks a
     * role, and while it is -1 registration is blocked.
     */
    private int role = -1;
    /**
     * The order matters: index i maps to role i+1, so the third entry is role 3, the only role
     * that shows pumCodeLayout and registers without the second page.
     */
    private String roleStr[] = {"促销员", "收银员", "店主"};
    private Thread thread;
    private LinearLayout pumCodeLayout;
    private ImageView isCheck;
    /**
     * Ticks once per second for the whole life of the page, even when no countdown is running; the
     * handler ignores ticks while flag is true.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    // Ticks are delivered through the handler, so the countdown text is changed on
                    // the main thread rather than on this worker thread.
                    handler.sendMessage(handler.obtainMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // 页面销毁时中断计时线程
                    return;
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!flag) {
                if (second == 0) {
                }else {
                    --second;
                    sendCode.setText("重发(" + second + "秒)");
                    sendCode.setEnabled(false);
                }
            }
            // This check comes after the decrement, so the tick that reaches zero immediately
            // restores the 获取验证码 label, sets second back to 60 and re-enables the button, and
            // 重发(0秒) is never displayed.
            if (second == 0) {
                second = 60;
                flag = true;
                sendCode.setText("获取验证码");
                sendCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        verification_Code = (EditText) findViewById(R.id.verification_Code);
        password = (EditText) findViewById(R.id.password);
        sendCode = (TextView) findViewById(R.id.sendCode);
        pumCode = (EditText) findViewById(R.id.pumCode);
        isCheck = (ImageView) findViewById(R.id.isCheck);
        userRole = (TextView) findViewById(R.id.userRole);
        pumCodeLayout = (LinearLayout) findViewById(R.id.pumCodeLayout);
        ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
        // The background bitmap is loaded in code through BMapUtil instead of coming from the
        // layout.
        bgImg.setImageBitmap(BMapUtil.readBitMap(this, R.drawable.my_bg_login));
        sendCode.setOnClickListener(this);
        userRole.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.service).setOnClickListener(this);
        // The ticker is started once here and stopped only in onDestroy.
        thread = new Thread(runnable);
        thread.start();
    }

    // 查询验证码
    private void getVerificationCode() {
        // Type "1" is sent as given. The result comes back in handleSuccessResponse, where only a
        // 200 status starts the countdown.
        showProgressDialog(R.string.loading);
        GetVerifyCodeRequest request = new GetVerifyCodeRequest();
        request.setAccount(phoneNumber.getText().toString());
        request.setType("1");
        makeJSONRequest(request, 1);
    }

    // 注册验证手机号
    private void SignUpCheck() {
        // Role is sent as a string here, while register() sends it as an int; the 200 result of
        // this check decides whether the user goes to the second page or registers directly.
        showProgressDialog(R.string.loading);
        SignUpCheckRequest request = new SignUpCheckRequest();
        request.setAccount(phoneNumber.getText().toString());
        request.setRole(role + "");
        request.setVcode(verification_Code.getText().toString());
        makeJSONRequest(request, 1);
    }

    // 注册接口
    private void register() {
        showProgressDialog(R.string.loading);
        // Device model, OS release and push id travel with the account data; password and pumCode
        // are trimmed, but phone and verification code are sent untrimmed.
        String model = Build.MODEL;
        String currentApiVersion = android.os.Build.VERSION.RELEASE;
        RegisterRequest request = new RegisterRequest();
        request.setAccount(phoneNumber.getText().toString());
        request.setMobileType(model);
        request.setPushToken(HeadItem.getInstance().getPushId());
        request.setPassword(password.getText().toString().trim());
        request.setOsVersion(currentApiVersion);
        request.setRole(role);
        request.setReCode(pumCode.getText().toString().trim());
        request.setVcode(verification_Code.getText().toString());
        makeJSONRequest(request, 1);
    }

    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
        // Dismisses the loading dialog shown by each request method, then branches on the action
        // name; each branch casts responseEntity to its own response type.
        closeProgressDialog();
        if (action.equals("verifyCode")) {
            GetVerifyCodeResponse response = (GetVerifyCodeResponse) responseEntity;
            if (response.getHead().getStatus().equals("200")) {
                flag = false;
                Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (action.equals("signupCheck")) {
            SignUpCheckResponse response = (SignUpCheckResponse) responseEntity;
            if (response.getHead().getStatus().equals("200")) {
                // Role 3 registers straight away. Other roles carry phone, code, password and role
                // to RegisterTwoActivity, whose result returns through onActivityResult with
                // request code 104.
                if (role != 3) {
                    Intent intent = new Intent(this, RegisterTwoActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber.getText().toString());
                    intent.putExtra("verification_Code", verification_Code.getText().toString());
                    intent.putExtra("password", password.getText().toString());
                    intent.putExtra("role", role);
                    startActivityForResult(intent,104);
                }else {
                    register();
                }
            } else {
                Toast.makeText(this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (action.equals("hzsignup")) {
            RegisterResponse response = (RegisterResponse) responseEntity;
            if (response.getHead().getStatus().equals("200")) {
                // Every field of the returned profile is copied into the ManagerApplication
                // singleton, which then holds the new user's token and profile data.
                LoginBody userInfo = response.getBody();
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
                // RegisterSignActivity receives flag=1, and this page finishes so that going back
                // does not return to the registration form.
                Intent intent = new Intent(this, RegisterSignActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, ((RegisterResponse) responseEntity).getHead().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.sendCode:
                // The empty check comes first, so a blank field gets its own message before the
                // format check in NumberUtils runs.
                if (phoneNumber.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                getVerificationCode();
                break;
            case R.id.userRole:
                // Preselects the current choice in the dialog by matching the label text; if the
                // text matches none of the three labels, index stays 0. The visibility set here is
                // overridden again once a choice is made.
                int index = 0;
                if (userRole.getText().equals("促销员")) {
                    index = 0;
                    pumCodeLayout.setVisibility(View.GONE);
                } else if (userRole.getText().equals("收银员")) {
                    index = 1;
                    pumCodeLayout.setVisibility(View.GONE);
                } else if (userRole.getText().equals("店主")) {
                    index = 2;
                    pumCodeLayout.setVisibility(View.VISIBLE);
                }
                new AlertDialog.Builder(RegisterActivity.this).setSingleChoiceItems(roleStr, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        userRole.setText(roleStr[i]);
                        // For example, picking 店主 (i=2) gives role 3 and shows pumCodeLayout,
                        // while the other two choices hide it.
                        role = i + 1;
                        dialogInterface.dismiss();
                        if (role != 3) {
                            pumCodeLayout.setVisibility(View.GONE);
                        } else {
                            pumCodeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }).show();
                break;
            case R.id.register:
                // The checks run in order and stop at the first failure, each with its own toast;
                // the password length must be 6 to 32 characters, counted without trimming.
                if (phoneNumber.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (verification_Code.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (password.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!(password.getText().toString().length() >= 6 && password.getText().toString().length() <= 32)) {
                    Toast.makeText(this, "密码位数不符合6-32", Toast.LENGTH_LONG).show();
                    return;
                }
                if (role == -1) {
                    Toast.makeText(this, "请选择角色", Toast.LENGTH_LONG).show();
                    return;
                }
                // agree == 1 means the box is unchecked, so registration stays blocked until the
                // user checks it again.
                if (agree == 1) {
                    Toast.makeText(this, "请阅读并同意会赚协议", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    SignUpCheck();
                }
                break;
            case R.id.agreement:
                // Each tap swaps the checkbox image and flips the inverted agree flag between 0
                // and 1.
                if (agree == 0) {
                    isCheck.setImageResource(R.drawable.my_icon_check_off);
                    agree = 1;
                } else if (agree == 1) {
                    isCheck.setImageResource(R.drawable.my_icon_check);
                    agree = 0;
                }
                break;
            case R.id.service://跳转至用户使用协议H5页面
                // Opens the user agreement page in WebViewActivity under the title 用户协议.
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("url","http://protocol.example/agreement/protocol.html");
                intent.putExtra("title","用户协议");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the thread makes its sleep throw, so the ticker loop returns; nulling the
        // field drops the reference to it.
        flag = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the second page returns 105, this page reports 103 to its own caller and closes
        // too.
        if (resultCode == 105) {
            setResult(103);
            finish();
        }
    }
}
