package com.jalriza.listener;

import com.jalriza.model.UserPrivacyInfo;
import com.dorrotro.android.data.BaseUIListener;

/**
 * The error callback passes an int named privacyType rather than an error code.
 */
public interface PrivacyChangedListener extends BaseUIListener {

    void onPrivacyChangedSuccess(UserPrivacyInfo userPrivacyInfo);

    void onPrivacyChangedError(int privacyType);

}
