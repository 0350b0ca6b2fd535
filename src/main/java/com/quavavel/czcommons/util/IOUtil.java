/*
 * Reads whole streams into byte arrays, and bundled assets into text or Properties, and looks up a
 * Properties key by value. I/O errors are logged through CZLogger and turned into null, empty or
 * partial results instead of exceptions, so callers must check what comes back.
 */
package com.quavavel.czcommons.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

public class IOUtil {

	private static final String TAG = IOUtil.class.getSimpleName();

	/**
	 * bufCapacity sets only the chunk size, not a limit, and must be positive; the caller keeps
	 * the stream and must close it.
	 */
	public static byte[] readFullyBytes(InputStream is, int bufCapacity) {
		if (is != null) {
			try {
				byte buf[] = new byte[bufCapacity];
				ByteArrayOutputStream bos;
				bos = new ByteArrayOutputStream();
				int bytesRead = -1;
				// read returns -1 only at end of stream, so with capacity 4096 a 10,000-byte
				// stream needs at least three reads.
				while ((bytesRead = is.read(buf)) >= 0) {
					bos.write(buf, 0, bytesRead);
				}
				bos.flush();
				return bos.toByteArray();
			} catch (IOException e) {
				// Bytes read before the error are dropped and null is returned.
				CZLogger.e(TAG, " : readFullyBytes: ", e);
			}
		}
		return null;
	}

	public static String readFileContent(Context context, String fileName) {
		// Each line gets "\n" appended, so the text ends with a newline; a missing asset yields
		// "".
		StringBuffer buffer = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open(fileName)));
			String mLine = reader.readLine();
			while (mLine != null) {
				buffer.append(mLine).append("\n");
				mLine = reader.readLine();
			}
			reader.close();

		} catch (IOException e) {
			CZLogger.e(TAG, e.getMessage(), e);
		}
		return buffer.toString();
	}

	public static Properties readProperties(Context context, String fileName) {
		// Stays null if the asset cannot be opened; a load error after that returns the partly
		// filled table.
		Properties properties = null;

		Resources resources = context.getResources();
		AssetManager assetManager = resources.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			properties = new Properties();
			properties.load(inputStream);
		} catch (IOException e) {
			CZLogger.e(TAG, "Error Loading properties file");
		}
		return properties;
	}

	public static Object getKeyByValue(Properties map, Object value) {
		// A null value throws; with duplicate values, whichever matching key the hash order
		// reaches first is returned.
		for (Map.Entry<Object, Object> entry : map.entrySet()) {
			if (value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

}
