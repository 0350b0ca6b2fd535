/*
 * Holds the temporary user id as a string, with a plain getter and setter.
 */
package com.jalriza.model;

public class SignUp {
    private String tempUserId;

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

}
