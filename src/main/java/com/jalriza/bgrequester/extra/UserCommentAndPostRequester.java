/*
 * Requests the signed-in user's comment and post values on a worker thread. While pending is true,
 * a call to run returns at once with no request and no callback. After the request,
 * onRequestComplete gives each UserCommentAndPostListner a success or an error callback carrying
 * the status code.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.UserCommentAndPostListner;
import com.jalriza.model.UserCommentAndPost;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Fetches the current user's comment and post values and stores them in AlratroSPUtils. Listeners
 * learn only the status code.
 */
public class UserCommentAndPostRequester implements Runnable {
	/** The Constant TAG. */
	public static final String TAG = UserCommentAndPostRequester.class.getName();
	
	/** The pending. */
	private boolean pending = false;
	
	/** The more. */
	private boolean more = false;
	private Context context;
	public UserCommentAndPostRequester(Context c) {
		context=c;
	}

	@Override
	public void run() {
		if (!pending) {
			pending = true;
			int statusCode = 0;
			try {
				CZResponse czResponse = WebservicesUtil
						.getUserCommentAndPost(JalriZa.getInstance()
								.getSignedInUserId());
				if (czResponse != null) {
					// Any response code is kept, so a 404 reply reaches
					// onUserCommentAndPostError(404). No response, or an exception before this
					// point, leaves 0.
					statusCode = czResponse.getResponseCode();
					if (statusCode == 200) {
						more = true;
						UserCommentAndPost userCommentAndPost = (UserCommentAndPost) JsonUtil.toModel(czResponse.getResponseString(), new TypeToken<UserCommentAndPost>() {}.getType());
						// If the parsed object is null or a store call throws, the exception is
						// caught, but statusCode is already 200, so listeners still get the
						// success callback.
						AlratroSPUtils.getInstance(context).setMyComment(userCommentAndPost.getComment());
						AlratroSPUtils.getInstance(context).setMyPost(userCommentAndPost.getPost());
						
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_Like_Post", e);
			}

			onRequestComplete(statusCode);

			// Cleared only after listeners have run, so isRequestPending reports true through both
			// the request and the notification.
			pending = false;
		}

	}

	public boolean isRequestPending() {
		return pending;
	}


	public void onRequestComplete(int statusCode) {
		final ArrayList<UserCommentAndPostListner> cbs = JalriZa
				.getInstance().getUIListeners(UserCommentAndPostListner.class);
		for (final UserCommentAndPostListner cb : cbs) {
			if (statusCode == 200) {
				cb.onUserCommentAndPostSuccess(statusCode);
			} else {
				cb.onUserCommentAndPostError(statusCode);
			}
		}
	}
}
