/*
 * Asks the web service to remove the post described by a UserPostType from a read list and
 * notifies every RemovePostToReadListListener. Only a non-null response with code 200 counts as
 * success, and then listeners get the post id taken from that UserPostType; a null response,
 * another code or an exception leads to onRemoveFromReadListError.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.RemovePostToReadListListener;
import com.jalriza.model.UserPostType;
import com.jalriza.utils.WebservicesUtil;

/**
 * 
 * This request is for removing post from readlist
 * 
 */

public class RemoveFromReadListRequester implements Runnable {
	private UserPostType userPostType;
	public static final String TAG = RemoveFromReadListRequester.class
			.getName();

	public RemoveFromReadListRequester(UserPostType userPostType) {
		this.userPostType = userPostType;
	}

	@Override
	public void run() {
		CZResponse response;
		// Stays 0 unless the server answered 200.
		int responseCode = 0;
		try {
			response = WebservicesUtil.removeFromReadList(userPostType);
			if (response != null && response.getResponseCode() == 200) {
				responseCode = response.getResponseCode();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on remove post from readlist ", e);
		}
		for (RemovePostToReadListListener listener : JalriZa
				.getInstance().getUIListeners(RemovePostToReadListListener.class)) {
			if (responseCode == 200) {
				listener.onRemoveFromReadListSuccess(userPostType.getPostId());
			} else {
				listener.onRemoveFromReadListError();
			}

		}
	}

}
