/*
 * Logs in as a promoter through Screens.loginTo, against a server setUp recreates for each test,
 * then exercises CuXiaoMainActivity's tabs and the screens it opens. The phone number used for
 * login decides what data each test expects, such as a balance of 147.5 for one number and 12 for
 * another. tab reads the indicator's children by index. Screens helpers pull lists up, tap rows,
 * open pickers and hand an activity's result back to the home screen. tearDown clears the
 * latest-version property that one test sets.
 */
package com.minelin.zhuanqianbao;

import static com.minelin.zhuanqianbao.Screens.click;
import static com.minelin.zhuanqianbao.Screens.follow;
import static com.minelin.zhuanqianbao.Screens.next;
import static com.minelin.zhuanqianbao.Screens.text;
import static com.minelin.zhuanqianbao.Screens.type;
import static com.minelin.zhuanqianbao.Screens.waitFor;
import static com.minelin.zhuanqianbao.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.MoneyDetailActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The promoter's home from a promoter's login: tabs, guide, balance, rank, cash-back codes, money detail, mine page. */
@RunWith(RobolectricTestRunner.class)
public class PromoterHomeTest {

	@Before
	public void setUp() throws Exception {
		// A fresh server per test, so balances, codes and profile changes start from the same
		// state.
		Screens.newServer();
	}

	@After
	public void tearDown() {
		// Cleared after every test so the version set in one test does not carry into the next.
		System.clearProperty(BDAutoUpdateSDK.LATEST_VERSION_PROPERTY);
	}

	private static View tab(Activity home, int index) {
		// Children 0 to 2 of the indicator are the three tabs.
		ViewGroup indicator = (ViewGroup) home.findViewById(R.id.indicator);
		return indicator.getChildAt(index);
	}

	@Test
	@SuppressWarnings("removal")
	public void homeShowsTabsGuideBalanceUpdateAndLeavesOnSecondBack() throws Exception {
		// Set before login so the update check sees a newer version and opens its dialog.
		System.setProperty(BDAutoUpdateSDK.LATEST_VERSION_PROPERTY, "9.9");
		final CuXiaoMainActivity home = Screens.loginTo("13800000001", 0);
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());
		assertEquals("排行", ((TextView) tab(home, 1)).getText().toString());
		waitFor(() -> "147.5".equals(text(home, R.id.balance)));

		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(update).getTitle().toString().startsWith("更新提示:"));
		update.dismiss();

		waitFor(() -> home.findViewById(R.id.layout01).isShown());
		// Each of the five guide layers is shown until clicked, then hidden, in this order.
		int[] layers = {R.id.layout01, R.id.layout02, R.id.layout03, R.id.layout04, R.id.layout05};
		for (int i = 0; i < layers.length; i++) {
			assertTrue(home.findViewById(layers[i]).isShown());
			click(home, layers[i]);
			assertFalse(home.findViewById(layers[i]).isShown());
		}

		tab(home, 2).performClick();
		assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tab(home, 2).isSelected());

		// The first back only shows a toast; the second calls System.exit(0), which the security
		// manager below intercepts.
		home.onBackPressed();
		waitForToast("再按一次退出会赚");
		SecurityManager old = System.getSecurityManager();
		final int[] exit = {-1};
		// checkExit records the status and throws, so the JVM keeps running; checkPermission
		// allows everything else, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			home.onBackPressed();
		} catch (SecurityException e) {
			assertEquals(0, exit[0]);
		} finally {
			System.setSecurityManager(old);
		}
		// Checked after the finally block as well, so the test fails if exit was never called and
		// the value stays -1.
		assertEquals(0, exit[0]);
	}

	@Test
	public void scoreRankByPeriodWithMoreOnPullUpAndADetail() throws Exception {
		final CuXiaoMainActivity home = Screens.loginTo("13800000001", 0);
		tab(home, 1).performClick();
		final ListView day = (ListView) home.findViewById(R.id.dayListView);
		// The first page has at least 10 rows, and a pull-up must add more.
		waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() >= 10);
		int firstPage = day.getAdapter().getCount();
		Screens.pullUp(day);
		waitFor(() -> day.getAdapter().getCount() > firstPage);

		click(home, R.id.allLayout);
		final ListView all = (ListView) home.findViewById(R.id.allListView);
		waitFor(() -> all.isShown() && all.getAdapter() != null && all.getAdapter().getCount() > 6);
		click(home, R.id.weekLayout);
		click(home, R.id.monthLayout);
		final ListView month = (ListView) home.findViewById(R.id.monthListView);
		waitFor(() -> month.isShown() && month.getAdapter() != null && month.getAdapter().getCount() > 2);

		// Row 5 of the all-time list opens a detail dialog whose rank, with non-digits stripped,
		// must equal the row's rank.
		View row = all.getAdapter().getView(5, null, all);
		row.findViewById(R.id.layout).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals(((TextView) row.findViewById(R.id.rankTv)).getText().toString(), ((TextView) detail.findViewById(R.id.rank)).getText().toString().replaceAll("\\D", ""));
	}

	@Test
	public void balanceIsExchangedForACodeThatIsListedAndCopied() throws Exception {
		final CuXiaoMainActivity home = Screens.loginTo("13700000021", 0);
		waitFor(() -> "12".equals(text(home, R.id.balance)));
		click(home, R.id.score);
		final ScoreActivity score = follow(home);
		waitFor(() -> text(score, R.id.allBalance).contains("12"));
		// 500 is over the balance of 12, so the field is capped at 12 with a toast.
		type(score, R.id.useScore, "500");
		waitForToast("输入金额已达上限");
		assertEquals("12", text(score, R.id.useScore));
		// 0.5 is below the allowed range of 1 to 200 and is refused.
		type(score, R.id.useScore, "0.5");
		click(score, R.id.exchange);
		waitForToast("单次兑换金额区间【1-200】元");
		// Exchanging 10 of 12 leaves 2.00 and adds a third code to the list.
		type(score, R.id.useScore, "10");
		click(score, R.id.exchange);
		waitForToast("兑换成功");
		final ListView codes = (ListView) score.findViewById(R.id.listView);
		waitFor(() -> codes.getAdapter().getCount() == 3);
		View row = codes.getAdapter().getView(1, null, codes);
		String code = ((TextView) row.findViewById(R.id.cdk)).getText().toString();
		row.findViewById(R.id.copyBtn).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard text ends with the code's digits, since the row text may carry a label.
		assertTrue(clipboard.getText().toString().endsWith(code.replaceAll("\\D", "")));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2.00", ManagerApplication.getInstance().getAllBalance());
	}

	@Test
	public void moneyDetailLoadsMoreOnPullUp() throws Exception {
		Screens.loginTo("13800000001", 0);
		final Activity money = org.robolectric.Robolectric.buildActivity(MoneyDetailActivity.class).setup().get();
		final ListView list = (ListView) money.findViewById(R.id.listView);
		// 12 rows load first, 18 after one pull-up; a second pull-up adds none.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		Screens.pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 18);
		Screens.pullUp(list);
		// A pass of waitFor before checking that the count is still 18.
		waitFor(() -> true);
		assertEquals(18, list.getAdapter().getCount());
	}

	@Test
	public void minePageShowsTheProfileAndChangesIt() throws Exception {
		final CuXiaoMainActivity home = Screens.loginTo("13700000020", 0);
		tab(home, 2).performClick();
		waitFor(() -> "促销员11".equals(text(home, R.id.nickName)));
		assertEquals("华联商城解放路店", text(home, R.id.shop));

		click(home, R.id.head);
		ShadowDialog.getLatestDialog().findViewById(R.id.take_btn).performClick();
		Intent camera = next(home);
		// An 8×8 bitmap returned as the camera's "data" extra; the stored avatar path is expected
		// under /files/.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> ManagerApplication.getInstance().getAvatar().contains("/files/"));

		click(home, R.id.nickName);
		Activity name = follow(home);
		type(name, R.id.nickName, "小王");
		click(name, R.id.save);
		waitFor(name::isFinishing);

		click(home, R.id.brand);
		Activity brands = follow(home);
		// Row 1 of the brand list is saved as the brand.
		Screens.tapRow((ListView) brands.findViewById(R.id.listView), 1);
		click(brands, R.id.save);
		waitFor(brands::isFinishing);
		assertEquals("百事可乐", ManagerApplication.getInstance().getBrandName());

		click(home, R.id.merchant);
		Intent pick = next(home);
		Activity merchants = Screens.start(pick);
		ListView merchantList = (ListView) merchants.findViewById(R.id.listView);
		waitFor(() -> merchantList.getAdapter() != null && merchantList.getAdapter().getCount() == 3);
		Screens.tapRow(merchantList, 0);
		click(merchants, R.id.save);
		// With a merchant chosen but no shop yet, a toast asks for the store.
		Screens.returnResult(home, pick, merchants);
		waitForToast("请选择所属门店");

		click(home, R.id.shop);
		Intent request = next(home);
		Activity shops = Screens.start(request);
		ListView list = (ListView) shops.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		Screens.tapRow(list, 0);
		click(shops, R.id.save);
		Screens.returnResult(home, request, shops);
		// Choosing shop row 0 sets shop S1 and merchant M1.
		waitFor(() -> "S1".equals(ManagerApplication.getInstance().getShopId()));
		assertEquals("M1", ManagerApplication.getInstance().getMerchantId());
		// Reloads the profile so the new name and brand saved above are shown.
		home.getUserInfo();
		waitFor(() -> "小王".equals(text(home, R.id.nickName)) && "百事可乐".equals(text(home, R.id.brand)));

		click(home, R.id.cashierNo);
		request = next(home);
		Activity number = Screens.start(request);
		// Saving cashier number 1001 leads to a dialog with an authorization button.
		type(number, R.id.cashierNo, "1001");
		click(number, R.id.save);
		Screens.returnResult(home, request, number);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.authorization) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.authorization).performClick();
		Dialog auth = ShadowDialog.getLatestDialog();
		// Opens the picker with argument 2 and picks row 1 as the leader.
		ListView leaders = (ListView) Screens.openPicker(auth.findViewById(R.id.chooseLeader), 2).findViewById(R.id.listView);
		leaders.performItemClick(leaders.getAdapter().getView(1, null, leaders), 1, 0);
		assertEquals("李主管", ((TextView) auth.findViewById(R.id.myLeader)).getText().toString());
		waitFor(() -> true);
		auth.findViewById(R.id.sendCode).performClick();
		// The server keeps the last code sent to this phone; it is typed in to confirm.
		waitFor(() -> Screens.server().lastCode("13700000020") != null);
		((android.widget.EditText) auth.findViewById(R.id.verification_Code)).setText(Screens.server().lastCode("13700000020"));
		auth.findViewById(R.id.getSaleNo).performClick();
		// The authorization dialog closes once the number is granted, and another dialog is then
		// showing.
		waitFor(() -> !auth.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
