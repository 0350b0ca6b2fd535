/*
 * Success delivers a ForceToUpgrade result, and the error callback carries no code or details.
 */
package com.jalriza.listener;

import com.jalriza.model.ForceToUpgrade;
import com.dorrotro.android.data.BaseUIListener;

public interface UpgradeListener extends BaseUIListener {

    void onCheckUpgradeSuccess(ForceToUpgrade forceToUpgrade);

    void onCheckUpgradeError();
}
