/*
 * Starts the screens the host opens by intent, reusing CashierPartTest's payment servers and
 * adding a PosPeer created once per JVM, whose address goes into a system property. webOrder
 * builds WebViewInfoActivity with a preset invoice number and user; pageGoesTo passes a URL to the
 * web view's client as if the page navigated; posGot looks for a message the POS peer received by
 * its CorR field. Payments use the ScanManager preset code, member cards come through
 * MagReadService.swipe, and the older refund screen gets its order from a direct call to a pay
 * class.
 */
package com.meltavex.miyapay;

import static com.minelin.zhuanqianbao.Screens.click;
import static com.minelin.zhuanqianbao.Screens.next;
import static com.minelin.zhuanqianbao.Screens.text;
import static com.minelin.zhuanqianbao.Screens.type;
import static com.minelin.zhuanqianbao.Screens.waitFor;
import static com.minelin.zhuanqianbao.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.device.ScanManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.meltavex.miyapay.activity.CodeTest;
import com.meltavex.miyapay.activity.LoginActivity;
import com.meltavex.miyapay.activity.OrderPayActivity;
import com.meltavex.miyapay.activity.ShopInfoActivity;
import com.meltavex.miyapay.activity.WebViewActivity;
import com.meltavex.miyapay.activity.WebViewInfoActivity;
import com.meltavex.miyapay.bean.GoodsInfo;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.service.MagReadService;
import com.meltavex.miyapay.stub.PosPeer;
import com.meltavex.miyapay.utils.HeadItem;
import com.minelin.zhuanqianbao.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;

/** The cashier screens the host starts by intent: login, web order, test pay, product detail, coupon test, older refund. */
@RunWith(RobolectricTestRunner.class)
public class CashierScreensTest {
	/**
	 * Static so one peer serves every test; its received list is read under that list's own
	 * monitor.
	 */
	static PosPeer pos;

	@Before
	public void setUp() throws Exception {
		CashierPartTest.standIns();
		CashierPartTest.pointPayClassesAtHost();
		// Locks the class so only one PosPeer is created, even if setUp runs on several threads.
		synchronized (CashierScreensTest.class) {
			if (pos == null) {
				pos = new PosPeer();
				System.setProperty("miyapay.pos.address", pos.address());
			}
		}
		HeadItem.getInstance().setUserRole("3");
		HeadItem.getInstance().setAccount("13800000003");
		HeadItem.getInstance().setMerchantId("M1");
	}

	private static boolean posGot(String corr) {
		// Holds the list's monitor for the whole loop, so the iteration never runs while another
		// holder of that lock changes the list.
		synchronized (pos.received) {
			for (JSONObject m : pos.received) {
				// optString yields an empty string when CorR is missing, so such messages never
				// match.
				if (m.optString("CorR").equals(corr)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void cashierLogsInOverUdpRemembersAndRetriesAfterARefusal() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_user_name, "cashier1");
		// The wrong password is refused first; both remember boxes are ticked so the next login
		// screen is prefilled.
		type(login, R.id.edt_pass_word, "wrong");
		((CheckBox) login.findViewById(R.id.ck_save_user_name)).setChecked(true);
		((CheckBox) login.findViewById(R.id.ck_save_pass_word)).setChecked(true);
		click(login, R.id.btn_login);
		waitForToast("收银员账号或密码错误");
		type(login, R.id.edt_pass_word, "123456");
		click(login, R.id.btn_login);
		// A successful login starts WebViewActivity and stores the user id, which the next screen
		// reads back.
		Intent home = next(login);
		assertEquals(WebViewActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("cashier1", SettingManager.getInstance().invoiceNoReadSetting(SettingManager.USER_ID, "", "").toString());

		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("cashier1", text(again, R.id.edt_user_name));
		assertEquals("123456", text(again, R.id.edt_pass_word));

		// The home intent is started, and committing 1000 stores it as the invoice number.
		Activity invoice = com.minelin.zhuanqianbao.Screens.start(home);
		type(invoice, R.id.et_invoiceNo, "1000");
		click(invoice, R.id.btn_commit);
		assertEquals("1000", SettingManager.getInstance().invoiceNoReadSetting(SettingManager.INVOICE_NO, "", "").toString());
	}

	private WebViewInfoActivity webOrder() {
		// Presets invoice 1000 and user cashier1, so a paid order is expected to raise the invoice
		// to 1001.
		SettingManager.getInstance().invoiceNoWriteSetting(SettingManager.INVOICE_NO, "1000");
		SettingManager.getInstance().invoiceNoWriteSetting(SettingManager.USER_ID, "cashier1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewInfoActivity.class)
				.putExtra("titleString", "订单").putExtra("urlString", "http://shop.example/");
		return Robolectric.buildActivity(WebViewInfoActivity.class, intent).setup().get();
	}

	private static void pageGoesTo(Activity screen, String url) {
		WebView web = (WebView) screen.findViewById(R.id.wv);
		// Calls the client's shouldOverrideUrlLoading directly, so the screen reacts as if the
		// page had navigated to url.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void aWebOrderIsPaidWithTheBuiltInScannerAndReported() throws Exception {
		WebViewInfoActivity order = webOrder();
		// nanoTime keeps the serial unique in the host's order list, which lasts for the whole
		// JVM.
		String serial = "WEB" + System.nanoTime();
		String json = "{\"miyapayjson\":{\"payMentplatFrom\":\"1\",\"totalFee\":\"880\",\"subJect\":\"web\",\"outTradeNo\":\"" + serial + "\"}}";
		// Presets the code the built-in scanner returns, so no scan screen is started.
		ScanManager.present("134567890123456782");
		// The JSON is URL-encoded with GBK, and the totalFee 880 in it is what the host is
		// expected to charge.
		pageGoesTo(order, "http://shop.example/pay?" + URLEncoder.encode(json, "GBK"));
		waitFor(order::isFinishing);
		// The payment is reported to the POS peer as a "Payment" message.
		waitFor(() -> posGot("Payment"));
		assertEquals(880, CashierPartTest.host.orders.get(CashierPartTest.host.orders.size() - 1).totalFee);
		assertEquals("1001", SettingManager.getInstance().invoiceNoReadSetting(SettingManager.INVOICE_NO, "", "").toString());
	}

	@Test
	public void anOrderIsVoidedAndAMemberCardIsSwipedAndSent() throws Exception {
		WebViewInfoActivity order = webOrder();
		// The swiped number is shown on screen and sent to the POS peer as ProcessCustomerCard.
		assertTrue(MagReadService.swipe("6225880012345678"));
		waitFor(() -> text(order, R.id.tv_vipcardNoShow).equals("6225880012345678"));
		waitFor(() -> posGot("ProcessCustomerCard"));
		// Navigating to pay.html with finish=0 closes the order screen and sends VoidTransaction.
		pageGoesTo(order, "http://shop.example/coupon/paytest/pay.html?finish=0");
		assertTrue(order.isFinishing());
		waitFor(() -> posGot("VoidTransaction"));
	}

	@Test
	public void theFixedTestOrderIsPaidWithTheBuiltInScanner() throws Exception {
		Activity pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
		// The test order has a fixed total, which the host records as 1.
		ScanManager.present("6212345678901234569");
		click(pay, R.id.btn_pay);
		waitFor(() -> "支付成功".equals(com.minelin.zhuanqianbao.Screens.toast()));
		assertEquals(1, CashierPartTest.host.orders.get(CashierPartTest.host.orders.size() - 1).totalFee);
	}

	@Test
	public void productDetailShowsItsImagePager() {
		ArrayList<GoodsInfo> goods = new ArrayList<GoodsInfo>();
		for (String name : new String[] {"矿泉水", "面包"}) {
			GoodsInfo g = new GoodsInfo();
			g.setName(name);
			g.setPrice("2.00");
			g.setImageurl("http://127.0.0.1:1/none.png");
			goods.add(g);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
				.putExtra("key", goods).putExtra("position", 1);
		Activity detail = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_baby)).getAdapter().getCount());
		assertTrue(text(detail, R.id.tv_name).contains("面包"));
	}

	@Test
	public void theCouponServiceTestShowsItsReply() throws Exception {
		Activity test = Robolectric.buildActivity(CodeTest.class).setup().get();
		click(test, R.id.btn_req);
		// The reply text shown is expected to contain 999999.
		waitFor(() -> text(test, R.id.tv_res).contains("999999"));
	}

	@Test
	public void theOlderRefundScreenQueriesAndRefunds() throws Exception {
		Activity refund = Robolectric.buildActivity(com.meltavex.miyapay.activity.refund.RefundSearcOrderActivity.class).setup().get();
		String order = "OLD" + System.nanoTime();
		// Pays order 500 directly through the pay class, and RETCODE "00" confirms the host
		// accepted it before the screen queries it.
		com.meltavex.miyapay.payutils.Tlvbean pay = new com.meltavex.miyapay.http.daoimpl.WeiXinPay().Pay("500", order, "t", "134567890123456783");
		assertEquals("00", pay.getRETCODE());
		click(refund, R.id.rb_weizhifu);
		type(refund, R.id.edt_code, order);
		click(refund, R.id.btn_search);
		waitFor(() -> text(refund, R.id.txt_order).endsWith(order));
		// The refund of 2 follows a query that found the order, as the screen expects.
		type(refund, R.id.edt_refund_fee, "2");
		click(refund, R.id.btn_refund);
		waitForToast("退款成功。。。。。。");
	}
}
