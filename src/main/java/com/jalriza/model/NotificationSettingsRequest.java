/*
 * Wraps one NotificationSettings object in its own field; the getter returns the same object the
 * setter stored.
 */
package com.jalriza.model;

public class NotificationSettingsRequest {
    private NotificationSettings notificationSettings;

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }
}
