/*
 * Callbacks for the read-list request: a post list on success, a status code on error.
 */
package com.jalriza.listener.nav;

import com.jalriza.model.Post;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

public interface GetReadListRequesterListener extends BaseUIListener {
    void onGetReadListSuccess(ArrayList<Post> readList);

    void onGetReadListError(int statusCode);
}
