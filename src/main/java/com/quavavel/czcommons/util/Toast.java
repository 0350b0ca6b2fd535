package com.quavavel.czcommons.util;

import android.content.Context;

/**
 * Short, long and error toasts.
 */
public class Toast {

	public static void showShortToast(Context context, String message) {
		android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId) {
		showShortToast(context, context.getString(resId));
	}

	public static void showLargeToast(Context context, String message) {
		android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
	}

	public static void showErrorToast(Context context, String message) {
		showLargeToast(context, message);
	}
}
