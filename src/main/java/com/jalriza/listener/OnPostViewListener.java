/*
 * Success delivers a PostViewInfo object, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.PostViewInfo;
import com.dorrotro.android.data.BaseUIListener;

public interface OnPostViewListener extends BaseUIListener {

    void onViewSuccess(PostViewInfo postViewInfo);

    void onViewError(int errorCode);
}
