/*
 * Holds a display name, a privacy string and two image strings named lres and hres, each with a
 * plain getter and setter. toString labels the output PrivacySelectionReq and leaves privacy
 * unquoted while quoting the other strings.
 */
package com.jalriza.model;

public class UserPrivacyInfo {
    private String displayName, privacy;
    private String lres, hres;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getLres() {
        return lres;
    }

    public void setLres(String lres) {
        this.lres = lres;
    }

    public String getHres() {
        return hres;
    }

    @Override
    public String toString() {
        return "PrivacySelectionReq{" +
                "displayName='" + displayName + '\'' +
                ", privacy=" + privacy +
                ", lres='" + lres + '\'' +
                ", hres='" + hres + '\'' +
                '}';
    }

    /**
     * Sits after toString but is an ordinary setter like the others.
     */
    public void setHres(String hres) {
        this.hres = hres;
    }
}
