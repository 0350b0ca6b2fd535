/*
 * Passes tagged messages straight to android.util.Log at verbose, debug or error level; the error
 * overload with a Throwable also logs its stack trace.
 */
package com.quavavel.czcommons.util;

import android.util.Log;

/**
 * Log output of the app.
 */
public class CZLogger {

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
