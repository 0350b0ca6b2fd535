package com.quavavel.czcommons.dialogs.progressdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Four circles that fold in and out around the centre while running.
 */
public class FoldingCirclesDrawable extends Drawable implements Animatable {

	private static final int[] COLORS = { Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5),
			Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xFD, 0xD8, 0x35) };
	private static final long PERIOD = 1200;
	private static final long FRAME = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private long startTime = -1;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			invalidateSelf();
		}
	};

	private FoldingCirclesDrawable() {
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float radius = Math.min(bounds.width(), bounds.height()) / 6f;
		float phase = isRunning() ? ((SystemClock.uptimeMillis() - startTime) % PERIOD) / (float) PERIOD : 0;
		float spread = radius * (1.5f + (float) Math.sin(phase * 2 * Math.PI) * 0.5f);
		for (int i = 0; i < COLORS.length; i++) {
			double angle = Math.PI / 2 * i + phase * 2 * Math.PI;
			paint.setColor(COLORS[i]);
			canvas.drawCircle(bounds.exactCenterX() + (float) Math.cos(angle) * spread,
					bounds.exactCenterY() + (float) Math.sin(angle) * spread, radius, paint);
		}
		if (isRunning()) {
			scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME);
		}
	}

	@Override
	public void start() {
		startTime = SystemClock.uptimeMillis();
		invalidateSelf();
	}

	@Override
	public void stop() {
		startTime = -1;
		unscheduleSelf(nextFrame);
	}

	@Override
	public boolean isRunning() {
		return startTime >= 0;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Drawable build() {
			FoldingCirclesDrawable drawable = new FoldingCirclesDrawable();
			drawable.start();
			return drawable;
		}
	}
}
