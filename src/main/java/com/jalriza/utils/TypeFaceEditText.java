/*
 * An EditText that, when not shown in the layout editor, replaces its typeface with one of two
 * font files from the app's assets. It picks the bold file when the typeface it was built with is
 * bold. Every constructor saves the context before calling init, because init loads the asset
 * through it.
 */
package com.jalriza.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText with custom font logic
 */
public class TypeFaceEditText extends EditText {

    private static final String TAG = TypeFaceEditText.class.getName();
    private String typeFace;
    private Context context;

    public TypeFaceEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TypeFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TypeFaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = null;
        try {
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor preview; there no asset font is loaded and the
        // default typeface stays.
        if (!isInEditMode()) {
            final String fontFace;
            Typeface tf = getTypeface();
            if (tf != null && tf.getStyle() == Typeface.BOLD) {
                fontFace = "Roboto-Bold.ttf";
            } else {
                fontFace = "Roboto-Regular.ttf";
            }
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontFace));
        }
    }
}
