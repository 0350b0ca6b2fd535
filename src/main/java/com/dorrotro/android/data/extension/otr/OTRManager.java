/*
 * Single instance reporting each chat's encryption. Every account and user gets plain, the only
 * level.
 */
package com.dorrotro.android.data.extension.otr;

/**
 * Off-the-record encryption; chats here are not encrypted.
 */
public class OTRManager {

	private static final OTRManager instance = new OTRManager();

	public static OTRManager getInstance() {
		return instance;
	}

	private OTRManager() {
	}

	public SecurityLevel getSecurityLevel(String account, String user) {
		return SecurityLevel.plain;
	}
}
