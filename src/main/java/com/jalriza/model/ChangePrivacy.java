/*
 * Carries one privacy value, which can only be written, through its setter.
 */
package com.jalriza.model;

public class ChangePrivacy {

    private String privacy;

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
