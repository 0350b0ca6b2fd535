/*
 * Pairs the temporary user id with a numeric verification code; because the code is an int, any
 * leading zeros in an entered code are not kept.
 */
package com.jalriza.model;

public class Verify {
    private String tempUserId;
    private int verificationCode;

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public int getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }
}
