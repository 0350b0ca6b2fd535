/*
 * Holds the long id of a blocked user, set only in the constructor.
 */
package com.jalriza.listener;

public class BlockUser {
    private long blockedUserId;

    public BlockUser(long blockedUserId) {
        this.blockedUserId = blockedUserId;
    }

    public long getBlockedUserId() {
        return blockedUserId;
    }
}
