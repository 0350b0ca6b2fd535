/*
 * Static string helpers for chat addresses. The resource is cut at the first slash, and the name
 * at the first at-sign of the bare address. Normalizing trims and lower-cases.
 */
package com.dorrotro.xmpp.address;

import java.util.Locale;

/**
 * Parts of a chat address, "name@server/resource".
 */
public class Jid {

	/**
	 * The address without its resource.
	 */
	public static String getBareAddress(String address) {
		// A null address throws NullPointerException here and in getName.
		int slash = address.indexOf('/');
		return slash == -1 ? address : address.substring(0, slash);
	}

	/**
	 * The name before the server; an address without one is all name.
	 */
	public static String getName(String address) {
		String bare = getBareAddress(address);
		int at = bare.indexOf('@');
		return at == -1 ? bare : bare.substring(0, at);
	}

	/**
	 * The address in the form that compares equal for the same user.
	 */
	public static String getStringPrep(String address) {
		// Locale.US keeps lower-casing the same on every device locale; null stays null.
		return address == null ? null : address.trim().toLowerCase(Locale.US);
	}
}
