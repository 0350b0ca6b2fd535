/*
 * Supplies indexed items for drawing: a count, and for each index a text Layout, a Point and a
 * Drawable.
 */
package com.quavavel.czcommons.tour_guide;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public interface DrawViewAdapter {
	public int getPointsCount();

	public Layout getTextLayoutAt(int index);

	public Point getTextPointAt(int index);

	public Drawable getDrawableAt(int index);
}
