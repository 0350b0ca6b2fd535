/*
 * Encryption levels a chat can have; plain is the only one.
 */
package com.dorrotro.android.data.extension.otr;

/**
 * The encryption of a chat.
 */
public enum SecurityLevel {
	plain
}
