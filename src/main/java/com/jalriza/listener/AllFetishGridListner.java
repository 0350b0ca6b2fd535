/*
 * Receives the clicked Fetish plus a boxed Boolean selection flag, which may be null.
 */
package com.jalriza.listener;

import com.jalriza.model.Fetish;
import com.dorrotro.android.data.BaseUIListener;

public interface AllFetishGridListner extends BaseUIListener {

    void onItemClicked(Fetish fetish, Boolean isSelected);
}
