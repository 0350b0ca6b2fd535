package com.quavavel.czcommons.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip shown in a small window below a view; a touch outside closes it.
 */
public class QuickAction {

	public enum ANIM_STYLE {
		ANIM_GROW_FROM_LEFT
	}

	private final PopupWindow window;

	public QuickAction(Context context, String message, ANIM_STYLE animStyle) {
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
		text.setPadding(16, 12, 16, 12);
		window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
