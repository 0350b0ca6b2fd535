/*
 * Success returns a Verify object for the resend request, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.Verify;
import com.dorrotro.android.data.BaseUIListener;

public interface OnResendConfirmationMailListener extends BaseUIListener {

    void onResendConfirmationSuccess(Verify verify);

    void onResendConfirmationError(int errorCode);
}
