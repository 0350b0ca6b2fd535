/*
 * Static wrappers over android.util.Log, where both e and d log at error level.
 */
package com.dorrotro.android.utils;

import android.util.Log;

public class Logger {
	/**
	 * Compile-time constant set to true, so the d methods always log.
	 */
	public static final boolean DEBUG_BUILD = true;
	
	public static void e(String tag, String mesg, Throwable tr) {
		Log.e(tag, mesg, tr);
	}
	
	public static void e(String tag, String mesg) {
		Log.e(tag, mesg);
	}
	
	public static void d(String tag, String mesg, Throwable tr) {
		if (DEBUG_BUILD) {
			Log.e(tag, mesg, tr);
		}
	}
	
	public static void d(String tag, String msg) {
		if (DEBUG_BUILD) {
			Log.e(tag, msg);
		}
	}
}
