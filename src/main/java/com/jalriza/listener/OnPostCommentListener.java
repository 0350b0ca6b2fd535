/*
 * Success hands back a Comment object, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.jalriza.model.Comment;
import com.dorrotro.android.data.BaseUIListener;

public interface OnPostCommentListener extends BaseUIListener {

    void onCommentSuccess(Comment comment);

    void onCommentFailed(int errorCode);
}
