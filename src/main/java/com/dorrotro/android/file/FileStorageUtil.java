/*
 * Picks a storage root and returns a named subfolder there: the package's folder on external
 * storage when it is mounted, otherwise the app's internal files folder.
 */
package com.dorrotro.android.file;

import android.os.Environment;

import com.dorrotro.android.data.Application;

import java.io.File;

/**
 * Folders of the app's files.
 */
public class FileStorageUtil {

	public enum StorageType {
		EXTERNAL_OR_INTERNAL
	}

	/**
	 * @return the folder, made if missing, in the package's folder on external storage when it
	 *         is mounted, else in the app's internal files.
	 */
	public static File getOrCreateDirectory(String packageName, String folder, StorageType storageType) {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
		} else {
			root = Application.getInstance().getFilesDir();
		}
		File directory = new File(root, folder);
		// The boolean from mkdirs is ignored, and a folder that already exists is returned as it
		// is.
		directory.mkdirs();
		return directory;
	}
}
