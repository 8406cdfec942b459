/*
 * Logs in as a promoter before each test, then drives the promotion, feedback and work screens
 * reached from the home tiles. Each test follows a tile with Screens.follow, waits for server
 * replies with waitFor, and then asserts on screen texts, toasts, app-wide state on
 * ManagerApplication and the request log the server keeps. A new server is started for each test,
 * so its seed data and log begin afresh.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.stub.ActionServer;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.TakePhotoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The promoter's promotion and sharing, feedback, work and receipt photo, from a promoter's login. */
@RunWith(RobolectricTestRunner.class)
public class PromoterWorkTest {
	/**
	 * Kept so tests can search its request log for the calls a screen made.
	 */
	private ActionServer server;
	private CuXiaoMainActivity home;

	@Before
	public void setUp() throws Exception {
		// Must run before the login, which sends its request to this server.
		server = Screens.newServer();
		// Picks the first entry of the login screen's role dialog; the home screen comes back
		// through loginTo's type parameter, so a different screen fails here with a
		// ClassCastException.
		home = Screens.loginTo("13800000001", 0);
	}

	@Test
	public void promoteShowsTheCodeRefreshesItSharesAndCopies() throws Exception {
		click(home, R.id.generalize);
		Activity promote = follow(home);
		String before = text(promote, R.id.pmnCode);
		assertEquals("推广码:P000001", before);
		// Refreshing fetches a new code, so the test waits until the shown text differs from the
		// first one.
		click(promote, R.id.refreshLayout);
		waitFor(() -> !text(promote, R.id.pmnCode).equals(before));
		// The refreshed QR image path must end in the new promotion code followed by .png.
		assertTrue(ManagerApplication.getInstance().getSpreadQrcode().endsWith(ManagerApplication.getInstance().getPmnCode() + ".png"));

		// SENT is static and outlives a single test, so it is cleared to count only the six shares
		// below.
		ShareAction.SENT.clear();
		int[] targets = {R.id.weChatFriend, R.id.weChatCircle, R.id.QQ, R.id.Qzone, R.id.sina, R.id.email};
		// Each pass opens a fresh share dialog and taps one target in the newest dialog.
		for (int target : targets) {
			click(promote, R.id.share);
			ShadowDialog.getLatestDialog().findViewById(target).performClick();
		}
		assertEquals(6, ShareAction.SENT.size());
		// Index 3 is the fourth target tapped, Qzone, so SENT must keep the order of the taps.
		assertEquals(SHARE_MEDIA.QZONE, ShareAction.SENT.get(3).getPlatform());
		// The shared link is expected to carry spread_code=P000001, the code shown before the
		// refresh.
		assertTrue(ShareAction.SENT.get(0).getTargetUrl().contains("spread_code=P000001"));

		click(promote, R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy must put exactly the link of the first share on the clipboard.
		assertEquals(ShareAction.SENT.get(0).getTargetUrl(), clipboard.getText().toString());
	}

	@Test
	public void feedbackIsSentWithTagsAndEarlierFeedbackLoadsMore() throws Exception {
		click(home, R.id.feedback);
		Activity feedback = follow(home);
		ListView list = (ListView) feedback.findViewById(R.id.listView);
		GridView tags = (GridView) feedback.findViewById(R.id.gridView);
		// Tags and the first page of feedback load asynchronously; 4 tags and 13 rows show that
		// both replies were handled.
		waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 4 && list.getAdapter().getCount() == 13);

		click(feedback, R.id.submit);
		waitForToast("请输入反馈信息");
		// 601 characters are typed, and the counter reading 500/500 means the field keeps at most
		// 500.
		type(feedback, R.id.content, "x" + new String(new char[600]).replace('\0', 'y'));
		assertEquals("500/500", text(feedback, R.id.count));
		type(feedback, R.id.content, "收银很快");
		// Selects the second tag; the log check below expects it to be sent as 服务态度.
		tags.getAdapter().getView(1, null, tags).performClick();
		click(feedback, R.id.submit);
		// After submitting, the list is expected to reload to 13 rows with the new feedback at
		// position 2.
		waitFor(() -> list.getAdapter().getCount() == 13 && "收银很快".equals(rowText(list, 2, R.id.content)));
		assertTrue(server.getLog().stream().anyMatch(l -> l.startsWith("reportFeedbackTag") && l.contains("服务态度")));

		// Taps the load-more footer: three more rows arrive, 13 to 16, and position 2 still holds
		// the new entry.
		Screens.pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 16);
		assertEquals("收银很快", rowText(list, 2, R.id.content));
	}

	/**
	 * Builds a fresh row view for the position from the adapter and reads one TextView from it,
	 * without depending on rows the ListView has laid out.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void workItemsAreReportedAndTheReceiptPhotoIsUploaded() throws Exception {
		click(home, R.id.myWork);
		Activity work = follow(home);
		ListView tiles = (ListView) work.findViewById(R.id.listView);
		// Waits for the two work tiles: tile 1 opens a work item and tile 0 the receipt photo
		// screen.
		waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 2);

		tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.layout).performClick();
		Activity item = follow(work);
		ListView materials = (ListView) item.findViewById(R.id.listView);
		// Selects the first material before submitting the item.
		materials.getAdapter().getView(0, null, materials).findViewById(R.id.layout).performClick();
		click(item, R.id.submit);
		waitForToast("提交成功，获得奖励2元");
		// The app-wide balance must read 149.50 after the reward.
		assertEquals("149.50", ManagerApplication.getInstance().getAllBalance());

		tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.layout).performClick();
		TakePhotoActivity photo = follow(work);
		// Submitting before any photo exists must be refused.
		click(photo, R.id.submit);
		waitForToast("请先拍摄或选择小票照片");
		click(photo, R.id.take_btn);
		// The camera intent is answered with an 8x8 bitmap under the data extra, the way a camera
		// thumbnail result arrives.
		Intent camera = next(photo);
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		click(photo, R.id.submit);
		// The photo screen finishes once the submit succeeds, and only then is the toast checked.
		waitFor(photo::isFinishing);
		assertEquals("提交成功，获得奖励2元", Screens.toast());
		// The reportMyWork request must carry the uploaded photo's /files/ path.
		assertTrue(server.getLog().stream().anyMatch(l -> l.startsWith("reportMyWork") && l.contains("/files/")));
	}
}
