package br.com.velvero.torcidabayern;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ads.AdConfig;

import dao.SettingsDao;
import dao.SongDao;

import database.ScoreDatabase;

import java.lang.reflect.Field;

final class TestSupport {
	/** Clears the app's singletons, which outlive each test's application in the same JVM. */
	static void reset() throws Exception {
		// Nulls each static "instance" field, so the next getInstance builds an object bound to
		// the current test's application.
		for (Class<?> type : new Class<?>[] { SettingsDao.class, SongDao.class, ScoreDatabase.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Restores the ad flags that tests change.
		AdConfig.adsEnabled = true;
		AdConfig.lastInterstitialShown = null;
	}

	/** Waits up to five seconds for the activity to start another, running the main looper. */
	static Intent awaitStarted(Activity activity) throws InterruptedException {
		Intent intent = null;
		// 50 ticks of 100 ms make five seconds. The real sleep lets other threads post work, which
		// idle then runs on the main looper.
		for (int tick = 0; tick < 50 && intent == null; tick++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	static int backgroundRes(View view) {
		// Gives the resource id the background was created from; the view must have a background.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
