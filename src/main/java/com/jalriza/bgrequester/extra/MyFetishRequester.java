/*
 * Fetches pages of the signed-in user's own fetishes, with count as the page index, and reports
 * them to every MyFetishListner. On a 200 the parsed list also replaces Singleton.fetishArrayList,
 * so that field holds only the most recently fetched page, not every page. run is skipped while
 * pending is set, and loadMore advances count before the next run.
 */
package com.jalriza.bgrequester.extra;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.activity.Singleton;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.MyFetishListner;
import com.jalriza.model.Fetish;
import com.jalriza.model.MyFetishList;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class MyFetishRequester implements Runnable{
	public static final String TAG = MyFetishRequester.class.getName();
	private boolean pending = false;
	private boolean more = false;
	private int count ;
	@Override
	public void run() {
		if (!pending) {
			pending = true;
			int statusCode = 0;
			ArrayList<Fetish> fetishes = null;
			try {
				CZResponse response = WebservicesUtil.getMyFetish(JalriZa.getInstance().getSignedInUserId(),count);
				if (response != null) {
					// A 204 or any other non-200 code reaches listeners as an error carrying that
					// code; 0 means no response arrived or something threw.
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						more = true;
						MyFetishList  fetishList= (MyFetishList)JsonUtil.toModel(response.getResponseString(), MyFetishList.class);
						fetishes = fetishList.getFetishs();
						Singleton.getInstance().fetishArrayList=fetishList.getFetishs();
					}else if (statusCode == 204) {
						more = false;
					}
				}
			} catch (Exception e) {
				CZLogger.e(TAG, "Error_in_getting_fetishes", e);
				statusCode = 0;
			}
			onRequestComplete(statusCode, fetishes);
			pending = false;
		}
	}
	
	public void onRequestComplete(int statusCode,ArrayList<Fetish> fetishs) {
		for (MyFetishListner listener : JalriZa.getInstance().getUIListeners(MyFetishListner.class)) {
			if (statusCode == 200)  {
				listener.onMyFetishSuccess(fetishs);
			}else {
				listener.onMyFetishError(statusCode);
			}
		}
	}
	
	public boolean isMore() {
		return more;
	}
	public MyFetishRequester loadMore() {
		count = count + 1 ;
		return this;
	}
}
