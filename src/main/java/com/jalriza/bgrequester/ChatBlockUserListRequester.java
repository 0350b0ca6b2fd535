/*
 * Fetches the signed-in user's chat block list one page at a time, stores each received page in
 * DataController and reports the result to every ChatBlockUserListListener. The same instance is
 * reused across pages: loadMore bumps the page counter before the next run, isMore reports whether
 * the last answer was 200 rather than 204, and isRequestPending lets callers see that a run is in
 * progress.
 */
package com.jalriza.bgrequester;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.ChatBlockUserListListener;
import com.jalriza.model.ChatBlockUser;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ChatBlockUserListRequester implements Runnable {
	/**
	 * Page number sent to the server; it starts at 0 and only loadMore changes it, so it is never
	 * reset on this instance.
	 */
	private int count;
	private boolean more, pending;
	public static final String TAG = MyCommentedPostsRequester.class.getName();

	public ChatBlockUserListRequester() {
		pending = false;
		more = false;
	}

	@Override
	public void run() {
		// A run that starts while another is in progress returns at once, without a request and
		// without calling listeners.
		if (!this.pending) {
			pending = true;
			CZResponse response = null;
			int statusCode = 0;
			ArrayList<ChatBlockUser> chatBlockUsers = null;
			try {
				response = WebservicesUtil.getChatBlockList(JalriZa
						.getInstance().getSignedInUserId(), this.count);

				if (response != null) {
					statusCode = response.getResponseCode();
					if (statusCode == 200) {
						this.more = true;
						chatBlockUsers = (ArrayList<ChatBlockUser>) JsonUtil
								.toModel(
										response.getResponseString(),
										new TypeToken<ArrayList<ChatBlockUser>>() {
										}.getType());
						DataController.getInstance().addChatBlockUserList(
								chatBlockUsers);
					} else if (statusCode == 204) {
						// A 204 means no more pages; any other code leaves more as it was.
						this.more = false;
					}
				}

			} catch (Exception e) {
				CZLogger.e(TAG, "Error in getting block user list", e);
			}
			// Reached on every path out of the try, so listeners hear of failures as well as
			// successes.
			onRequestComplete(statusCode, chatBlockUsers);

			this.pending = false;
		}
	}

	public void onRequestComplete(int statusCode,
			ArrayList<ChatBlockUser> chatBlockUsers) {
		for (ChatBlockUserListListener listener : JalriZa.getInstance()
				.getUIListeners(ChatBlockUserListListener.class)) {

			if (statusCode == 200) {
				listener.onChatBlockedUserRequestSuccess(chatBlockUsers);
			} else {
				listener.onChatBlockedUserRequestError(statusCode);
			}

		}
	}

	public boolean isMore() {
		return this.more;
	}

	public boolean isRequestPending() {
		return this.pending;
	}

	/**
	 * Advances the page for the next run and returns this so the call can be chained; it does not
	 * send a request itself.
	 */
	public ChatBlockUserListRequester loadMore() {
		count++;
		return this;
	}

}
