/*
 * Sends an edit of a post, made as the signed-in user, to the web service and passes the post
 * returned by the server to every OnEditPostListener. Success is judged by whether a Post was
 * parsed from a 200 response, not by the code alone, so a null response, another code, an unparsed
 * body or any exception all end in onEditPostError.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.model.EditPostReq;
import com.jalriza.model.Post;
import com.jalriza.utils.WebservicesUtil;

/**
 * 
 * This Request is for editing a post on the server
 * 
 */

public class EditPostRequester implements Runnable {
	private EditPostReq mEditPostReq;
	public static final String TAG = EditPostRequester.class.getName();

	public EditPostRequester(EditPostReq editPostReq) {
		this.mEditPostReq = editPostReq;
	}

	@Override
	public void run() {
		Post editedPost = null;
		try {
			CZResponse response = WebservicesUtil.editPost(mEditPostReq,
					JalriZa.getInstance().getSignedInUserId());
			// Starts at 0 so a null response falls through to the error callback.
			int statusCode = 0;
			if (response != null) {
				statusCode = response.getResponseCode();
			}
			if (statusCode == 200) {

				editedPost = (Post) JsonUtil.toModel(
						response.getResponseString(), Post.class);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post edit ", e);
		}
		for (OnEditPostListener listener : JalriZa.getInstance()
				.getUIListeners(OnEditPostListener.class)) {
			if (editedPost != null) {
				listener.onEditPostSuccess(editedPost);
			} else {
				listener.onEditPostError();
			}

		}
	}
}
