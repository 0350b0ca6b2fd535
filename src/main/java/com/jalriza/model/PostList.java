/*
 * Holds a list of Post values together with the date and id of the last post, each readable and
 * replaceable through its accessors.
 */
package com.jalriza.model;

import java.util.ArrayList;

public class PostList {
    /**
     * The date is an int while the id is a long; the two fields are set independently and nothing
     * keeps them in step with the list.
     */
    private int lastPostDate;
    private long lastPostId;
    private ArrayList<Post> posts;

    public int getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(int lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public long getLastPostId() {
        return lastPostId;
    }

    public void setLastPostId(long lastPostId) {
        this.lastPostId = lastPostId;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }
}
