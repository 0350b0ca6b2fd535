/*
 * Holds one on/off flag per notification kind, a sound string and a pushNotification flag, each
 * with a plain getter and setter. No method links the flags, so turning pushNotification off
 * leaves the per-kind flags as they were. toString prints every field for logging.
 */
package com.jalriza.model;

public class NotificationSettings {
    /**
     * Each flag is false and sound is null until set, as with any Java field of these types.
     */
    private boolean didYouKnow;
    private boolean interestTaboo;
    private boolean nearBy;
    private boolean comment;
    private boolean post;
    private boolean like;

    /**
     * Kept as a free string; no value is checked here.
     */
    private String sound;
    private boolean pushNotification;

    public boolean isDidYouKnow() {
        return didYouKnow;
    }

    public void setDidYouKnow(boolean didYouKnow) {
        this.didYouKnow = didYouKnow;
    }

    public boolean isInterestTaboo() {
        return interestTaboo;
    }

    public void setInterestTaboo(boolean interestTaboo) {
        this.interestTaboo = interestTaboo;
    }

    public boolean isNearBy() {
        return nearBy;
    }

    public void setNearBy(boolean nearBy) {
        this.nearBy = nearBy;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(boolean pushNotification) {
        this.pushNotification = pushNotification;
    }

    public boolean isPost() {
        return post;
    }


    public void setPost(boolean post) {
        this.post = post;
    }


    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Sound is printed without quotes, so a null sound appears as null.
     */
    @Override
    public String toString() {
        return "NotificationSettings{" +
                "didYouKnow=" + didYouKnow +
                ", interestTaboo=" + interestTaboo +
                ", nearBy=" + nearBy +
                ", comment=" + comment +
                ", post=" + post +
                ", like=" + like +
                ", sound=" + sound +
                ", pushNotification=" + pushNotification +
                '}';
    }
}
