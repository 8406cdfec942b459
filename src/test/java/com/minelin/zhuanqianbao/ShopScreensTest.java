/*
 * Builds the shop screens directly with Robolectric, without a home screen, and checks how they
 * behave: cart totals and payment choice, the order list, saving a commodity price, the shop name,
 * the cashier form checks and the promotion share dialog. A new server is started before each
 * test, and only the commodity test logs in first. Most checks read view texts and visibility or
 * wait for a validation toast.
 */
package com.minelin.zhuanqianbao;

import static com.minelin.zhuanqianbao.Screens.click;
import static com.minelin.zhuanqianbao.Screens.follow;
import static com.minelin.zhuanqianbao.Screens.text;
import static com.minelin.zhuanqianbao.Screens.type;
import static com.minelin.zhuanqianbao.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.Product;
import com.minelin.zhuanqianbao.ui.AddCashierActivity;
import com.minelin.zhuanqianbao.ui.CashActivity;
import com.minelin.zhuanqianbao.ui.CommodityDetailActivity;
import com.minelin.zhuanqianbao.ui.IndentHistoryActivity;
import com.minelin.zhuanqianbao.ui.MyCashiserActivity;
import com.minelin.zhuanqianbao.ui.MyGeneralizeActivity;
import com.minelin.zhuanqianbao.ui.MyShopActivity;
import com.minelin.zhuanqianbao.ui.PayMoneyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop screens the host starts by intent: cart and pay code, orders, commodity, my shop, cashiers, promotion. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.newServer();
	}

	@Test
	public void cartRecomputesItsTotalAndSubmitsToThePayCode() throws Exception {
		Activity cart = Robolectric.buildActivity(CashActivity.class).setup().get();
		// The cart opens with a total of 9.5 from its initial items.
		assertEquals("￥9.5", text(cart, R.id.totalMoney));
		ListView list = (ListView) cart.findViewById(R.id.listView);
		// Adding one of row 0 raises the total by 2.0 to 11.5, so row 0 costs 2.0 each.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cashier_add).performClick();
		assertEquals("￥11.5", text(cart, R.id.totalMoney));
		// Two reductions of row 1 lower the total by 3.0 to 8.5, which is 1.5 per unit.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cashier_reduce).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.cashier_reduce).performClick();
		assertEquals("￥8.5", text(cart, R.id.totalMoney));
		// Deleting row 2 takes off 1.5 more and leaves 7.0.
		list.getAdapter().getView(2, null, list).findViewById(R.id.delete).performClick();
		assertEquals("￥7.0", text(cart, R.id.totalMoney));

		click(cart, R.id.weChatLayout);
		// Choosing WeChat shows its tick and hides selectZfb.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.selectWeChat).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.selectZfb).getVisibility());
		click(cart, R.id.moreLayout);
		// The union pay entry of the more-payment dialog answers with a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.unionPay).performClick();
		waitForToast("银联支付");
		click(cart, R.id.submit);
		PayMoneyActivity pay = follow(cart);
		// The pay code screen must receive the cart's final total.
		assertEquals("￥7.0", text(pay, R.id.totalMoney));
	}

	@Test
	public void orderHistoryListsItsOrders() {
		Activity orders = Robolectric.buildActivity(IndentHistoryActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.listView);
		// The order list is filled during setup, so 9 rows are there with no wait.
		assertEquals(9, list.getAdapter().getCount());
		assertTrue(((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.commodityName)).getText().length() > 0);
	}

	@Test
	public void commodityPriceIsChangedOnTheServer() throws Exception {
		// Logs in before the detail screen is built; the screen gets its product from intent
		// extras.
		Screens.loginTo("13800000003", 2);
		Product product = new Product();
		product.setProductCode("6901234567892");
		product.setProductName("矿泉水");
		product.setProductPrice("3.50");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommodityDetailActivity.class)
				.putExtra("commodityDetail", product).putExtra("commodityCode", "6901234567892");
		Activity detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
		assertEquals("矿泉水", text(detail, R.id.commodityName));
		// An empty price is refused, while 4.00 saves with a success toast.
		type(detail, R.id.price, "");
		click(detail, R.id.save);
		waitForToast("请输入价格");
		type(detail, R.id.price, "4.00");
		click(detail, R.id.save);
		waitForToast("修改成功");
	}

	@Test
	public void myShopShowsTheShopAndItsNameIsChecked() throws Exception {
		// The screen reads the shop name from app-wide state, so it is set before the screen is
		// built.
		ManagerApplication.getInstance().setMerchantName("美好超市");
		Activity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		assertEquals("美好超市", text(shop, R.id.shopName));
		click(shop, R.id.shopNameLayout);
		Activity name = follow(shop);
		assertEquals("美好超市", text(name, R.id.shopName));
		// An emptied name must be refused on save.
		type(name, R.id.shopName, "");
		click(name, R.id.save);
		waitForToast("请输入店铺名");
	}

	@Test
	public void cashiersListAndAddingOneIsChecked() throws Exception {
		Activity cashiers = Robolectric.buildActivity(MyCashiserActivity.class).setup().get();
		// The cashier list starts empty.
		assertEquals(0, ((ListView) cashiers.findViewById(R.id.listView)).getAdapter().getCount());
		click(cashiers, R.id.addBtn);
		AddCashierActivity add = follow(cashiers);
		// Checks run in this order: name, then a password length of 6 to 32, then a mix of
		// character kinds; 12345 fails on length, and 123456, all digits, fails on the mix.
		click(add, R.id.save);
		waitForToast("请输入姓名");
		type(add, R.id.name, "小林");
		type(add, R.id.userName, "xiaolin");
		type(add, R.id.password, "12345");
		click(add, R.id.save);
		waitForToast("密码位数不符合6-32");
		type(add, R.id.password, "123456");
		click(add, R.id.save);
		waitForToast("密码需组合数字、字母或符号！");
	}

	@Test
	public void myPromotionOpensItsShareDialog() {
		Activity promotion = Robolectric.buildActivity(MyGeneralizeActivity.class).setup().get();
		// Share opens a dialog, and its cancle button must close it.
		click(promotion, R.id.share);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
