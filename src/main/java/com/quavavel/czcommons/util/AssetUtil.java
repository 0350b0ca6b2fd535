/*
 * Reads bundled asset files as text or as a Properties table, and finds a Properties key by its
 * value; getCountriesData is readProperties on the countries asset. Errors are logged through
 * CZLogger instead of thrown, so callers get empty, partial or null results.
 */
package com.quavavel.czcommons.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

public class AssetUtil {

	private static final String TAG = AssetUtil.class.getSimpleName();

	public static String readFileContent(Context context, String fileName) {
		// Each line gets "\n" appended, so the text always ends with a newline and "\r\n" endings
		// become "\n"; a missing asset yields "".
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

	public static Properties getCountriesData(Context context) {
		return readProperties(context, "countries.properties");
	}

	public static Properties readProperties(Context context, String fileName) {
		// Stays null when the asset cannot be opened; a load error after that returns the partly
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
