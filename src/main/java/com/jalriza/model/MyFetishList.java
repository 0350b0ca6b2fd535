/*
 * Has the same shape as AllFetish: a user id plus a Fetish list, both set by the constructor and
 * replaceable through setters.
 */
package com.jalriza.model;

import java.util.ArrayList;

public class MyFetishList {
    private long userId;
    private ArrayList<Fetish> fetishs;

    public long getUserId() {
        return userId;
    }

    /**
     * Hands back the held list itself.
     */
    public ArrayList<Fetish> getFetishs() {
        return fetishs;
    }

    public void setFetishs(ArrayList<Fetish> fetishs) {
        this.fetishs = fetishs;
    }

    public MyFetishList(long userId, ArrayList<Fetish> fetishs) {
        this.userId = userId;
        this.fetishs = fetishs;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
