/*
 * Success delivers a UserProfile object, and failure passes an int error code for the request.
 */
package com.jalriza.listener;

import com.jalriza.model.UserProfile;
import com.dorrotro.android.data.BaseUIListener;

public interface UserProfileListener extends BaseUIListener {
    void onUserProfileSuccess(UserProfile userProfile);

    void onUserProfileError(int errorCode);
}
