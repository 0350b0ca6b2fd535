package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Both callbacks pass only the status code of the request; failure has no separate code.
 */
public interface onUserFetishListner extends BaseUIListener {
    void onSuccessUserFetish(int statusCode);

    void onUnsuccessUserFetish(int statusCode);
}
