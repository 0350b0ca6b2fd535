package com.jalriza.model;

/**
 * A post together with the user who acts on it.
 */
public class UserPostType {

    private long postId;
    private long userId;

    public UserPostType() {
    }

    public UserPostType(long postId, long userId) {
        this.postId = postId;
        this.userId = userId;
    }

    public long getPostId() {
        return postId;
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
}
