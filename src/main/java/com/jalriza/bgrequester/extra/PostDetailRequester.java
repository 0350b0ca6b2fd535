package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.PostDetailListener;
import com.jalriza.model.Post;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The Class PostDetailRequester used for to make connection to server and get
 * the details of specific post which has postid and userid.
 *
 */
public class PostDetailRequester implements Runnable {

    /**
     * The Constant TAG used for to make tag.
     */
    private static final String TAG = PostDetailRequester.class.getName();
    /**
     * The userid.
     */
    private long userId;
    /* The postid. */
    private long postId;

    /**
     * Instantiates a new post detail requester.
     *
     * @param userId
     * @param postId
     */
    public PostDetailRequester(long userId, long postId) {
        super();
        this.userId = userId;
        this.postId = postId;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Stays 0 unless the server answers 200, so error listeners never see any other code.
        int statusCode = 0;
        Post post = null;
        try {
            final CZResponse czResponse = WebservicesUtil.getPostDetail(userId,
                    postId);
            if (czResponse != null && czResponse.getResponseCode() == 200) {
                statusCode = czResponse.getResponseCode();
                post = (Post) JsonUtil.toModel(czResponse.getResponseString(),
                        new TypeToken<Post>() {}.getType());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in get profile ", e);
        }
        // Listeners are called on the thread running this Runnable, after the request has finished
        // or failed.
        final ArrayList<PostDetailListener> cbs = JalriZa.getInstance()
                .getUIListeners(PostDetailListener.class);
        for (final PostDetailListener cb : cbs) {
            // Success depends only on the parsed post, so a 200 whose body yields null goes to
            // onPostDetailError with 200.
            if (post != null) {
                cb.onPostDetailSuccess(post);
            } else {
                cb.onPostDetailError(statusCode);
            }
        }
    }
}
