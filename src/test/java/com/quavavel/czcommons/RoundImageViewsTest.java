/*
 * Checks that two RoundImageView classes from different packages draw a square bitmap as a circle
 * with a coloured border. Each view gets a 4-pixel red border from its attributes. It is laid out
 * at 100x100, drawn into an offscreen bitmap, and a few pixels are read back. A second draw with a
 * new drawable must not show the old bitmap.
 */
package com.quavavel.czcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalriza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drawn with Robolectric's real graphics, so that the pixels can be read back; that takes a
 * sandbox of its own, so this test does without the backend that AppTest starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundImageViewsTest {

	/**
	 * Draws a blue picture through the view and reads the corner, the middle and the top edge; a
	 * colour set after it leaves no blue behind.
	 */
	private static void assertDrawsACircleWithItsBorder(ImageView view) {
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		view.setImageBitmap(picture);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// Pixel (1,1) lies outside a circle of radius 50 and must be transparent, (50,50) is the
		// centre and keeps the picture's blue, and (50,1) falls inside the 4-pixel border at the
		// top and must be red.
		assertEquals(0, Color.alpha(screen.getPixel(1, 1)));
		assertEquals(Color.BLUE, screen.getPixel(50, 50));
		assertEquals(Color.RED, screen.getPixel(50, 1));

		view.setImageDrawable(new ColorDrawable(Color.GREEN));
		// The bitmap is cleared first, so blue from the first draw cannot be read at the centre by
		// mistake.
		screen.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(screen));
		assertNotEquals(Color.BLUE, screen.getPixel(50, 50));
	}

	private static AttributeSet redBorder() {
		// Border width 4 and opaque red in ARGB hex are what the pixel checks above expect.
		return Robolectric.buildAttributeSet().addAttribute(R.attr.circleWidth, "4")
				.addAttribute(R.attr.circleColor, "#ffff0000").build();
	}

	@Test
	public void bothRoundImageViewsDrawTheBitmapAsACircleWithTheirBorderAndDropItForTheNextImage() {
		assertDrawsACircleWithItsBorder(new com.quavavel.czcommons.custom.ui.RoundImageView(RuntimeEnvironment.getApplication(), redBorder()));
		assertDrawsACircleWithItsBorder(new com.quavavel.czcommons.util.RoundImageView(RuntimeEnvironment.getApplication(), redBorder()));
	}
}
