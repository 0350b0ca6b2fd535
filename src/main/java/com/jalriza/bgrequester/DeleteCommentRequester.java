/*
 * Asks the web service to delete one comment of a post for a user and reports the outcome to every
 * OnCommentDeleteListener. Only a non-null 200 response counts as success, and then listeners get
 * the comment id; every other outcome, including an exception, calls the error callback.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnCommentDeleteListener;
import com.jalriza.utils.WebservicesUtil;

/**
 * 
 * This request is for deleting a comment from the server
 * 
 */

public class DeleteCommentRequester implements Runnable {
	private long postId;
	private long commentId;
	private long userId;
	public static final String TAG = DeleteCommentRequester.class.getName();

	public DeleteCommentRequester(long userId, long postId, long commentId) {
		this.commentId = commentId;
		this.postId = postId;
		this.userId = userId;
	}

	@Override
	public void run() {
		CZResponse response;
		// Left at 0 on any failure, so the loop below reports an error.
		int responseCode = 0;

		try {
			response = WebservicesUtil.deleteComment(userId, postId, commentId);
			if (response != null && response.getResponseCode() == 200) {
				responseCode = response.getResponseCode();

			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post like ", e);

		}
		for (OnCommentDeleteListener listener : JalriZa.getInstance()
				.getUIListeners(OnCommentDeleteListener.class)) {
			if (responseCode == 200) {
				listener.onDeleteCommentSuccess(commentId);
			} else {
				listener.onDeleteCommentError();
			}

		}
	}

}
