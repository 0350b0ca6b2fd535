package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Like the other My...Posts listeners, success passes an int postId beside the list.
 */
public interface MyLikedPostsRequestListener extends BaseUIListener {

    void onMyLikePostRequestSuccess(ArrayList<Post> postArrayList, int postId);

    void onMyLikePostRequestError(int errorCode);
}
