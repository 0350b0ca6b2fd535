/*
 * Shows Android toasts by posting to a handler on the main looper, so any thread may call these
 * methods. Even a call made on the main thread shows its toast only after the current task
 * finishes. showErrorToast is simply a long toast.
 */
package com.quavavel.czcommons.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Short, long and error toasts, shown on the UI thread whichever thread asks.
 */
public class Toast {

	private static void show(final Context context, final String message, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, message, duration).show();
			}
		});
	}

	public static void showShortToast(Context context, String message) {
		show(context, message, android.widget.Toast.LENGTH_SHORT);
	}

	public static void showShortToast(Context context, int resId) {
		// The string resource is resolved on the caller's thread, before the post.
		showShortToast(context, context.getString(resId));
	}

	public static void showLargeToast(Context context, String message) {
		show(context, message, android.widget.Toast.LENGTH_LONG);
	}

	public static void showErrorToast(Context context, String message) {
		showLargeToast(context, message);
	}
}
