package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.KinkMeListener;
import com.jalriza.model.KinkMe;
import com.jalriza.utils.WebservicesUtil;

/**
 * Fetches the KinkMe detail of friendId for userId and reports it to KinkMeListener instances.
 */
public class KinkMeRequester implements Runnable {

	public static final String TAG = KinkMeRequester.class.getName();
	private long userId;
	private long friendId;

	public KinkMeRequester(long userId, long friendId) {
		this.userId = userId;
		this.friendId = friendId;
	}

	@Override
	public void run() throws IllegalStateException {
		KinkMe kinkMeDetail = null;
		int status = 0;
		try 
		{
			CZResponse response = WebservicesUtil.getKinkMeUserDetail(userId,friendId);
			status = response.getResponseCode();
			if (response != null && status == 200) 
			{
				// Only a 200 body is parsed; an error body is not a detail.
				kinkMeDetail = (KinkMe) JsonUtil.toModel(response.getResponseString(),KinkMe.class);
			}
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error in get kink me detail ", e);
		}
		for (KinkMeListener listener : JalriZa.getInstance().getUIListeners(KinkMeListener.class)) 
		{
			// Success needs a 200 whose body parsed to a detail; on error, status is the server
			// code, or 0 if the call threw before it was read.
			if (kinkMeDetail != null) 
			{
				listener.onKinkMeUserDetailSuccess(kinkMeDetail,friendId);
			} 
			else 
			{
				listener.onKinkMeUserDetailError(status);
			}
		}
	}

}
