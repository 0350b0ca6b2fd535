/*
 * Runs one upload of a file message's local file through Webservice.uploadFile, passing its
 * extension and type. A non-null response puts the returned high- and low-resolution URLs and
 * COMPLETE status on the item and in MessageTable, then notifies upload listeners with the item. A
 * null response or any exception instead marks the message as errored in memory and in the table,
 * and notifies error listeners.
 */
package com.dorrotro.android.file;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.LogManager;
import com.dorrotro.android.data.message.MessageTable;
import com.dorrotro.android.data.message.type.FileMessageItem;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.utils.Webservice;

public class FileUploader implements Runnable {
    private static final String TAG = FileUploader.class.getName();
    private FileMessageItem mMessageItem;
    private String mAccount;
    private String mUser;

    public FileUploader(FileMessageItem messageItem, String account,
            String user) {
        mMessageItem = messageItem;
        mAccount = account;
        mUser = user;
    }

    @Override
    public void run() {
        FileUploadResponse fileUploadResponse = null;
        // An exception leaves the response null, so it is handled below as a failed upload.
        try {
            fileUploadResponse = Webservice.uploadFile(
                    mMessageItem.getFileUri(), mMessageItem.getExtension(),
                    MessageType.fromString(mMessageItem.getType()));
        } catch (Exception e) {
            LogManager.forceE(TAG, "Error in Uploading File", e);
        }
        if (fileUploadResponse != null) {
            mMessageItem.setHresURL(fileUploadResponse.getHresURL());
            mMessageItem.setLresURL(fileUploadResponse.getLresURL());
            // The status codes come from the FileDownloadStatus in the message type package, not
            // the enum of the same name in this package.
            mMessageItem
                    .setDownloadStatus(com.dorrotro.android.data.message.type.FileDownloadStatus.COMPLETE.getValue());
            // The stored record gets the low-resolution URL before the high-resolution one,
            // matching this method's parameter order.
            MessageTable.getInstance().markAsUploadORDownloadComplete(
                    mMessageItem.getMessageId(),
                    fileUploadResponse.getLresURL(),
                    fileUploadResponse.getHresURL());
            LogManager.e(TAG, fileUploadResponse.getHresURL());
            for (OnFileUploadRequestListener uiListener : Application
                    .getInstance().getUIListeners(
                            OnFileUploadRequestListener.class)) {
                uiListener.onFileUploadSuccess(mAccount, mUser, mMessageItem);
            }
        } else {
            MessageTable.getInstance().markAsUploadORDownLoadError(
                    mMessageItem.getMessageId());
            mMessageItem
                    .setDownloadStatus(com.dorrotro.android.data.message.type.FileDownloadStatus.ERROR.getValue());
            for (OnFileUploadRequestListener uiListener : Application
                    .getInstance().getUIListeners(
                            OnFileUploadRequestListener.class)) {
                uiListener.onFileUploadError(mAccount, mUser);
            }
        }
    }
}
