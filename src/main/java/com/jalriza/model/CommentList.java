/*
 * One page of comments together with lastCommentId; both fields have only getters, so callers can
 * read but never change them.
 */
package com.jalriza.model;

import java.util.ArrayList;

/**
 * A page of comments and the cursor of the next page.
 */
public class CommentList {

    private ArrayList<Comment> comments;
    private long lastCommentId;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }
}
