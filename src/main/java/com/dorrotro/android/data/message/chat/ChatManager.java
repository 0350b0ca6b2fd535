/*
 * Singleton that answers per-chat settings with fixed values: every chat saves its messages and
 * none notifies while visible.
 */
package com.dorrotro.android.data.message.chat;

/**
 * Per-chat settings; every chat has the defaults.
 */
public class ChatManager {

	private static final ChatManager instance = new ChatManager();

	public static ChatManager getInstance() {
		return instance;
	}

	private ChatManager() {
	}

	public boolean isSaveMessages(String account, String user) {
		return true;
	}

	public boolean isNotifyVisible(String account, String user) {
		return false;
	}
}
