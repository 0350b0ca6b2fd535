/*
 * Sends a like for postId on behalf of userId through WebservicesUtil.likePost and reports the
 * outcome to every registered OnPostLikeListener.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnPostLikeListener;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class UserPostTypeRequester implements Runnable {
	public static final String TAG = UserPostTypeRequester.class.getName();
	private int count;
	private long userId;
	private long postId;


	public UserPostTypeRequester(long userId,long postId) {
		super();
		this.userId = userId;
		this.postId=postId;
	}

	@Override
	public void run() {
		int statusCode = 0;
		try {
			CZResponse czResponse = WebservicesUtil.likePost(userId, postId);

			// Only an exact 200 sets statusCode, so any other reply or an exception reaches
			// onPostLikeError as 0.
			if (czResponse != null && czResponse.getResponseCode() == 200) {
				statusCode = czResponse.getResponseCode();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post like ", e);
		}

		// Each listener gets exactly one of the two callbacks, whether or not the request threw.
		final ArrayList<OnPostLikeListener> cbs = JalriZa.getInstance()
				.getUIListeners(OnPostLikeListener.class);
		for (final OnPostLikeListener cb : cbs) {
			if (statusCode == 200) {
				cb.onPostLikeSuccess(count);
			} else {
				cb.onPostLikeError(statusCode);
			}
		}

	}

}
