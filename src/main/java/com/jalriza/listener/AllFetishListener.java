/*
 * Delivers a Fetish ArrayList on success, or an int error code on failure.
 */
package com.jalriza.listener;

import com.jalriza.model.Fetish;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

public interface AllFetishListener extends BaseUIListener {
    void onAllFetishSuccess(ArrayList<Fetish> arrayList);

    void onAllFetishError(int errorCode);
}
