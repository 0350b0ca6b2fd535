/*
 * Passes the search text together with a support-library SearchView.
 */
package com.jalriza.listener;

import android.support.v7.widget.SearchView;

public interface SearchListener {
    void onSearch(String s, SearchView searchView);
}
