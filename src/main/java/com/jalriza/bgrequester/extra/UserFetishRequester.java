/*
 * Posts a UserFetish for a user to the server on a worker thread and tells each registered
 * onUserFetishListner the outcome as a bare status code. Any response code is passed on: a 200
 * reply gives onSuccessUserFetish(200) and a 403 reply gives onUnsuccessUserFetish(403). No
 * response or an exception gives 0.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.onUserFetishListner;
import com.jalriza.model.UserFetish;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class UserFetishRequester implements Runnable {
	public static final String TAG = UserFetishRequester.class.getName();
	/** The fetish. */
	private int fetish;
	/** The userId. */
	private long userId;
	private UserFetish userFetish;

	/**
	 * Instantiates a new user fetish requester.
	 * 
	 * @param userfetish
	 *            the fetish
	 * @param userId
	 *            the user id
	 */
	public UserFetishRequester(UserFetish userfetish, long userId) {
		super();
		this.userId = userId;
		userFetish = userfetish;
	}

	@Override
	public void run() {
		int statusCode = 0;

		try {
			CZResponse czResponse = WebservicesUtil.postUserFetish(userFetish,
					userId);

			if (czResponse != null) {
				statusCode = czResponse.getResponseCode();
				// A body that fails to parse is caught below, and because statusCode is already
				// 200, listeners still get the success call.
				if (statusCode == 200) {
					UserFetish userfetish = (UserFetish) JsonUtil.toModel(
							czResponse.getResponseString(),
							UserFetish.class);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on user fetish ", e);
		}

		final ArrayList<onUserFetishListner> cbs = JalriZa
				.getInstance().getUIListeners(onUserFetishListner.class);
		for (final onUserFetishListner cb : cbs) {
			if (statusCode == 200) {
				cb.onSuccessUserFetish(statusCode);
			}
			else { 
				cb.onUnsuccessUserFetish(statusCode);
			}
		}	

	}

}
