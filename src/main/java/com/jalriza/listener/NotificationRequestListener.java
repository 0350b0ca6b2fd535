/*
 * Does not extend BaseUIListener. Success carries the Notification list plus a hasMore flag.
 */
package com.jalriza.listener;

import com.jalriza.model.Notification;

import java.util.ArrayList;

public interface NotificationRequestListener {

    void onNotificationRequestSuccess(ArrayList<Notification> notificationList, boolean hasMore);

    void onNotificationRequestError(int errorCode);
}
