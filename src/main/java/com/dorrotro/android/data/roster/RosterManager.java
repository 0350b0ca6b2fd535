/*
 * Singleton map from a normalized key to contacts. The key trims and lower-cases both the account
 * and the user without its resource, so "Bob@Host/phone" and "bob@host" find the same contact.
 * Lookups never return null: an unknown user gets a new offline contact that is not stored, so
 * status changes made to it are not kept.
 */
package com.dorrotro.android.data.roster;

import com.dorrotro.xmpp.address.Jid;

import java.util.HashMap;
import java.util.Map;

/**
 * Known contacts, keyed by account and bare user address.
 */
public class RosterManager {

    private static final RosterManager instance = new RosterManager();

    private final Map<String, AbstractContact> contacts = new HashMap<>();

    public static RosterManager getInstance() {
        return instance;
    }

    private RosterManager() {
    }

    private static String key(String account, String user) {
        return Jid.getStringPrep(account) + "\n" + Jid.getStringPrep(Jid.getBareAddress(user));
    }

    public void addContact(String account, String user, AbstractContact contact) {
        contacts.put(key(account, user), contact);
    }

    /**
     * The known contact, or an offline contact named after the user's local part.
     */
    public AbstractContact getBestContact(String account, String user) {
        AbstractContact contact = contacts.get(key(account, user));
        // Example: an unknown "ann@host/x" gives a contact named "ann".
        return contact != null ? contact : new AbstractContact(Jid.getName(user));
    }

    public String getName(String account, String user) {
        return getBestContact(account, user).getName();
    }
}
