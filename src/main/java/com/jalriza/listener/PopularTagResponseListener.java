package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Both callbacks carry a String beside the tag list or the error code.
 */
public interface PopularTagResponseListener extends BaseUIListener {
    void onPopularTagResponseSuccess(ArrayList<String> strings, String s);

    void onPopularTagResponseError(String string, int errorCode);
}
