/*
 * Success yields the registered User object, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.User;
import com.dorrotro.android.data.BaseUIListener;

public interface OnSignUpListener extends BaseUIListener {

    void onSignUpSuccess(User user);

    void onSignUpError(int errorCode);
}
