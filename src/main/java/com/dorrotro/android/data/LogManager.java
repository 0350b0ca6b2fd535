/*
 * Thin static wrappers over android.util.Log for debug, info and error output. eString logs the
 * same way as e, and forceE adds the throwable's stack trace.
 */
package com.dorrotro.android.data;

import android.util.Log;

/**
 * Log output of the chat layer.
 */
public class LogManager {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void eString(String tag, String message) {
		Log.e(tag, message);
	}

	public static void forceE(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
