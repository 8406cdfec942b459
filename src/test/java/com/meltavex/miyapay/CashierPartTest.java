/*
 * Drives the cashier menu of MainActivity under Robolectric against a local PayHost and
 * MiyaServices, covering fast pay, coupons, order search, refund, the daily report and settings.
 * standIns starts those servers once per JVM and publishes the coupon and daily URLs as system
 * properties. pointPayClassesAtHost then writes each pay class's ip, port and time settings into
 * SettingManager. setUp runs both, sets the HeadItem role, account and merchant, and only then
 * builds the menu. Tests open screens through amount and paidOrder, feed scanner results through
 * scan, and read what the host recorded through last(), so every check on last() assumes no other
 * payment ran in between.
 */
package com.meltavex.miyapay;

import static com.minelin.zhuanqianbao.Screens.click;
import static com.minelin.zhuanqianbao.Screens.follow;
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
import android.widget.ListView;
import android.widget.RadioButton;

import com.meltavex.miyapay.activity.DailyActivity;
import com.meltavex.miyapay.activity.MainActivity;
import com.meltavex.miyapay.activity.fastpay.FastPayResultActivity;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.stub.MiyaServices;
import com.meltavex.miyapay.stub.PayHost;
import com.meltavex.miyapay.utils.HeadItem;
import com.minelin.zhuanqianbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The cashier part from its menu: fast pay with coupon, order search, refund, daily report, settings. */
@RunWith(RobolectricTestRunner.class)
public class CashierPartTest {
	/**
	 * Static so every test instance, and the other test classes that call standIns, share one host
	 * and see one growing order list.
	 */
	static PayHost host;
	static MiyaServices services;
	private MainActivity menu;

	/** The payment host, coupon and daily stand-ins, started once; their addresses are settings. */
	static synchronized void standIns() throws IOException {
		// Checked under the method's lock so only the first caller creates the servers; later
		// calls, from any test class, reuse them.
		if (host == null) {
			host = new PayHost();
			services = new MiyaServices(host);
			// Set before any activity is built, so screens that read these properties find the
			// services' URLs.
			System.setProperty("miyapay.coupon.url", services.couponUrl());
			System.setProperty("miyapay.daily.url", services.dailyUrl());
		}
	}

	static void pointPayClassesAtHost() {
		// Each prefix forms keys such as set_edt_wei_ip, so the three passes write nine settings
		// that all point at the host's port.
		for (String p : new String[] {"wei", "zhi", "yi"}) {
			SettingManager.getInstance().writeSetting("set_edt_" + p + "_ip", "127.0.0.1");
			SettingManager.getInstance().writeSetting("set_edt_" + p + "_port", host.getPort());
			SettingManager.getInstance().writeSetting("set_edt_" + p + "_time", 10);
		}
	}

	@Before
	public void setUp() throws Exception {
		standIns();
		pointPayClassesAtHost();
		// setUp restores role "3" before every test, because
		// dailyReportForAPickedDateAndForEachRole switches it to "4".
		HeadItem.getInstance().setUserRole("3");
		HeadItem.getInstance().setAccount("13800000003");
		HeadItem.getInstance().setMerchantId("M1");
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Types an amount on the fast-pay keypad and goes to the pay step. */
	private FastPayResultActivity amount(String keys) throws Exception {
		click(menu, R.id.txt_fast_pay);
		Activity pad = follow(menu);
		int[] digits = {R.id.txt_zero, R.id.txt_one, R.id.txt_two, R.id.txt_three, R.id.txt_four, R.id.txt_five,
				R.id.txt_six, R.id.txt_seven, R.id.txt_eight, R.id.txt_nine};
		for (char c : keys.toCharArray()) {
			// '.' maps to the decimal key and every other character indexes digits by c - '0', so
			// "0.299" clicks zero, decimal, two, nine, nine; a non-digit character would index
			// outside the array.
			click(pad, c == '.' ? R.id.txt_decimal : digits[c - '0']);
		}
		click(pad, R.id.txt_jiesuan);
		// The pay screen is the activity the pad started after the settle key, which the caller
		// then drives.
		return follow(pad);
	}

	private static void scan(Activity screen, String code) throws Exception {
		Intent scanner = next(screen);
		// Fails the test if the screen did not just start the scanner activity, before a result is
		// faked for it.
		assertEquals("com.miya.Zxing.CaptureActivity", scanner.getComponent().getClassName());
		// Delivers the code under the "result" extra with RESULT_OK, as the scanner would on
		// return.
		shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	private static PayHost.Order last() {
		// Throws if the host has recorded no order yet.
		return host.orders.get(host.orders.size() - 1);
	}

	@Test
	public void fastPayByWeChatAndYiPayWhileAlipayIsRefused() throws Exception {
		FastPayResultActivity pay = amount("0.299");
		// The keypad keeps two decimals, so typing 0.299 shows 0.29 and the host records 29 as the
		// total fee.
		assertEquals("0.29", text(pay, R.id.txt_money));
		click(pay, R.id.txt_sao_fukuan);
		scan(pay, "134567890123456789");
		waitFor(pay::isFinishing);
		assertEquals("支付成功", com.minelin.zhuanqianbao.Screens.toast());
		assertEquals(29, last().totalFee);
		// A code starting 13 is expected on channel "1"; the 62 code below is expected on channel
		// "5".
		assertEquals("1", last().channel);

		pay = amount("100000");
		click(pay, R.id.txt_sao_fukuan);
		scan(pay, "6212345678901234567");
		waitFor(pay::isFinishing);
		// 100000 typed becomes 10000000, the same ×100 as 0.29 → 29.
		assertEquals(10000000, last().totalFee);
		assertEquals("5", last().channel);
		// A fresh pay screen is opened only to read its record list, which should now hold both
		// payments.
		ListView records = (ListView) amount("1").findViewById(R.id.lv_record);
		assertTrue(records.getAdapter().getCount() >= 2);

		pay = amount("5");
		click(pay, R.id.txt_sao_fukuan);
		scan(pay, "281234567890123456");
		// With a code starting 28 the third radio button is checked, and the payment is refused
		// with a toast.
		assertTrue(((RadioButton) pay.findViewById(R.id.rb_zhifubao)).isChecked());
		waitForToast("目前暂不支持此支付方式");
	}

	@Test
	public void theKeypadRefusesAThirdDecimalAndAMillion() throws Exception {
		click(menu, R.id.txt_fast_pay);
		Activity pad = follow(menu);
		// A one and six zeros: the seventh digit is refused, so the amount stays 100000.
		for (int key : new int[] {R.id.txt_one, R.id.txt_zero, R.id.txt_zero, R.id.txt_zero, R.id.txt_zero, R.id.txt_zero, R.id.txt_zero}) {
			click(pad, key);
		}
		assertEquals("100000", text(pad, R.id.txt_money));
		click(pad, R.id.txt_decimal);
		for (int key : new int[] {R.id.txt_one, R.id.txt_two, R.id.txt_three}) {
			click(pad, key);
		}
		// After the decimal point only two digits are kept, so 1, 2, 3 gives 100000.12.
		assertEquals("100000.12", text(pad, R.id.txt_money));
	}

	@Test
	public void aCouponReducesThePaymentAndIsWrittenOff() throws Exception {
		FastPayResultActivity pay = amount("12.5");
		type(pay, R.id.et_no_preferential, "QUAN100");
		click(pay, R.id.tv_consume);
		// The coupon takes 12.5 down to 11.5, and the scan waits for that so the payment uses the
		// reduced amount.
		waitFor(() -> text(pay, R.id.tv_actual).contains("11.5"));
		scan(pay, "134567890123456780");
		waitFor(() -> services.writtenOff.containsKey("QUAN100"));
		// 11.5 × 100 = 1150 is what the host charged.
		assertEquals(1150, last().totalFee);
		// The same coupon code on a second payment is refused, as it is now written off.
		FastPayResultActivity again = amount("12.5");
		type(again, R.id.et_no_preferential, "QUAN100");
		click(again, R.id.tv_consume);
		waitForToast("优惠券使用失败...");
	}

	/** Pays one order by WeChat and returns its merchant order number. */
	private String paidOrder(String yuan) throws Exception {
		return paidOrder(yuan, "134567890123456781");
	}

	private String paidOrder(String yuan, String code) throws Exception {
		FastPayResultActivity pay = amount(yuan);
		click(pay, R.id.txt_sao_fukuan);
		scan(pay, code);
		waitFor(pay::isFinishing);
		// The host's last order is the one just paid, so its merchant order number is returned.
		return last().outTradeNo;
	}

	@Test
	public void ordersAreFoundForEachChannelByTypedAndScannedCode() throws Exception {
		String order = paidOrder("3");
		click(menu, R.id.txt_order_search);
		Activity search = follow(menu);
		click(search, R.id.rb_weizhifu);
		type(search, R.id.edt_code, order);
		click(search, R.id.btn_search);
		// Polls until the result arrives from the host, since the search runs asynchronously.
		waitFor(() -> text(search, R.id.txt_order).endsWith(order));
		assertTrue(text(search, R.id.txt_state).endsWith("支付成功"));
		assertTrue(text(search, R.id.txt_fee).contains("3"));

		// The same number searched on another channel reports that the order does not exist.
		click(search, R.id.rb_zhifubao);
		click(search, R.id.btn_search);
		waitFor(() -> text(search, R.id.txt_state).endsWith("订单不存在"));
		click(search, R.id.tv_scan1);
		Intent scanner = next(search);
		// The scanned order number fills the code field, so searching on the first channel finds
		// it again.
		shadowOf(search).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", order));
		click(search, R.id.rb_weizhifu);
		click(search, R.id.btn_search);
		waitFor(() -> text(search, R.id.txt_order).endsWith(order) && text(search, R.id.txt_state).endsWith("支付成功"));

		// A code starting 62 pays on channel "5", so its order is searched with rb_yizhifu.
		String card = paidOrder("4", "6212345678901234568");
		click(search, R.id.rb_yizhifu);
		type(search, R.id.edt_code, card);
		click(search, R.id.btn_search);
		waitFor(() -> text(search, R.id.txt_order).endsWith(card));
	}

	@Test
	public void refundFollowsAQueryAndStaysWithinTheTotal() throws Exception {
		String order = paidOrder("0.3");
		click(menu, R.id.txt_refund);
		Activity refund = follow(menu);
		click(refund, R.id.rb_weizhifu);
		type(refund, R.id.edt_code, order);
		click(refund, R.id.btn_search);
		waitFor(() -> text(refund, R.id.txt_order).endsWith(order));
		// 0.31 is over the 0.30 total and is refused; 0.29 is accepted and the host records 29
		// refunded.
		type(refund, R.id.edt_refund_fee, "0.31");
		click(refund, R.id.btn_refund);
		waitForToast("退款金额不能大于订单总金额");
		type(refund, R.id.edt_refund_fee, "0.29");
		click(refund, R.id.btn_refund);
		waitFor(() -> last().refunded == 29);
	}

	@Test
	public void dailyReportForAPickedDateAndForEachRole() throws Exception {
		// Pays first so the report for today has at least one row.
		paidOrder("2");
		Activity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
		click(daily, R.id.btn_calendar);
		// Picks the day cell in the calendar popup; that date has no trade, so the report shows a
		// no-data toast.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.day).performClick();
		click(daily, R.id.bt_start);
		waitForToast("无当日交易数据");

		// A fresh screen uses its default date, which includes today's payment.
		daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
		click(daily, R.id.bt_start);
		ListView rows = (ListView) daily.findViewById(R.id.lv_daily);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

		// Role "4" needs a shop id and PMN code; after one more payment its report is expected to
		// list exactly one row.
		HeadItem.getInstance().setUserRole("4");
		HeadItem.getInstance().setShopId("S9");
		HeadItem.getInstance().setPmnCode("P1");
		paidOrder("1");
		Activity shopDaily = Robolectric.buildActivity(DailyActivity.class).setup().get();
		click(shopDaily, R.id.bt_start);
		ListView shopRows = (ListView) shopDaily.findViewById(R.id.lv_daily);
		waitFor(() -> shopRows.getAdapter() != null && shopRows.getAdapter().getCount() == 1);
	}

	@Test
	public void settingsBehindTheAdminPasswordWhichCanBeChanged() throws Exception {
		click(menu, R.id.txt_setting);
		Activity setting = follow(menu);
		click(setting, R.id.txt_sys_setting);
		Activity check = follow(setting);
		// 123456 is refused as the admin password and 888888 opens the system settings.
		type(check, R.id.edt_ch_pw, "123456");
		click(check, R.id.btn_right);
		waitForToast("管理员密码不正确");
		type(check, R.id.edt_ch_pw, "888888");
		click(check, R.id.btn_right);
		Activity settings = follow(check);
		type(settings, R.id.edt_door_id, "D1");
		type(settings, R.id.edt_wei_ip, "127.0.0.1");
		click(settings, R.id.btn_right);
		// The right button stores the typed door id in SettingManager.
		assertEquals("D1", SettingManager.getInstance().readSetting(SettingManager.set_edt_door_id, "", "").toString());

		click(setting, R.id.txt_pass_word);
		Activity change = follow(setting);
		type(change, R.id.edt_old_pwd, "888888");
		type(change, R.id.edt_new_pwd, "654321");
		type(change, R.id.edt_new_pwd1, "654321");
		click(change, R.id.btn_right);
		waitForToast("新密码修改成功");
		// After the change, a freshly built check screen refuses the old password, and the new one
		// finishes it.
		Activity recheck = Robolectric.buildActivity(com.meltavex.miyapay.activity.setting.SettingCheckPwActivity.class).setup().get();
		type(recheck, R.id.edt_ch_pw, "888888");
		click(recheck, R.id.btn_right);
		waitForToast("管理员密码不正确");
		type(recheck, R.id.edt_ch_pw, "654321");
		click(recheck, R.id.btn_right);
		assertTrue(recheck.isFinishing());
	}
}
