/*
 * Pairs a user id with a list of Fetish values. The constructor sets both, and the accessors read
 * or replace them directly with no checks.
 */
package com.jalriza.model;

import java.util.ArrayList;

public class AllFetish {
    private long userId;
    private ArrayList<Fetish> fetishs;

    public AllFetish(long userId, ArrayList<Fetish> fetishs) {
        this.userId = userId;
        this.fetishs = fetishs;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, so the caller's changes show up in this object.
     */
    public ArrayList<Fetish> getFetishs() {
        return fetishs;
    }

    public void setFetishs(ArrayList<Fetish> fetishs) {
        this.fetishs = fetishs;
    }
}
