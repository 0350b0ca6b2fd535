/*
 * UI listener that is told when a user's avatar on an account changes.
 */
package com.dorrotro.android.data.extension.avatar;

import com.dorrotro.android.data.BaseUIListener;

public interface OnAvatarChangedListener extends BaseUIListener {

	void onAvatarChanged(String account, String user);
}
