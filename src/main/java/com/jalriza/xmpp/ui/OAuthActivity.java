package com.jalriza.xmpp.ui;

import android.content.Intent;

/**
 * The result of a sign-in with an OAuth account type: its token, or that the sign-in was
 * withdrawn.
 */
public class OAuthActivity {

	public static final String EXTRA_TOKEN = "com.jalriza.xmpp.ui.OAuthActivity.TOKEN";
	public static final String EXTRA_INVALIDATE = "com.jalriza.xmpp.ui.OAuthActivity.INVALIDATE";

	public static boolean isInvalidated(Intent intent) {
		return intent.getBooleanExtra(EXTRA_INVALIDATE, false);
	}

	public static String getToken(Intent intent) {
		return intent.getStringExtra(EXTRA_TOKEN);
	}
}
