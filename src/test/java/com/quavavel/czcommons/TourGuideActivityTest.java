/*
 * Checks that TourGuideActivity marks each view that has a content description and steps through
 * them on taps. Two described buttons are set as the content. The test then drives the rest of the
 * lifecycle and expects one overlay on top of the content with two points. The first tap keeps the
 * overlay, and the second removes it.
 */
package com.quavavel.czcommons;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalriza.AppTest;
import com.quavavel.czcommons.tour_guide.TourGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TourGuideActivityTest extends AppTest {

	@Test
	public void theTourShowsACoachMarkForEachDescribedViewAndTapsWalkThroughThem() {
		ActivityController<TourGuideActivity> controller = Robolectric.buildActivity(TourGuideActivity.class).create();
		TourGuideActivity tour = controller.get();
		LinearLayout screen = new LinearLayout(tour);
		for (String description : new String[] { "Share a story", "Read it later" }) {
			Button button = new Button(tour);
			button.setContentDescription(description);
			screen.addView(button);
		}
		// The views are set between create() and start(), so they already exist when the rest of
		// the lifecycle runs.
		tour.setContentView(screen);
		controller.start().postCreate(null).resume().visible();
		idle();
		ViewGroup content = (ViewGroup) tour.findViewById(android.R.id.content);
		// Child 0 is the button layout and child 1 the tour overlay above it.
		assertEquals(2, content.getChildCount());
		assertEquals(2, tour.getDrawViewAdapter().getPointsCount());
		content.getChildAt(1).performClick();
		assertEquals(2, content.getChildCount());
		content.getChildAt(1).performClick();
		// After the second tap only the button layout is left.
		assertEquals(1, content.getChildCount());
	}
}
