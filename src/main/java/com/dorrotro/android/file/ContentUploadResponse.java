/*
 * Holds the content id read from an upload answer; there is no setter.
 */
package com.dorrotro.android.file;

/**
 * The content server's answer to an upload (JSON).
 */
public class ContentUploadResponse {

	private String contentId;

	public String getContentId() {
		return contentId;
	}
}
