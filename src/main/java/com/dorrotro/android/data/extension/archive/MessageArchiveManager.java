/*
 * Single instance that reports the server's archive save mode. Every account, user and thread gets
 * body, whatever is passed in.
 */
package com.dorrotro.android.data.extension.archive;

import com.dorrotro.xmpp.archive.SaveMode;

/**
 * Server-side message archiving; the server keeps message bodies.
 */
public class MessageArchiveManager {

	private static final MessageArchiveManager instance = new MessageArchiveManager();

	public static MessageArchiveManager getInstance() {
		return instance;
	}

	private MessageArchiveManager() {
	}

	public SaveMode getSaveMode(String account, String user, String threadId) {
		return SaveMode.body;
	}
}
