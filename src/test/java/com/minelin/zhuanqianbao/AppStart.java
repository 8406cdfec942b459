package com.minelin.zhuanqianbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minelin.zhuanqianbao.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): the stand-ins, then the app as Android starts it. It follows where
 * the app goes, prints each screen's texts and saves a PNG of it under target/screens. The app is
 * started twice: a first start, then a later one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int shot;

	@Test
	public void start() throws Exception {
		Screens.server();
		for (int launch = 1; launch <= 2; launch++) {
			Activity screen = Robolectric.buildActivity(SplashActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			show(screen);
			screen = Screens.follow(screen);
			show(screen);
			while (screen.findViewById(R.id.next) != null && !screen.isFinishing()) {
				Screens.click(screen, R.id.next);
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null) {
					screen = Screens.start(next);
				}
				show(screen);
			}
		}
	}

	private void show(Activity screen) throws Exception {
		File png = Screens.png(screen, new File("target/screens/" + (++shot) + "-" + screen.getClass().getSimpleName() + ".png"));
		System.out.println("== " + screen.getClass().getName() + " (" + png + ")");
		for (String text : Screens.texts(screen)) {
			System.out.println("   " + text);
		}
	}
}
