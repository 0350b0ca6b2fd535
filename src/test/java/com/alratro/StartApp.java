/*
 * Drives an app launch under Robolectric. It starts BackendServer and builds AlratroActivity from
 * the package's launch intent. For forty rounds it then follows any activity the current one has
 * started and lets the main looper run 250 ms of clock time. At the end it prints the class of the
 * last screen built and the text of its shown text views.
 */
package com.alratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the app as the device's launcher does, against the backend stand-in, follows the
 * screens that it opens and prints the one that it reaches. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start(BackendServer.DEFAULT_PORT);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(AlratroActivity.class, intent).setup().get();
		// Forty rounds of 250 ms give ten seconds of clock time and follow at most forty screen
		// changes. A screen opened after the last round is never reached.
		for (int step = 0; step < 40; step++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			// A short real pause lets background threads, such as network calls, answer before the
			// next round.
			Thread.sleep(25);
		}
		System.out.println("Screen reached: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped along with all of its children. The indent is passed down
		// unchanged, so the output is flat.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
