package com.jalriza.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.czcommons.dialogs.MaterialDialog;
import com.jalriza.brodcast.Reminder;

/**
 * The rate-the-app prompt shown after a post is shared.
 */
public class PopupUtil {

	/** "Later" asks again on the first share after one day. */
	private static final long LATER_DELAY = 24L * 60 * 60 * 1000;

	/**
	 * Either answer sets the like, share and submit flags, which TimelineFragment reads as "the
	 * prompt was answered"; until then it prompts after every share. The Reminder broadcast clears
	 * the flags, which brings the prompt back. "Rate now" opens the store page and sets later, so
	 * no date brings the prompt back before the Reminder does; "Later" clears later and stores
	 * the date from which to ask again.
	 */
	public static void rateApplication(final Activity activity) {
		final AlratroSPUtils alratroSPUtils = new AlratroSPUtils();
		new MaterialDialog(activity)
				.setTitle("Rate the app")
				.setMessage("Enjoying the app? Please take a moment to rate it.")
				.setPositiveButton("Rate now", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alratroSPUtils.setLike(true);
						alratroSPUtils.setShare(true);
						alratroSPUtils.setSubmit(true);
						alratroSPUtils.setLater(true);
						RateApp.rateApp(activity);
					}
				})
				.setNegativeButton("Later", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alratroSPUtils.setLike(true);
						alratroSPUtils.setShare(true);
						alratroSPUtils.setSubmit(true);
						alratroSPUtils.setLater(false);
						long date = System.currentTimeMillis() + LATER_DELAY;
						alratroSPUtils.setDate(date);
						// The Reminder then clears the flags, so the next share asks again.
						((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, date,
								PendingIntent.getBroadcast(activity, 0, new Intent(activity, Reminder.class),
										PendingIntent.FLAG_IMMUTABLE));
					}
				})
				.show();
	}
}
