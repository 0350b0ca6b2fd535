/*
 * Holds one picture url, read-only through its getter.
 */
package com.jalriza.model;

public class ProfilePictureData {

    private String url;

    public String getUrl() {
        return url;
    }

}
