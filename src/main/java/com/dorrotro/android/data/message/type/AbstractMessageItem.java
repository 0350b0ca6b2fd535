/*
 * Base type holding the state every chat message carries: chat, text, timestamps, delivery flags,
 * database id and packet and message ids. The fields are protected and are read and written
 * through abstract accessors. Both shown subclasses implement these accessors as plain field
 * access. compareTo orders messages by timestamp, so sorting a list puts older messages first.
 */
package com.dorrotro.android.data.message.type;

import android.text.Spannable;

import com.dorrotro.android.data.message.AbstractChat;
import com.dorrotro.android.data.message.ChatAction;

import java.util.Date;

public abstract class AbstractMessageItem<T> implements Comparable<T> {


    protected AbstractChat chat;
    protected String resource;
    protected String tag;
    protected String text;
    protected Spannable spannable;
    protected ChatAction action;
    protected Date timestamp;
    /**
     * In the shown subclasses, setSentTimeStamp moves the previous timestamp here.
     */
    protected Date delayTimestamp;
    protected boolean incoming;
    protected boolean read;
    protected boolean sent;
    protected boolean error;
    protected boolean delivered;
    protected boolean unencrypted;
    protected boolean offline;
    /**
     * Stays null until setId assigns it; both shown constructors set it to null.
     */
    protected Long id;
    protected String packetID;
    protected String messageID;

    @Override
    public int compareTo(Object another) {
        int compare;
        if (another instanceof AbstractMessageItem) {
            AbstractMessageItem messageItem = (AbstractMessageItem) another;
            compare = timestamp.compareTo(messageItem.timestamp);
        } else {
            compare = 0;
        }
        return compare;
    }

    public abstract String getTag();

    public abstract void setTag(String tag);

    public abstract AbstractChat getChat();

    public abstract String getResource();

    public abstract String getText();

    public abstract void setText(String text);

    public abstract Spannable getSpannable();

    public abstract ChatAction getAction();

    public abstract Date getTimestamp();

    public abstract Date getDelayTimestamp();

    public abstract boolean isIncoming();

    public abstract boolean isError();

    public abstract boolean isDelivered();

    public abstract boolean isUnencrypted();

    public abstract boolean isOffline();

    public abstract boolean isSent();

    public abstract boolean isRead();

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract String getPacketID();

    public abstract void setPacketID(String pID);

    public abstract void markAsError();

    public abstract void markAsSent();

    /**
     * Expected to replace timestamp with the send time; the shown subclasses keep the old value as
     * delayTimestamp.
     */
    public abstract void setSentTimeStamp(Date date);

    public abstract void markAsRead();

    public abstract void markAsDelivered();

    public abstract String getType();

    public abstract String getMessageId();

    public abstract void setChat(AbstractChat chat);

    /**
     * Both shown subclasses always return true.
     */
    public abstract boolean requestReceipt();
}
