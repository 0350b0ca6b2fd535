/*
 * Keeps a per-contact pair of low- and high-resolution avatar URLs in memory, keyed by normalized
 * bare address, and mirrors it in HttpAvatarTable. The static initializer builds the singleton and
 * registers it with Application, whose load callback fills the map from every table row. Each
 * update from a vCard or a room avatar change replaces the map entry, writes the row in a
 * background task, then posts contact-changed and avatar-changed events to UI listeners on the UI
 * thread. The map is updated before the events are posted, so listeners reading the getters see
 * the new URLs even if the table write has not finished.
 */
package com.dorrotro.android.data.extension.avatar;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.OnLoadListener;
import com.dorrotro.android.data.entity.BaseEntity;
import com.dorrotro.android.data.roster.HttpAvatarTable;
import com.dorrotro.android.data.roster.OnContactChangedListener;
import com.dorrotro.xmpp.address.Jid;
import com.dorrotro.xmpp.vcard.VCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages HTTP avatar URLs of contacts.
 *
 */
public class HttpAvatarManager implements OnLoadListener {

    /**
     * Log tag.
     */
    private static final String TAG = HttpAvatarManager.class.getName();
    /**
     * Singleton instance.
     */
    private static final HttpAvatarManager instance;

    static {
        // The instance is fully constructed before it is handed to addManager, so the application
        // never sees a half-built manager.
        instance = new HttpAvatarManager();
        Application.getInstance().addManager(instance);
    }

    /**
     * Key is the result of Jid.getBareAddress; every getter normalizes its argument the same way
     * before lookup.
     */
    private final Map<String, AvatarUrl> avatarUrls;

    public static HttpAvatarManager getInstance() {
        return instance;
    }

    private HttpAvatarManager() {
        avatarUrls = new HashMap<>();
    }

    @Override
    public void onLoad() {
        final Map<String, String> avatarHashes = new HashMap<>();
        final Map<String, Bitmap> avatars = new HashMap<>();

        // Every stored row is read. A user that appears twice keeps the last row, because put
        // overwrites. The cursor is closed in finally even if reading a row throws.
        Cursor cursor = HttpAvatarTable.getInstance().list();
        try {
            if (cursor.moveToFirst()) {
                do {
                    AvatarUrl avatarUrl = new AvatarUrl();
                    avatarUrl.lres = HttpAvatarTable.getLres(cursor);
                    avatarUrl.hres = HttpAvatarTable.getHres(cursor);
                    avatarUrls.put(HttpAvatarTable.getUser(cursor), avatarUrl);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

    }

    private void onLoaded(Map<String, String> avatarURLs, Map<String, Bitmap> avatars) {

    }
    /**
     * @param bareAddress contact jid.
     * @return lres or <code>null</code>.
     */
    public String getAvatarLRES(String bareAddress) {
        // Returns null both for an unknown contact and for an entry whose lres field is null.
        String user = Jid.getBareAddress(bareAddress);
        return (avatarUrls != null && avatarUrls.containsKey(user))
                ? avatarUrls.get(user).lres
                : null;

    }

    /**
     * @param bareAddress contact jid.
     * @return hres or <code>null</code>.
     */
    public String getAvatarHRES(String bareAddress) {
        String user = Jid.getBareAddress(bareAddress);
        return (avatarUrls != null && avatarUrls.containsKey(user))
                ? avatarUrls.get(user).hres
                : null;

    }

    /**
     * @param bareAddress contact bareAddress.
     * @return avatar or <code>null</code>.
     */
    public AvatarUrl getAvatar(String bareAddress) {
        // Returns the stored object itself, so changing its fields changes the cached entry for
        // later readers.
        String user = Jid.getBareAddress(bareAddress);
        return (avatarUrls != null && avatarUrls.containsKey(user))
                ? avatarUrls.get(user)
                : null;
    }
    public void onPhoneNumberChange(String oldBare, String newBare) {

        // The in-memory entry is read before the old entry and row are removed; the entry and row
        // are put under the new address only when an entry existed.
        AvatarUrl avatarUrl = getAvatar(oldBare);
        avatarUrls.remove(Jid.getBareAddress(oldBare));
        HttpAvatarTable.getInstance().remove(oldBare);
        if (avatarUrl != null) {
            avatarUrls.put(Jid.getBareAddress(newBare), avatarUrl);
            // Unlike the vCard and room paths, this row write runs synchronously on the caller's
            // thread.
            HttpAvatarTable.getInstance().write(newBare, avatarUrl.lres, avatarUrl.hres);
        }
    }

    /**
     * A null lres drops the whole update, and hres may be null. The account is normalized only for
     * the events posted here, while the map key is the normalized contact address.
     */
    public void onRoomAvatarChanged(String account, String bareAddress, String lres, String hres) {
        if (lres != null) {
            account = Jid.getBareAddress(account);
            String user = Jid.getBareAddress(bareAddress);
            AvatarUrl avatarUrl = new AvatarUrl();
            avatarUrl.hres = hres;
            avatarUrl.lres = lres;
            avatarUrls.put(user, avatarUrl);
            // The map entry is in place before the listeners are notified; the table row is
            // written later on a background thread.
            requestToWrite(user, lres, hres);
            onContactChanged(account, user);
            onAvatarChanged(account, user);
        }
    }



    public void onVCardReceived(String account, String user, VCard vCard) {

        // A vCard without LRES leaves any cached and stored URLs for this contact unchanged.
        String lres = vCard.getLRES();
        if (lres != null) {
            AvatarUrl avatarUrl = new AvatarUrl();
            avatarUrl.lres = lres;
            avatarUrl.hres = vCard.getHRES();
            avatarUrls.put(Jid.getBareAddress(user), avatarUrl);
            requestToWrite(user, lres, vCard.getHRES());
            onContactChanged(account, user);
            onAvatarChanged(account, user);
        }
    }
    /**
     * Parameters arrive as hres then lres, the reverse of requestToWrite's order, so callers must
     * keep that order.
     */
    public void onVCardReceived(String account, String user, String Hres, String Lres) {

        if (Lres != null) {
            AvatarUrl avatarUrl = new AvatarUrl();
            avatarUrl.lres = Lres;
            avatarUrl.hres = Hres;
            avatarUrls.put(Jid.getBareAddress(user), avatarUrl);
            requestToWrite(user, Lres, Hres);
            onContactChanged(account, user);
            onAvatarChanged(account, user);
        }
    }

    private void requestToWrite(final String user, final String lres, final String hres) {
        // The captured values are written as given; the caller has already updated the in-memory
        // map.
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                HttpAvatarTable.getInstance().write(user, lres, hres);
            }
        });
    }

    public void onContactsChanged(final Collection<BaseEntity> entities) {
        // Delivery is deferred to the UI thread, and the same collection instance is passed to
        // every registered listener.
        Application.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (OnContactChangedListener listener : Application.getInstance()
                        .getUIListeners(OnContactChangedListener.class)) {
                    listener.onContactsChanged(entities);
                }
            }

        });
    }

    public void onAvatarChanged(final String account, final String user) {
        Application.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (OnAvatarChangedListener listener : Application.getInstance()
                        .getUIListeners(OnAvatarChangedListener.class)) {
                    listener.onAvatarChanged(account, user);
                }
            }

        });
    }

    public void onContactChanged(String account, String user) {
        // Wraps one account/user pair in a single-element list so it goes through the same
        // UI-thread broadcast as bulk changes.
        Collection<BaseEntity> entities = new ArrayList<>();
        entities.add(new BaseEntity(account, user));
        onContactsChanged(entities);
    }

    /**
     * Non-static inner class with public mutable fields; one instance is shared between the map
     * and any caller of getAvatar.
     */
    public class AvatarUrl {

        public String lres;
        public String hres;
    }

}
