package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Success pairs the post list with a refresh flag; errors give only a code.
 */
public interface HotPostRequesterListener extends BaseUIListener {
    void onHotPostRequestSuccess(ArrayList<Post> postArrayList, boolean refresh);

    void onHotPostRequestError(int errorCode);
}
