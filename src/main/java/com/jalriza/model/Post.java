/*
 * Holds one shared post as the app reads it: ids, the encoded caption and content, tags, counters,
 * flags, share time and link, privacy, avatar and location. Counters, liked, readListed, caption,
 * content, privacy and avatar have setters, so a shown post can be updated in place. userId, tags,
 * shareTime, shareLink, lat and lng have only getters.
 */
package com.jalriza.model;

import com.quavavel.czcommons.util.EncodingDecodingUtils;

import java.util.ArrayList;

public class Post {

    private long postId;
    private long userId;
    private String caption;
    private String content;
    /**
     * No setter or constructor assigns tags, so a Post built with new Post() holds null here.
     */
    private ArrayList<String> tags;
    private long views;
    private long likes;
    private long comments;
    private boolean liked;
    private boolean readListed;
    private long shareTime;
    private String shareLink;
    private String userPrivacyType;
    private String userAvtLres;
    /**
     * lat and lng are 0.0 until assigned, since they have no setters.
     */
    private double lat;
    private double lng;

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getUserId() {
        return userId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the list itself, so changes to it change this post.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getComments() {
        return comments;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isReadListed() {
        return readListed;
    }

    public void setReadListed(boolean readListed) {
        this.readListed = readListed;
    }

    public long getShareTime() {
        return shareTime;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getUserPrivacyType() {
        return userPrivacyType;
    }

    public void setUserPrivacyType(String userPrivacyType) {
        this.userPrivacyType = userPrivacyType;
    }

    public String getUserAvtLres() {
        return userAvtLres;
    }

    public void setUserAvtLres(String userAvtLres) {
        this.userAvtLres = userAvtLres;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** The decoded caption, as a plain list row shows the post. */
    @Override
    public String toString() {
        // Passes caption through EncodingDecodingUtils.decodeString; when no caption was set, the
        // field is null and goes to that call as it is.
        return EncodingDecodingUtils.decodeString(caption);
    }

}
