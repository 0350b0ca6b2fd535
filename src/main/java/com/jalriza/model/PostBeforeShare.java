/*
 * Bundles a new post once in the constructor. SharePostActivity passes the encoded caption and
 * content, its tags list, the stored location and either "ANONYMOUS" or "PUBLIC".
 */
package com.jalriza.model;

import java.util.ArrayList;

/**
 * A new post as the app sends it: caption, content and tags URL-encoded.
 */
public class PostBeforeShare {

    private long userId;
    private String caption;
    private String content;
    private ArrayList<String> tags;
    private double lat;
    private double lng;
    private String userPrivacyType;

    public PostBeforeShare(long userId, String caption, String content, ArrayList<String> tags,
            double lat, double lng, String userPrivacyType) {
        this.userId = userId;
        this.caption = caption;
        this.content = content;
        // The list is stored, not copied, so tags added to the caller's list later also appear
        // here.
        this.tags = tags;
        this.lat = lat;
        this.lng = lng;
        this.userPrivacyType = userPrivacyType;
    }
}
