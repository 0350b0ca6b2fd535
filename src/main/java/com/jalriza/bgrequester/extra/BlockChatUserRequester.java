/*
 * Asks the server to block chat between userId and friendId, and on a 200 records the block
 * locally through DataController before telling every OnBlockChatUserListener. status is set only
 * by a 200, so a null response, an exception or any other code reaches onBlockChatUserError with
 * 0.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.OnBlockChatUserListener;
import com.jalriza.model.ChatBlockUser;
import com.jalriza.utils.WebservicesUtil;

public class BlockChatUserRequester implements Runnable{

	private static final String TAG = BlockChatUserRequester.class.getName();
	private int userId;
	private int friendId;
	
	public BlockChatUserRequester(int userId, int friendId) {
		this.userId = userId;
		this.friendId = friendId;
	}
	@Override
	public void run() {
		int status = 0;
		try {
			CZResponse response = WebservicesUtil.blockChatUser(userId, friendId);
			if (response != null) {
				if (response.getResponseCode()==200) {
					status = response.getResponseCode();
					if (status == 200) {
						// Recorded before the listener loop, so a success callback can already
						// find friendId in the local block list.
						DataController.getInstance().addChatBlockUser(new ChatBlockUser(friendId));
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on post like ", e);
		}
		for (OnBlockChatUserListener listener : JalriZa.getInstance().getUIListeners(OnBlockChatUserListener.class)) {
			if (status == 200) {
				listener.onBlockChatUserSuccess();
			} else {
				listener.onBlockChatUserError(status);
			}
		}
	}

}
