/*
 * Download states with the integer codes they are stored as; decoding turns any unknown code into
 * PENDING.
 */
package com.dorrotro.android.file;

public enum FileDownloadStatus {

    PENDING(0),
    ERROR(1),
    COMPLETE(2);

    private int value;

    private FileDownloadStatus(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Checks COMPLETE (2) then ERROR (1); any other code, such as 0, 7 or -1, falls through to
     * PENDING.
     */
    public static FileDownloadStatus getFileDownloadStatus(int downloadCode)
    {
        return downloadCode == FileDownloadStatus.COMPLETE.getValue() ? FileDownloadStatus.COMPLETE :
                downloadCode == FileDownloadStatus.ERROR.getValue() ? FileDownloadStatus.ERROR : FileDownloadStatus.PENDING;
    }
}
