/*
 * Deletes one fetish from a user's list on the server and reports the result to every
 * OnDeleteFetishListner. statusCode becomes 200 only on a 200 response and stays 0 otherwise, so
 * onDeleteFetishSuccess always gets 200 and onDeleteFetishError always gets 0.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnDeleteFetishListner;
import com.jalriza.utils.WebservicesUtil;

public  class DeletUserfetishRequester implements Runnable{
		private long userId;
		private int  fetishId;
		public static final String TAG = DeletUserfetishRequester.class.getName();
		
		public DeletUserfetishRequester(long userId, int fetishId) {
			this.userId = userId;
			this.fetishId = fetishId;
		}

		@Override
	public void run() {
		int statusCode = 0;
			try {
				CZResponse response = WebservicesUtil.deleteUserFetish(userId, fetishId);
				if (response != null) {
					if (response.getResponseCode()==200) {
						 statusCode = response.getResponseCode();
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Error on delete fetish ", e);
			}
			// Listeners are called on whatever thread runs this object, after the web call has
			// returned or failed.
			for (OnDeleteFetishListner listener : JalriZa.getInstance().getUIListeners(OnDeleteFetishListner.class)) {
				if (statusCode == 200) {
					listener.onDeleteFetishSuccess(statusCode);
				} else {
					listener.onDeleteFetishError(statusCode);
				}
			}
		}
	}
