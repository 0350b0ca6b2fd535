package com.jalriza.model;

public class UserProfile {

    private String displayName;
    private String lres;

    public String getDisplayName() {
        return displayName;
    }

    public String getLres() {
        return lres;
    }

}
