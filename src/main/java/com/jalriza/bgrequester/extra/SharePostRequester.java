/*
 * Shares a post through WebservicesUtil.sharePost. On a 200 reply it parses the returned Post,
 * adds it to DataController, then tells every SharePostListner the result. Unlike several
 * requesters here, the error callback gets the server's actual response code, so a 500 reply
 * reaches onSharePostError(500).
 */
package com.jalriza.bgrequester.extra;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.SharePostListner;
import com.jalriza.model.Post;
import com.jalriza.model.PostBeforeShare;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharePostRequester implements Runnable {
	private PostBeforeShare post;
	public static final String TAG = SharePostRequester.class.getName();

	public SharePostRequester(PostBeforeShare post) {
		this.post = post;
	}

	@Override
	public void run() {
		int	statusCode=0;
		 Post publicPost = null;
		try{
			CZResponse czr = WebservicesUtil
					.sharePost(post);
			CZLogger.d("Post response-", czr.toString());
			CZLogger.d("Post status code-", "" + czr.getResponseCode());
			if (czr != null)
				statusCode = czr.getResponseCode();
				if (statusCode == 200) {
					publicPost = (Post) JsonUtil
							.toModel(czr.getResponseString(),
									new TypeToken<Post>() {
									}.getType());
					 // The post is handed to DataController before any listener is told of
					 // success.
					 DataController.getInstance().addNewPost(publicPost);
				}
		}catch (Exception e) {
			CZLogger.e(TAG, "Error_in_share_post_check_conn", e);

		}
		final ArrayList<SharePostListner> cbs = JalriZa.getInstance()
				.getUIListeners(SharePostListner.class);
		for (final SharePostListner cb : cbs) {
			// If parsing or adding throws after the 200 is recorded, listeners still get
			// onSharePostSuccess, possibly with publicPost null.
			if(statusCode==200)
				cb.onSharePostSuccess(publicPost);
			else
				cb.onSharePostError(statusCode);
		}


	}
}
