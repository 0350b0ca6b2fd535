/*
 * Handles a one-to-one chat. Incoming packets that pass the base class's check and carry a body go
 * to the text or the file path, chosen by their message-type property. Both paths end in
 * newMessage, which builds the stored item. The delay stamp travels between these methods as a
 * millisecond string and becomes a Date again in newMessage. Reconnecting sends the queued
 * outgoing messages.
 */
package com.dorrotro.android.data.message.chat;

import com.dorrotro.android.data.message.AbstractChat;
import com.dorrotro.android.data.message.MessageProperties;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.xmpp.delay.Delay;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Chat with one user.
 */
public class RegularChat extends AbstractChat {

    public RegularChat(String account, String user) {
        super(account, user);
    }

    @Override
    public String getTo() {
        return user;
    }

    @Override
    public Message.Type getType() {
        return Message.Type.chat;
    }

    /**
     * A message with a body is shown: as a file when its type property names a file type, else as
     * text. Receipts and chat states come without a body and are skipped.
     */
    @Override
    protected boolean onPacket(String bareAddress, Packet packet) {
        // When the base class rejects the packet, its false is returned unchanged and nothing is
        // added.
        if (!super.onPacket(bareAddress, packet)) {
            return false;
        }
        Message message = (Message) packet;
        // Error messages and bodyless ones still count as handled (true), but they add no item and
        // leave the thread id unchanged.
        if (message.getType() == Message.Type.error || message.getBody() == null) {
            return true;
        }
        updateThreadId(message.getThread());
        Date delay = Delay.getDelay(packet);
        // Example: a delay of 1000 ms since the epoch becomes the string "1000", which newMessage
        // parses back.
        String timestamp = delay == null ? null : String.valueOf(delay.getTime());
        String type = (String) message.getProperty(MessageProperties.MESSAGE_TYPE.getKey());
        // A missing type property falls to the text path.
        if (type == null || MessageType.isTextMessage(type)) {
            onTextMessage(bareAddress, message.getBody(), packet, timestamp, message.getPacketID());
        } else {
            onFileMessage(bareAddress, message.getBody(), packet,
                    (String) message.getProperty(MessageProperties.EXTENSION.getKey()), timestamp);
        }
        return true;
    }

    @Override
    protected void onTextMessage(String bareAddress, String text, Packet packet,
            String timestamp, String messageID) {
        // The sender's resource is passed, not its bare address; file size is 0 and both URLs are
        // null for text.
        newMessage(bareAddress, StringUtils.parseResource(packet.getFrom()), text, null,
                timestamp, 0, null, null, messageID);
    }

    /**
     * The body of a file message is its type; the URLs of the file come as properties.
     */
    @Override
    protected void onFileMessage(String bareAddress, String text, Packet packet,
            String extension, String timestamp) {
        Message message = (Message) packet;
        // Absent URL properties give null URLs, and newMessage then treats the message as text.
        newMessage(bareAddress, StringUtils.parseResource(message.getFrom()), text, extension,
                timestamp, 0,
                (String) message.getProperty(MessageProperties.LRES_URL.getKey()),
                (String) message.getProperty(MessageProperties.HRES_URL.getKey()),
                message.getPacketID());
    }

    /**
     * Adds an incoming message. A message with a low-res URL is a file of the type in its text;
     * timestamp is the delay stamp in milliseconds, or null when it was not delayed.
     */
    @Override
    protected AbstractMessageItem newMessage(String user, String resource, String text,
            String extension, String timestamp, long fileSize, String lresURL,
            String hresURL, String messageID) {
        // Long.parseLong throws on a non-numeric string; onPacket only passes null or
        // String.valueOf(long), which parses back.
        Date delay = timestamp == null ? null : new Date(Long.parseLong(timestamp));
        // Example: lresURL null gives the text type; lresURL set with text "image" gives type
        // "image".
        String type = lresURL == null ? MessageType.TEXT.getValue() : text;
        // messageID is passed both first and last; the delayed flag is true exactly when a
        // timestamp was given.
        return newMessage(messageID, resource, text, null, delay, true, true, false,
                delay != null, true, type, lresURL, hresURL, fileSize, extension, null, messageID);
    }

    /**
     * Queued messages go out once the account is connected again.
     */
    @Override
    protected void onComplete() {
        sendMessages();
    }
}
