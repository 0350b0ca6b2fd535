/*
 * Wraps one ProfilePictureData held in a field named data, exposed through accessors named
 * pictureData.
 */
package com.jalriza.model;

public class ProfilePicture {
    private ProfilePictureData data;

    public ProfilePictureData getPictureData() {
        return data;
    }

    public void setPictureData(ProfilePictureData pictureData) {
        this.data = pictureData;
    }
}
