package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnReportPostListener;
import com.jalriza.model.ReportPost;
import com.jalriza.utils.WebservicesUtil;

import java.util.ArrayList;

/**
 * The Class ReportPostRequester used for sending request for report post to
 * server.
 *
 */
public class ReportPostRequester implements Runnable {

    /**
     * The Constant TAG used for to make tag.
     */
    public static final String TAG = ReportPostRequester.class.getName();
    /**
     * The post.
     */
    private ReportPost reportPost;
    /**
     * The userId.
     */
    private long userId;
    /**
     * The count.
     */
    private int count;

    /**
     * Instantiates a new report post requester.
     *
     * @param reportPost
     * @param userId
     */
    public ReportPostRequester(ReportPost reportPost, long userId) {
        super();
        this.reportPost = reportPost;
        this.userId = userId;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Only a 200 is kept, so other codes and exceptions both leave 0 for onReportPostError.
        int statusCode = 0;
        try {
            CZResponse czResponse = WebservicesUtil.reportPost(reportPost,
                    userId);

            // The response body is ignored, and a 200 alone means the report was accepted.
            if (czResponse != null && czResponse.getResponseCode() == 200) {
                statusCode = czResponse.getResponseCode();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error on post like ", e);
        }

        final ArrayList<OnReportPostListener> cbs = JalriZa
                .getInstance()
                .getUIListeners(OnReportPostListener.class);
        for (final OnReportPostListener cb : cbs) {
            if (statusCode == 200) {
                // Success reports the content id from the reportPost that was sent, not anything
                // from the server. This call sits outside the try, so nothing here catches an
                // exception it throws.
                cb.onReportPostSuccess(reportPost.getContentId());
            } else {
                cb.onReportPostError(statusCode);
            }
        }
    }
}
