/*
 * Holder for the high- and low-resolution addresses and the type of an uploaded file; the type can
 * be set but not read back.
 */
package com.dorrotro.android.file;

/**
 * The addresses of an uploaded chat file.
 */
public class FileUploadResponse {

	private String fileType;
	private String hresURL;
	private String lresURL;

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getHresURL() {
		return hresURL;
	}

	public void setHresURL(String hresURL) {
		this.hresURL = hresURL;
	}

	public String getLresURL() {
		return lresURL;
	}

	public void setLresURL(String lresURL) {
		this.lresURL = lresURL;
	}
}
