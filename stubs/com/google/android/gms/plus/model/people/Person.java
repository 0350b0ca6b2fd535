// Stand-in for Google Play services' Person: the Google+ profile of the signed-in account.
package com.google.android.gms.plus.model.people;

public interface Person {

    interface Image {
        String getUrl();
    }

    /**
     * Only three of the library's Person getters are here.
     */
    String getDisplayName();

    /** 0 for male, 1 for female, as Person.Gender in the SDK. */
    int getGender();

    Image getImage();
}
