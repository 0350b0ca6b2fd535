/*
 * Fetches pages of posts the signed-in user has shared, numbered from 0, keeps them in
 * DataController and reports each page with its number to every MySharedPostRequestListener. The
 * instance is reused across pages: loadMore advances the page before the next run, isMore turns
 * false after a 204, and isRequestPending reports a run in progress, during which a new run does
 * nothing.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.MySharedPostRequestListener;
import com.jalriza.model.Post;
import com.jalriza.model.PostList;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*-----------------------------------------------------------------------------------------------------------------------------*/
/**
 * 
 * MySharedPostRequester will get the posts which i have shared
 */
/*-----------------------------------------------------------------------------------------------------------------------------*/
public class MySharedPostRequester implements Runnable {

	/**
	 * Page number sent to the server and passed to listeners; only loadMore changes it, so it
	 * never returns to 0 on this instance.
	 */
	private int count;
	private boolean more, pending;
	public static final String TAG = MySharedPostRequester.class.getName();

	public MySharedPostRequester() {
		this.pending = false;
		// isMore reports false until a 200 response arrives.
		this.more = false;
	}

	@Override
	public void run() {
		if (!this.pending) {
			this.pending = true;
			CZResponse response = null;
			int statusCode = 0;
			ArrayList<Post> posts = null;
			PostList listModel = null;
			try {
				response = WebservicesUtil.getMySharedPosts(JalriZa
						.getInstance().getSignedInUserId(), this.count);
				Log.d("shared post-", response.toString());
				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						this.more = true;
						listModel = (PostList) JsonUtil.toModel(
								response.getResponseString(),
								new TypeToken<PostList>() {
								}.getType());
						// Page 0 replaces the cached shared posts and later pages are appended. The cache
						// gets a copy, so listeners get this page alone. The clear happens only after a 200,
						// so a failed first load keeps the old list.
						if (count == 0) {
							DataController.getInstance().clearMySharedPost();
						}
						DataController.getInstance().addMySharedPosts(
								new ArrayList<>(listModel.getPosts()));
						posts = listModel.getPosts();
					} else if (statusCode == 204) {
						this.more = false;
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_share_post_check_conn", e);
				// Any exception, a failed parse of a 200 body included, reaches listeners as an
				// error with status 0.
				statusCode = 0;
			}
			onRequestComplete(statusCode, posts);
			this.pending = false;
		}
	}

	public void onRequestComplete(int statusCode, ArrayList<Post> posts) {
		for (MySharedPostRequestListener listener : JalriZa
				.getInstance().getUIListeners(
						MySharedPostRequestListener.class)) {
			if (statusCode == 200) {
				// Listeners get the page number, for example 0 for the first load and 3 after
				// three loadMore calls.
				listener.onMyStoryPostRequestSuccess(posts, count);
			} else {
				listener.onMyStoryPostRequestError(statusCode);
			}
		}
	}

	public boolean isRequestPending() {
		return this.pending;
	}

	public boolean isMore() {
		return this.more;
	}

	/**
	 * Only advances the page and returns this for chaining; the caller must run the instance to
	 * fetch it.
	 */
	public MySharedPostRequester loadMore() {
		count++;
		return this;
	}

}
