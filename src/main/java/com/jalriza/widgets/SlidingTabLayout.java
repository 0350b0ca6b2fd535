package com.jalriza.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page of a ViewPager, with a line under the shown one. A tap on a tab
 * shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * The colours of the line under the selected tab and of the dividers between tabs.
	 */
	public interface TabColorizer {

		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private final TabStrip strip;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		strip = new TabStrip(context);
		addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		strip.colorizer = colorizer;
		strip.invalidate();
	}

	public void setViewPager(final ViewPager pager) {
		strip.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, padding, padding, padding);
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				strip.select(position);
			}
		});
		strip.select(pager.getCurrentItem());
	}

	private static class TabStrip extends LinearLayout {

		private final Paint paint = new Paint();
		private TabColorizer colorizer;
		private int selected;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
		}

		void select(int position) {
			selected = position;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(i == position);
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(selected);
			if (tab == null || colorizer == null) {
				return;
			}
			float thickness = 3 * getResources().getDisplayMetrics().density;
			paint.setColor(colorizer.getIndicatorColor(selected));
			canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
			for (int i = 1; i < getChildCount(); i++) {
				paint.setColor(colorizer.getDividerColor(i));
				canvas.drawRect(getChildAt(i).getLeft(), getHeight() / 4f, getChildAt(i).getLeft() + 1, getHeight() * 3 / 4f, paint);
			}
		}
	}
}
