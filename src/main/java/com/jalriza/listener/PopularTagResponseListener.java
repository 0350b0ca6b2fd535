package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Both callbacks carry the search query beside the tag list or the error code.
 */
public interface PopularTagResponseListener extends BaseUIListener {
    void onPopularTagResponseSuccess(ArrayList<String> tags, String query);

    void onPopularTagResponseError(String query, int errorCode);
}
