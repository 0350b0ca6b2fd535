/*
 * Converts byte counts to whole kilobytes using 1000-byte units.
 */
package com.dorrotro.android.file;

import com.dorrotro.android.data.LogManager;

public class FileUtil {

    private final static String TAG = FileUtil.class.getName();

    public static final int BYTES_IN_1_KB = 1000;

    private FileUtil(){}

    /**
     * Zero and negative sizes give 0; otherwise integer division truncates, so 1999 bytes gives 1
     * KB.
     */
    public static long convertBytesToKB(long fileSizeInBytes) {
        long fileSizeKB = 0;
        try {
            fileSizeKB = fileSizeInBytes > 0 ? fileSizeInBytes / BYTES_IN_1_KB
                    : 0;
        } catch (Exception e) {
            LogManager.forceE(TAG, "Erro in converting byte to kb", e);
        }
        return fileSizeKB;
    }

}
