package com.jalriza.model;

public class UserName {

    private long userId;
    private String profileName;
    private String privacy;

    public UserName(long userId, String profileName, String privacy) {
        this.userId = userId;
        this.profileName = profileName;
        this.privacy = privacy;
    }

    public String getProfileName() {
        return profileName;
    }
}
