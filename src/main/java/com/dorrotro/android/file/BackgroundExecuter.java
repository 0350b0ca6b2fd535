/*
 * Singleton that hands each runnable to a cached thread pool, so tasks run concurrently on reused
 * or new threads and execute returns at once.
 */
package com.dorrotro.android.file;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests off the UI thread.
 */
public class BackgroundExecuter {

	private static final BackgroundExecuter instance = new BackgroundExecuter();

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static BackgroundExecuter getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
