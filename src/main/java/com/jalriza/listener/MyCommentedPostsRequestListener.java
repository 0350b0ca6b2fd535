package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * count is the zero-based page index of the list.
 */
public interface MyCommentedPostsRequestListener extends BaseUIListener {

    void onMyCommentPostRequestSuccess(ArrayList<Post> postArrayList, int count);

    void onMyCommentPostRequestError(int errorCode);
}
