/*
 * Shared string constants for the three sound modes: on, off, vibrate.
 */
package com.jalriza.utils;

public interface Sound {
    public static final String SOUND_ON = "ON";
    public static final String OFF = "OFF";
    public static final String VIBRATE= "VIBRATE";
}
