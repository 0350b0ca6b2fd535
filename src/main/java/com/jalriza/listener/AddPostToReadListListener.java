/*
 * Success and error callbacks for a read-list add, neither taking any argument.
 */
package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

public interface AddPostToReadListListener extends BaseUIListener {

    void onAddToReadListSuccess();

    void onAddToReadListError();
}
