package com.jalriza.listener;

import com.dorrotro.android.data.BaseUIListener;

/**
 * Both success and error pass the int fetish_id, not an error code.
 */
public interface UserCommentAndPostListner extends BaseUIListener {
    void onUserFetishListnerSuccess(int fetish_id);

    void onUserFetishListnerError(int fetish_id);
}
