/*
 * Tells whether an account's roster entry is a chat room.
 */
package com.dorrotro.android.data.extension.muc;

import com.dorrotro.android.data.roster.RosterManager;

/**
 * Chat rooms, which are the roster's RoomContact entries.
 */
public class MUCManager {

    private static final MUCManager instance = new MUCManager();

    public static MUCManager getInstance() {
        return instance;
    }

    private MUCManager() {
    }

    public boolean hasRoom(String account, String room) {
        // Gives false when the roster has no contact for the room, since instanceof on null is
        // false.
        return RosterManager.getInstance().getBestContact(account, room) instanceof RoomContact;
    }
}
