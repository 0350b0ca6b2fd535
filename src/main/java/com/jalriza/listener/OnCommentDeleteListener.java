/*
 * Success returns the deleted comment's long id, while error carries no code at all.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface OnCommentDeleteListener extends BaseUIListener {

    void onDeleteCommentSuccess(long commentId);

    void onDeleteCommentError();
}
