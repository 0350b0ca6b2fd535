/*
 * Fetches pages of posts the signed-in user has liked, numbered from 0, keeps them in
 * DataController and reports each page to every MyLikedPostsRequestListener with its page number.
 * The same instance serves every page: loadMore advances the page before the next run, isMore
 * turns false after a 204, and a run started while another is pending does nothing.
 */
package com.jalriza.bgrequester;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.MyLikedPostsRequestListener;
import com.jalriza.model.Post;
import com.jalriza.model.PostList;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*--------------------------------------------------------------------------------------------------------*/
/**
 * 
 * MyLikedPostRequester will fetch the list of posts which I have liked
 */
/*--------------------------------------------------------------------------------------------------------*/
public class MyLikedPostRequester implements Runnable {
	/**
	 * Page number sent to the server and to listeners; only loadMore changes it, and it never goes
	 * back to 0.
	 */
	private int count;
	private boolean more, pending;
	public static final String TAG = MyLikedPostRequester.class.getName();

	public MyLikedPostRequester() {
		this.pending = false;
		// isMore reports false until the first 200 response sets more to true.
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
				response = WebservicesUtil.getMyLikedPosts(JalriZa
						.getInstance().getSignedInUserId(), this.count);

				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						this.more = true;
						listModel = (PostList) JsonUtil.toModel(
								response.getResponseString(),
								new TypeToken<PostList>() {
								}.getType());
						// Page 0 replaces the cached liked posts and later pages are appended. The cache
						// gets a copy, so listeners get this page alone. The clear happens only after a 200,
						// so a failed first load keeps the old list.
						if (count == 0) {
							DataController.getInstance().clearMyLikedPost();
						}
						posts = listModel.getPosts();
						DataController.getInstance().addMyLikedPosts(new ArrayList<>(posts));
					} else if (statusCode == 204) {
						this.more = false;
					}
				}

			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_Like_Post", e);
				// Any exception, a failed parse of a 200 body included, is reported to listeners
				// as an error with status 0.
				statusCode = 0;
			}
			onRequestComplete(statusCode, posts);
			this.pending = false;
		}

	}

	public boolean isRequestPending() {
		return pending;
	}

	public void onRequestComplete(int statusCode, ArrayList<Post> posts) {
		for (MyLikedPostsRequestListener listener : JalriZa
				.getInstance().getUIListeners(
						MyLikedPostsRequestListener.class)) {
			if (statusCode == 200) {
				// The page number lets a listener tell the first page, 0, from later ones, such as
				// 1 after one loadMore call.
				listener.onMyLikePostRequestSuccess(posts, this.count);
			} else {
				listener.onMyLikePostRequestError(statusCode);
			}
		}
	}

	public boolean isMore() {
		return this.more;
	}

	/**
	 * Advances the page and returns this for chaining; nothing is sent until the instance runs
	 * again.
	 */
	public MyLikedPostRequester loadMore() {
		count++;
		return this;
	}

}
