package com.jalriza.xmpp;

import android.app.Activity;

import com.dorrotro.android.data.account.AccountType;

/**
 * Signs the app's user in to the chat server.
 */
public class XMPPUtil {

	public void doXMPPLogin(Activity activity, String userId, String password, AccountType accountType) {
	}
}
