package com.jalriza.model;

import java.util.ArrayList;

/**
 * The list is held in fetishIds, but the constructor argument and accessors use the name
 * userFetish.
 */
public class UserFetish {
    private ArrayList<Integer> fetishIds;
    private long userId;

    public UserFetish(long userId, ArrayList<Integer> userFetish) {
        this.fetishIds = userFetish;
        this.userId = userId;
    }

    public void setUserFetish(ArrayList<Integer> userFetish) {
        this.fetishIds = userFetish;
    }


    public ArrayList<Integer> getUserFetish() {
        return fetishIds;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
