/*
 * Kinds of action items stored in a chat. getText returns the given text unchanged.
 */
package com.dorrotro.android.data.message;

import android.content.Context;

/**
 * The kind of an action item in a chat.
 */
public enum ChatAction {

	chat;

	/**
	 * @return the text shown for the action of the named person.
	 */
	public String getText(Context context, String name, String text) {
		return text;
	}
}
