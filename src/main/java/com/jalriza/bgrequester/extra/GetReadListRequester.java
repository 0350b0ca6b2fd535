/*
 * Pages through a user's read list, sending count as the page index, and reports each page's posts
 * to every GetReadListRequesterListener. run does nothing while pending is set. loadMore only
 * increments count, so callers call it before re-running to fetch the next page. A 200 sets more
 * and parses the posts. A 204 clears more and, like any non-200 code, reaches listeners as an
 * error with that code.
 */
package com.jalriza.bgrequester.extra;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.GetReadListRequesterListener;
import com.jalriza.model.Post;
import com.jalriza.model.PostList;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class GetReadListRequester implements Runnable{

	public static final String TAG = GetReadListRequester.class.getName();
	
	private long userId;
	/**
	 * Set at the start of run and cleared only after the listeners return, so isRequestPending is
	 * still true inside the callbacks.
	 */
	private boolean pending = false;
	private boolean more = false;
	/**
	 * Starts at 0 and is only ever increased, by loadMore.
	 */
	private int count; 
	
	public GetReadListRequester(long userId) {
		this.userId =  userId;
	}
	
	@Override
	public void run() {
		// 0 when no response arrives, the request throws or a 200 body does not parse.
		int statusCode = 0;
		if (!pending) {
			ArrayList<Post> posts = null;
			pending = true;
			try {
				CZResponse response = WebservicesUtil.getReadList(userId, count);
				if(response!=null){
					statusCode = response.getResponseCode();
					if (response.getResponseCode()==200) {
						statusCode = response.getResponseCode();
						more = true;
						PostList postList= (PostList)JsonUtil.toModel(response.getResponseString(), PostList.class);
						posts = postList.getPosts();
					}else if (statusCode == 204) {
						more = false;
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_ReadList", e);
				statusCode = 0;
			}
			// If parsing throws after a 200, statusCode is set back to 0 and listeners get an
			// error.
			onRequestComplete(statusCode,posts);
			pending = false;
		}
	}

	public boolean isRequestPending() {
		return pending;
	}
	
	public void onRequestComplete(int statusCode , ArrayList<Post> readList) {
		for (GetReadListRequesterListener listener : JalriZa.getInstance().getUIListeners(GetReadListRequesterListener.class)) {
			if (statusCode == 200) {
				listener.onGetReadListSuccess(readList);
			} else {
				listener.onGetReadListError(statusCode);
			}
		}
	}		

	public boolean isMore() {
		return more;
	}
	
	public GetReadListRequester loadMore() {
		count = count + 1 ;
		return this;
	}
	
}
