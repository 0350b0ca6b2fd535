/*
 * Success returns the removed post's long id, and error takes no arguments.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface RemovePostToReadListListener extends BaseUIListener {

    void onRemoveFromReadListSuccess(long post_id);

    void onRemoveFromReadListError();
}
