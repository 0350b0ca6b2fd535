/*
 * Success returns the deleted post's long id, and error takes no arguments.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface OnPostDeleteListener extends BaseUIListener {

    void onDeletePostSuccess(long postId);

    void onDeletePostError();
}
