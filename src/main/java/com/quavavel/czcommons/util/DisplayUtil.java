/*
 * Converts density-independent pixels to pixels using the display density: 16 dp at density 2
 * gives 32.0, returned as an unrounded float.
 */
package com.quavavel.czcommons.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public class DisplayUtil {

	/**
	 * Pixels of the given density-independent size.
	 */
	public static float dp(int dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
