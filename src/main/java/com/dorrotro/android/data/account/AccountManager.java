/*
 * Keeps the single account type, built from app resources, and the accounts the user adds, keyed
 * by "user@server". Adding an account stores it and then connects it through ConnectionManager,
 * whose failures reach the caller as NetworkException.
 */
package com.dorrotro.android.data.account;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.xmpp.address.Jid;
import com.jalriza.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat account types and the user's chat accounts.
 */
public class AccountManager {

	private static AccountManager instance;

	private final List<AccountType> accountTypes;

	/**
	 * Guarded by its own lock. A second account with the same user and server replaces the first.
	 */
	private final Map<String, AccountItem> accounts = new HashMap<String, AccountItem>();

	private AccountManager() {
		// The application must already exist, since the type's name, texts, host, port and server
		// name all come from its resources.
		Application application = Application.getInstance();
		// A one-element list that cannot be changed.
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

	/**
	 * The user name of the account, "user" of "user@server".
	 */
	public String getNickName(String account) {
		return Jid.getName(account);
	}

	public AccountItem getAccount(String account) {
		synchronized (accounts) {
			return accounts.get(account);
		}
	}

	/**
	 * @return how the account's messages are kept on the device; all are kept.
	 */
	public ArchiveMode getArchiveMode(String account) {
		return ArchiveMode.local;
	}

	/**
	 * Adds the user's account on the server of the account type and signs it in; the account is
	 * kept even when the server can't be reached. A sign-in without a user name is refused.
	 *
	 * @return the account, "user@server".
	 */
	public String addAccount(String user, String password, AccountType accountType,
			boolean syncable, boolean storePassword, boolean useOrbot) throws NetworkException {
		// Refused before anything is stored or connected.
		if (user == null) {
			throw new NetworkException(R.string.AUTHENTICATION_FAILED);
		}
		AccountItem accountItem = new AccountItem(user, password, accountType);
		synchronized (accounts) {
			// Stored before connecting, so getAccount finds the account while the connection is
			// being made and after it fails.
			accounts.put(accountItem.getAccount(), accountItem);
		}
		ConnectionManager.getInstance().connect(accountItem);
		return accountItem.getAccount();
	}
}
