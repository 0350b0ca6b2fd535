/*
 * Only local makes saveLocally true, meaning the messages are kept in the database.
 */
package com.dorrotro.android.data.account;

/**
 * Which messages of an account are kept on the device.
 */
public enum ArchiveMode {
	local,
	unreadOnly,
	dontStore;

	public boolean saveLocally() {
		return this == local;
	}
}
