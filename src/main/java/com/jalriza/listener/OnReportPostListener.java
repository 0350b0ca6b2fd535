/*
 * Success returns the reported post's long id, and failure passes an int error code.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface OnReportPostListener extends BaseUIListener {

    void onReportPostSuccess(long postId);

    void onReportPostError(int errorCode);
}
