/*
 * Deletes one of a user's posts on the server, removes it from the shared posts held in
 * DataController on success, and then notifies every OnPostDeleteListener. Only a non-null
 * response with code 200 counts as success.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.utils.WebservicesUtil;

/**
 * 
 * This request is for deleting a post from the server
 * 
 */
public class DeletePostRequester implements Runnable {
	private long postId;
	private long userId;
	public static final String TAG = DeleteCommentRequester.class.getName();

	public DeletePostRequester(long userId, long postId) {
		this.postId = postId;
		this.userId = userId;
	}

	@Override
	public void run() {
		CZResponse response;
		// Stays 0 for a null response, a non-200 code or an exception, each of which reaches
		// onDeletePostError.
		int responseCode = 0;
		try {
			response = WebservicesUtil.deletePost(userId, postId);
			if (response != null && response.getResponseCode() == 200) {
				responseCode = response.getResponseCode();

				// The cache is updated before the listeners run, so a listener that reads
				// DataController on success already finds the post gone.
				if (responseCode == 200) {
					DataController.getInstance().removeSharedPost(postId);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post delete ", e);
		}
		for (OnPostDeleteListener listener : JalriZa.getInstance()
				.getUIListeners(OnPostDeleteListener.class)) {
			if (responseCode == 200) {
				listener.onDeletePostSuccess(postId);
			} else {
				listener.onDeletePostError();
			}

		}
	}

}
