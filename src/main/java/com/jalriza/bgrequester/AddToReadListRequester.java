/*
 * Asks the web service to add one post to one user's read list and then tells every registered
 * AddPostToReadListListener whether it worked. Success means a non-null response with code 200; a
 * null response, any other code or a thrown exception all end in the error callback.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.AddPostToReadListListener;
import com.jalriza.utils.WebservicesUtil;

/**
 * This Request is for adding post to readlist
 * 
 */
public class AddToReadListRequester implements Runnable {
	private long userId;
	private long postId;
	public static final String TAG = AddToReadListRequester.class.getName();

	public AddToReadListRequester(long userId, long postId) {
		this.userId = userId;
		this.postId = postId;
	}

	@Override
	public void run() {
		CZResponse response;
		// Stays 0 unless the server answers 200, so the listener loop needs only this one value to
		// choose success or error.
		int responseCode = 0;
		try {
			response = WebservicesUtil.addToReadList(userId, postId);
			if (response != null && response.getResponseCode() == 200) {
				responseCode = response.getResponseCode();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post like ", e);
		}
		for (AddPostToReadListListener listener : JalriZa.getInstance()
				.getUIListeners(AddPostToReadListListener.class)) {
			if (responseCode == 200) {
				listener.onAddToReadListSuccess();
			} else {
				listener.onAddToReadListError();
			}

		}
	}

}
