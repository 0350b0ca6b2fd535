/*
 * String checks in which null and whitespace-only strings count as empty.
 */
package com.quavavel.czcommons.util;

import java.util.regex.Pattern;

/**
 * Checks on strings.
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public static boolean isValidEmailAddress(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
