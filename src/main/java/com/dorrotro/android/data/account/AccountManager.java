package com.dorrotro.android.data.account;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.NetworkException;
import com.jalriza.R;

import java.util.Collections;
import java.util.List;

/**
 * The chat account types and the user's chat accounts.
 */
public class AccountManager {

	private static AccountManager instance;

	private final List<AccountType> accountTypes;

	private AccountManager() {
		Application application = Application.getInstance();
		accountTypes = Collections.singletonList(new AccountType(
				application.getString(R.string.chat_account_type), AccountType.Protocol.xmpp,
				application.getString(R.string.chat_account_hint),
				application.getString(R.string.chat_account_help),
				application.getString(R.string.chat_host),
				application.getResources().getInteger(R.integer.chat_port),
				application.getString(R.string.chat_domain)));
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public List<AccountType> getAccountTypes() {
		return accountTypes;
	}

	public String addAccount(String user, String password, AccountType accountType,
			boolean syncable, boolean storePassword, boolean useOrbot) throws NetworkException {
		throw new NetworkException(R.string.AUTHENTICATION_FAILED);
	}
}
