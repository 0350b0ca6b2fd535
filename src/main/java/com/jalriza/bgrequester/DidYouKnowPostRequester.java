/*
 * Pages through did-you-know posts for the signed-in user using a cursor made of the last post's
 * date and id, and hands each page to every DidYouKnowPostRequestListener. One instance keeps the
 * cursor between runs: the first run sends 0 and 0, and each 200 answer moves the cursor to the
 * values the server returns. The refresh flag passed to listeners is true from construction until
 * loadMore clears it. Nothing here writes the posts to DataController.
 */
package com.jalriza.bgrequester;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.DidYouKnowPostRequestListener;
import com.jalriza.model.Post;
import com.jalriza.model.PostList;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*-----------------------------------------------------------------------------------------------------------------------------------------*/
/**
 * Description : DidYouKnowPostRequester is a Runnable which will run in background and sends the request to server to get Did you know Post
 */
/*-----------------------------------------------------------------------------------------------------------------------------------------*/

public class DidYouKnowPostRequester implements Runnable {

	/**
	 * Cursor sent with the next request; both parts start at 0 and are replaced only after a
	 * parsed 200 response, so a failed request makes the next run ask for the same page.
	 */
	private int lastPostDate;
	private long lastPostId;
	private boolean pending;
	private boolean more = true;
	private boolean refresh = false;
	private Context mContext;
	public static final String TAG = DidYouKnowPostRequester.class.getName();

	public DidYouKnowPostRequester() {
		this.lastPostDate = 0;
		this.lastPostId = 0;
		this.pending = false;
		this.more = true;
		// The first page counts as a refresh until loadMore is called.
		refresh = true;

	}

	public boolean isMore() {
		return this.more;
	}

	public boolean isRequestPending() {
		return this.pending;
	}

	@Override
	public void run() {
		// Skips the whole request, listener calls included, if a previous run has not finished.
		if (!this.pending) {
			this.pending = true;
			CZResponse response = null;
			int statusCode = 0;
			PostList listModel = null;
			ArrayList<Post> posts = null;
			try {
				response = WebservicesUtil.getDidYouKnowPosts(JalriZa
						.getInstance().getSignedInUserId(), this.lastPostDate,
						this.lastPostId);
				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						this.more = true;
						listModel = (PostList) JsonUtil.toModel(
								response.getResponseString(),
								new TypeToken<PostList>() {
								}.getType());
						this.lastPostDate = listModel.getLastPostDate();
						this.lastPostId = listModel.getLastPostId();
						posts = listModel.getPosts();

					} else if (statusCode == 204) {
						// No more posts; isMore then reports false until a later 200.
						this.more = false;
					}
				}

			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_Latest_Post", e);
				// Any exception, including one while parsing a 200 body, reaches listeners as an
				// error with status 0.
				statusCode = 0;
			}
			onRequestComplete(statusCode, posts);
			this.pending = false;
		}
	}

	public void onRequestComplete(int statusCode, ArrayList<Post> posts) {
		for (DidYouKnowPostRequestListener listener : JalriZa
				.getInstance().getUIListeners(
						DidYouKnowPostRequestListener.class)) {
			if (statusCode == 200) {
				listener.onDidYouKnowPostRequestSuccess(posts, refresh);
			} else {
				listener.onDidYouKnowPostRequestError(statusCode);
			}
		}
	}

	/**
	 * Only clears refresh, since the cursor already moves forward on its own; later successes
	 * reach listeners with refresh false, and nothing on this instance sets it back to true.
	 */
	public DidYouKnowPostRequester loadMore() {
		refresh = false;
		return this;
	}

}
