package com.dorrotro.android.data.extension.vcard;

/**
 * Keeps the chat user's card up to date.
 */
public class VCardManager {

	private static final VCardManager instance = new VCardManager();

	public static VCardManager getInstance() {
		return instance;
	}

	public void updateVCard(String account, String bareAddress, String displayName, String lres, String hres) {
	}
}
