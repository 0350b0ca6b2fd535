/*
 * Callbacks for password recovery: no payload on success, a response code on error.
 */
package com.jalriza.listener.nav;

import com.dorrotro.android.data.BaseUIListener;

public interface PasswordRecoveryListener extends BaseUIListener {
    void onPasswordRecoverySuccess();
    void onPasswordRecoveryError(int responseCode);
}
