/*
 * Lays out one coach mark per entry of the point list for a caller that draws them by index.
 * getDrawableAt moves the single shared drawable so it is centred on the point. getTextPointAt
 * picks the top-left corner of the text block, and getTextLayoutAt builds that text, centred
 * across the screen width minus a margin on each side. The margin and screen size are read once in
 * the constructor, so this adapter never sees later display changes. Each call sets the one
 * drawable's bounds again, so it must be drawn before getDrawableAt is called for another index.
 */
package com.quavavel.czcommons.tour_guide;

import java.util.List;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;

/**
 * Draws one drawable centred on each point, with the point's text below it, or above it when the
 * point is in the lower half of the screen.
 */
public class DefaultDrawViewAdapter implements DrawViewAdapter {

	private static final int MARGIN_DP = 16;

	private final Drawable drawable;
	private final TextPaint textPaint;
	private final List<Pair<Point, CharSequence>> points;
	private final int margin;
	private final int screenWidth;
	private final int screenHeight;

	public DefaultDrawViewAdapter(Context context, Drawable drawable,
			TextPaint textPaint, List<Pair<Point, CharSequence>> points) {
		this.drawable = drawable;
		this.textPaint = textPaint;
		this.points = points;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 16 dp in pixels, truncated to an int: at density 2.75 that is 44, and at density 1.5 it
		// is 24.
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				MARGIN_DP, metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	@Override
	public int getPointsCount() {
		return points.size();
	}

	@Override
	public Layout getTextLayoutAt(int index) {
		// A new StaticLayout is built on every call, and its width never drops below zero. The
		// text always starts at x = margin, so it is centred on the screen, not on the point.
		return new StaticLayout(points.get(index).second, textPaint,
				Math.max(0, screenWidth - 2 * margin),
				Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
	}

	@Override
	public Point getTextPointAt(int index) {
		Point point = points.get(index).first;
		// Example: on a screen 1920 high with a margin of 48 and a drawable 96 high, a point at y
		// 400 is in the upper half, so the text starts at 400 + 48 + 48 = 496. For y 1500 with a
		// text block 120 high, it starts at 1500 - 48 - 48 - 120 = 1284, so it ends one margin
		// above the drawable.
		int halfHeight = drawable.getIntrinsicHeight() / 2;
		if (point.y < screenHeight / 2) {
			return new Point(margin, point.y + halfHeight + margin);
		}
		return new Point(margin, point.y - halfHeight - margin
				- getTextLayoutAt(index).getHeight());
	}

	@Override
	public Drawable getDrawableAt(int index) {
		Point point = points.get(index).first;
		int halfWidth = drawable.getIntrinsicWidth() / 2;
		int halfHeight = drawable.getIntrinsicHeight() / 2;
		// Integer halving trims odd sizes: a drawable 25 pixels wide gets bounds 24 wide.
		drawable.setBounds(point.x - halfWidth, point.y - halfHeight,
				point.x + halfWidth, point.y + halfHeight);
		return drawable;
	}
}
