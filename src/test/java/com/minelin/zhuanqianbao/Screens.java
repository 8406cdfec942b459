package com.minelin.zhuanqianbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.volleywrapper.VolleyWrapper;
import com.minelin.zhuanqianbao.stub.ActionServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app's screens as the host would: starts what they start, waits for replies, reads texts. */
public class Screens {
	private static ActionServer server;

	/** A fresh action server stand-in with its seed data; the app's base-URL setting points at it. */
	public static synchronized ActionServer newServer() throws IOException {
		if (server != null) {
			server.stop();
		}
		server = new ActionServer(0);
		System.setProperty(VolleyWrapper.BASE_URL_PROPERTY, server.start());
		System.setProperty("zhuanqianbao.image.host", server.baseUrl().replaceAll("/$", ""));
		return server;
	}

	public static synchronized ActionServer server() throws IOException {
		return server == null ? newServer() : server;
	}

	/** Runs the main looper and waits until the condition holds (replies come from other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		for (int i = 0; i < 400 || System.currentTimeMillis() < deadline; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until the activity starts another one, and returns its intent. */
	public static Intent next(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one starts next. */
	public static <T extends Activity> T follow(Activity from) throws Exception {
		return start(next(from));
	}

	/** Picks an entry of the single-choice dialog that the view opens. */
	public static void choose(Activity a, int id, int index) {
		click(a, id);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/** Hands the child's result back to the activity that started it. */
	public static void returnResult(Activity parent, Intent request, Activity child) {
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps row i of a list whose adapter selects on a tap of the row's "layout". */
	public static void tapRow(android.widget.ListView list, int i) {
		list.getAdapter().getView(i, null, list).findViewById(R.id.layout).performClick();
	}

	/** Opens a picker dialog with the view until its list has the rows it loads, and returns it. */
	public static android.app.Dialog openPicker(final View opener, final int rows) throws Exception {
		final android.app.Dialog[] picker = new android.app.Dialog[1];
		waitFor(() -> {
			android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			opener.performClick();
			android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (latest != before && ((ListView) latest.findViewById(R.id.listView)).getAdapter().getCount() >= rows) {
				picker[0] = latest;
				return true;
			}
			if (latest != before) {
				latest.dismiss();
			}
			return false;
		});
		return picker[0];
	}

	/** Taps the load-more footer of a pull list, as a pull-up does. */
	public static void pullUp(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Logs in from the login screen and returns the home screen it opens. */
	public static <T extends Activity> T loginTo(String account, int roleIndex) throws Exception {
		Activity login = Robolectric.buildActivity(com.minelin.zhuanqianbao.ui.LoginActivity.class).setup().get();
		type(login, R.id.userName, account);
		type(login, R.id.password, "123456");
		choose(login, R.id.userRole, roleIndex);
		click(login, R.id.login);
		return follow(login);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the given text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The texts the screen shows. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Saves what the screen shows as a PNG. */
	public static File png(Activity a, File file) throws IOException {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
