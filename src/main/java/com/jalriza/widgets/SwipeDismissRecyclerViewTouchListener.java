package com.jalriza.widgets;

import android.support.v7.widget.RecyclerView;

/**
 * Holds the callbacks of swipe-to-dismiss on a RecyclerView. The list fragments implement them;
 * no listener is attached anywhere, so only the interface is here.
 */
public class SwipeDismissRecyclerViewTouchListener {

    public interface DismissCallbacks {

        boolean canDismiss(int position);

        /**
         * reverseSortedPositions lists the dismissed positions, highest first.
         */
        void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
    }
}
