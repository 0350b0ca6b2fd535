package com.jalriza.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Hands text to the apps that can send it, through the system chooser.
 */
public class ShareIntent {

	/**
	 * An empty address or subject is left out, so sendMail(context, "", "", link) shares the link
	 * alone.
	 */
	public static void sendMail(Context context, String email, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (!email.isEmpty()) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		}
		if (!subject.isEmpty()) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, "Share via"));
	}
}
