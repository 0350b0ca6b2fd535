/*
 * Immutable pair of account and user that owned objects extend. Subclasses read the protected
 * fields directly.
 */
package com.dorrotro.android.data.entity;

/**
 * Something that belongs to one user of one chat account.
 */
public class BaseEntity {

	protected final String account;
	protected final String user;

	public BaseEntity(String account, String user) {
		this.account = account;
		this.user = user;
	}

	public String getAccount() {
		return account;
	}

	public String getUser() {
		return user;
	}
}
