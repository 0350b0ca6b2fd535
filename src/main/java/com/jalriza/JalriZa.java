/*
 * Application subclass that the rest of the app reaches as a process-wide singleton through
 * getInstance. The constructor records the instance, creates the main-thread Handler and the
 * listener map, and onCreate then loads the shared font, sets up the image loader, starts push
 * registration on a separate thread and configures analytics. The static analytics and tracker
 * fields stay null until onCreate has run, so screens that call JalriZa.tracker rely on the
 * application being created first. Most getters read the signed-in user's saved values through
 * AlratroSPUtils on every call, so they always return whatever was stored last.
 */
package com.jalriza;

import android.graphics.Typeface;
import android.os.Handler;

import com.quavavel.czcommons.util.PlatformUtil;
import com.quavavel.czcommons.util.StringUtil;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.R;
import com.jalriza.push.GCMRegistrationThread;
import com.jalriza.utils.AlratroSPUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.BaseUIListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class JalriZa extends Application {

	/**
	 * Set in the constructor, so getInstance returns the object the platform created.
	 */
	private static JalriZa _instance;
	private Typeface typeFace;

	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	public final static String TAG = com.dorrotro.android.data.Application.class
			.getName();
	private static String mRestServerRootURL;
	private boolean closed;

	public JalriZa() {
		_instance = this;
		closed = false;
		// The platform constructs the Application on the main thread, so this Handler posts to the
		// main looper.
		_handler = new Handler();

		uiListeners = new HashMap<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>>();
	}

	/**
	 * If called before the platform has constructed the application, this builds a bare instance
	 * that has not been through onCreate, leaving the typeface and tracker unset.
	 */
	public static JalriZa getInstance() {
		if (_instance == null)
			_instance = new JalriZa();
		return _instance;
	}

	private final Handler _handler;

	@Override
	public void runOnUiThread(Runnable r) {
		// Posts instead of running directly, so the runnable runs on the main thread later even
		// when called from the main thread itself.
		_handler.post(r);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/** initilize font typeface here **/
		typeFace = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

		/** image loader initialization here */
		UniversalImageLoaderUtil.initUniversalImageLoader(_instance);

		/** Registration with GCM server is done here */
		new Thread(new GCMRegistrationThread(_instance)).start();

		initTracker();
	}

	private void initTracker() {
		// Get the GoogleAnalytics singleton. Note that the SDK uses
		// the application context to avoid leaking activities.
		JalriZa.analytics = GoogleAnalytics.getInstance(this);
		// The period is in seconds: queued hits are sent every 1800 seconds, that is every 30
		// minutes.
		JalriZa.analytics.setLocalDispatchPeriod(1800);

		JalriZa.tracker = JalriZa.analytics
				.newTracker("UA-00000000-0"); // Replace with actual tracker/property
														// Id
		JalriZa.tracker.enableExceptionReporting(true);
		JalriZa.tracker.enableAdvertisingIdCollection(true);
		JalriZa.tracker.enableAutoActivityTracking(true);
	}

	/**
	 * Passes 0 as the fallback value; the block screen compares the result against a post's author
	 * id.
	 */
	public long getSignedInUserId() {
		return AlratroSPUtils.getInstance(_instance).getUserId(0l);
	}

	public String getDeviceToken() {
		return AlratroSPUtils.getInstance(JalriZa.this).getDeviceToken();
	}

	public long getPushId() {
		return AlratroSPUtils.getInstance(JalriZa.this).getPushId();
	}

	public Typeface getTypeface() {
		return typeFace;
	}

	/**
	 * Passes an empty string as the fallback value.
	 */
	public String getAuthToken() {
		return AlratroSPUtils.getInstance(JalriZa.this).getAuthToken(
				"");
	}

	/**
	 * Builds the agent on each call from a fixed browser string followed by the device UDID from
	 * PlatformUtil.
	 */
	public static String getUserAgent() {
		return "Mozilla/5.0 (X11; mandroid) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.2214.91 "
				+ PlatformUtil.getUDID(JalriZa.getInstance());
	}

	/**
	 * Lazily caches the resource value in a static field; it is read again whenever the cache is
	 * null or empty.
	 */
	public String getRestServerURL() {
		if (StringUtil.isEmpty(mRestServerRootURL)) {
			mRestServerRootURL = _instance.getString(R.string.rest_server_url);
		}

		return mRestServerRootURL;
	}

	public double getLat() {
		return AlratroSPUtils.getInstance(JalriZa.this).getLat();
	}

	public double getLng() {
		return AlratroSPUtils.getInstance(JalriZa.this).getLng();
	}
	public String getAccount() {
		// Passes null as the fallback value.
		return AlratroSPUtils.getInstance(JalriZa.this).getAccount(null);
	}

    /**
     * Listener collections keyed by listener interface class, created empty in the constructor.
     */
    private Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> uiListeners;
}
