/*
 * Reads the chat settings from the default shared preferences on every call, so a changed value
 * takes effect at once.
 */
package com.dorrotro.android.data;

import android.preference.PreferenceManager;

/**
 * The chat settings, read from the default shared preferences.
 */
public class SettingsManager {

	public enum EventsMessage {
		none,
		chat
	}

	public static EventsMessage eventsMessage() {
		// The preference holds an enum constant's name, and chat is used when nothing is stored. A
		// stored string that names no constant makes valueOf throw IllegalArgumentException.
		return EventsMessage.valueOf(PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
				.getString("events_message", EventsMessage.chat.name()));
	}

	public enum ChatsDivide {
		never,
		always,
		portial
	}

	public static ChatsDivide chatsDivide() {
		// Same scheme as eventsMessage, defaulting to portial.
		return ChatsDivide.valueOf(PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
				.getString("chats_divide", ChatsDivide.portial.name()));
	}

	/**
	 * The text style of chat messages, a TextAppearance style resource; 0 keeps the layout's own.
	 */
	public static int chatsAppearanceStyle() {
		return PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
				.getInt("chats_appearance_style", 0);
	}

	public static boolean securityOtrHistory() {
		// Off until the user sets it.
		return PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
				.getBoolean("security_otr_history", false);
	}
}
