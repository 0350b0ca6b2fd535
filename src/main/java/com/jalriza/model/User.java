/*
 * Holds a user's id, display name, gender, privacy string, auth token, notification settings, four
 * avatar strings and an openfirePWD string, each with a plain getter and setter and no checks.
 * toString builds a one-line text of most of these fields for logging.
 */
package com.jalriza.model;

public class User {
    /**
     * Is 0 until set.
     */
    private long userId;
    private String displayName;
    private String gender;
    /**
     * The setter stores the object as given, so a NotificationSettings shared with other code
     * stays shared, and changes made there show up here.
     */
    private NotificationSettings notificationSettings;
    private String authToken;
    /**
     * Kept as a string with no check on its value; a null privacy prints as null in toString.
     */
    private String privacy;
    private String pubAvtLRES;
    private String pubAvtHRES;
    private String anoAvtLRES;
    private String anoAvtHRES;
    /**
     * Left out of toString, unlike every other field.
     */
    private String openfirePWD;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getPubAvtLRES() {
        return pubAvtLRES;
    }

    public void setPubAvtLRES(String pubAvtLRES) {
        this.pubAvtLRES = pubAvtLRES;
    }

    public String getPubAvtHRES() {
        return pubAvtHRES;
    }

    public void setPubAvtHRES(String pubAvtHRES) {
        this.pubAvtHRES = pubAvtHRES;
    }

    public String getAnoAvtLRES() {
        return anoAvtLRES;
    }

    public void setAnoAvtLRES(String anoAvtLRES) {
        this.anoAvtLRES = anoAvtLRES;
    }

    public String getAnoAvtHRES() {
        return anoAvtHRES;
    }

    public void setAnoAvtHRES(String anoAvtHRES) {
        this.anoAvtHRES = anoAvtHRES;
    }

    public String getOpenfirePWD() {
        return openfirePWD;
    }

    public void setOpenfirePWD(String openfirePWD) {
        this.openfirePWD = openfirePWD;
    }

    /**
     * Labels its output SignRes, prints every field except openfirePWD, and quotes userId though
     * it is a long; the nested settings are printed through NotificationSettings.toString, and a
     * null settings object prints as null.
     */
    @Override
    public String toString() {
        return "SignRes{" +
                "userId='" + userId + '\'' +
                ", authToken='" + authToken + '\'' +
                ", privacy=" + privacy +
                ", displayName='" + displayName + '\'' +
                ", pubAvtLRES='" + pubAvtLRES + '\'' +
                ", pubAvtHRES='" + pubAvtHRES + '\'' +
                ", anoAvtLRES='" + anoAvtLRES + '\'' +
                ", anoAvtHRES='" + anoAvtHRES + '\'' +
                ", gender=" + gender +
                ", notificationSettings=" + notificationSettings +
                '}';
    }
}
