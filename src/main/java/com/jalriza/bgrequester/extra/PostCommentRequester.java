package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnPostCommentListener;
import com.jalriza.model.Comment;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The Class PostCommentRequester used for request of add/post comment on the
 * post with specific server method.
 *
 */
public class PostCommentRequester implements Runnable {

    /**
     * The Constant TAG used for to make tag.
     */
    public static final String TAG = PostCommentRequester.class.getName();
    /**
     * The comment.
     */
    private Comment comment;
    /**
     * The userid.
     */
    private long userId;

    /**
     * Instantiates a new post comment requester.
     *
     * @param comment
     * @param userId
     */
    public PostCommentRequester(Comment comment, long userId) {
        super();
        this.comment = comment;
        this.userId = userId;
    }

    /**
     * Instantiates a new post comment requester.
     */
    public PostCommentRequester() {
        // Leaves comment null and userId 0, and run() sends them unchanged.
        super();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Stays 0 when there is no response or the call throws, so listeners then get
        // onCommentFailed(0) rather than a server code.
        int statusCode = 0;
        // Shadows the field: this local holds the comment returned by the server, while
        // this.comment is the one sent.
        Comment comment = null;
        try {
            CZResponse czResponse = WebservicesUtil.addCommentOnAPost(
                    this.comment, userId);

            // Only a 200 is recorded; any other server code still reaches listeners as 0.
            if (czResponse != null && czResponse.getResponseCode() == 200) {
                statusCode = czResponse.getResponseCode();
                comment = (Comment) JsonUtil.toModel(
                        czResponse.getResponseString(),
                        new TypeToken<Comment>() {}.getType());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error on post comment ", e);
        }

        final ArrayList<OnPostCommentListener> cbs = JalriZa
                .getInstance().getUIListeners(OnPostCommentListener.class);
        for (final OnPostCommentListener cb : cbs) {
            // Both checks are needed, because a 200 whose body parses to null is reported as a
            // failure with code 200.
            if (statusCode == 200 && comment != null) {
                cb.onCommentSuccess(comment);
            } else {
                cb.onCommentFailed(statusCode);
            }
        }
    }
}
