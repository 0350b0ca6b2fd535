package com.jalriza.push;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.jalriza.R;
import com.jalriza.utils.AlratroSPUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the device for push messages and stores its token.
 */
public class GCMRegistrationThread implements Runnable {

	private static final String TAG = GCMRegistrationThread.class.getName();

	private final Context context;

	public GCMRegistrationThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			String token = GoogleCloudMessaging.getInstance(context).register(
					context.getString(R.string.gcm_sender_id));
			AlratroSPUtils.getInstance(context).setDeviceToken(token);
		} catch (Exception e) {
			CZLogger.e(TAG, "Push registration failed", e);
		}
	}
}
