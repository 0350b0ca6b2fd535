package com.jalriza.listener;

import com.jalriza.model.Comment;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

/**
 * Success pairs the comment list with a refresh flag; errors give only a code.
 */
public interface GetCommentRequesterListener extends BaseUIListener {
    void onGetCommentRequestSuccess(ArrayList<Comment> commentArrayList, boolean refresh);

    void onGetCommentRequestError(int errorCode);
}
