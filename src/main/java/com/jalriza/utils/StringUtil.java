package com.jalriza.utils;

/**
 * The app's string checks; they are kept in the common StringUtil.
 */
public class StringUtil {

	public static boolean isValidEmailAddress(String email) {
		return com.quavavel.czcommons.util.StringUtil.isValidEmailAddress(email);
	}
}
