/*
 * Carries the email id for a password recovery request, fixed at construction because there is no
 * setter.
 */
package com.jalriza.model;

public class PasswordRecovery {
    public final static String TAG = PasswordRecovery.class.getName();
    private String emailId;

    public String getEmailId() {
        return emailId;
    }

    public PasswordRecovery(String emailId) {
        this.emailId = emailId;
    }
}
