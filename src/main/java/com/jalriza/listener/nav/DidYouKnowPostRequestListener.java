package com.jalriza.listener.nav;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Callbacks for the did-you-know post request: a post list with a refresh flag on success,
 * a code on error.
 */
public interface DidYouKnowPostRequestListener extends BaseUIListener{
    void onDidYouKnowPostRequestSuccess(ArrayList<Post> didYouKnowPostList, boolean refresh);
    void onDidYouKnowPostRequestError(int responseCode);
}
