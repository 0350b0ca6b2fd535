/*
 * Fluent builder: set the account, then build an intent for the given component that carries the
 * account in EXTRA_ACCOUNT.
 */
package com.dorrotro.android.data.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an intent that names a chat account.
 */
public class AccountIntentBuilder {

	public static final String EXTRA_ACCOUNT = "com.dorrotro.android.data.intent.ACCOUNT";

	private final Context context;
	private final Class<?> cls;
	private String account;

	public AccountIntentBuilder(Context context, Class<?> cls) {
		this.context = context;
		this.cls = cls;
	}

	public AccountIntentBuilder setAccount(String account) {
		this.account = account;
		return this;
	}

	public Intent build() {
		// Without a context the intent names no component. The account extra is added either way,
		// and is null when setAccount was never called.
		Intent intent = context == null ? new Intent() : new Intent(context, cls);
		intent.putExtra(EXTRA_ACCOUNT, account);
		return intent;
	}
}
