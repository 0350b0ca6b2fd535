/*
 * Sends a user's notification settings to the server and tells every
 * NotificationSettingsChangedListener whether they were accepted. statusCode is set only by a 200,
 * so any other outcome, including a thrown exception, leads to the failure callback. Both
 * callbacks receive the same settings object that was sent, not a status code, so a listener can
 * tell which change the result refers to.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.NotificationSettingsChangedListener;
import com.jalriza.model.NotificationSettings;
import com.jalriza.utils.WebservicesUtil;

public class NotificationSettingsRequester implements Runnable {

	public static final String TAG = NotificationSettingsRequester.class
			.getName();
	private Context mContext;
	private NotificationSettings notificationSettings;
	private long userId;

	public NotificationSettingsRequester(Context context,
			NotificationSettings notificationSettings, long userId) {
		this.notificationSettings = notificationSettings;
		this.userId = userId;
		this.mContext = context;
	}

	@Override
	public void run() {
		int statusCode = 0;
		try {
			CZResponse response = WebservicesUtil.changeNotificationSettings(
					notificationSettings, userId);
			CZLogger.d(TAG, response.getResponseCode() + "");
			if (response != null) {
				if (response.getResponseCode() == 200) {
					statusCode = response.getResponseCode();
				}
			}
		} catch (Exception e) {
			// The log message comes from the app's string resources, which is why this object
			// keeps the Context passed to its constructor.
			CZLogger.e(TAG, mContext.getResources().getString(
					R.string.Error_in_setting_changes), e);
		}
		for (NotificationSettingsChangedListener listener : JalriZa
				.getInstance().getUIListeners(
						NotificationSettingsChangedListener.class)) {
			if (statusCode == 200) {
				listener.onChangeNotificationSettingsSuccess(notificationSettings);
			} else {
				listener.onChangeNotificationSettingsFailure(notificationSettings);
			}
		}
	}

}
