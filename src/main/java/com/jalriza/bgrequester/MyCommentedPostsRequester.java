/*
 * Fetches pages of posts the signed-in user has commented on, numbered from 0, keeps them in
 * DataController and reports each page to every MyCommentedPostsRequestListener along with its
 * page number. One instance is reused across pages: loadMore advances the page before the next
 * run, isMore turns false after a 204, and isRequestPending reports a run in progress, during
 * which a new run does nothing.
 */
package com.jalriza.bgrequester;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.MyCommentedPostsRequestListener;
import com.jalriza.model.Post;
import com.jalriza.model.PostList;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*----------------------------------------------------------------------------------------------------------------------*/
/**
 * 
 * This requester will fetch the posts which i have commented
 */
/*----------------------------------------------------------------------------------------------------------------------*/

public class MyCommentedPostsRequester implements Runnable {
	/**
	 * Page number sent to the server and to listeners; it only grows, through loadMore, so going
	 * back to page 0 takes a new instance.
	 */
	private int count;
	private boolean more, pending;
	public static final String TAG = MyCommentedPostsRequester.class.getName();

	public MyCommentedPostsRequester() {
		this.pending = false;
		// more starts false, so isMore reports false until the first 200 arrives.
		this.more = false;
	}

	@Override
	public void run() {
		if (!this.pending) {
			this.pending = true;
			CZResponse response = null;
			int statusCode = 0;
			PostList listModel = null;
			ArrayList<Post> posts = null;
			try {
				response = WebservicesUtil.getMyCommentedPosts(
						JalriZa.getInstance().getSignedInUserId(), this.count);
				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						this.more = true;
						listModel = (PostList) JsonUtil.toModel(
								response.getResponseString(),
								new TypeToken<PostList>() {
								}.getType());
						// Page 0 replaces the cached commented posts and later pages are appended. The cache
						// gets a copy, so listeners get this page alone. The clear happens only after a 200,
						// so a failed first load keeps the old list.
						if (count == 0) {
							DataController.getInstance().clearMyCommentedPost();
						}
						posts = listModel.getPosts();
						DataController.getInstance().addMyCommentedPosts(new ArrayList<>(posts));
					} else if (statusCode == 204) {
						this.more = false;
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_Comment_Post", e);
				// Any exception, a failed parse of a 200 body included, reaches listeners as an
				// error with status 0.
				statusCode = 0;
			}
			onRequestComplete(statusCode, posts);
			this.pending = false;
		}
	}

	public void onRequestComplete(int statusCode, ArrayList<Post> posts) {
		for (MyCommentedPostsRequestListener listener : JalriZa
				.getInstance().getUIListeners(
						MyCommentedPostsRequestListener.class)) {
			if (statusCode == 200) {
				// Listeners get the page number, for example 0 for the first load and 2 after two
				// loadMore calls.
				listener.onMyCommentPostRequestSuccess(posts, this.count);
			} else {
				listener.onMyCommentPostRequestError(statusCode);
			}
		}
	}

	public boolean isMore() {
		return this.more;
	}

	public boolean isRequestPending() {
		return this.pending;
	}

	/**
	 * Sends nothing by itself; the caller still has to run the instance to fetch the new page.
	 */
	public MyCommentedPostsRequester loadMore() {
		count++;
		return this;
	}

}
