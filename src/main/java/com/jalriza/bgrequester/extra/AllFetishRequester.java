/*
 * Fetches one page of the whole fetish list for the signed-in user, with count as the page index,
 * and passes the result to every registered AllFetishListener. A run that starts while pending is
 * set does nothing. loadMore only increments count, so callers call it before the next run to get
 * the next page. A 200 sets more and a 204 clears it; any non-200 code reaches listeners as an
 * error carrying that code.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.AllFetishListener;
import com.jalriza.model.AllFetish;
import com.jalriza.model.Fetish;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class AllFetishRequester implements Runnable{
	public static final String TAG = AllFetishRequester.class.getName();
	private boolean pending = false;
	private boolean more = false;
	private int count ;
	private Context context;
	@Override
	public void run() {
		if (!pending) {
			pending = true;
			// Left at 0 when no response arrives, and reset to 0 if the call or the parsing
			// throws, so listeners then get onAllFetishError(0).
			int statusCode = 0;
			ArrayList<Fetish> fetishes = null;
			try {
				CZResponse response = WebservicesUtil.getAllFetish(JalriZa.getInstance().getSignedInUserId(),count);
				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						more = true;
						AllFetish allFetish= (AllFetish)JsonUtil.toModel(response.getResponseString(), AllFetish.class);
						fetishes = allFetish.getFetishs();
					}else if (statusCode == 204) {
						more = false;
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_Like_Post", e);
				statusCode = 0;
			}
			onRequestComplete(statusCode, fetishes);
			pending = false;
		}
	}
	
	public boolean isRequestPending() {
		return pending;
	}
	
	
	
	public void onRequestComplete(int statusCode,ArrayList<Fetish> fetishes) {
		for (AllFetishListener listener : JalriZa.getInstance().getUIListeners(AllFetishListener.class)) {
			if (statusCode == 200)  {
				listener.onAllFetishSuccess(fetishes);
			}else {
				listener.onAllFetishError(statusCode);
			}
		}
	}
	
	public boolean isMore() {
		return more;
	}
	public AllFetishRequester loadMore() {
		count = count + 1 ;
		return this;
	}
	
	
}
