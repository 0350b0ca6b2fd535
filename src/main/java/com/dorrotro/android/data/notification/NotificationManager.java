/*
 * Singleton that keeps an in-memory count of notified messages per chat, keyed by the account and
 * user joined with a slash. Each notification adds one, and an unseen chat reads as zero. Both
 * methods lock the instance, so the read and increment in onMessageNotification cannot interleave
 * with other calls.
 */
package com.dorrotro.android.data.notification;

import com.dorrotro.android.data.message.AbstractChat;
import com.dorrotro.android.data.message.type.AbstractMessageItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the messages that were notified, per chat.
 */
public class NotificationManager {

	private static final NotificationManager instance = new NotificationManager();

	private final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static NotificationManager getInstance() {
		return instance;
	}

	private NotificationManager() {
	}

	public synchronized int getNotificationMessageCount(String account, String user) {
		// Example: account "a" and user "b" use the key "a/b".
		Integer count = counts.get(account + "/" + user);
		return count == null ? 0 : count;
	}

	public synchronized void onMessageNotification(AbstractMessageItem messageItem, boolean addNotification) {
		AbstractChat chat = messageItem.getChat();
		String key = chat.getAccount() + "/" + chat.getUser();
		counts.put(key, getNotificationMessageCount(chat.getAccount(), chat.getUser()) + 1);
	}
}
