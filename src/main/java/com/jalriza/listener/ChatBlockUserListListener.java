/*
 * Returns the blocked chat users as a ChatBlockUser ArrayList on success, or an int error code
 * when the request fails.
 */
package com.jalriza.listener;

import com.jalriza.model.ChatBlockUser;
import com.dorrotro.android.data.BaseUIListener;

import java.util.ArrayList;

public interface ChatBlockUserListListener extends BaseUIListener {
    void onChatBlockedUserRequestSuccess(ArrayList<ChatBlockUser> chatBlockUserArrayList);

    void onChatBlockedUserRequestError(int errorCode);
}
