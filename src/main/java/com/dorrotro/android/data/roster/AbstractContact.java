/*
 * Holds a fixed display name and a presence that starts as unavailable, so the contact is offline
 * until setStatusMode is called.
 */
package com.dorrotro.android.data.roster;

/**
 * A contact with a display name and a presence, offline until one is set.
 */
public class AbstractContact {

    private final String name;

    private StatusMode statusMode = StatusMode.unavailable;

    public AbstractContact(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public StatusMode getStatusMode() {
        return statusMode;
    }

    public void setStatusMode(StatusMode statusMode) {
        this.statusMode = statusMode;
    }
}
