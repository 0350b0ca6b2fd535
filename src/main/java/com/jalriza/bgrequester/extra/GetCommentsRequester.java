/*
 * Loads the comments on one post page by page, sending lastCommentId as the cursor and replacing
 * it with the value from each parsed page. Each page goes to every GetCommentRequesterListener
 * together with refresh. A run that overlaps one in flight does nothing. A 200 sets more, a 204
 * clears it, and other codes leave both more and the cursor as they were and reach listeners as
 * errors. The first request sends a cursor of 0.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.GetCommentRequesterListener;
import com.jalriza.model.Comment;
import com.jalriza.model.CommentList;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class GetCommentsRequester implements Runnable {
	public static final String TAG = GetCommentsRequester.class.getName();
	private long postId;
	private Context mContext;
	private boolean pending = false;
	private long lastCommentId = 0;
	private boolean more = false;
	/**
	 * Passed to success callbacks; once loadMore sets it to false, nothing on this instance sets
	 * it back.
	 */
	private boolean refresh = false;

	/**
	 * A new instance reports its first page with refresh = true.
	 */
	public GetCommentsRequester(long postId) {
		this.postId = postId;
		refresh = true;
	}

	public boolean isMore() {
		return more;
	}

	public boolean isRequestPending() {
		return pending;
	}

	@Override
	public void run() {
		if (!pending) {
			pending = true;
			int statusCode = 0;
			ArrayList<Comment> comments = null;
			try {
				CZResponse response = WebservicesUtil.getCommentsOnAPost(postId,
						lastCommentId);
				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						more = true;
						CommentList commentList = (CommentList) JsonUtil
								.toModel(response.getResponseString(), CommentList.class);
						comments = commentList.getComments();
						// Updated only after the body has parsed, so a failed or non-200 run
						// leaves the cursor in place and the next run asks for the same page
						// again.
						lastCommentId = commentList.getLastCommentId();
					} else if (statusCode == 204) {
						more = false;
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_Latest_Post", e);
				statusCode = 0;
			}
			onRequestComplete(statusCode, comments);
			pending = false;
		}
	}

	public void onRequestComplete(int statusCode,
			ArrayList<Comment> comments) {
		for (GetCommentRequesterListener listener : JalriZa.getInstance()
				.getUIListeners(GetCommentRequesterListener.class)) {
			if (statusCode == 200) {
				listener.onGetCommentRequestSuccess(comments, refresh);
			} else {
				listener.onGetCommentRequestError(statusCode);
			}
		}
	}

	/**
	 * This does not move the cursor itself; the next page follows from lastCommentId set by the
	 * previous successful run. It only marks later results as appended pages.
	 */
	public GetCommentsRequester loadMore() {
		refresh = false;
		return this;
	}
}
