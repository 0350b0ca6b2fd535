/*
 * Reports a click with the clicked View and its int position.
 */
package com.jalriza.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
