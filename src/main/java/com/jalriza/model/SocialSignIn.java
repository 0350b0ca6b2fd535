/*
 * Carries the fields of a social sign-in: email, push id, device type, coordinates, display name,
 * gender, two image strings and a user type. The empty constructor keeps deviceType at ANDROID and
 * leaves the rest at their defaults, while the full constructor sets every field, deviceType
 * included, from its arguments. toString lists all fields for logging.
 */
package com.jalriza.model;

public class SocialSignIn {
    private String emailId;
    private long pushId;
    /**
     * Only the no-argument constructor keeps this default; the full constructor overwrites it with
     * whatever is passed, null included.
     */
    private String deviceType = "ANDROID";
    /**
     * Both coordinates are 0.0 when the empty constructor is used and no setter is called.
     */
    private double lat, lng;
    private String displayName, gender, lres, hres, userType;

    public SocialSignIn() {
    }

    /**
     * Takes hres before lres, the reverse of the field declaration order, so callers must follow
     * this signature rather than the fields.
     */
    public SocialSignIn(String emailId, long pushId, String deviceType, double lat, double lng, String displayName, String gender, String hres, String lres, String userType) {
        this.emailId = emailId;
        this.pushId = pushId;
        this.deviceType = deviceType;
        this.lat = lat;
        this.lng = lng;
        this.displayName = displayName;
        this.gender = gender;
        this.hres = hres;
        this.lres = lres;
        this.userType = userType;
    }

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    @Override
    public String toString() {
        return "SocialLoginReq{" +
                "emailId='" + emailId + '\'' +
                ", pushId='" + pushId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", displayName='" + displayName + '\'' +
                ", gender='" + gender + '\'' +
                ", lres='" + lres + '\'' +
                ", hres='" + hres + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLres() {
        return lres;
    }

    public void setLres(String lres) {
        this.lres = lres;
    }

    public String getHres() {
        return hres;
    }

    public void setHres(String hres) {
        this.hres = hres;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
