/*
 * Success yields the verified User object, and failure passes an int error code instead.
 */
package com.jalriza.listener;

import com.jalriza.model.User;
import com.dorrotro.android.data.BaseUIListener;

public interface OnVerifyUserListener extends BaseUIListener {
    void onVerifyUserSuccess(User user);

    void onVerifyUserError(int errorCode);
}
