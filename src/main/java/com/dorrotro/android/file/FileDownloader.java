/*
 * Runs one download of a file message's high-resolution URL into the media folder for its type,
 * showing a progress view on the UI thread before and hiding it after. On success it stores the
 * local path and COMPLETE status on the message item and in MessageTable, then tells UI listeners:
 * images report message id and path, other types report account and user. On failure it marks
 * ERROR and notifies error listeners. Any exception in between is only logged, and the progress
 * view is still hidden.
 */
package com.dorrotro.android.file;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.LogManager;
import com.dorrotro.android.data.message.MessageTable;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.dorrotro.android.data.message.type.FileMessageItem;
import com.dorrotro.android.data.message.type.MessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.jivesoftware.smack.util.StringUtils;

public class FileDownloader implements Runnable {
    private static final String TAG = FileDownloader.class.getName();
    private ImageView mImageView;
    private View mProgressBar;
    private Context mContext;
    private AbstractMessageItem mMessageItem;
    private String mAccount;
    private String mUser;
    public static final int LRES_WIDTH = 100;
    public static final int LRES_HEIGHT = 100;

    public FileDownloader(Context context, AbstractMessageItem messageItem,
            ImageView iv, View progressBar, String account, String user) {
        mMessageItem = messageItem;
        mImageView = iv;
        mProgressBar = progressBar;
        mContext = context;
        mAccount = account;
        mUser = user;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so visibility changes are posted there
        // rather than made from this runnable.
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        try {
            // If the item is not a FileMessageItem this cast throws, the catch below logs it, and
            // no status is changed and no listener is told.
            FileMessageItem fileMessage = (FileMessageItem) mMessageItem;
            File destinationDir = getDestinationDirectory(fileMessage.getType());
            // A null result covers a null URL or folder, a rejected file name and any network or
            // write exception.
            String filePath = downloadFile(fileMessage.getHresURL(),
                    destinationDir);
            if (filePath != null) {

                fileMessage.setFileUri(filePath);
                fileMessage
                        .setDownloadStatus(FileDownloadStatus.COMPLETE
                                .getValue());

                // The in-memory item is already updated; the stored message is only marked
                // complete when it has an id.
                if (fileMessage.getMessageId() != null) {
                    MessageTable.getInstance().markAsDownloadCompleteNUpdateFileUri(
                            fileMessage.getMessageId(), filePath);
                } else {
                    LogManager
                            .eString(TAG,
                                    "Unable to update message down load status getting message id null");
                }

                // Image downloads report the message id and local path so the UI can show that
                // image; every other type reports only account and user.
                if (MessageType.fromString(fileMessage.getType()) == MessageType.IMAGE) {
                    for (OnFileDownloadRequestListener uiListener : Application
                            .getInstance()
                            .getUIListeners(
                                    OnFileDownloadRequestListener.class)) {
                        uiListener.onImageDownloadSuccess(
                                fileMessage.getMessageId(), filePath);
                    }
                } else {
                    for (OnFileDownloadRequestListener uiListener : Application
                            .getInstance()
                            .getUIListeners(
                                    OnFileDownloadRequestListener.class)) {
                        uiListener.onFileDownloadSuccess(mAccount, mUser);
                    }
                }
            } else {
                fileMessage
                        .setDownloadStatus(FileDownloadStatus.ERROR.getValue());
                if (fileMessage.getMessageId() != null) {
                    MessageTable.getInstance().markAsUploadORDownLoadError(
                            fileMessage.getMessageId());
                }
                LogManager.eString(TAG, "Error in downloading file for message"
                        + fileMessage.getId());
                for (OnFileDownloadRequestListener uiListener : Application
                        .getInstance().getUIListeners(
                                OnFileDownloadRequestListener.class)) {
                    uiListener.onFileDownloadError(mAccount, mUser);
                }
            }
        } catch (Exception e) {
            LogManager.forceE(TAG, "Error in Downloading File", e);
        }

        // Reached after both the success and failure branches and after a caught exception, so the
        // progress view is always hidden.
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Names the file from the current time in milliseconds, four random characters and the URL's
     * text from its last dot; a URL ending in pic.jpg gives a name like <millis>Ab3d.jpg.
     */
    private String downloadFile(String fileURL, File destinationDir) {
        String filePath = null;

        try {
            if (fileURL != null && destinationDir != null) {
                // With no dot, lastIndexOf gives -1 and substring throws, which the catch turns
                // into a null result.
                int startIndex = fileURL.lastIndexOf(".");
                String fileExtension = fileURL.substring(startIndex);
                if (fileExtension != null) {
                    File file = new File(destinationDir, new Date().getTime()
                            + StringUtils.randomString(4) + fileExtension);
                    // When the last dot is not in the final path segment, the extension can hold
                    // slashes or dot-dot segments; resolving the canonical parent and requiring it
                    // to equal the destination folder rejects any name that would land elsewhere.
                    File parentDir = file.getCanonicalFile().getParentFile();
                    if (parentDir == null
                            || !parentDir.equals(destinationDir.getCanonicalFile())) {
                        LogManager.eString(TAG, "Invalid file name for download");
                        return null;
                    }
                    file.createNewFile();

                    FileOutputStream fos = new FileOutputStream(file);

                    URL url = new URL(fileURL);
                    HttpURLConnection connexion = (HttpURLConnection) url
                            .openConnection();
                    // Connect and read each time out after 30 seconds; a timeout throws and yields
                    // a null result.
                    connexion.setConnectTimeout(30 * 1000);
                    connexion.setReadTimeout(30 * 1000);
                    connexion.setInstanceFollowRedirects(true);

                    InputStream in = connexion.getInputStream();
                    byte[] buffer = new byte[1024];
                    int size = 0;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((size = in.read(buffer)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    // Set only after the whole body is written and the stream closed, so any
                    // earlier exception leaves the result null.
                    filePath = file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            LogManager.forceE(TAG, " error in downloding file", e);
        }
        return filePath;
    }

    private void displayMediaOnUi(MessageType messageType, String filePath) {
        if (mContext != null) {
            if (messageType == MessageType.VIDEO) {

            } else if (messageType == MessageType.IMAGE) {

            }
        }

    }

    /**
     * Unknown message types fall back to the image folder.
     */
    private File getDestinationDirectory(String messageType) {
        File destinationDir = null;
        MessageType mszType = MessageType.fromString(messageType);
        switch (mszType) {
            case IMAGE:
                destinationDir = FileStorageController.getImageFolder();
                break;

            case VIDEO:
                destinationDir = FileStorageController.getVideoFolder();
                break;

            case AUDIO:
                destinationDir = FileStorageController.getAudioFolder();
                break;

            default:
                destinationDir = FileStorageController.getImageFolder();

        }
        return destinationDir;
    }
}
