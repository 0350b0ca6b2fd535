/*
 * Holds an int push id, which the getter widens to long.
 */
package com.jalriza.model;

public class GetToken {

    private int pushId;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }
}
