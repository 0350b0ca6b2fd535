/*
 * A roster contact that MUCManager.hasRoom treats as a chat room.
 */
package com.dorrotro.android.data.extension.muc;

import com.dorrotro.android.data.roster.AbstractContact;

/**
 * A chat room in the roster.
 */
public class RoomContact extends AbstractContact {

    public RoomContact(String name) {
        super(name);
    }
}
