/*
 * String constants naming the three account kinds as plain text.
 */
package com.jalriza.constants;

public interface UserType {
    public static final String NORMAL = "NORMAL";
    public static final String FB = "FB";
    public static final String GPLUS = "GPLUS";

}
