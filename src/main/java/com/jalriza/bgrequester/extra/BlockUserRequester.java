/*
 * Sends a block request built from a BlockUser plus the acting user's id, and tells every
 * OnBlockUserListener the outcome. Only a 200 is copied into status. Any other code, a null
 * response or an exception leaves status at 0, so onBlockPostError always receives 0.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.BlockUser;
import com.jalriza.listener.OnBlockUserListener;
import com.jalriza.utils.WebservicesUtil;

public class BlockUserRequester implements Runnable{
	public final static String TAG = BlockUserRequester.class.getName();
	private BlockUser blockUser;
	private long userId;
	private int count;
	
	public BlockUserRequester(BlockUser data,long userId) {
	    this.blockUser =data;
	    this.userId=userId;
	}
	@Override
	public void run() {
		int status = 0 ;
		try {
			CZResponse response = WebservicesUtil.blockUser(blockUser, userId);

			if (response != null) {
				if (response.getResponseCode()==200) {
					status = response.getResponseCode();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post like ", e);
		}
		for (OnBlockUserListener listener : JalriZa.getInstance().getUIListeners(OnBlockUserListener.class)) {
			if (status == 200) {
				listener.onBlockPostSuccess();
			} else {
				listener.onBlockPostError(status);
			}
		}
		
	}

}
