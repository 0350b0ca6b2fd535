/*
 * Both the success and the failure callback receive a NotificationSettings object rather than an
 * error code, so failure handlers get settings and no reason.
 */
package com.jalriza.listener;

import com.jalriza.model.NotificationSettings;
import com.dorrotro.android.data.BaseUIListener;

public interface NotificationSettingsChangedListener extends BaseUIListener {

    void onChangeNotificationSettingsSuccess(NotificationSettings notificationSettings);

    void onChangeNotificationSettingsFailure(NotificationSettings notificationSettings);

}
