/*
 * The GestureDetector answers true only for a completed single tap. On that tap,
 * onInterceptTouchEvent looks up the row under the touch and walks down the row's view tree with
 * findTappedView. onTouchEvent and onRequestDisallowInterceptTouchEvent stay empty because nothing
 * is ever intercepted.
 */
package com.jalriza.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports single taps on the rows of a RecyclerView. The view passed on is the innermost visible
 * view under the tap (so callers can switch on its id), and the position is the row's adapter
 * position. The touch is never consumed, so the row's own views still get it.
 */
public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true only here makes onTouchEvent report just the lift of a single
                // tap, not scrolls or long presses.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (mGestureDetector.onTouchEvent(e)) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                int position = recyclerView.getChildAdapterPosition(childView);
                // A row that has no adapter position, such as one being removed, is skipped.
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(findTappedView(childView, e.getX(), e.getY()), position);
                }
            }
        }
        // Returning false keeps the RecyclerView scrolling and lets the tapped views handle the
        // touch themselves.
        return false;
    }

    /**
     * x and y are in the coordinates of the parent of view.
     */
    private static View findTappedView(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Moves the point into the view's own coordinates by subtracting its position and
            // translation and adding its scroll. A row at top 200 with no translation or scroll
            // turns a tap at y 250 into 50, which hits a child spanning 40 to 90.
            float childX = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float childY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            // Walks children from last to first because later children are drawn on top, and
            // descends into the first visible child that contains the point.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && childX >= child.getLeft() + child.getTranslationX()
                        && childX < child.getRight() + child.getTranslationX()
                        && childY >= child.getTop() + child.getTranslationY()
                        && childY < child.getBottom() + child.getTranslationY()) {
                    return findTappedView(child, childX, childY);
                }
            }
        }
        // A view that is not a ViewGroup, or has no visible child under the point, is the answer.
        return view;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
