/*
 * Builds the draw adapter for a tour-guide screen. It combines a handle drawable, a white
 * anti-aliased text paint with a black drop shadow, and the points from getListPoints, all handed
 * to DefaultDrawViewAdapter. A new drawable and paint are created on each call.
 */
package com.quavavel.czcommons.tour_guide;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import com.quavavel.czcommons.R;

public class TourGuideActivity extends DemoActivity {

	private static final int DEFAULT_FONT_SIZE = 22;

	@Override
	public DrawViewAdapter getDrawViewAdapter() {
		final Drawable drawable = getResources().getDrawable(
				R.drawable.ic_lockscreen_handle_pressed);
		final TextPaint textPaint = new TextPaint();
		textPaint.setColor(getResources().getColor(android.R.color.white));
		// Shadow with radius 2, no horizontal offset and 2 pixels downward.
		textPaint.setShadowLayer(2, 0, 2,
				getResources().getColor(android.R.color.black));
		textPaint.setAntiAlias(true);
		// Converts 22 dp to pixels using the screen density, so at density 2.0 the text is 44 px.
		final float fontSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE, getResources()
						.getDisplayMetrics());
		textPaint.setTextSize(fontSize);

		return new DefaultDrawViewAdapter(TourGuideActivity.this, drawable,
				textPaint, getListPoints());
	}

}
