/*
 * Scales the bitmap with filtering to exactly the given width and height, ignoring its aspect
 * ratio: 200x150 scaled to 100x100 is stretched.
 */
package com.quavavel.czcommons.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

	/**
	 * The bitmap scaled, with filtering, to the given size in pixels.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
