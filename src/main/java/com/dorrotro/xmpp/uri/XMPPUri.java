/*
 * Finds each run of non-space characters after a case-insensitive xmpp: prefix and makes it a link
 * through Linkify.
 */
package com.dorrotro.xmpp.uri;

import android.text.Spannable;
import android.text.util.Linkify;

import java.util.regex.Pattern;

/**
 * xmpp: addresses (RFC 5122) in text.
 */
public class XMPPUri {

	private static final Pattern XMPP_PATTERN = Pattern.compile("xmpp:[^\\s]+", Pattern.CASE_INSENSITIVE);

	/**
	 * Makes each xmpp: address of the text a link.
	 *
	 * @return whether a link was added.
	 */
	public static boolean addLinks(Spannable spannable) {
		// Example: in "see xmpp:a@b now", only "xmpp:a@b" becomes a link.
		return Linkify.addLinks(spannable, XMPP_PATTERN, "xmpp:");
	}
}
