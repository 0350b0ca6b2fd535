/*
 * A fetish id and its name, both read-only through getters.
 */
package com.jalriza.model;

public class Fetish {

    private int fetishId;
    private String name;

    public int getFetishId() {
        return fetishId;
    }

    public String getName() {
        return name;
    }

}
