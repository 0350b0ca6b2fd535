/*
 * Delivers a Fetish ArrayList on success, or an int error code on failure, with no refresh flag.
 */
package com.jalriza.listener;

import com.jalriza.model.Fetish;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

public interface MyFetishListner extends BaseUIListener {
    void onMyFetishSuccess(ArrayList<Fetish> arrayList);

    void onMyFetishError(int errorCode);
}
