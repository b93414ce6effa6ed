/*
 * Follows the app from its launcher intent, building each activity from the intent that started
 * it. It prints each screen's visible views as an indented tree. It stops after two screens, or
 * sooner if a screen starts nothing within the wait.
 */
package br.com.velvero.torcidabayern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, from its launcher intent, follows the screen it opens and
 * prints what each screen shows. Not part of the test suite: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Two passes cover the launcher screen and the one it opens. A null intent ends the loop
		// early.
		for (int screen = 0; screen < 2 && intent != null; screen++) {
			// The started component must be an Activity subclass, otherwise asSubclass throws a
			// ClassCastException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== " + type.getSimpleName());
			print(activity.getWindow().getDecorView(), "");
			intent = TestSupport.awaitStarted(activity);
			if (intent != null)
				System.out.println("-> opens " + intent.getComponent().getShortClassName());
		}
	}

	private static void print(View view, String indent) {
		// A hidden view's children are skipped with it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		else if (view.getId() >>> 24 == 0x7f)
			System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
					+ (view.getBackground() != null ? " (background shown)" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
