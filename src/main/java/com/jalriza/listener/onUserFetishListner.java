package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Both callbacks pass only the int fetish_id; failure has no separate code.
 */
public interface onUserFetishListner extends BaseUIListener {
    void onSuccessUserFetish(int fetish_id);

    void onUnsuccessUserFetish(int fetish_id);
}
