/*
 * Draws its image as a circle spanning the view's width, with a ring stroked over the edge in a
 * chosen color and width. Each image setter marks the view dirty, and onDraw rebuilds a
 * BitmapShader paint from the current drawable, sized to the view, only when dirty or when no
 * paint exists. Only a BitmapDrawable holding a bitmap yields a picture; other drawables leave
 * just the ring.
 */
package com.quavavel.czcommons.util;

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

public class RoundImageView extends ImageView {

	/**
	 * A stroke width of 0 draws a one-pixel hairline, so the default ring is still visible.
	 */
	private static final float DEFAULT_STROKE_WIDTH=0f;
	private static final int DEFAULT_COLOR = Color.WHITE;

	protected Paint circlePaint;
	protected int circleColor=DEFAULT_COLOR;
	protected float strokeWidth=DEFAULT_STROKE_WIDTH;

	public static final String TAG= RoundImageView.class.getName();
	private Paint paint;
	/**
	 * Starts true so the first draw builds the paint.
	 */
	private boolean dirty=true;


	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a=null;
		try{
		a = context.obtainStyledAttributes(attrs, R.styleable.round_image_view, 0, 0);
		strokeWidth=a.getFloat(R.styleable.round_image_view_circleWidth,DEFAULT_STROKE_WIDTH);
		circleColor=a.getColor(R.styleable.round_image_view_circleColor,DEFAULT_COLOR);
		}catch (Exception e) {
			Log.d(TAG,"Exception",e);
		}finally{
			// Recycling in finally returns the TypedArray even when reading an attribute throws.
			if(a!=null)
			a.recycle();
		}

		// init runs after the attributes are read, because it applies circleColor and strokeWidth
		// to the ring paint.
		init();
	}

	private void init(){
		circlePaint = new Paint();
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setDither(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		// The width is treated as dp and turned into pixels once per construction, so 2 becomes 6
		// pixels at a display density of 3.
		strokeWidth= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
		circlePaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		dirty=true;
		if(bm==null){
			paint=null;
		}
		super.setImageBitmap(bm);
	}


	@Override
	public void setImageDrawable(Drawable drawable) {
		dirty=true;
		super.setImageDrawable(drawable);
	}


	@Override
	public void setImageResource(int resId) {
		dirty=true;
		super.setImageResource(resId);
	}


	@Override
	public void setImageURI(Uri uri) {
		dirty=true;
		super.setImageURI(uri);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// While no picture can be built, paint stays null and this rebuild runs on every draw.
		if(paint==null||dirty){
			initializeRoundCorners();
		}
		if(paint!=null)
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);
		// The ring's radius is half the width less half the stroke, so the stroke stays inside the
		// view: a width of 100 with a stroke of 6 gives radius 47, spanning 44 to 50.
		canvas.drawCircle(getWidth()/2.0f, getHeight()/2.0f, getWidth()/2-(strokeWidth/2.0f), circlePaint);
	}



	private void initializeRoundCorners() {

		// Cleared first so every return path leaves the view clean until the next image setter.
		dirty=false;
		Drawable drawable=getDrawable();
		if(drawable==null){
			paint=null;
			return;
		}
		// A drawable that is not a BitmapDrawable gets no paint, so no earlier picture stays.
		if(drawable instanceof BitmapDrawable){
			Bitmap sourceBitmap=((BitmapDrawable)drawable).getBitmap();
			if(sourceBitmap!=null){
				// The bitmap goes to ImageUtil.resizeImage with the view's width and height, and
				// CLAMP repeats the edge pixels wherever the result is smaller than the circle.
				BitmapShader shader = new BitmapShader(ImageUtil.resizeImage(sourceBitmap,getWidth(),getHeight()), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setShader(shader);
			}else{
				paint=null;
			}
		}else{
			paint=null;
		}
	}
}
