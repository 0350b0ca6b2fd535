/*
 * Holds a display name, two image strings named lres and hres, post and comment counts, and a
 * Fetish list. The constructor takes every field in one call, and each accessor reads or replaces
 * one field with no checks.
 */
package com.jalriza.model;

import java.util.ArrayList;

public class KinkMe {
    private String lres;
    private String hres;
    private String displayName;
    private int noOfPost;
    private int noOfComment;
    private ArrayList<Fetish> fetishs;

    /**
     * The argument order is lres before hres; swapping the two strings still compiles but stores
     * each in the other's field.
     */
    public KinkMe(String lres, String hres, String displayName, int noOfPost, int noOfComment, ArrayList<Fetish> fetishs) {
        this.lres = lres;
        this.hres = hres;
        this.displayName = displayName;
        this.noOfPost = noOfPost;
        this.noOfComment = noOfComment;
        this.fetishs = fetishs;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the stored list, not a copy, so the caller's edits change this object.
     */
    public ArrayList<Fetish> getFetishs() {
        return fetishs;
    }

    public void setFetishs(ArrayList<Fetish> fetishs) {
        this.fetishs = fetishs;
    }

    public String getHres() {
        return hres;
    }

    public void setHres(String hres) {
        this.hres = hres;
    }

    public String getLres() {
        return lres;
    }

    public void setLres(String lres) {
        this.lres = lres;
    }

    public int getNoOfPost() {
        return noOfPost;
    }

    public void setNoOfPost(int noOfPost) {
        this.noOfPost = noOfPost;
    }

    public int getNoOfComment() {
        return noOfComment;
    }

    public void setNoOfComment(int noOfComment) {
        this.noOfComment = noOfComment;
    }
}
