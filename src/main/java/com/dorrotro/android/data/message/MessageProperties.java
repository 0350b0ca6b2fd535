/*
 * Names the keys under which the message type, image URLs and extension are set on an outgoing
 * message; getKey gives the key string.
 */
package com.dorrotro.android.data.message;

/**
 * Properties set on an outgoing chat message.
 */
public enum MessageProperties {

	MESSAGE_TYPE("message_type"),
	LRES_URL("lres_url"),
	HRES_URL("hres_url"),
	EXTENSION("extension");

	private final String key;

	MessageProperties(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
