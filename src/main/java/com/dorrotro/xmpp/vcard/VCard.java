/*
 * Immutable holder of a display name and low- and high-resolution avatar addresses, set once in
 * the constructor and read through getters.
 */
package com.dorrotro.xmpp.vcard;

/**
 * A chat user's card: display name and avatar URLs.
 */
public class VCard {

	private final String displayName;
	private final String lres;
	private final String hres;

	public VCard(String displayName, String lres, String hres) {
		this.displayName = displayName;
		this.lres = lres;
		this.hres = hres;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLRES() {
		return lres;
	}

	public String getHRES() {
		return hres;
	}
}
