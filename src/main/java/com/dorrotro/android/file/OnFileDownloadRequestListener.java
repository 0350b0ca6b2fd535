/*
 * Callbacks FileDownloader sends UI listeners when a download fails, a file finishes, or an image
 * finishes.
 */
package com.dorrotro.android.file;

import com.dorrotro.android.data.BaseUIListener;

public interface OnFileDownloadRequestListener extends BaseUIListener {

    void onFileDownloadError(String account, String user);

    void onImageDownloadSuccess(String messageId, String localImagePath);

    void onFileDownloadSuccess(String account, String user);

}
