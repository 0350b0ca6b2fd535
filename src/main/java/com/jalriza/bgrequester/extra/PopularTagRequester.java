/*
 * Searches for tags that match a query. It sends the query encoded with EncodingDecodingUtils plus
 * count as the page index, and reports to every PopularTagResponseListener with the original
 * query. Success depends on tags being non-null, not on the status code, so only a 200 whose body
 * parses counts. pending blocks overlapping runs and, unlike in the other requesters, is cleared
 * before listeners are called.
 */
package com.jalriza.bgrequester.extra;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.PopularTagResponseListener;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PopularTagRequester implements Runnable {
	private static final String TAG = PopularTagRequester.class.getName();
	private String mSearchQuery;
	private int count;
	private  ArrayList<String> tags = null;
	private boolean pending = false;
	private boolean more = false ;
	
	public PopularTagRequester(String searchQuery) {
		this.mSearchQuery = searchQuery;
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
			 // Cleared at the start of each run so that a failed run cannot hand listeners the
			 // previous page's tags.
			 tags = null ;
				try {
				   CZResponse response = WebservicesUtil.getTags(EncodingDecodingUtils.encodeString(mSearchQuery),count);
				   if (response != null) {
					   statusCode = response.getResponseCode();
					   if (response.getResponseCode() == 200) {
						   more = true;
						   // The anonymous TypeToken subclass supplies the full generic type
						   // ArrayList<String>, which a class literal such as ArrayList.class
						   // cannot carry.
						   tags=(ArrayList<String>)JsonUtil.toModel(response.getResponseString(),new TypeToken<ArrayList<String>>() {}.getType());
					    }
					   else if (statusCode == 204) {
						more = false;
					  }
				  }
				} catch(Exception e) {
					CZLogger.e(TAG,"Error in getting tags");
			   }
			 pending = false;
			  for (PopularTagResponseListener listener : JalriZa.getInstance().getUIListeners(PopularTagResponseListener.class)) {
				if (tags != null) {
					listener.onPopularTagResponseSuccess(tags,mSearchQuery);
				}else {
					// statusCode is 0 when no response arrived. If parsing throws after a 200, the
					// catch does not reset it, so the error callback receives 200.
					listener.onPopularTagResponseError(mSearchQuery, statusCode);
				}
			}
		}
	}

	public PopularTagRequester loadMore() {
		count = count + 1;
		return this;
	}

}
