/*
 * Two presences; anything other than unavailable counts as online.
 */
package com.dorrotro.android.data.roster;

/**
 * Presence of a contact.
 */
public enum StatusMode {

    available,

    unavailable;

    public boolean isOnline() {
        return this != unavailable;
    }
}
