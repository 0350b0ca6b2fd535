package com.quavavel.czcommons.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils implements ConstantUtil{

	private static SharedPreferences _pref;
	private static final String TAG = SharedPreferenceUtils.class.getName();

	/**
	 * The first context's "alratro" preferences are cached statically and returned on every later
	 * call, whatever context is passed.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		if (_pref == null) {
			_pref = context.getSharedPreferences(ALRATRO, PRIVATE_MODE);
		}
		return _pref;
	}

}
