package com.jalriza.model;

/**
 * How many comments and posts a user has written.
 */
public class UserCommentAndPost {

    private int comment;
    private int post;

    public int getComment() {
        return comment;
    }

    public int getPost() {
        return post;
    }
}
