/*
 * Success passes back the full name string, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface EditNameListner extends BaseUIListener {
    void onEditNameSuccess(String fullname);

    void onEditNameError(int errorCode);
}
