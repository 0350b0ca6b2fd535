package com.jalriza.utils;

/**
 * Marks the screens that show or change a privacy, "PUBLIC" or "ANONYMOUS".
 */
public interface Privacy {
}
