package com.quavavel.czcommons.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator shown while a list or a screen loads.
 */
public class CustomProgressView extends ProgressBar {

	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
