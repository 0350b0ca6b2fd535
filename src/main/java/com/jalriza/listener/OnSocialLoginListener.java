/*
 * Success yields the User from the social login, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.User;
import com.dorrotro.android.data.BaseUIListener;

public interface OnSocialLoginListener extends BaseUIListener {
    void onSocialLoginSuccess(User user);

    void onSocialLoginError(int errorCode);
}
