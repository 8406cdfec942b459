/*
 * Drives the sign-in screens in Robolectric against an ActionServer from Screens.newServer(),
 * typing into fields and tapping buttons through the Screens helpers. It then checks which
 * activity each screen started next and what the ManagerApplication singleton now holds (role,
 * token, cashier number, account). Robolectric only records the intents an activity starts, so
 * multi-screen flows start the next screen from that intent by hand, and pass its result back with
 * Screens.returnResult. Helpers chain: registerStepOne feeds pickMerchantAndShop, and login is
 * reused to check a reset password.
 */
package com.minelin.zhuanqianbao;

import static com.minelin.zhuanqianbao.Screens.choose;
import static com.minelin.zhuanqianbao.Screens.click;
import static com.minelin.zhuanqianbao.Screens.follow;
import static com.minelin.zhuanqianbao.Screens.next;
import static com.minelin.zhuanqianbao.Screens.type;
import static com.minelin.zhuanqianbao.Screens.waitFor;
import static com.minelin.zhuanqianbao.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.stub.ActionServer;
import com.minelin.zhuanqianbao.ui.ForgetPasswordOneActivity;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.ui.RegisterActivity;
import com.minelin.zhuanqianbao.ui.RegisterTwoActivity;
import com.minelin.zhuanqianbao.ui.WebViewActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register in both steps, cashier-number authorization and password reset, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * Built fresh before each test; tests read the verification code it sent to a phone number
	 * with lastCode, so no code has to be known beforehand.
	 */
	private ActionServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.newServer();
	}

	/**
	 * Builds a new LoginActivity on each call and returns it after the login tap, so the caller
	 * can ask which screen it started; roleIndex is the position in the role spinner.
	 */
	static Activity login(String account, String password, int roleIndex) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userName, account);
		type(login, R.id.password, password);
		choose(login, R.id.userRole, roleIndex);
		click(login, R.id.login);
		return login;
	}

	/**
	 * Class name of the activity that from launched last, compared below against Class.getName()
	 * of the expected screen.
	 */
	private static String started(Activity from) throws Exception {
		return next(from).getComponent().getClassName();
	}

	@Test
	public void eachRoleLogsInToItsHome() throws Exception {
		assertEquals(CuXiaoMainActivity.class.getName(), started(login("13800000001", "123456", 0)));
		// Role index 0 is stored as "1", not as the index itself.
		assertEquals("1", ManagerApplication.getInstance().getUserRole());
		assertFalse(ManagerApplication.getInstance().getToken().isEmpty());
		assertEquals(CuXiaoMainActivity.class.getName(), started(login("13800000002", "123456", 1)));
		assertEquals("1001", ManagerApplication.getInstance().getCashierNo());
		assertEquals(DianZhuMainActivity.class.getName(), started(login("13800000003", "123456", 2)));
		assertEquals(DianZhuMainActivity.class.getName(), started(login("13800000004", "123456", 3)));
		// Same role index 2 as account 13800000003 but a different screen, so the route depends on
		// the account as well as the role.
		assertEquals(RegisterSignActivity.class.getName(), started(login("13800000005", "123456", 2)));
	}

	@Test
	public void wrongPasswordOrRoleShowsTheServersMessage() throws Exception {
		// A wrong password (here) and a wrong role (next) both give the same toast.
		login("13800000001", "654321", 0);
		waitForToast("账号、密码或角色错误");
		login("13800000001", "123456", 2);
		waitForToast("账号、密码或角色错误");
	}

	/** Fills the first registration step and returns the screen after the code was sent. */
	private Activity registerStepOne(String phone, int roleIndex) throws Exception {
		// clickOn hands back the login screen after the tap so follow can open the registration
		// screen it launched.
		Activity register = follow(clickOn(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.register));
		type(register, R.id.phoneNumber, phone);
		click(register, R.id.sendCode);
		// Waits for both a recorded code for this phone and the success toast, so the code typed
		// next is the one just sent.
		waitFor(() -> server.lastCode(phone) != null && "发送成功".equals(Screens.toast()));
		type(register, R.id.verification_Code, server.lastCode(phone));
		type(register, R.id.password, "abc123");
		choose(register, R.id.userRole, roleIndex);
		click(register, R.id.register);
		return register;
	}

	/**
	 * Lets a click be nested inside follow(...), which needs the activity that did the clicking.
	 */
	private static Activity clickOn(Activity a, int id) {
		click(a, id);
		return a;
	}

	@Test
	public void shopOwnerRegistersAndGoesToSignUp() throws Exception {
		Activity register = registerStepOne("13900000003", 2);
		Intent sign = next(register);
		assertEquals(RegisterSignActivity.class.getName(), sign.getComponent().getClassName());
		// Step one passes flag 1 to the sign-up screen.
		assertEquals(1, sign.getIntExtra("flag", 0));
		// Role index 2 is stored as "3", just as index 0 became "1" in the login test.
		assertEquals("3", ManagerApplication.getInstance().getUserRole());
		assertEquals("-1", ManagerApplication.getInstance().getState());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phoneNumber, "13900000009");
		click(register, R.id.sendCode);
		waitForToast("发送成功");
		// Types a code that surely differs from the one sent: "111111" if the server sent
		// "000000", otherwise "000000".
		type(register, R.id.verification_Code, "000000".equals(server.lastCode("13900000009")) ? "111111" : "000000");
		type(register, R.id.password, "abc123");
		choose(register, R.id.userRole, 0);
		click(register, R.id.register);
		waitForToast("验证码错误");
	}

	/** Picks the merchant by pinyin and the shop by name on the second registration step. */
	private void pickMerchantAndShop(RegisterTwoActivity two) throws Exception {
		// Taps only once the second step is still open and the latest dialog has been shown and
		// closed again.
		waitFor(() -> !two.isFinishing() && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		click(two, R.id.merchant);
		// The merchant list is started by hand from the recorded intent, and its result is handed
		// back to two with returnResult.
		Intent request = next(two);
		Activity merchants = Screens.start(request);
		waitFor(() -> ((ListView) merchants.findViewById(R.id.listView)).getAdapter() != null);
		EditText search = (EditText) merchants.findViewById(R.id.searchEt);
		// The pinyin "mei" should leave exactly one merchant, which becomes 美好超市 on the second
		// step.
		search.setText("mei");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) merchants.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		Screens.tapRow(list, 0);
		click(merchants, R.id.save);
		Screens.returnResult(two, request, merchants);
		assertEquals("美好超市", ((TextView) two.findViewById(R.id.merchant)).getText().toString());

		// Same round trip for the shop, searched by part of its name, with the first row chosen.
		click(two, R.id.belongShop);
		request = next(two);
		Activity shops = Screens.start(request);
		waitFor(() -> ((ListView) shops.findViewById(R.id.listView)).getAdapter() != null);
		search = (EditText) shops.findViewById(R.id.searchEt);
		search.setText("滨江");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.tapRow((ListView) shops.findViewById(R.id.listView), 0);
		click(shops, R.id.save);
		Screens.returnResult(two, request, shops);
		assertEquals("美好超市滨江店", ((TextView) two.findViewById(R.id.belongShop)).getText().toString());
	}

	@Test
	public void promoterAndCashierRegisterInTwoStepsAndLandLoggedIn() throws Exception {
		// follow yields the second registration step launched by step one.
		RegisterTwoActivity two = Screens.follow(registerStepOne("13900000001", 0));
		pickMerchantAndShop(two);
		// A promoter (index 0) registers without a staff number.
		click(two, R.id.register);
		assertEquals(CuXiaoMainActivity.class.getName(), started(two));
		assertEquals("13900000001", ManagerApplication.getInstance().getAccount());

		two = Screens.follow(registerStepOne("13900000002", 1));
		pickMerchantAndShop(two);
		// A cashier (index 1) types 2002, which becomes the stored cashier number.
		type(two, R.id.saleNo, "2002");
		click(two, R.id.register);
		assertEquals(CuXiaoMainActivity.class.getName(), started(two));
		assertEquals("2002", ManagerApplication.getInstance().getCashierNo());
	}

	@Test
	public void aTakenCashierNumberIsAuthorizedByALeader() throws Exception {
		RegisterTwoActivity two = Screens.follow(registerStepOne("13900000004", 1));
		pickMerchantAndShop(two);
		// 9999 is refused as an invalid staff number and the screen stays put.
		type(two, R.id.saleNo, "9999");
		click(two, R.id.register);
		waitForToast("无效的员工号");

		Activity other = Screens.follow(registerStepOne("13900000005", 1));
		RegisterTwoActivity taken = (RegisterTwoActivity) other;
		pickMerchantAndShop(taken);
		// 2001 does not finish registration directly but brings up a dialog with an authorization
		// button.
		type(taken, R.id.saleNo, "2001");
		click(taken, R.id.register);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.authorization) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.authorization).performClick();
		// After the authorization tap, the latest dialog is the authorization dialog; it is kept
		// as auth for the steps below.
		Dialog auth = ShadowDialog.getLatestDialog();
		waitFor(() -> auth.findViewById(R.id.chooseLeader) != null);
		// The first leader row, 王主管, should then show as my leader.
		Dialog leaders = Screens.openPicker(auth.findViewById(R.id.chooseLeader), 1);
		ListView list = (ListView) leaders.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("王主管", ((TextView) auth.findViewById(R.id.myLeader)).getText().toString());
		// Kept so the wait below can tell when a new code for this phone has replaced the sign-up
		// code.
		String signUpCode = server.lastCode("13900000005");
		auth.findViewById(R.id.sendCode).performClick();
		waitFor(() -> !signUpCode.equals(server.lastCode("13900000005")));
		((EditText) auth.findViewById(R.id.verification_Code)).setText(server.lastCode("13900000005"));
		// Submits the authorization; the dialog closes when it succeeds, after which registration
		// with 2001 goes through.
		auth.findViewById(R.id.getSaleNo).performClick();
		waitFor(() -> !auth.isShowing());

		click(taken, R.id.register);
		assertEquals(CuXiaoMainActivity.class.getName(), started(taken));
		assertEquals("2001", ManagerApplication.getInstance().getCashierNo());
	}

	@Test
	public void forgottenPasswordIsResetInTwoSteps() throws Exception {
		// Step one checks the sent code and starts step two, whose finished result is then
		// returned to step one.
		Activity one = Robolectric.buildActivity(ForgetPasswordOneActivity.class).setup().get();
		type(one, R.id.phoneNumber, "13800000004");
		click(one, R.id.sendCode);
		waitForToast("发送成功");
		type(one, R.id.verification_Code, server.lastCode("13800000004"));
		click(one, R.id.next);
		Intent request = next(one);
		Activity two = Screens.start(request);
		type(two, R.id.password, "newpass1");
		type(two, R.id.resetPassword, "newpass1");
		choose(two, R.id.userRole, 3);
		click(two, R.id.submit);
		// Step two finishes itself after a successful submit.
		waitFor(two::isFinishing);
		Screens.returnResult(one, request, two);
		// Getting step two's result makes step one finish too.
		assertEquals(true, one.isFinishing());
		// The new password now logs in as role index 3.
		assertEquals(DianZhuMainActivity.class.getName(), started(login("13800000004", "newpass1", 3)));
	}

	@Test
	public void anActionWithoutTokenSendsBackToLogin() throws Exception {
		// An empty token makes the screen, opened directly, send the user back to the login
		// screen.
		ManagerApplication.getInstance().setToken("");
		Activity money = Robolectric.buildActivity(com.minelin.zhuanqianbao.ui.cuxiaoyuan.MoneyDetailActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), started(money));
	}

	@Test
	public void theUserAgreementOpens() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The service link opens a web page; getLastLoadedUrl gives the URL last passed to
		// loadUrl.
		click(register, R.id.service);
		Activity page = follow(register);
		assertEquals(WebViewActivity.class, page.getClass());
		assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("http://protocol.example/agreement/protocol.html", shadowOf(((android.webkit.WebView) page.findViewById(R.id.webView))).getLastLoadedUrl());
	}
}
