/*
 * Gives every contact the platform's default app icon in the given view, whatever the contact's
 * state.
 */
package com.dorrotro.android.ui.helper;

import android.widget.ImageView;

import com.dorrotro.android.data.roster.AbstractContact;

/**
 * Shows a contact's avatar; contacts carry no picture yet, so the default one is shown.
 */
public class AvatarInflaterHelper extends AbstractAvatarInflaterHelper {

	@Override
	public void updateAvatar(ImageView avatarView, AbstractContact abstractContact) {
		avatarView.setImageResource(android.R.drawable.sym_def_app_icon);
	}
}
