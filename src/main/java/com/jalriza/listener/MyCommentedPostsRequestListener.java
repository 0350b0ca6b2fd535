package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * postId is an int here, while the delete and report listeners use long.
 */
public interface MyCommentedPostsRequestListener extends BaseUIListener {

    void onMyCommentPostRequestSuccess(ArrayList<Post> postArrayList, int postId);

    void onMyCommentPostRequestError(int errorCode);
}
