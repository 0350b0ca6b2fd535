/*
 * Holds the fields of a post edit: postId, caption, content and userPrivacyType. All of them can
 * only be written, through setters, so the object only carries values outward.
 */
package com.jalriza.model;

public class EditPostReq {

    private long postId;
    private String caption;
    private String content;
    private String userPrivacyType;

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserPrivacyType(String userPrivacyType) {
        this.userPrivacyType = userPrivacyType;
    }
}
