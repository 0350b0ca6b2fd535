/*
 * Provides static logging calls at five levels, v, d, e, i and w, each with and without a
 * Throwable. Callers still build their message strings before the empty bodies run.
 */
package com.jalriza.httpclient;

/**
 * Logging class. All methods are no-ops; nothing is logged.
 */
public class Logger {
	final private static boolean ENABLE_LOGS = false;

	static public void v(String TAG, String message) {
	}

	static public void v(String TAG, String message, Throwable e) {
	}

	static public void d(String TAG, String message) {
	}

	static public void d(String TAG, String message, Throwable e) {
	}

	static public void e(String TAG, String message) {
	}

	static public void e(String TAG, String message, Throwable e) {
	}

	static public void i(String TAG, String message) {
	}

	static public void i(String TAG, String message, Throwable e) {
	}

	static public void w(String TAG, String message) {
	}

	static public void w(String TAG, String message, Throwable e) {
	}
}
