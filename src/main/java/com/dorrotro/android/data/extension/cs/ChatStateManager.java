/*
 * Adds a chat-state extension to every outgoing message, always active, so the other side learns
 * the user is taking part in the chat.
 */
package com.dorrotro.android.data.extension.cs;

import com.dorrotro.android.data.message.AbstractChat;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

/**
 * Chat states (XEP-0085): an outgoing message marks the user active.
 */
public class ChatStateManager {

	private static final ChatStateManager instance = new ChatStateManager();

	public static ChatStateManager getInstance() {
		return instance;
	}

	private ChatStateManager() {
	}

	public void updateOutgoingMessage(AbstractChat chat, Message message) {
		message.addExtension(new ChatStateExtension(ChatState.active));
	}
}
