/*
 * Declares one parameterless callback, on top of BaseUIListener, for a blur-image request.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface AddBlurImageListener extends BaseUIListener {
    void onBlurImageRequest();
}
