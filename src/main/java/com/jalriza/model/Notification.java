/*
 * A notification holding only its title, which NotificationAdapter shows and filters.
 */
package com.jalriza.model;

public class Notification {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
