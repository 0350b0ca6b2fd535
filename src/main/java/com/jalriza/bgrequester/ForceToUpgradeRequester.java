/*
 * Sends the given version code to the upgrade-check web service and passes the parsed
 * ForceToUpgrade answer to every UpgradeListener. A non-null response with code 200 leads to
 * onCheckUpgradeSuccess; any other code, a null response or an exception leads to
 * onCheckUpgradeError.
 */
package com.jalriza.bgrequester;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.UpgradeListener;
import com.jalriza.model.ForceToUpgrade;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

public class ForceToUpgradeRequester implements Runnable {
	public static final String TAG = ForceToUpgradeRequester.class.getName();
	public int versionCode;

	public ForceToUpgradeRequester(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public void run() {
		int responseCode = 0;
		ForceToUpgrade forceToUpgradeModel = null;
		try {
			CZResponse response = WebservicesUtil.checkUpgrade(this.versionCode,
					0, 0);
			if (response != null && response.getResponseCode() == 200) {
				responseCode = response.getResponseCode();
				forceToUpgradeModel = (ForceToUpgrade) JsonUtil.toModel(
						response.getResponseString(),
						new TypeToken<ForceToUpgrade>() {
						}.getType());
			}

		} catch (Exception e) {
			Log.e(TAG, "Error on check upgrade ", e);
		}
		for (UpgradeListener listener : JalriZa.getInstance()
				.getUIListeners(UpgradeListener.class)) {
			// Chooses by the response code alone, not by whether a model was parsed.
			if (responseCode == 200) {
				listener.onCheckUpgradeSuccess(forceToUpgradeModel);
			} else {
				listener.onCheckUpgradeError();
			}

		}
	}
}
