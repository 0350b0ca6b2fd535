/*
 * Extends UserPostType with a device string that stays ANDROID unless the setter replaces it.
 */
package com.jalriza.model;

public class PostViewInfo extends UserPostType {
    private String deviceInfo = "ANDROID";

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
