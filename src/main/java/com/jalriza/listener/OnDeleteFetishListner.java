package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Success passes back the int fetish_id; error passes an error code instead.
 */
public interface OnDeleteFetishListner extends BaseUIListener {
    void onDeleteFetishSuccess(int fetish_id);

    void onDeleteFetishError(int error_code);
}
