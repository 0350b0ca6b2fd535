/*
 * Starts a view intent for the parsed URL. When no app can handle it, the
 * ActivityNotFoundException reaches the caller.
 */
package com.quavavel.czcommons.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents for other apps.
 */
public class IntentFactory {

	/**
	 * Opens the page in the browser.
	 */
	public static void openWebsite(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
