/*
 * Holds one account's sign-in data and its connection state. The account key is built once from
 * the user name and the type's server name, so user "user" on server "server" gives "user@server".
 */
package com.dorrotro.android.data.account;

/**
 * A chat account: "user@server", its password and the state of its connection.
 */
public class AccountItem {

	private final String account;
	private final String userName;
	private final String password;
	private final AccountType accountType;
	/**
	 * Volatile because the state is set while connecting and read from other threads.
	 */
	private volatile ConnectionState state = ConnectionState.offline;

	public AccountItem(String userName, String password, AccountType accountType) {
		this.account = userName + "@" + accountType.getServerName();
		this.userName = userName;
		this.password = password;
		this.accountType = accountType;
	}

	public String getAccount() {
		return account;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public ConnectionState getState() {
		return state;
	}

	public void setState(ConnectionState state) {
		this.state = state;
	}
}
