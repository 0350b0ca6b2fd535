package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Both success and error pass the status code of the request.
 */
public interface UserCommentAndPostListner extends BaseUIListener {
    void onUserCommentAndPostSuccess(int statusCode);

    void onUserCommentAndPostError(int statusCode);
}
