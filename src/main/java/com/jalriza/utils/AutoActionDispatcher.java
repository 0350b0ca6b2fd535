package com.jalriza.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action once a pause has passed; a new dispatch or a stop drops the pending one.
 */
public class AutoActionDispatcher {

	private static final AutoActionDispatcher instance = new AutoActionDispatcher();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pending;

	public static AutoActionDispatcher getInstance() {
		return instance;
	}

	public synchronized void dispatch(Runnable action, long delayMillis) {
		stop();
		pending = action;
		handler.postDelayed(action, delayMillis);
	}

	public synchronized void stop() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
