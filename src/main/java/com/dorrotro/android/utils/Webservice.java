/*
 * Builds plain-http URLs for the content server from the content_server string resource. It also
 * uploads a file there as a multipart POST whose URL asks for thumb=true. The JSON reply's content
 * id is then turned into a FileUploadResponse carrying a full-size link (thumb=false) and a
 * thumbnail link (thumb=true).
 */
package com.dorrotro.android.utils;

import com.quavavel.czcommons.network.HttpUrlConnectionUtil;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.httpclient.CZResponse;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.file.ContentUploadResponse;
import com.dorrotro.android.file.FileUploadResponse;
import com.dorrotro.androiddev.R;

import java.net.HttpURLConnection;

public class Webservice {
    public static final String TAG = Webservice.class.getName();

    /**
     * Returns null in any of these cases: fileUrl is null, the status is not HTTP 200, parsing
     * yields null, or an exception is thrown (which is logged). The extension and type arguments
     * are never read.
     */
    public static FileUploadResponse uploadFile(String fileUrl, String extension, MessageType type) {

        FileUploadResponse upload = null;
        try {
            if (fileUrl != null) {
                CZResponse fileUpload = HttpUrlConnectionUtil.postMultiPartFileUpload(contentUpload(true), fileUrl);
                ContentUploadResponse contentUploadResponse = null;
                if (fileUpload != null && fileUpload.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    contentUploadResponse = (ContentUploadResponse) JsonUtil.toModel(fileUpload.getResponseString(), ContentUploadResponse.class);
                }
                if (contentUploadResponse != null) {
                    upload = new FileUploadResponse();
                    // The file type is always set to an empty string here.
                    upload.setFileType("");
                    upload.setHresURL(getHresImageUrl(contentUploadResponse.getContentId()));
                    upload.setLresURL(getLresImageUrl(contentUploadResponse.getContentId()));
                    return upload;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error in Uploading File", e);
        }
        return null;
    }

    private static String getContentServerRootPath() {
        return "http://" + Application.getInstance().getString(
                R.string.content_server);
    }


    public static String getLresImageUrl(String contentId) {
        return getImageUrl(contentId, true);
    }

    public static String getHresImageUrl(String contentId) {
        return getImageUrl(contentId, false);
    }

    private static String getImageUrl(String contentId, boolean thumbnail) {
        return new StringBuilder(getContentServerRootPath()).append("/")
                .append(contentId).append("?thumb=").append(thumbnail).toString();
    }

    public static String contentUpload(boolean thumbnail) {
        return new StringBuilder(getContentServerRootPath()).append("?async=false&thumb=")
                .append(thumbnail).toString();
    }
}
