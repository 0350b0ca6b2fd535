/*
 * Defines how an avatar is drawn into an ImageView for a contact, plus a static factory that hands
 * back a helper instance.
 */
package com.dorrotro.android.ui.helper;

import android.widget.ImageView;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.roster.AbstractContact;

public abstract class AbstractAvatarInflaterHelper {

    public abstract void updateAvatar(ImageView avatarView, AbstractContact abstractContact);

    /**
     * Reads the contacts-support flag from the Application singleton, and every call builds a new
     * AvatarInflaterHelper.
     */
    static public AbstractAvatarInflaterHelper createAbstractContactInflaterHelper() {
        return Application.getInstance().isContactsSupported() ?
                 new AvatarInflaterHelper() :
                new AvatarInflaterHelper();
                
    }

}
