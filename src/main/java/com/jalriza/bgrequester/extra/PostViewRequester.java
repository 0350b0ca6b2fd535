/*
 * Reports a post view to the server on a worker thread and then tells every registered
 * OnPostViewListener how it went. run sends viewInfo with userId through WebservicesUtil.viewPost,
 * treats only an HTTP 200 as success, and hands the same viewInfo back to listeners rather than
 * anything from the reply.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnPostViewListener;
import com.jalriza.model.PostViewInfo;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

public class PostViewRequester implements Runnable {

    /**
     * The Constant TAG used for to make tag.
     */
    public static final String TAG = PostViewRequester.class.getName();
    /**
     * The view info.
     */
    private PostViewInfo viewInfo;
    /**
     * The userid.
     */
    private long userId;

    public PostViewRequester(PostViewInfo viewInfo, long userId) {
        super();
        this.viewInfo = viewInfo;
        this.userId = userId;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Stays 0 unless the response code is exactly 200, so a 404 reply and a thrown exception
        // both reach onViewError as 0.
        int statusCode = 0;
        try {
            CZResponse czResponse = WebservicesUtil.viewPost(viewInfo, userId);
            if (czResponse != null && czResponse.getResponseCode() == 200) {
                statusCode = czResponse.getResponseCode();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error on post like ", e);
        }

        // The loop runs even after an exception, so every listener hears one outcome.
        final ArrayList<OnPostViewListener> cbs = JalriZa.getInstance()
                .getUIListeners(OnPostViewListener.class);
        for (final OnPostViewListener cb : cbs) {
            if (statusCode == 200) {
                cb.onViewSuccess(viewInfo);
            } else {
                cb.onViewError(statusCode);
            }
        }
    }

}
