/*
 * Holds one HTTP answer, unchanged once built; toString joins the code and body with a space, so
 * 404 and "gone" give "404 gone".
 */
package com.jalriza.httpclient;

/**
 * The status code and the body of an HTTP answer.
 */
public class CZResponse {

	private final int responseCode;
	private final String responseString;

	public CZResponse(int responseCode, String responseString) {
		this.responseCode = responseCode;
		this.responseString = responseString;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseString() {
		return responseString;
	}

	@Override
	public String toString() {
		return responseCode + " " + responseString;
	}
}
