package com.jalriza.listener.nav;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Success still carries an isSuccess flag, so callers must check it rather than treat the call as
 * a positive result.
 */
public interface OnTotalKinkStatusListener extends BaseUIListener{
    void onTotalKinkStatusSuccess(boolean isSuccess, long userId,String firstName,String lastName,String avtName);
    void onTotalKinkStatusError(int responseCode);
}
