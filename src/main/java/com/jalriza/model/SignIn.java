package com.jalriza.model;

/**
 * The e-mail and password sent to sign up or sign in.
 */
public class SignIn {

    private String emailId;
    private String password;
    private long pushId;

    public SignIn(String emailId, String password, long pushId) {
        this.emailId = emailId;
        this.password = password;
        this.pushId = pushId;
    }

    public SignIn(String emailId, String password) {
        this.emailId = emailId;
        this.password = password;
    }
}
