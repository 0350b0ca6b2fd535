package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Success passes back the status code 200; error passes an error code instead.
 */
public interface OnDeleteFetishListner extends BaseUIListener {
    void onDeleteFetishSuccess(int statusCode);

    void onDeleteFetishError(int errorCode);
}
