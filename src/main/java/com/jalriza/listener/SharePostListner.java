/*
 * Success returns the shared Post object, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

public interface SharePostListner extends BaseUIListener {
    void onSharePostSuccess(Post post);

    void onSharePostError(int errorCode);
}
