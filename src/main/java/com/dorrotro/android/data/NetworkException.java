/*
 * Carries a string resource id instead of a message text, and Application.onError shows that
 * resource as a long toast.
 */
package com.dorrotro.android.data;

/**
 * A network failure, described by a string resource.
 */
public class NetworkException extends Exception {

	private final int resourceId;

	public NetworkException(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
