package com.quavavel.czcommons.custom.ui;

import java.util.Random;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Each transition starts where the last one ended and moves to a random rectangle inside the
 * drawable with the viewport's aspect ratio.
 */
public class RandomTransitionGenerator implements TransitionGenerator {

	private static final long DEFAULT_TRANSITION_DURATION = 10000;
	/** The smallest share of the largest fitting rectangle a random rectangle may cover. */
	private static final float MIN_RECT_FACTOR = 0.75f;

	private final Random mRandom = new Random();
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
	private Transition mLastGenTrans;
	private RectF mLastDrawableBounds;

	@Override
	public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
		RectF srcRect;
		float ratio = viewport.width() / viewport.height();
		if (mLastGenTrans == null || !drawableBounds.equals(mLastDrawableBounds)
				|| !sameRatio(mLastGenTrans.getDestinyRect(), ratio)) {
			srcRect = generateRandomRect(drawableBounds, ratio);
		} else {
			srcRect = mLastGenTrans.getDestinyRect();
		}
		RectF dstRect = generateRandomRect(drawableBounds, ratio);
		mLastGenTrans = new Transition(srcRect, dstRect, DEFAULT_TRANSITION_DURATION, mInterpolator);
		mLastDrawableBounds = new RectF(drawableBounds);
		return mLastGenTrans;
	}

	private static boolean sameRatio(RectF rect, float ratio) {
		return Math.abs(rect.width() / rect.height() - ratio) < 0.01f;
	}

	private RectF generateRandomRect(RectF drawableBounds, float ratio) {
		float width = drawableBounds.width();
		float height = drawableBounds.height();
		if (width / height > ratio) {
			width = height * ratio;
		} else {
			height = width / ratio;
		}
		float factor = MIN_RECT_FACTOR + mRandom.nextFloat() * (1 - MIN_RECT_FACTOR);
		width *= factor;
		height *= factor;
		float left = drawableBounds.left + mRandom.nextFloat() * (drawableBounds.width() - width);
		float top = drawableBounds.top + mRandom.nextFloat() * (drawableBounds.height() - height);
		return new RectF(left, top, left + width, top + height);
	}
}
