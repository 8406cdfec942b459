/*
 * Starts the app as Robolectric does from the manifest and runs SplashActivity until it finishes,
 * then checks where it routed. A first start goes to the guide, and three taps of next there lead
 * to the login screen. A later start, marked by the first_start preference set to false, with an
 * empty token goes straight to login. Robolectric gives each test a fresh application and
 * preferences, which is what makes the first test a first start.
 */
package com.minelin.zhuanqianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.ui.SplashActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts: the manifest's Application, then the launcher, which routes by first start and token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Runs the splash until it has routed, and returns where it went. */
	static Intent routeFromSplash() throws InterruptedException {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// At most 100 rounds: each sleeps 50 ms of real time for background work and moves the
		// paused main looper 500 ms ahead so delayed posts run. That is about 5 s real and 50 s
		// simulated before the assert below fails.
		for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		}
		assertTrue(splash.get().isFinishing());
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideAndThenTheLogin() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ManagerApplication);
		Intent next = routeFromSplash();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		// Three taps of next run through the guide; the last one starts the login screen.
		for (int i = 0; i < 3; i++) {
			welcome.findViewById(R.id.next).performClick();
		}
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartWithoutTokenGoesToLogin() throws Exception {
		// commit writes at once, so the splash reads first_start as false.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("first_start", false).commit();
		ManagerApplication.getInstance().setToken("");
		Intent next = routeFromSplash();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
