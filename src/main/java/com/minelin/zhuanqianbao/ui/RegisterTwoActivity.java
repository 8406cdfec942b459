/*
 * Second registration step. On creation it loads the merchant list, and the user then picks a
 * merchant and a shop through child activities that return results. It then submits a sign-up
 * built from the launching intent's extras ("phoneNumber", "verification_Code", "password",
 * "role"). Every request goes through makeJSONRequest, and handleSuccessResponse dispatches each
 * reply by its action string. A successful sign-up starts a login, which copies the profile into
 * ManagerApplication and opens CuXiaoMainActivity. If the employee number is already taken (status
 * "400002"), a chain of dialogs offers retyping it or requesting authorization: load the shop's
 * responsible persons, choose one, send a code, then check the code.
 */
package com.minelin.zhuanqianbao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.net.HeadItem;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.dialog.AuthorizationDialog;
import com.minelin.zhuanqianbao.dialog.AuthorizationSuccessDialog;
import com.minelin.zhuanqianbao.dialog.ChooseLeaderDialog;
import com.minelin.zhuanqianbao.dialog.RegisterAlreadyDialog;
import com.minelin.zhuanqianbao.dialog.RegisterDialog;
import com.minelin.zhuanqianbao.dialog.RegisterShopDialog;
import com.minelin.zhuanqianbao.network.CNOBindingCheckRequest;
import com.minelin.zhuanqianbao.network.CNOBindingCheckResponse;
import com.minelin.zhuanqianbao.network.CNOBindingSendMsgRequest;
import com.minelin.zhuanqianbao.network.CNOBindingSendMsgResponse;
import com.minelin.zhuanqianbao.network.CNoBindingInitRequest;
import com.minelin.zhuanqianbao.network.CNoBindingInitResponse;
import com.minelin.zhuanqianbao.network.ChargersList;
import com.minelin.zhuanqianbao.network.InitializationRequest;
import com.minelin.zhuanqianbao.network.InitializationResponse;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.network.LoginRequest;
import com.minelin.zhuanqianbao.network.LoginResponse;
import com.minelin.zhuanqianbao.network.MerchantList;
import com.minelin.zhuanqianbao.network.RegisterRequest;
import com.minelin.zhuanqianbao.network.RegisterResponse;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterMerchantActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterShopActivity;
import com.minelin.zhuanqianbao.utils.BMapUtil;

import java.util.ArrayList;

public class RegisterTwoActivity extends BaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout saleNoLayout;
	private Button register;
	/**
	 * Public, so the selected merchant and shop names can be read or set from outside; their text
	 * being empty is what the register and shop buttons treat as "not chosen".
	 */
	public TextView merchant,belongShop;
	/**
	 * Merchant list from the "initialization" reply; stays null until that reply arrives with
	 * status "200".
	 */
	private ArrayList<MerchantList> list;
	private EditText saleNo;
	private RegisterShopDialog shopDialog;
	/**
	 * Last position found by getMerchantIndex, passed to RegisterShopActivity; -1 until a match is
	 * found.
	 */
	private int merchantIndex=-1;
	private int shopIndex=-1;
	/**
	 * Position picked in ChooseLeaderDialog; -1 means nothing picked, and it is reset to -1 when
	 * the authorization dialog is closed.
	 */
	private int leaderIndex=-1;
	/**
	 * Empty until RegisterMerchantActivity returns a merchant; sent as-is in the sign-up request.
	 */
	private String merchantId="";
	/**
	 * Empty until RegisterShopActivity returns a shop, and cleared again whenever the merchant
	 * changes.
	 */
	private String shopId="";
	/**
	 * Responsible persons for shopId, filled only when the "cNoBindingInit" reply succeeds.
	 */
	private ArrayList<ChargersList> leaderList;
	/**
	 * Set from leaderList when the leader picker is dismissed with a selection; keeps its previous
	 * value if nothing was picked.
	 */
	private String leaderId;
	private RegisterDialog dialog;
	private RegisterAlreadyDialog registerAlreadyDialog;
	private AuthorizationDialog authorizationDialog;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        initView();
        // Runs after initView so the views exist before the progress dialog and reply handling use
        // them.
        initIalization();
    }


	private void initIalization() {
		showProgressDialog(R.string.loading);
        InitializationRequest initializationRequest=new InitializationRequest();
        // The reply comes back under action "initialization", which fills list.
        makeJSONRequest(initializationRequest,1);
		
	}


	/**
	 * Builds the sign-up from the launching intent's extras plus the chosen merchant and shop; the
	 * reply is handled under "hzsignup".
	 */
	private void register() {
		showProgressDialog(R.string.loading);
		String model = android.os.Build.MODEL;
        // The release string is sent here, whereas login sends the numeric SDK level as its OS
        // version.
        String currentapiVersion = android.os.Build.VERSION.RELEASE;
        RegisterRequest registerRequest=new RegisterRequest();
        registerRequest.setAccount(getIntent().getExtras().getString("phoneNumber"));
        registerRequest.setMobileType(model);
        registerRequest.setPushToken(HeadItem.getInstance().getPushId());
        registerRequest.setVcode(getIntent().getExtras().getString("verification_Code"));
        registerRequest.setPassword(getIntent().getExtras().getString("password"));
        registerRequest.setOsVersion(currentapiVersion);
        registerRequest.setRole(getIntent().getExtras().getInt("role"));
        registerRequest.setMerchantId(merchantId);
        registerRequest.setShopId(shopId);
        // The cashier number is attached only when typed; for role 1 its input row is hidden, so
        // it is normally left out.
        if(saleNo.getText().toString().length()!=0){
        	registerRequest.setCashierNo(saleNo.getText().toString());
        }
        makeJSONRequest(registerRequest, 1);
	}
	//根据号码和密码登录
	private void login(){
		// Called only after a "200" sign-up reply, reusing the same phone number, password and
		// role to sign in straight away.
		showProgressDialog(R.string.logining);
	    String model = android.os.Build.MODEL;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        LoginRequest loginRequest=new LoginRequest();
        loginRequest.setAccount(getIntent().getExtras().getString("phoneNumber"));
        loginRequest.setPassword(getIntent().getExtras().getString("password"));
        loginRequest.setPushToken(HeadItem.getInstance().getPushId());
        loginRequest.setOsVersion(currentapiVersion+"");
        loginRequest.setMobileType(model);
        loginRequest.setLoginType(1);
        loginRequest.setLoginToken("");
        loginRequest.setOpenId("");
        loginRequest.setRole(getIntent().getExtras().getInt("role"));
        makeJSONRequest(loginRequest,1);
	}
	//初始化责任人
	private void getMyLeader(){
		// Asks for the responsible persons of the current shopId; the list is stored in leaderList
		// only once the "cNoBindingInit" reply arrives.
		showProgressDialog(R.string.loading);
	    CNoBindingInitRequest cNoBindingInitRequest=new CNoBindingInitRequest();
	    cNoBindingInitRequest.setShopId(shopId);
	    makeJSONRequest(cNoBindingInitRequest, 1);
	}
	//发送验证码
	public void sendMessage(){
		// Sends the typed cashier number with the leader chosen in the picker (leaderId); the
		// reply is handled under "cNOBindingSendMsg".
		showProgressDialog(R.string.loading);
		CNOBindingSendMsgRequest msg=new CNOBindingSendMsgRequest();
		msg.setAccount(getIntent().getExtras().getString("phoneNumber"));
		msg.setCashierNo(saleNo.getText().toString());
		msg.setChargerId(leaderId);
		makeJSONRequest(msg, 1);
	}
	/**
	 * Needs authorizationDialog to exist, which happens only after the "authorization" button of
	 * the already-used dialog is pressed.
	 */
	public void setMyLeader(String myLeader){
		authorizationDialog.myLeaderText(myLeader);
	}
	//检查手机验证
	public void getSaleNo(String code){
		// Submits the code the user typed together with the cashier number, phone number and shop;
		// a "200" reply under "cNOBindingCheck" shows the success dialog and closes the
		// authorization dialog.
		showProgressDialog(R.string.loading);
		CNOBindingCheckRequest cNOBindingCheckRequest=new CNOBindingCheckRequest();
		cNOBindingCheckRequest.setCashierNo(saleNo.getText().toString());
		cNOBindingCheckRequest.setAccount(getIntent().getExtras().getString("phoneNumber"));
		cNOBindingCheckRequest.setShopId(shopId);
		cNOBindingCheckRequest.setCode(code);
		makeJSONRequest(cNOBindingCheckRequest, 1);
	}
	private void initView() {
		merchant=(TextView)findViewById(R.id.merchant);
		belongShop=(TextView)findViewById(R.id.belongShop);
		register=(Button)findViewById(R.id.register);
		saleNo=(EditText)findViewById(R.id.saleNo);
		saleNoLayout=(RelativeLayout)findViewById(R.id.saleNoLayout);
		ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
        // The background is loaded through BMapUtil.readBitMap rather than set from the layout.
        bgImg.setImageBitmap(BMapUtil.readBitMap(this, R.drawable.my_bg_login));
        // Role 1 hides the employee-number row, and onClick only requires that number for role 2.
        if(getIntent().getExtras().getInt("role")==1){
        	saleNoLayout.setVisibility(View.GONE);
		}else{
			saleNoLayout.setVisibility(View.VISIBLE);
		}
		merchant.setOnClickListener(this);
		belongShop.setOnClickListener(this);
		register.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public void handleSuccessResponse(String action,BaseResponseEntity responseEntity) {
		closeProgressDialog();
		//获取商户列表
		if(action.equals("initialization")){
			InitializationResponse response=(InitializationResponse) responseEntity;
			if(response.getHead().getStatus().equals("200")){
				list=response.getBody().getMerchantList();
			}else{
				Toast.makeText(RegisterTwoActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		if(action.equals("hzsignup")){
			RegisterResponse response=(RegisterResponse) responseEntity;
			if(response.getHead().getStatus().equals("200")){
				// Registration succeeded, so log in with the same credentials to obtain a token
				// and profile.
				login();
			}else if(response.getHead().getStatus().equals("400001")){
				//员工工号无效
				Toast.makeText(RegisterTwoActivity.this, "无效的员工号", Toast.LENGTH_SHORT).show();
			}else if(response.getHead().getStatus().equals("400002")){
				//员工工号已被使用
				registerAlreadyDialog= new RegisterAlreadyDialog(this,
                        new RegisterAlreadyDialog.RegisterAlreadyListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                switch (view.getId())
                                {
                                    case R.id.closeBtn:
                                        registerAlreadyDialog.dismiss();
                                        break;
                                        //重新输入
                                    case R.id.retype:
                                    	saleNo.setText("");
                                        registerAlreadyDialog.dismiss();
                                        break;
                                        //获取授权
                                    case R.id.authorization:
                                    	registerAlreadyDialog.dismiss();
                                    	// The responsible-person list is requested before the
                                    	// authorization dialog opens, so it can arrive while the
                                    	// dialog is showing.
                                    	getMyLeader();
                                    	authorizationDialog=new AuthorizationDialog(RegisterTwoActivity.this, 0, new AuthorizationDialog.AuthorizationListener() {
											
											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												//关闭按钮
												case R.id.closeBtn:
													authorizationDialog.dismiss();
													// Forget the picked leader so the next picker opens
													// with nothing preselected.
													leaderIndex=-1;
													break;
												//获取验证码
												case R.id.sendCode:
													authorizationDialog.sendCode();
													break;
												//申请授权
												case R.id.getSaleNo:
													authorizationDialog.getSaleNo();
													break;
												case R.id.chooseLeader:
													// The picker's click listener is empty; the choice
													// is read only when the dialog is dismissed.
													final ChooseLeaderDialog leaderDialog = new ChooseLeaderDialog(RegisterTwoActivity.this, 0,leaderList,new ChooseLeaderDialog.ChooseLeaderListener()
									                {
									                    @Override
									                    public void onClick(View v)
									                    {
									                    	
									                    }
									                });
									            	leaderDialog.setCanceledOnTouchOutside(true);
									            	// Preselects the previous choice, or none when
									            	// leaderIndex is -1.
									            	leaderDialog.setSelectedPos(leaderIndex);
									                leaderDialog.show();
									                leaderDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
									                {
									                    @Override
									                    public void onDismiss(DialogInterface dialogInterface)
									                    {
									                    	leaderIndex=leaderDialog.getSelectedPos();
									                    	// A position of -1 means the picker closed without a
									                    	// choice, so leaderId is left unchanged.
									                    	if(leaderIndex>-1){
									                    		leaderId=leaderList.get(leaderIndex).getChargerId();
									                    	}
									                    }
									                });
													break;
												}
											}
										});
										// Only the close button dismisses it, because closing also
										// has to reset leaderIndex.
										authorizationDialog.setCanceledOnTouchOutside(false);
										authorizationDialog.show();
                                        break;
                                }
                            }
                        }
                );
				registerAlreadyDialog.setCanceledOnTouchOutside(true);
				registerAlreadyDialog.show();
				
			}else{
				Toast.makeText(RegisterTwoActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		//获取责任人列表
		if(action.equals("cNoBindingInit")){
			CNoBindingInitResponse response=(CNoBindingInitResponse)responseEntity;
			if(response.getHead().getStatus().equals("200")){
				 leaderList=response.getBody().getChargers();
			}else{
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		//发送验证码
		if(action.equals("cNOBindingSendMsg")){
			CNOBindingSendMsgResponse response=(CNOBindingSendMsgResponse)responseEntity;
			if(response.getHead().getStatus().equals("200")){
				Toast.makeText(this,"发送成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		if(action.equals("cNOBindingCheck")){
			CNOBindingCheckResponse response=(CNOBindingCheckResponse)responseEntity;
			if(response.getHead().getStatus().equals("200")){
                AuthorizationSuccessDialog authorizationSuccessDialog=new AuthorizationSuccessDialog(this);
                authorizationSuccessDialog.setCanceledOnTouchOutside(true);
                authorizationSuccessDialog.show();
			    // The authorization dialog is closed only on success, so a wrong code leaves it
			    // open for another try.
			    authorizationDialog.dismiss();
			}else{
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		if(action.equals("login")){
			LoginResponse response=(LoginResponse)responseEntity;
			if(response.getHead().getStatus().equals("200")){
				// Each profile field from the login body is copied into the ManagerApplication
				// singleton, where later screens read it.
				LoginBody userInfo=response.getBody();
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
                Intent intent=new Intent(this,CuXiaoMainActivity.class);
                startActivity(intent);
                // Result 105 goes back to the caller before this screen closes.
                setResult(105);
                finish();
			}else{
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	private int getMerchantIndex(){
		// Scans the whole list with no early exit, so the last match wins. For example, if
		// merchantId is "m2" and list holds "m1","m2", the result is 1. With no match it returns
		// whatever was stored before (initially -1). Requires list to be loaded.
		for(int i=0;i<list.size();i++){
			if(merchantId.equals(list.get(i).getMerchantId())){
				merchantIndex=i;
			}
		}
		return merchantIndex;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.merchant:
			Intent cardIntent=new Intent(this,RegisterMerchantActivity.class);
		    cardIntent.putExtra("merchantId", merchantId);
		    // onActivityResult tells the results apart by resultCode (100 or 101), not by this
		    // request code.
		    startActivityForResult(cardIntent, 18);
			break;
		case R.id.belongShop:
			// A shop can only be chosen after a merchant, because the shop screen is given the
			// merchant's position.
			if(merchant.getText().toString().equals("")){
				Toast.makeText(RegisterTwoActivity.this, "请选择商户", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent storeIntent=new Intent(this,RegisterShopActivity.class);
		    storeIntent.putExtra("merchantIndex", getMerchantIndex());
		    storeIntent.putExtra("shopId", shopId);
		    startActivityForResult(storeIntent, 19);
			break;
		case R.id.register:
			if(merchant.getText().toString().length()==0){
				//选择商户
				Toast.makeText(RegisterTwoActivity.this, "请选择商户", Toast.LENGTH_SHORT).show();
			}else if(belongShop.getText().toString().length()==0){
				//选择所属门店
				Toast.makeText(RegisterTwoActivity.this, "请选择所属门店", Toast.LENGTH_SHORT).show();
			}else{
				// Only role 2 must enter an employee number; any other role registers without one.
				if(getIntent().getExtras().getInt("role")==2){
					if(saleNo.getText().toString().length()==0){
						//请填写员工工号
						Toast.makeText(RegisterTwoActivity.this, "请填写员工工号", Toast.LENGTH_SHORT).show();
					}else{
						register();
					}
				}else{
					register();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 carries a merchant. The shop is cleared because it belonged to the previously
		// chosen merchant.
		if(data!=null&&resultCode==100){
			merchant.setText(data.getStringExtra("merchantName"));
			merchantId=data.getStringExtra("merchantId");
			belongShop.setText("");
			shopId="";
		}
		// Result 101 carries the chosen shop's name and id.
		if(data!=null&&resultCode==101){
			belongShop.setText(data.getStringExtra("shopName"));
			shopId=data.getStringExtra("shopId");
		}
	}

	
}
