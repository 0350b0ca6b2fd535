/*
 * Success passes the post id as an int, unlike the long post ids in the delete and report
 * listeners.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface OnPostLikeListener extends BaseUIListener {
    void onPostLikeSuccess(int postId);

    void onPostLikeError(int errorCode);
}
