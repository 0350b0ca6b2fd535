/*
 * Download states with integer codes. getFileDownloadStatus maps 2 to COMPLETE, 1 to ERROR, and
 * any other value, such as 0 or 7, to PENDING.
 */
package com.dorrotro.android.data.message.type;

public enum FileDownloadStatus {

    PENDING(0), ERROR(1), COMPLETE(2);

    private int value;

    FileDownloadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FileDownloadStatus getFileDownloadStatus(int value) {
        return value == COMPLETE.getValue() ? COMPLETE : value == ERROR.getValue() ? ERROR : PENDING;
    }
}
