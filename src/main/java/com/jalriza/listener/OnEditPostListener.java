/*
 * Success passes the edited Post, and the error callback takes no arguments.
 */
package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

public interface OnEditPostListener extends BaseUIListener {

    void onEditPostSuccess(Post editPost);

    void onEditPostError();
}
