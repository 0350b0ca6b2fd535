/*
 * A TextView that shows its text in a font loaded from the app's assets; each of the three
 * constructors runs the base setup first, then init applies the typeface.
 */
package com.quavavel.czcommons.custom.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReMachineScriptFontTextView extends TextView {

	public ReMachineScriptFontTextView(Context context) {
		super(context);
		//Apply the font.
		init();
	}
	  
	public ReMachineScriptFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//Apply the font.
		init();
	}
	  
	public ReMachineScriptFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//Apply the font.
		init();
	}
	  
	private void init() {
		// The path is relative to the assets folder, and a new Typeface is created from it on
		// every construction.
		final String fontPath="fonts/remachinescript_personal_use.ttf";
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
		setTypeface(tf);
	}
}
