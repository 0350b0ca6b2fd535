package com.jalriza.bgrequester.extra;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.HotPostRequesterListener;
import com.jalriza.model.Post;
import com.jalriza.model.PostList;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

/**
 * Pages through hot posts for the current user; count is the page index and refresh tells
 * listeners whether a result starts a new list.
 */
public class HotPostRequester implements Runnable{
	public static final String Tag = HotPostRequester.class.getName();
	private boolean pending = false;
	private Context mContext;
	private int count;
	private boolean more = false ;
	private boolean refresh = false ;
	
	/**
	 * The first run reports refresh = true.
	 */
	public HotPostRequester() {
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
		// Overlapping runs are skipped without calling listeners.
		if (!pending) {
			pending =true;
			int statusCode = 0;
			ArrayList<Post> posts = null;
			try {
				CZResponse response = WebservicesUtil.getHotPosts(JalriZa.getInstance().getSignedInUserId(), count) ;
				if (response!= null) {
				   statusCode = response.getResponseCode();
				   if (statusCode == 200) {
					   more = true;
					   PostList postList = (PostList)JsonUtil.toModel(response.getResponseString(), PostList.class);
					   posts = postList.getPosts();
				  }else if (statusCode == 204) {
				   more = false ;
				}
			}
		  }catch (Exception e) {
			CZLogger.e(Tag, "Error_in_getting_Latest_Post", e);
			statusCode = 0;
		}
			// If parsing throws after a 200, statusCode is set back to 0 and listeners get an
			// error.
			onRequestComplete(statusCode, posts);
			pending = false;
	}
 }
	
	
	public void onRequestComplete(int statusCode,ArrayList<Post> posts) {
		for (HotPostRequesterListener listener : JalriZa.getInstance().getUIListeners(HotPostRequesterListener.class)) {
			if (statusCode == 200) 
			{
			  listener.onHotPostRequestSuccess(posts ,refresh);
			}
			else {
			  listener.onHotPostRequestError(statusCode);
			}
		}
	}

	/**
	 * Advances the page and switches to append mode; nothing on this instance sets refresh back
	 * to true.
	 */
	public HotPostRequester loadMore() {
		count = count + 1 ;
		refresh = false;
		return this;
	}
	
	}
