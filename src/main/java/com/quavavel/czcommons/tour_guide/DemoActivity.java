/*
 * Adds a view over the whole content that dims the activity and draws the coach marks from a
 * DrawViewAdapter, one at a time. onPostCreate posts the setup to the content view so that it runs
 * after the first layout pass. showCoachMarks then asks for the adapter and adds the overlay only
 * when there is at least one mark. The overlay's index is shared by its click listener, which
 * advances it, and by onDraw, which draws the mark at that index. getListPoints walks the content
 * tree and turns each described view into a point in content coordinates, in depth-first order.
 */
package com.quavavel.czcommons.tour_guide;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows coach marks over the activity's content once it is laid out: one mark per point of
 * getListPoints(), drawn by getDrawViewAdapter(). A tap shows the next mark; a tap on the last one
 * removes the overlay.
 */
public class DemoActivity extends Activity {

	private static final int OVERLAY_COLOR = 0xB3000000;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// Runs after the first layout, when the views' positions are known.
		content.post(new Runnable() {
			@Override
			public void run() {
				showCoachMarks(content);
			}
		});
	}

	/**
	 * The adapter that draws the coach marks; null, the default, shows none.
	 */
	public DrawViewAdapter getDrawViewAdapter() {
		return null;
	}

	/**
	 * One coach mark for each shown view of the content that has a content description: the
	 * view's centre, relative to the content, and the description as text.
	 */
	public List<Pair<Point, CharSequence>> getListPoints() {
		List<Pair<Point, CharSequence>> points = new ArrayList<Pair<Point, CharSequence>>();
		View content = findViewById(android.R.id.content);
		int[] origin = new int[2];
		// The content's own window position is the origin that is subtracted from each view's
		// position, so the points are relative to the content view.
		content.getLocationInWindow(origin);
		addPoints(content, origin, points);
		return points;
	}

	private static void addPoints(View view, int[] origin,
			List<Pair<Point, CharSequence>> points) {
		// A view that is not shown, whether hidden itself or through an ancestor, adds nothing.
		// Its children add nothing either, because the walk stops here.
		if (!view.isShown()) {
			return;
		}
		CharSequence description = view.getContentDescription();
		if (!TextUtils.isEmpty(description)) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			// Example: with the content at window (0, 75), a 200x50 view at (100, 275) gives the
			// point (100 - 0 + 100, 275 - 75 + 25) = (200, 225).
			points.add(new Pair<Point, CharSequence>(new Point(location[0] - origin[0]
					+ view.getWidth() / 2, location[1] - origin[1] + view.getHeight() / 2),
					description));
		}
		// A group is listed before its children, so the coach marks follow the depth-first order
		// of the tree.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				addPoints(group.getChildAt(i), origin, points);
			}
		}
	}

	private void showCoachMarks(final ViewGroup content) {
		final DrawViewAdapter adapter = getDrawViewAdapter();
		// With no adapter or no points, no overlay is added and the content keeps getting its
		// taps.
		if (adapter == null || adapter.getPointsCount() == 0) {
			return;
		}
		final CoachMarkView overlay = new CoachMarkView(this, adapter);
		overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three points, the first two taps show marks 1 and 2, and the third tap
				// removes the overlay. The count is read again on every tap.
				overlay.index++;
				if (overlay.index >= adapter.getPointsCount()) {
					content.removeView(overlay);
				} else {
					overlay.invalidate();
				}
			}
		});
		// Because the overlay fills the content, it receives every tap on the content.
		content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Dims the content and draws the current coach mark.
	 */
	private static class CoachMarkView extends View {

		private final DrawViewAdapter adapter;
		/**
		 * Package-visible so that the activity's click listener can advance it. onDraw reads it,
		 * so it must stay below the adapter's count while the overlay is attached.
		 */
		int index;

		CoachMarkView(Context context, DrawViewAdapter adapter) {
			super(context);
			this.adapter = adapter;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The drawing order is dimming, then drawable, then text, so the mark and its text sit
			// above the dimming.
			canvas.drawColor(OVERLAY_COLOR);
			adapter.getDrawableAt(index).draw(canvas);
			Point textPoint = adapter.getTextPointAt(index);
			// save and restore stop the translation from carrying over to later drawing on the
			// same canvas.
			canvas.save();
			canvas.translate(textPoint.x, textPoint.y);
			adapter.getTextLayoutAt(index).draw(canvas);
			canvas.restore();
		}
	}
}
