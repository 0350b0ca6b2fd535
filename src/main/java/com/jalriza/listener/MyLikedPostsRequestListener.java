package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Like the other My...Posts listeners, success passes the int page index count beside the list.
 */
public interface MyLikedPostsRequestListener extends BaseUIListener {

    void onMyLikePostRequestSuccess(ArrayList<Post> postArrayList, int count);

    void onMyLikePostRequestError(int errorCode);
}
