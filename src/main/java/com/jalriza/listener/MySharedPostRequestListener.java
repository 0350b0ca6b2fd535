/*
 * Although the type name says SharedPost, the callbacks are named MyStory. Success passes a Post
 * list with an int count beside it.
 */
package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

public interface MySharedPostRequestListener extends BaseUIListener {

    void onMyStoryPostRequestSuccess(ArrayList<Post> postArrayList, int count);

    void onMyStoryPostRequestError(int errorCode);
}
