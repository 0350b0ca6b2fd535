/*
 * Holds a user's id, name, email, gender and picture as read-only fields; no setter or constructor
 * here assigns them.
 */
package com.jalriza.model;

public class FacebookGraphUser {

    private String id;
    private String name;
    private String email;
    private String gender;
    private ProfilePicture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public ProfilePicture getPicture() {
        return picture;
    }

}
