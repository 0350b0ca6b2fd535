/*
 * Sends a new profile name for the user id held by AlratroSPUtils. On a 200 it saves the name,
 * encoded, as the local display name and then notifies every EditNameListner. status takes the
 * response code before the save, so if the save throws after a 200, listeners still get success. A
 * null response leaves status at 0, and any non-200 code goes to onEditNameError.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;
import android.util.Log;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.EditNameListner;
import com.jalriza.model.UserName;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;

public class EditNameRequester implements Runnable {
	private UserName userName;
	public static final String TAG = UserFetishRequester.class
			.getName();
	private Context context;

	public EditNameRequester(Context c,UserName userName) {
		this.userName = userName;
		context=c;
	}

	@Override
	public void run() {
		int status = 0;
		try {
			CZResponse response = WebservicesUtil.editUserName(userName,AlratroSPUtils.getInstance(context).getUserId(0L));
			if (response != null) {
				status = response.getResponseCode();
				if (status == 200) {
				// The stored copy is encoded, while listeners receive the plain string from
				// getProfileName.
				AlratroSPUtils.getInstance(context).setDisplayName(EncodingDecodingUtils
						.encodeString(userName.getProfileName().toString()));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on user fetish ", e);
		}
		for (EditNameListner listener : JalriZa.getInstance().getUIListeners(EditNameListner.class)) {
			if (status == 200) {
				listener.onEditNameSuccess(userName.getProfileName().toString());
			} else {
				listener.onEditNameError(status);
			}
		}
	}

}
