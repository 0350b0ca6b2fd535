/*
 * Converts objects to JSON and back with one shared Gson instance.
 */
package com.quavavel.czcommons.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Turns models into JSON and back with Gson; a body that is empty or not JSON gives null.
 */
public class JsonUtil {

	private static final String TAG = JsonUtil.class.getName();
	private static final Gson GSON = new Gson();

	public static String toJson(Object model) {
		return GSON.toJson(model);
	}

	public static Object toModel(String json, Class<?> cls) {
		// The cast selects the Type overload. Without it, this call would resolve to itself and
		// recurse forever.
		return toModel(json, (Type) cls);
	}

	public static Object toModel(String json, Type type) {
		// Blank text, such as a string of spaces, also counts as empty and returns null without
		// logging.
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, type);
		} catch (JsonParseException e) {
			CZLogger.e(TAG, "Unable to parse " + json, e);
			return null;
		}
	}
}
