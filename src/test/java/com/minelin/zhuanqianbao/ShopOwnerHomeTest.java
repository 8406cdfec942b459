/*
 * Exercises the shop owner and clerk home screens and the screens reached from them: the employee
 * list with add, edit and unbind, the shop manager's paged list, the mine page and the three-step
 * shop sign-up. Before each test a new server is started; each test then logs in with a seeded
 * phone number and role index and drives the screens with the Screens helpers. Server work is
 * awaited with waitFor, and list dialogs are answered through the private pick helper. Screens
 * started for a result get it back through Screens.returnResult, and the caller is then expected
 * to reload its list.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterSignThreeActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ShopManagerActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.SignInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop owner's and clerk's home: tabs and tiles, employees, shop manager, mine page, shop sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerHomeTest {

	@Before
	public void setUp() throws Exception {
		// Only the server is reset here, because each test logs in with its own account and role.
		Screens.newServer();
	}

	/**
	 * The indicator's children are the tabs, and their count differs between roles.
	 */
	private static ViewGroup tabs(Activity home) {
		return (ViewGroup) home.findViewById(R.id.indicator);
	}

	/** Picks row i of the picker dialog that is showing. */
	private static void pick(int i) {
		// Takes the newest dialog, so that dialog must be the picker the last click opened.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// performItemClick reaches the list's item-click listener, which a click on the row view
		// itself would not; the row view is built fresh from the adapter.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	@Test
	public void ownerAndClerkHomesWithTilesAndTheCashPart() throws Exception {
		// Role index 2 gives the owner home: three tabs, with employees second.
		DianZhuMainActivity owner = Screens.loginTo("13800000003", 2);
		assertEquals(3, tabs(owner).getChildCount());
		assertEquals("员工", ((TextView) tabs(owner).getChildAt(1)).getText().toString());
		click(owner, R.id.cash);
		// The cash tile must start an activity by a fixed class name from another package, so only
		// the intent is checked.
		assertEquals("com.meltavex.miyapay.activity.MainActivity", next(owner).getComponent().getClassName());
		click(owner, R.id.shopManage);
		assertEquals(ShopManagerActivity.class.getName(), next(owner).getComponent().getClassName());

		// Role index 3 gives the clerk home, with two tabs and 我的 second.
		DianZhuMainActivity clerk = Screens.loginTo("13800000004", 3);
		assertEquals(2, tabs(clerk).getChildCount());
		assertEquals("我的", ((TextView) tabs(clerk).getChildAt(1)).getText().toString());
	}

	@Test
	public void employeesListedAddedEditedUnboundAndRestored() throws Exception {
		final DianZhuMainActivity home = Screens.loginTo("13800000003", 2);
		tabs(home).getChildAt(1).performClick();
		final ListView list = (ListView) home.findViewById(R.id.listView);
		// The first page of employees gives 17 adapter rows, and the pull-up loads enough more to
		// reach 20.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17);
		Screens.pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 20);

		click(home, R.id.add);
		// The request intent is kept so that the add screen's result can be handed back to the
		// home screen later.
		Intent request = next(home);
		Activity add = Screens.start(request);
		type(add, R.id.name, "新店员");
		type(add, R.id.phone, "1234");
		click(add, R.id.accept);
		// The phone number is checked before the shop, so a short number is refused first.
		waitForToast("请输入正确的手机号码");
		type(add, R.id.phone, "13611112222");
		click(add, R.id.accept);
		waitForToast("请选择所属门店");
		// Shops load asynchronously, so the shop dialog is reopened until it lists more than one
		// row; each early dialog is dismissed so that getLatestDialog refers to the one just
		// opened.
		waitFor(() -> {
			click(add, R.id.shop);
			ListView shops = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
			if (shops.getAdapter().getCount() > 1) {
				return true;
			}
			ShadowDialog.getLatestDialog().dismiss();
			return false;
		});
		pick(1);
		click(add, R.id.accept);
		waitFor(add::isFinishing);
		// Handing the result back is expected to reload the list, which then has 21 rows with the
		// new clerk as the last data row.
		Screens.returnResult(home, request, add);
		waitFor(() -> list.getAdapter().getCount() == 21 && rowText(lastRow(list), R.id.name).equals("新店员"));

		View row = list.getAdapter().getView(1, null, list);
		row.performClick();
		request = next(home);
		Activity edit = Screens.start(request);
		// Waits until any dialog the edit screen opened has closed before typing into its fields.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		type(edit, R.id.name, "收银员小林林");
		type(edit, R.id.password, "pass99");
		click(edit, R.id.accept);
		waitFor(edit::isFinishing);
		Screens.returnResult(home, request, edit);
		waitFor(() -> rowText(list.getAdapter().getView(1, null, list), R.id.name).equals("收银员小林林"));
		// The new password must appear in the maintainStaff request the server logged.
		assertTrue(Screens.server().getLog().stream().anyMatch(l -> l.startsWith("maintainStaff") && l.contains("pass99")));

		// Edit mode: row 2 is tapped, and a tap on its dimission icon turns the status from 工作中 to
		// 已解绑.
		click(home, R.id.edit);
		list.getAdapter().getView(2, null, list).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.dimissionIcon).performClick();
		waitFor(() -> rowText(list.getAdapter().getView(2, null, list), R.id.dimission).equals("已解绑"));
		// A second tap on the icon must restore the 工作中 status.
		list.getAdapter().getView(2, null, list).findViewById(R.id.dimissionIcon).performClick();
		waitFor(() -> rowText(list.getAdapter().getView(2, null, list), R.id.dimission).equals("工作中"));
	}

	/**
	 * The adapter's last row is the load-more footer, so the last data row sits at count minus 2.
	 */
	private static View lastRow(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void shopsListedPagedAddedEditedAndDeleted() throws Exception {
		// Logs in first, then builds the shop manager directly instead of opening it through a
		// tile.
		Screens.loginTo("13800000007", 2);
		final ShopManagerActivity shops = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
		final ListView list = (ListView) shops.findViewById(R.id.listView);
		// The first page gives 17 rows, and the pull-up adds one more, for 18.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17);
		Screens.pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 18);

		click(shops, R.id.add);
		Intent request = next(shops);
		Activity add = Screens.start(request);
		type(add, R.id.shopName, "万家便利新店");
		type(add, R.id.addressEt, "中山路1号");
		click(add, R.id.cityLayout);
		// A city cannot be chosen before a province.
		waitForToast("请先选择省");
		// Provinces load asynchronously, so the dialog is reopened until it has more than one row.
		waitFor(() -> {
			click(add, R.id.provinceLayout);
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getAdapter().getCount() > 1) {
				return true;
			}
			if (ShadowDialog.getLatestDialog() != null) {
				ShadowDialog.getLatestDialog().dismiss();
			}
			return false;
		});
		pick(1);
		// An always-true condition makes waitFor idle the main looper once, so work queued by the
		// province pick runs before the city picker opens.
		waitFor(() -> true);
		click(add, R.id.cityLayout);
		pick(1);
		// Row 1 of the city list for province row 1 is expected to be 苏州市.
		assertEquals("苏州市", text(add, R.id.cityTv));
		click(add, R.id.add);
		waitFor(add::isFinishing);
		Screens.returnResult(shops, request, add);
		// After the result, the list reloads its first page of 17 rows; the pull-up then gives 19,
		// one more than before the add.
		waitFor(() -> list.getAdapter().getCount() == 17);
		Screens.pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 19);

		// Row 17 is the added shop, as the address on its edit screen confirms.
		list.getAdapter().getView(17, null, list).performClick();
		request = next(shops);
		Activity edit = Screens.start(request);
		assertEquals("中山路1号", text(edit, R.id.addressEt));
		type(edit, R.id.shopName, "万家便利旗舰店");
		click(edit, R.id.add);
		waitFor(edit::isFinishing);
		Screens.returnResult(shops, request, edit);
		waitFor(() -> list.getAdapter().getCount() == 17);
		Screens.pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 19 && rowText(list.getAdapter().getView(17, null, list), R.id.shopName).equals("万家便利旗舰店"));

		click(shops, R.id.edit);
		click(shops, R.id.delete);
		// Deleting with nothing selected is refused.
		waitForToast("请选择要删除的门店");
		// In edit mode a row tap selects that row, so two shops are selected and deleted together.
		list.getAdapter().getView(1, null, list).performClick();
		list.getAdapter().getView(2, null, list).performClick();
		click(shops, R.id.delete);
		// The reload must show 17 rows, with 万家便利3号店 now at position 1.
		waitFor(() -> list.getAdapter().getCount() == 17 && rowText(list.getAdapter().getView(1, null, list), R.id.shopName).equals("万家便利3号店"));
	}

	@Test
	public void minePageShowsProfileAvatarSignInfoAndChangesTheName() throws Exception {
		final DianZhuMainActivity home = Screens.loginTo("13800000003", 2);
		// The third tab is the mine page, and its nickname arrives from the server.
		tabs(home).getChildAt(2).performClick();
		waitFor(() -> "店主老陈".equals(text(home, R.id.nickName)));
		click(home, R.id.head);
		// Chooses the camera in the avatar dialog and answers the camera intent with a small
		// bitmap; the app-wide avatar must then point at an uploaded /files/ path.
		ShadowDialog.getLatestDialog().findViewById(R.id.take_btn).performClick();
		Intent camera = next(home);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		waitFor(() -> ManagerApplication.getInstance().getAvatar().contains("/files/"));

		click(home, R.id.signInfo);
		assertEquals(SignInfoActivity.class.getName(), next(home).getComponent().getClassName());
		click(home, R.id.nickName);
		Activity name = follow(home);
		type(name, R.id.nickName, "老陈");
		click(name, R.id.save);
		waitFor(name::isFinishing);
		// No result reaches the home screen after the rename here, so its user info is reloaded by
		// hand before the nickname is checked.
		home.getUserInfo();
		waitFor(() -> "老陈".equals(text(home, R.id.nickName)));
	}

	@Test
	public void aShopIsSignedUpInThreeSteps() throws Exception {
		// For this account the login leads to the sign-up agreement screen instead of a home
		// screen.
		Activity login = SignInTest.login("13800000005", "123456", 2);
		Activity sign = follow(login);
		click(sign, R.id.nextBtn);
		// The agreement must be accepted before the next step opens.
		waitForToast("请先同意签约协议");
		click(sign, R.id.checkLayout);
		click(sign, R.id.nextBtn);
		final Activity two = follow(sign);
		// Step two opens a dialog by itself, and it is dismissed before the form is filled.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		type(two, R.id.nameEt, "陈新");
		type(two, R.id.idCardEt, "110101199003071234");
		click(two, R.id.nextBtn);
		// The screen's ID check refuses the first number and accepts the second.
		waitForToast("请填写正确的身份证号");
		type(two, R.id.idCardEt, "11010519491231002X");
		click(two, R.id.nextBtn);
		waitForToast("请选择开户行");
		click(two, R.id.bankTv);
		pick(1);
		// Each always-true waitFor idles the looper once, so work queued by the previous pick runs
		// before the next picker opens.
		waitFor(() -> true);
		click(two, R.id.provinceTv);
		pick(0);
		waitFor(() -> true);
		click(two, R.id.cityTv);
		pick(1);
		type(two, R.id.cardNumEt, "6222");
		click(two, R.id.nextBtn);
		// A four-digit card number is refused, and the 19-digit one passes.
		waitForToast("请输入正确的银行卡号");
		type(two, R.id.cardNumEt, "6222020200112233445");
		click(two, R.id.nextBtn);
		Intent step = next(two);
		assertEquals(RegisterSignThreeActivity.class.getName(), step.getComponent().getClassName());
		// Once step two passes, the app-wide state must read 1.
		assertEquals("1", ManagerApplication.getInstance().getState());
		Activity three = Screens.start(step);
		Screens.returnResult(two, step, three);
		// Sending step three's result back must make step two finish.
		assertTrue(two.isFinishing());
		click(three, R.id.nextBtn);
		assertEquals(ShopManagerActivity.class.getName(), next(three).getComponent().getClassName());

		Activity info = Robolectric.buildActivity(SignInfoActivity.class).setup().get();
		// The sign-info screen must show the bank and city chosen in step two.
		waitFor(() -> "中国建设银行".equals(text(info, R.id.bankTv)) && "宁波市".equals(text(info, R.id.cityTv)));
	}
}
