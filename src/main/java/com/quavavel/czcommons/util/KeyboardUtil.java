package com.quavavel.czcommons.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * Utilities for controlling the software keyboard.
 */
public class KeyboardUtil {

    public static final String TAG = KeyboardUtil.class.getName();

    
    /**
     * Hides the software keyboard if it is currently shown.
     * 
     * @param activity
     *            Interfacing with the window manager to hide key from screen
     */
    public static void hideKeyboard(Context activity) {
	try {
	    InputMethodManager mgr = (InputMethodManager) activity
		    .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // context must be an Activity with a focused view. With no focus, the resulting exception
	    // is caught and logged, and the keyboard stays as it was.
	    mgr.hideSoftInputFromWindow((((Activity) activity)
		    .getCurrentFocus()).getWindowToken(), 0);

	} catch (Exception e) {
	    Log.e(TAG, "Error in Hide Keyboard", e);
	}

    }

    /**
     * Requests the IMM to show the given window, for the user to see and
     * interact with.
     */
    public static void showKeyboard(Context activity) {

	try {
	    InputMethodManager inputMethodManager = (InputMethodManager) activity
		    .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Any failure, including no focused view, is silently ignored.
	    inputMethodManager.showSoftInput(((Activity) activity).getCurrentFocus(), 0);

	} catch (Exception e) {

	}
    }
}
