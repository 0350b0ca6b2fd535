/*
 * One request header as a name and value, which HttpUrlConnectionUtil sets on the connection
 * unchanged.
 */
package com.jalriza.httpclient;

/**
 * A request header.
 */
public class CustomHttpParams {

	private final String name;
	private final String value;

	public CustomHttpParams(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
