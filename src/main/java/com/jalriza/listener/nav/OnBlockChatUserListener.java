/*
 * Callbacks for blocking a chat user: no payload on success, a code on error.
 */
package com.jalriza.listener.nav;

import com.dorrotro.android.data.BaseUIListener;

public interface OnBlockChatUserListener extends BaseUIListener {
    void onBlockChatUserSuccess();
    void onBlockChatUserError(int responseCode);
}
