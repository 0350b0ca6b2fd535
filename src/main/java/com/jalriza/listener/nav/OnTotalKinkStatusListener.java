package com.jalriza.listener.nav;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Success still carries a kinkAvailable flag, so callers must check it rather than treat the call as
 * a positive result.
 */
public interface OnTotalKinkStatusListener extends BaseUIListener{
    void onTotalKinkStatusSuccess(boolean kinkAvailable, long userId,String displayName,String hres,String lres);
    void onTotalKinkStatusError(int responseCode);
}
