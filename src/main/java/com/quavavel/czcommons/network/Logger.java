/*
 * Wraps android.util.Log with the v, d, e, i and w levels, each with and without a Throwable.
 * Every method forwards to Log only when ENABLE_LOGS is true. With the constant false, all calls
 * do nothing. Callers still build their message strings before the call.
 */
package com.quavavel.czcommons.network;

import android.util.Log;

public class Logger {
	
	/**
	 * A compile-time constant, so logging is switched on only by changing it here and rebuilding;
	 * nothing can toggle it at runtime.
	 */
	private static final boolean ENABLE_LOGS = false;

	public static void v(String TAG, String message){
		if (ENABLE_LOGS)
			Log.v(TAG, message);
	}

	public static void v(String TAG, String message, Throwable t){
		if (ENABLE_LOGS)
			Log.v(TAG, message, t);
	}
	
	public static void d(String TAG, String message){
		if (ENABLE_LOGS)
			Log.d(TAG, message);
	}

	public static void d(String TAG, String message, Throwable t){
		if (ENABLE_LOGS)
			Log.d(TAG, message, t);
	}

	public static void e(String TAG, String message){
		if (ENABLE_LOGS)
			Log.e(TAG, message);
	}

	public static void e(String TAG, String message, Throwable t){
		if (ENABLE_LOGS)
			Log.e(TAG, message, t);
	}
	
	public static void i(String TAG, String message) {
		if (ENABLE_LOGS)
			Log.i(TAG, message);
	}

	public static void i(String TAG, String message, Throwable t){
		if (ENABLE_LOGS)
			Log.i(TAG, message, t);
	}

	public static void w(String TAG, String message) {
		if (ENABLE_LOGS)
			Log.w(TAG, message);
	}

	public static void w(String TAG, String message, Throwable t){
		if (ENABLE_LOGS)
			Log.w(TAG, message, t);
	}
}
