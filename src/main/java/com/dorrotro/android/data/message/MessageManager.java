/*
 * Owns the open chats, keyed by account and then bare address, and is the entry point for messages
 * in both directions. The user's texts and files become items of the chat, which sends them or
 * queues them. Packets from Smack threads and connection news are posted to the UI thread before
 * any chat is touched, since the chat map has no lock. A file send uploads on the background
 * thread and then returns to the UI thread to send. createMessageItem turns a MessageTable row
 * back into a text or file item.
 */
package com.dorrotro.android.data.message;

import android.database.Cursor;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.message.chat.RegularChat;
import com.dorrotro.android.data.message.chat.RegularChatTable;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.dorrotro.android.data.message.type.FileMessageItem;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.data.message.type.TextMessageItem;
import com.dorrotro.android.file.FileUploader;
import com.dorrotro.xmpp.address.Jid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Date;

import org.jivesoftware.smack.packet.Packet;

/**
 * Creates the chats, hands them their packets and the user's messages, and builds message items
 * from stored rows. Chats are used on the UI thread.
 */
public class MessageManager {

	private static final MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	/**
	 * The open chats, by account and then by user.
	 */
	private final Map<String, Map<String, AbstractChat>> chats = new HashMap<String, Map<String, AbstractChat>>();

	private MessageManager() {
	}

	/**
	 * @return the chat with the user, created and recorded when there was none.
	 */
	public AbstractChat getOrCreateChat(final String account, String user) {
		// Keyed by bare address, so messages from any resource of one user, such as
		// "user@server/android" and "user@server/desktop", share one chat.
		final String bareAddress = Jid.getBareAddress(user);
		Map<String, AbstractChat> accountChats = chats.get(account);
		if (accountChats == null) {
			accountChats = new HashMap<String, AbstractChat>();
			chats.put(account, accountChats);
		}
		AbstractChat chat = accountChats.get(bareAddress);
		if (chat == null) {
			chat = new RegularChat(account, bareAddress);
			accountChats.put(bareAddress, chat);
			// The chat row is written on the background thread, and only when the chat is new,
			// which keeps the database write off the calling thread.
			Application.getInstance().runInBackground(new Runnable() {
				@Override
				public void run() {
					RegularChatTable.getInstance().write(account, bareAddress, true);
				}
			});
		}
		return chat;
	}

	/**
	 * Stores the text and sends it, or keeps it queued while the account is offline.
	 */
	public void sendMessage(String account, String user, String text) {
		AbstractChat chat = getOrCreateChat(account, user);
		AbstractMessageItem messageItem = chat.newMessage(null, null, text, null, null, false,
				false, false, false, true, MessageType.TEXT.getValue(), Packet.nextID());
		chat.sendQueue(messageItem);
	}

	/**
	 * Stores an image message, uploads the file to the content server and then sends the message
	 * with the file's URLs. A failed upload marks the message, which is not sent.
	 */
	public void sendFile(final String account, final String user, String filePath) {
		final AbstractChat chat = getOrCreateChat(account, user);
		// As in sendMessage, the third argument is the text, and here it is the type string
		// itself.
		String type = MessageType.IMAGE.getValue();
		// The extension is whatever follows the last dot, so "/sdcard/photo.jpg" gives "jpg". A
		// path without a dot gives the whole path, because lastIndexOf returns -1. The size is 0
		// when the file doesn't exist, as File.length returns 0 then.
		final FileMessageItem messageItem = (FileMessageItem) chat.newMessage(null, null, type,
				null, null, false, false, false, false, true, type, null, null,
				new File(filePath).length(),
				filePath.substring(filePath.lastIndexOf('.') + 1), filePath, Packet.nextID());
		// The upload runs on the single background thread, so uploads go one after another in the
		// order they were sent. The chat itself is then used only from the UI thread.
		Application.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				new FileUploader(messageItem, account, chat.getUser()).run();
				Application.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						chat.sendMessages();
					}
				});
			}
		});
	}

	/**
	 * Hands a packet that the account received to the chat with its sender.
	 */
	public void onPacket(final String account, final Packet packet) {
		// Packets without a sender are dropped, because the chat is chosen by sender.
		if (packet.getFrom() == null) {
			return;
		}
		// Computed on the Smack thread. The chat lookup waits for the UI thread because the map
		// has no lock.
		final String bareAddress = Jid.getBareAddress(packet.getFrom());
		Application.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getOrCreateChat(account, bareAddress).onPacket(bareAddress, packet);
			}
		});
	}

	/**
	 * Sends what the account's chats queued while it was offline.
	 */
	public void onConnected(final String account) {
		// Posted so that chats are walked on the UI thread. Only chats already open for the
		// account are told.
		Application.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String, AbstractChat> accountChats = chats.get(account);
				if (accountChats != null) {
					for (AbstractChat chat : accountChats.values()) {
						chat.onComplete();
					}
				}
			}
		});
	}

	/**
	 * The messages of a chat that is open; none for any other.
	 */
	public Collection<AbstractMessageItem> getMessages(String account, String user) {
		Map<String, AbstractChat> accountChats = chats.get(account);
		// Looks up the user exactly as given, not by bare address as getOrCreateChat does, so
		// callers must pass the bare address to find the chat.
		AbstractChat chat = accountChats == null ? null : accountChats.get(user);
		return chat == null ? Collections.<AbstractMessageItem>emptyList() : chat.getMessages();
	}

	/**
	 * @return the item of the current row of a cursor of MessageTable.
	 */
	public static AbstractMessageItem createMessageItem(Cursor cursor, AbstractChat chat) {
		// Columns are found by name, so the cursor must include every column read here, as
		// MessageTable's projection does. A missing column makes getColumnIndex return -1.
		String actionName = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.ACTION));
		// A NULL action column gives no action; otherwise the column holds the enum constant's
		// name.
		ChatAction action = actionName == null ? null : ChatAction.valueOf(actionName);
		String type = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.TYPE));
		String tag = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.TAG));
		String resource = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.RESOURCE));
		String text = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.TEXT));
		// Timestamps are stored as milliseconds since the epoch. A NULL delay column gives no
		// delay timestamp.
		Date timestamp = new Date(cursor.getLong(cursor.getColumnIndex(MessageTable.Fields.TIMESTAMP)));
		int delayIndex = cursor.getColumnIndex(MessageTable.Fields.DELAY_TIMESTAMP);
		Date delayTimestamp = cursor.isNull(delayIndex) ? null : new Date(cursor.getLong(delayIndex));
		boolean incoming = getBoolean(cursor, MessageTable.Fields.INCOMING);
		boolean read = getBoolean(cursor, MessageTable.Fields.READ);
		boolean sent = getBoolean(cursor, MessageTable.Fields.SENT);
		boolean error = getBoolean(cursor, MessageTable.Fields.ERROR);
		boolean delivered = getBoolean(cursor, MessageTable.Fields.DELIVERED);
		String packetId = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.PACKET_ID));
		String messageId = cursor.getString(cursor.getColumnIndex(MessageTable.Fields.MESSAGE_ID));
		AbstractMessageItem messageItem;
		// The type column picks the item class. Any type that isTextMessage rejects is read as a
		// file, together with its URLs, size, extension, file URI and download status.
		if (MessageType.isTextMessage(type)) {
			messageItem = new TextMessageItem(chat, tag, resource, text, action, timestamp,
					delayTimestamp, incoming, read, sent, error, delivered, false, false, packetId,
					messageId);
		} else {
			FileMessageItem fileMessageItem = new FileMessageItem(chat, tag, resource, text, action,
					timestamp, delayTimestamp, incoming, read, sent, error, delivered, false, false,
					packetId, cursor.getString(cursor.getColumnIndex(MessageTable.Fields.LRES_URL)),
					cursor.getString(cursor.getColumnIndex(MessageTable.Fields.HRES_URL)),
					cursor.getLong(cursor.getColumnIndex(MessageTable.Fields.SIZE)),
					cursor.getString(cursor.getColumnIndex(MessageTable.Fields.EXTENSION)), type,
					cursor.getString(cursor.getColumnIndex(MessageTable.Fields.FILE_URI)), messageId);
			fileMessageItem.setDownloadStatus(
					cursor.getInt(cursor.getColumnIndex(MessageTable.Fields.DOWNLOAD_STATUS)));
			messageItem = fileMessageItem;
		}
		// Set last so the item keeps its row id, which getMessageIds later collects.
		messageItem.setId(cursor.getLong(cursor.getColumnIndex(MessageTable.Fields.ID)));
		return messageItem;
	}

	private static boolean getBoolean(Cursor cursor, String column) {
		// Booleans are stored as 1 or 0, and any non-zero value reads as true.
		return cursor.getInt(cursor.getColumnIndex(column)) != 0;
	}

	/**
	 * @return the ids of the stored items; with clearId the items forget their ids.
	 */
	public static Collection<Long> getMessageIds(Collection<AbstractMessageItem> messageItems,
			boolean clearId) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (AbstractMessageItem messageItem : messageItems) {
			Long id = messageItem.getId();
			// Items not yet stored have no id and are skipped, so the result can be shorter than
			// the input.
			if (id == null) {
				continue;
			}
			ids.add(id);
			if (clearId) {
				messageItem.setId(null);
			}
		}
		return ids;
	}

	/**
	 * No screen shows a chat yet, so no chat is visible.
	 */
	public boolean isVisibleChat(AbstractChat chat) {
		return false;
	}

	/**
	 * No screen lists chats yet, so there is no one to tell.
	 */
	public void onChatChanged(String account, String user, boolean incoming) {
	}
}
