/*
 * Holds the id of one user to block, set in the constructor and changeable through the setter.
 */
package com.jalriza.model;

public class ChatBlockUser {
    private long blockedUserId;

    public ChatBlockUser(long blockedUserId) {
        this.blockedUserId = blockedUserId;
    }

    public long getBlockedUserId() {
        return blockedUserId;
    }

    public void setBlockedUserId(long blockedUserId) {
        this.blockedUserId = blockedUserId;
    }
}
