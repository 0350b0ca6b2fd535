/*
 * A plain text chat message. It stores the common message state passed to its constructor and
 * reports the fixed type held in MESSAGE_TYPE. The text becomes a Spannable with emoticons, web
 * links and XMPP URIs on first request, and that Spannable is cached for later calls.
 * setSentTimeStamp moves the creation time into delayTimestamp and adopts the send time, which
 * changes where compareTo sorts the item. The markAs methods only set their flags to true, and
 * requestReceipt always asks for a delivery receipt.
 */
package com.dorrotro.android.data.message.type;

import android.text.Spannable;
import android.text.util.Linkify;

import com.dorrotro.android.data.message.AbstractChat;
import com.dorrotro.android.data.message.ChatAction;
import com.dorrotro.android.utils.Emoticons;
import com.dorrotro.xmpp.uri.XMPPUri;

import java.util.Date;

public class TextMessageItem extends AbstractMessageItem implements MessageTypeImpl {
    /**
     * Public and not final, so reassigning it changes what getType returns for every instance.
     */
    public static String MESSAGE_TYPE = MessageType.TEXT.getValue();

    public TextMessageItem(AbstractChat chat, String tag,
                           String resource, String text, ChatAction action, Date timestamp,
                           Date delayTimestamp, boolean incoming, boolean read,
                           boolean sent, boolean error, boolean delivered,
                           boolean unencrypted, boolean offline, String pID, String messageID) {
        this.chat = chat;
        this.tag = tag;
        this.resource = resource;
        this.text = text;
        this.action = action;
        this.timestamp = timestamp;
        this.delayTimestamp = delayTimestamp;
        this.incoming = incoming;
        this.read = read;
        this.sent = sent;
        this.error = error;
        this.delivered = delivered;
        this.unencrypted = unencrypted;
        this.offline = offline;
        // No database id until setId is called.
        this.id = null;
        this.packetID = pID;
        this.messageID = messageID;
    }

    @Override
    public AbstractChat getChat() {
        return chat;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getResource() {
        return resource;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Spannable getSpannable() {
        // Cached after the first call; setText afterwards leaves the returned Spannable unchanged.
        if (spannable == null) {
            // Reads the text through getText, so a subclass override of getText decides the
            // content.
            spannable = Emoticons.newSpannable(getText());
            Linkify.addLinks(spannable, Linkify.ALL);
            XMPPUri.addLinks(spannable);
        }
        return spannable;
    }

    @Override
    public ChatAction getAction() {
        return action;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public Date getDelayTimestamp() {
        return delayTimestamp;
    }

    @Override
    public boolean isIncoming() {
        return incoming;
    }

    @Override
    public boolean isError() {
        return error;
    }

    @Override
    public boolean isDelivered() {
        return delivered;
    }

    @Override
    public boolean isUnencrypted() {
        return unencrypted;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public boolean isSent() {
        return sent;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getPacketID() {
        return packetID;
    }

    @Override
    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    @Override
    public void markAsError() {
        error = true;
    }

    @Override
    public void markAsSent() {
        sent = true;
    }

    @Override
    public void setSentTimeStamp(Date date) {
        // The old timestamp becomes delayTimestamp and overwrites any earlier delay value; for
        // example, 10:00 then send at 10:02 gives timestamp 10:02 and delayTimestamp 10:00.
        this.delayTimestamp = this.timestamp;
        this.timestamp = date;
    }

    @Override
    public void markAsRead() {
        read = true;
    }

    @Override
    public void markAsDelivered() {
        delivered = true;
    }

    @Override
    public String getType() {
        // Always the shared MESSAGE_TYPE, "TEXT" unless reassigned.
        return MESSAGE_TYPE;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMessageId() {
        return this.messageID;
    }


    @Override
    public void setChat(AbstractChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean requestReceipt() {
        // Text messages always ask for a receipt.
        return true;
    }
}
