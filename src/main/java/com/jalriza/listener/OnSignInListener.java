/*
 * Success yields a User object, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.User;
import com.dorrotro.android.data.BaseUIListener;

public interface OnSignInListener extends BaseUIListener {
    void onSignInSuccess(User user);

    void onSignInError(int errorCode);
}
