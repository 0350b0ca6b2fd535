/*
 * Enum of two archive save modes, body and fls, with no other data.
 */
package com.dorrotro.xmpp.archive;

/**
 * What the server archive keeps of a message (XEP-0136).
 */
public enum SaveMode {
	body,
	fls
}
