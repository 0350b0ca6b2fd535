/*
 * Callbacks for the post detail request: one Post on success, a code on error.
 */
package com.jalriza.listener.nav;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

public interface PostDetailListener extends BaseUIListener {

    void onPostDetailSuccess(Post post);
    void onPostDetailError(int responseCode);
}
