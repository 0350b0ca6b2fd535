/*
 * String constants for the two gender values, compared as plain text.
 */
package com.jalriza.constants;

public interface Gender {

    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";
}
