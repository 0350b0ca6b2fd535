/*
 * Tracks an account's connection; connecting still counts as not connected.
 */
package com.dorrotro.android.data.account;

/**
 * Where a chat account's connection stands.
 */
public enum ConnectionState {

	offline, connecting, connected;

	public boolean isConnected() {
		return this == connected;
	}
}
