/*
 * Reads delayed-delivery data from Smack packets. It can fetch the stamp from the jabber:x:delay
 * extension, or check whether a delay extension came from a given server.
 */
package com.dorrotro.xmpp.delay;

import com.dorrotro.xmpp.address.Jid;

import java.util.Date;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Utils to process delayed (offline) messages.
 *
 */
public class Delay {

    private Delay() {
    }

    /**
     * Gets delay stamp.
     *
     * @return delay stamp or <code>null</code>.
     */
    public static Date getDelay(Packet packet) {
        DelayInformation delay = null;
        if (delay == null) {
            // Only the element x in the jabber:x:delay namespace is looked up, and a packet
            // without it yields null.
            delay = (DelayInformation) packet.getExtension("x", "jabber:x:delay");
        }
        if (delay == null) {
            return null;
        } else {
            return delay.getStamp();
        }
    }

    /**
     * Check if message it's received by {@link String} server from offline
     * storage.
     */
    public static boolean isOfflineMessage(String server, Packet packet) {
        // Any DelayInformation extension counts. Its from address is normalized with
        // Jid.getStringPrep before being compared, and server must not be null.
        for (PacketExtension extension : packet.getExtensions()) {
            if (extension instanceof DelayInformation) {
                String from = ((DelayInformation) extension).getFrom();
                if (server.equals(Jid.getStringPrep(from))) {
                    return true;
                }
            }
        }
        return false;
    }
}
