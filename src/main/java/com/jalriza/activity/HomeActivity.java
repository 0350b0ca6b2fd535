package com.jalriza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;

/**
 * The app's home screen.
 */
public class HomeActivity extends ActionBarActivity {

	/**
	 * Opens Home.
	 */
	public static void createIntent(Context context) {
		context.startActivity(new Intent(context, HomeActivity.class));
	}

	/**
	 * Opens Home over the screens below it, which are closed.
	 */
	public static void startActivityWithClearTop(Activity activity) {
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
