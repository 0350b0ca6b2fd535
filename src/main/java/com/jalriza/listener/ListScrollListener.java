/*
 * Reports whether a list is scrolling as a single boolean flag.
 */
package com.jalriza.listener;

public interface ListScrollListener {

    void onListScrollChange(boolean isScrolling);
}
