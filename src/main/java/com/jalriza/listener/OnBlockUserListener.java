/*
 * Success takes no arguments, and error passes an int code. The method names say BlockPost.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface OnBlockUserListener extends BaseUIListener {
    void onBlockPostSuccess();

    void onBlockPostError(int errorCode);
}
