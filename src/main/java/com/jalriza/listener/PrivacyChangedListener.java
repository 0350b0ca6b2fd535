package com.jalriza.listener;

import com.jalriza.model.UserPrivacyInfo;
import com.dorrotro.android.data.BaseUIListener;

/**
 * The error callback passes the status code, or 0 when the request failed.
 */
public interface PrivacyChangedListener extends BaseUIListener {

    void onPrivacyChangedSuccess(UserPrivacyInfo userPrivacyInfo);

    void onPrivacyChangedError(int errorCode);

}
