package com.jalriza.xmpp;

import android.app.Activity;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.account.AccountType;
import com.jalriza.utils.AlratroSPUtils;

/**
 * Signs the app's user in to the chat server.
 */
public class XMPPUtil {

	/**
	 * Runs in the background; the signed-in account is kept as the app's chat account.
	 */
	public void doXMPPLogin(final Activity activity, final String userId, final String password,
			final AccountType accountType) {
		Application.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					String account = AccountManager.getInstance().addAccount(userId, password,
							accountType, true, true, false);
					AlratroSPUtils.getInstance(activity).setAccount(account);
				} catch (NetworkException e) {
					Application.getInstance().onError(e);
				}
			}
		});
	}
}
