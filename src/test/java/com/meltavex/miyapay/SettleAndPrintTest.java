/*
 * Pays web orders through WebViewInfoActivity, opens SettleAccountsActivity to check today's rows,
 * then runs the print service it starts against a JptcModule printer. The printer is created once
 * per JVM, and its pty driver path and state dir are written as system properties on every setUp.
 * A receiver registered in setUp adds the "ret" extra of each print broadcast to rets, so tests
 * can wait for a result code. printedSince reads only the bytes the printer received after a
 * recorded offset.
 */
package com.meltavex.miyapay;

import static com.minelin.zhuanqianbao.Screens.click;
import static com.minelin.zhuanqianbao.Screens.text;
import static com.minelin.zhuanqianbao.Screens.waitFor;
import static com.minelin.zhuanqianbao.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.webkit.WebView;

import com.cydaza.stub.JptcModule;
import com.meltavex.miyapay.activity.SettleAccountsActivity;
import com.meltavex.miyapay.activity.WebViewActivity;
import com.meltavex.miyapay.activity.WebViewInfoActivity;
import com.meltavex.miyapay.bean.CommodityInfo;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.service.PrintBillService;
import com.minelin.zhuanqianbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Settle accounts: the day's rows and counts listed, the bill printed, "out of paper" shown. */
@RunWith(RobolectricTestRunner.class)
public class SettleAndPrintTest {
	/**
	 * Shared by all tests; its paper state is changed in one test and restored at that test's end.
	 */
	static JptcModule printer;
	/**
	 * A new list for each test instance, filled by that test's receiver.
	 */
	private final List<Integer> rets = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		CashierPartTest.standIns();
		CashierPartTest.pointPayClassesAtHost();
		synchronized (SettleAndPrintTest.class) {
			if (printer == null) {
				printer = new JptcModule(new File("target/devices/jptc"));
			}
			System.setProperty("cydaza.tty./dev/ttyMSM2", printer.pty.driverPath);
			System.setProperty("jptc.state.dir", printer.stateDir.getPath());
		}
		// The day's rows are those of today's date: the app's clock is set to the real one.
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 99 is used when a broadcast has no "ret", so it never matches the 0 the test
				// waits for.
				rets.add(intent.getIntExtra("ret", 99));
			}
		}, new IntentFilter(PrintBillService.PRNT_ACTION));
	}

	private static void payWebOrder(String serial) throws Exception {
		// Resets the invoice and user; "cashier1" is later counted in the printed bytes.
		SettingManager.getInstance().invoiceNoWriteSetting(SettingManager.INVOICE_NO, "1000");
		SettingManager.getInstance().invoiceNoWriteSetting(SettingManager.USER_ID, "cashier1");
		CommodityInfo line = new CommodityInfo();
		line.setName("矿泉水");
		line.setPrice("2.00");
		line.setQuantity("1");
		line.setSubtotal("2.00");
		// commodityInfos is static, so it is cleared to give each order exactly one line of one
		// item at 2.00.
		WebViewActivity.commodityInfos.clear();
		WebViewActivity.commodityInfos.add(line);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewInfoActivity.class)
				.putExtra("titleString", "订单").putExtra("urlString", "http://shop.example/");
		org.robolectric.android.controller.ActivityController<WebViewInfoActivity> screen = Robolectric.buildActivity(WebViewInfoActivity.class, intent).setup();
		WebViewInfoActivity order = screen.get();
		// totalFee 200 equals the line's subtotal of 2.00 × 100.
		String json = "{\"miyapayjson\":{\"payMentplatFrom\":\"1\",\"totalFee\":\"200\",\"subJect\":\"web\",\"outTradeNo\":\"" + serial + "\"}}";
		ScanManager.present("134567890123456784");
		WebView web = (WebView) order.findViewById(R.id.wv);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/pay?" + URLEncoder.encode(json, "GBK"));
		waitFor(order::isFinishing);
		// Runs the finished screen through pause, stop and destroy before the next order builds a
		// new one.
		screen.pause().stop().destroy();
	}

	private static String printedSince(int before) {
		byte[] all = printer.received();
		// ISO-8859-1 maps each byte to one char, so the offset stays a byte offset: with before
		// 100 and 250 bytes received, 150 chars are returned.
		return new String(all, before, all.length - before, Charset.forName("ISO-8859-1"));
	}

	/** Runs the print service the screen started, as Android would. */
	private static void runStartedService(Activity screen) {
		// Takes the service intent the screen started and checks it is the print service.
		Intent started = shadowOf(screen).getNextStartedService();
		assertEquals(PrintBillService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services itself, so create and startCommand run it
		// here.
		Robolectric.buildService(PrintBillService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void todaysRowsAreListedAndTheBillIsPrinted() throws Exception {
		payWebOrder("SET" + System.nanoTime());
		payWebOrder("SET" + System.nanoTime());
		Activity settle = Robolectric.buildActivity(SettleAccountsActivity.class).setup().get();
		String shown = text(settle, R.id.tv_show);
		assertTrue(shown.contains("矿泉水"));
		// Both orders are expected to appear as rows, with the pay-type count showing 2.
		assertTrue(text(settle, R.id.tv_paytype1).contains("2"));

		// Earlier tests' printing is excluded by counting only bytes past this length.
		int before = printer.received().length;
		click(settle, R.id.btn_select);
		runStartedService(settle);
		waitFor(() -> rets.contains(0));
		// split with -1 keeps a trailing empty part, so parts − 1 counts occurrences: "x cashier1
		// y cashier1" splits into 3 parts, i.e. 2 bills.
		waitFor(() -> printedSince(before).split("cashier1", -1).length - 1 >= 2);
		assertEquals(2, printedSince(before).split("cashier1", -1).length - 1);

		// Without paper the service reports a failure shown as a toast; paper is restored so later
		// prints work.
		printer.setPaper(false);
		click(settle, R.id.btn_select);
		runStartedService(settle);
		waitForToast("缺纸！！！");
		printer.setPaper(true);
	}
}
