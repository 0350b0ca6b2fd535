/*
 * Holds the process-wide application object and the shared services that managers reach through
 * getInstance: a list of managers to load, UI listeners grouped by listener interface, one
 * background thread and a main-thread handler. Managers registered before onCreate wait for it to
 * run, and those added later are loaded at once. Both paths hold the managers lock, so each
 * manager is loaded exactly once.
 */
package com.dorrotro.android.data;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base application: keeps the shared instance, the UI listeners, the registered managers and a
 * background thread.
 */
public class Application extends android.app.Application {

	private static Application instance;

	private final Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> uiListeners = new HashMap<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>>();

	private final ArrayList<Object> managers = new ArrayList<Object>();

	/**
	 * A single thread, so background tasks run one at a time in the order they were given.
	 */
	private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean loaded;

	public Application() {
		// Set in the constructor so that getInstance already works before onCreate, for example
		// when DatabaseManager takes it as its context.
		instance = this;
	}

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (managers) {
			// Set under the same lock that addManager takes, so a manager is loaded either here or
			// in addManager, never both.
			loaded = true;
			for (Object manager : managers) {
				load(manager);
			}
		}
	}

	/**
	 * Managers that register after start are loaded at once.
	 */
	public void addManager(Object manager) {
		synchronized (managers) {
			managers.add(manager);
			if (loaded) {
				load(manager);
			}
		}
	}

	private void load(Object manager) {
		if (manager instanceof OnLoadListener) {
			((OnLoadListener) manager).onLoad();
		}
	}

	public void runInBackground(Runnable runnable) {
		backgroundExecutor.execute(runnable);
	}

	public void runOnUiThread(Runnable runnable) {
		handler.post(runnable);
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseUIListener> ArrayList<T> getUIListeners(Class<T> cls) {
		synchronized (uiListeners) {
			Collection<T> collection = (Collection<T>) uiListeners.get(cls);
			// A copy is returned so callers can notify the listeners while others add or remove
			// themselves. A class with no listeners gives an empty list.
			return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseUIListener> void addUIListener(Class<T> cls, T listener) {
		synchronized (uiListeners) {
			Collection<T> collection = (Collection<T>) uiListeners.get(cls);
			if (collection == null) {
				collection = new ArrayList<T>();
				uiListeners.put(cls, collection);
			}
			// A listener registered twice for the same class is kept once, compared by equals.
			if (!collection.contains(listener)) {
				collection.add(listener);
			}
		}
	}

	public <T extends BaseUIListener> void removeUIListener(Class<T> cls, T listener) {
		synchronized (uiListeners) {
			Collection<? extends BaseUIListener> collection = uiListeners.get(cls);
			if (collection != null) {
				collection.remove(listener);
			}
		}
	}

	/**
	 * The phone book is not read for chat contacts.
	 */
	public boolean isContactsSupported() {
		return false;
	}

	public void onError(final int resourceId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Application.this, resourceId, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void onError(NetworkException networkException) {
		onError(networkException.getResourceId());
	}
}
