/*
 * Writes the signed-in account's vCard to the server, with the display name as the nickname and
 * the avatar URLs in the custom LRES and HRES fields.
 */
package com.dorrotro.android.data.extension.vcard;

import com.dorrotro.android.data.connection.ConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

/**
 * Keeps the chat user's card on the chat server: the display name and the avatar URLs.
 */
public class VCardManager {

	public static final String LRES = "LRES";
	public static final String HRES = "HRES";

	private static final VCardManager instance = new VCardManager();

	public static VCardManager getInstance() {
		return instance;
	}

	/**
	 * Saves the card of a signed-in account; without a chat sign-in there is no card to keep.
	 */
	public void updateVCard(String account, String bareAddress, String displayName, String lres,
			String hres) throws XMPPException {
		XMPPConnection connection = ConnectionManager.getInstance().getConnection(account);
		// Returns quietly when the account has no connection or hasn't signed in, so callers
		// needn't check first.
		if (connection == null || !connection.isAuthenticated()) {
			return;
		}
		// A fresh card, so only the nickname and these two fields are sent. A failed save reaches
		// the caller as XMPPException.
		VCard vCard = new VCard();
		vCard.setNickName(displayName);
		vCard.setField(LRES, lres);
		vCard.setField(HRES, hres);
		vCard.save(connection);
	}
}
