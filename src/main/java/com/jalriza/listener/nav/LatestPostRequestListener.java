package com.jalriza.listener.nav;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Callbacks for the latest post request: a post list with a refresh flag on success, a code
 * on error.
 */
public interface LatestPostRequestListener extends BaseUIListener{
    void onLatestPostRequestSuccess(ArrayList<Post> latestPostList, boolean refresh);
    void onLatestPostRequestError(int responseCode);
}
