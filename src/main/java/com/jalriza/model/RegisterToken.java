/*
 * Collects a device's token, type, mode and id through setters only, so it only carries values
 * outward; any field never set stays null.
 */
package com.jalriza.model;

public class RegisterToken {

    private String deviceToken;
    private String deviceType;
    private String mode;
    private String deviceId;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
