/*
 * Singleton that adds a delivery-receipt request element in the urn:xmpp:receipts namespace to
 * every outgoing message, whatever the chat or message item.
 */
package com.dorrotro.android.data.message;

import com.dorrotro.android.data.message.type.AbstractMessageItem;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;

/**
 * Asks for delivery receipts (XEP-0184) on outgoing messages.
 */
public class ReceiptManager {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final ReceiptManager instance = new ReceiptManager();

	public static ReceiptManager getInstance() {
		return instance;
	}

	private ReceiptManager() {
	}

	public void updateOutgoingMessage(AbstractChat chat, Message message,
			AbstractMessageItem messageItem) {
		message.addExtension(new DefaultPacketExtension("request", "urn:xmpp:receipts"));
	}
}
