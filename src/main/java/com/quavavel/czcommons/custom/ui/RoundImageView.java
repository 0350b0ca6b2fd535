/*
 * Draws the view's bitmap clipped to a circle, with a stroked ring on top. Every image setter
 * marks the cached shader paint dirty, and onDraw rebuilds it lazily from the current drawable,
 * scaled to the view size, before painting the filled circle and then the border. Ring color and
 * width come from XML attributes, with the width converted from dp to pixels once, in init.
 */
package com.quavavel.czcommons.custom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.quavavel.czcommons.R;
import com.quavavel.czcommons.util.ImageUtil;

public class RoundImageView extends ImageView{

	public static final String TAG=RoundImageView.class.getName();
	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final float DEFAULT_STROKE_WIDTH = 0.0f;
	
	protected int circleColor = DEFAULT_COLOR;
	/**
	 * Holds the dp value from XML until init converts it; after that it is pixels, e.g. 2 at
	 * density 2.0 becomes 4.
	 */
	protected float strokeWidth = DEFAULT_STROKE_WIDTH;
	protected Paint circlePaint;
	private Paint paint;
	/**
	 * Starts true so the first draw builds the shader; initializeRoundCorners clears it.
	 */
	private boolean dirty = true;
	
	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = null;
	    try {
	      a = context.obtainStyledAttributes(attrs, R.styleable.round_image_view, 0, 0);
	      strokeWidth = a.getFloat(R.styleable.round_image_view_circleWidth, DEFAULT_STROKE_WIDTH);
	      circleColor = a.getColor(R.styleable.round_image_view_circleColor, DEFAULT_COLOR);
	    } catch(Exception e){
	    	Log.d(TAG,"Exception",e);
	    }
	    finally {
	      if (a != null) {
	        a.recycle();
	      }
	    }
	    
		// init must run after the attributes are read, because it builds the border paint from
		// circleColor and strokeWidth.
		init();
	}
	
	private void init() {
		circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(strokeWidth); 
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		dirty = true;
		
		if (bm == null) {
			// A null bitmap drops the old shader at once instead of waiting for the next draw.
			paint = null;
		}
		
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		dirty = true;
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		dirty = true;
		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		dirty = true;
		super.setImageURI(uri);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null || dirty) {
			initializeRoundCorners();
		}
		
		if (paint != null) {
			canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);
		}
		
		//Add Circle border
		canvas.drawCircle(getWidth()/2f, getHeight()/2f, (getWidth()/2)-(strokeWidth/2), circlePaint);
	}

	private void initializeRoundCorners() {
		// Cleared first so every exit path, including the no-drawable case, counts as rebuilt.
		dirty = false;
		
		Drawable drawable = getDrawable();		
		if (drawable == null) {
			paint = null;
			return;
		}
		
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			if (bitmap != null) 
			{
				// The bitmap is resized to the view's size so the clamped shader covers the
				// circle; this runs during onDraw, when layout has already set the size.
				BitmapShader shader = new BitmapShader(ImageUtil.resizeImage(bitmap,getWidth(), getHeight()), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setShader(shader);
				return;
			}
		}
		// Drawables that are not bitmaps, or have no bitmap, leave paint null, so only the border
		// is drawn.
		paint = null;
	}
}
