/*
 * Success delivers a KinkMe result along with its user id; error delivers a response code.
 */
package com.jalriza.listener.nav;

import com.jalriza.model.KinkMe;
import com.dorrotro.android.data.BaseUIListener;

public interface KinkMeListener extends BaseUIListener{
    void onKinkMeUserDetailSuccess(KinkMe kinkMe, long userId);
    void onKinkMeUserDetailError(int responseCode);
}
