package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Success pairs the post list with a has_more flag; errors give only a code.
 */
public interface HotPostRequesterListener extends BaseUIListener {
    void onHotPostRequestSuccess(ArrayList<Post> postArrayList, boolean has_more);

    void onHotPostRequestError(int errorCode);
}
