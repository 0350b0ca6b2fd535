/*
 * Wraps text in a spannable from the platform factory; getSmiledText returns the spannable it was
 * given, unchanged, and does not use the context.
 */
package com.dorrotro.android.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Chat text as spannables; the app has no emoticon images, so text is left as typed.
 */
public class Emoticons {

	public static Spannable newSpannable(String text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}

	public static Spannable getSmiledText(Context context, Spannable spannable) {
		return spannable;
	}
}
