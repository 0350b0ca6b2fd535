package com.dorrotro.android.data;

/**
 * Marker for listeners kept by {@link Application#addUIListener}.
 */
public interface BaseUIListener {
}
