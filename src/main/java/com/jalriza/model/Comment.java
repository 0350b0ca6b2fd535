/*
 * Holds one comment. Only postId, userId, message and userPrivacyType can be set; commentId,
 * displayName, lres and time can only be read through getters.
 */
package com.jalriza.model;

/**
 * A comment on a post; the message is URL-encoded as the app sends it.
 */
public class Comment {

    private long commentId;
    /**
     * postId can be set but has no getter here, so it only travels outward with the comment.
     */
    private long postId;
    private long userId;
    private String message;
    private String displayName;
    private String lres;
    private long time;
    private String userPrivacyType;

    public long getCommentId() {
        return commentId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLres() {
        return lres;
    }

    public long getTime() {
        return time;
    }

    public String getUserPrivacyType() {
        return userPrivacyType;
    }

    public void setUserPrivacyType(String userPrivacyType) {
        this.userPrivacyType = userPrivacyType;
    }
}
