package com.quavavel.czcommons.custom.ui;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * A Ken Burns key frame: the viewport slides from a source rectangle to a destiny rectangle
 * over a duration, paced by an interpolator.
 */
public class Transition {

	private final RectF mSrcRect;
	private final RectF mDstRect;
	private final long mDuration;
	private final Interpolator mInterpolator;
	private final RectF mCurrentRect = new RectF();

	public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
		mSrcRect = srcRect;
		mDstRect = dstRect;
		mDuration = duration;
		mInterpolator = interpolator;
	}

	/**
	 * The rectangle shown after the given milliseconds; past the duration it stays at the destiny.
	 * The returned object is reused by the next call.
	 */
	public RectF getInterpolatedRect(long elapsedTime) {
		float progress = Math.min(1f, Math.max(0f, (float) elapsedTime / mDuration));
		float f = mInterpolator.getInterpolation(progress);
		mCurrentRect.set(mSrcRect.left + f * (mDstRect.left - mSrcRect.left),
				mSrcRect.top + f * (mDstRect.top - mSrcRect.top),
				mSrcRect.right + f * (mDstRect.right - mSrcRect.right),
				mSrcRect.bottom + f * (mDstRect.bottom - mSrcRect.bottom));
		return mCurrentRect;
	}

	public RectF getDestinyRect() {
		return mDstRect;
	}

	public long getDuration() {
		return mDuration;
	}
}
