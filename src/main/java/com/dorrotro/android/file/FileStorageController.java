/*
 * Static helpers that lay out the app's media storage: a root folder named ROOT_FOLDER, resolved
 * through FileStorageUtil for the package, with Image, Video, Audio and Extra subfolders made on
 * demand. The create*File methods only choose a non-clashing path in a media folder and write
 * nothing, while copyImageFile copies content from a Uri into a fixed file on external storage.
 * Failures are logged and come back as null or as no effect.
 */
package com.dorrotro.android.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class FileStorageController {

    public final static String TAG = FileStorageController.class
            .getName();
    public static final String ROOT_FOLDER = "ChatNa";
    public static final String IMAGE_FOLDER = "Image";
    public static final String VIDEO_FOLDER = "Video";
    public static final String AUDIO_FOLDER = "Audio";

    private FileStorageController(){

    }

    private static File getOrCreateRootDirectory() {
        // Uses the EXTERNAL_OR_INTERNAL storage type unless a caller picks another.
        return getOrCreateRootDirectory(FileStorageUtil.StorageType.EXTERNAL_OR_INTERNAL);
    }

    private static File getOrCreateRootDirectory(
            FileStorageUtil.StorageType storageType) {
        return FileStorageUtil.getOrCreateDirectory(Application.getInstance().getPackageName(),
                ROOT_FOLDER, storageType);
    }


    /**
     * mkdir makes only the last folder level, so this relies on the root being created first; its
     * result is not checked, so the returned File may name a folder that does not exist.
     */
    public static File getImageFolder() {
        File file = new File(getOrCreateRootDirectory(), IMAGE_FOLDER);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }


    /**
     * Writes into the Extra folder; FileWriter truncates, so an existing file of that name is
     * replaced by the new contents.
     */
    public static void writeStringAsFile(final String fileContents,
            String fileName) {
        File folderDir = new File(getOrCreateRootDirectory(), "Extra");
        if (!folderDir.exists()) {
            folderDir.mkdir();
        }
        try {
            File file = new File(folderDir, fileName);
            file.createNewFile();
            FileWriter out = new FileWriter(file);
            out.write(fileContents);
            out.close();
        } catch (IOException e) {
            LogManager.forceE(TAG, "log to file", e);
        }
    }

    public static File getVideoFolder() {
        File file = new File(getOrCreateRootDirectory(), VIDEO_FOLDER);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getAudioFolder() {
        File file = new File(getOrCreateRootDirectory(), AUDIO_FOLDER);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * A taken name gets the current time in milliseconds and an underscore prefixed, so a.jpg
     * becomes <millis>_a.jpg; the file itself is not created here.
     */
    public static File createImageFile(byte[] picture, String fileName) {
        File file = new File(getImageFolder(), fileName);
        if (file.exists()) {
            file = new File(getImageFolder(), new Date().getTime() + "_"
                    + fileName);
        }
        return file;
    }

    public static File createVideoFile(byte[] picture, String fileName) {
        File file = new File(getVideoFolder(), fileName);
        if (file.exists()) {
            file = new File(getVideoFolder(), new Date().getTime() + "_"
                    + fileName);
        }
        return file;
    }

    public static File createAudioFile(byte[] picture, String fileName) {
        File file = new File(getAudioFolder(), fileName);
        if (file.exists()) {
            file = new File(getAudioFolder(), new Date().getTime() + "_"
                    + fileName);
        }
        return file;
    }

    /**
     * Always writes profile.jpg in a camera folder under external storage, deleting the previous
     * copy first; fileName is not used. Any exception, such as a missing camera folder, makes it
     * return null.
     */
    public static File copyImageFile(Context context, Uri uri, String fileName) {
        File file = null;
        try {

            File myDirectory = Environment
                    .getExternalStorageDirectory();
            file = new File(myDirectory + "/camera" ,"profile.jpg");
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            copyStream(in, out);

            out.close();
            in.close();
        } catch (Exception e) {
            LogManager.forceE(TAG, "Error while Save Image", e);
            file = null;
        }
        return file;
    }

    /**
     * Copies until read returns -1; neither stream is closed here, so the caller owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int count = is.read(buffer);
            if (count == -1) {
                break;
            }
            os.write(buffer, 0, count);
        }
    }

}
