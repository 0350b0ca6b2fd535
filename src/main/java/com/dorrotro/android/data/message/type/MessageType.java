/*
 * Lists the message kinds, each with an upper-case string value. ALIAS_MAP is keyed by the
 * upper-cased value, so has and fromString match any letter case; fromString falls back to TEXT.
 * isTextMessage, isImageMessage and getMessageTypeFromValue compare case-sensitively instead, and
 * return false or TEXT on null.
 */
package com.dorrotro.android.data.message.type;

import java.util.HashMap;
import java.util.Map;

public enum MessageType {
    TEXT("TEXT"),
    AUDIO("AUDIO"),
    VIDEO("VIDEO"),
    IMAGE("IMAGE");


    private String value;
    private static final Map<String, MessageType> ALIAS_MAP = new HashMap<>();

    static {
        for (MessageType l : MessageType.values()) {
            ALIAS_MAP.put(l.value.toUpperCase(), l);
        }
    }

    MessageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static boolean has(String value) {
        // A null value throws NullPointerException from toUpperCase.
        return ALIAS_MAP.containsKey(value.toUpperCase());
    }

    /**
     * "image" gives IMAGE; an unknown value such as "FILE" gives TEXT.
     */
    public static MessageType fromString(String value) {
        MessageType messageType = ALIAS_MAP.get(value.toUpperCase());
        if (messageType == null) {
            messageType = MessageType.TEXT;
        }
        return messageType;
    }

    public static boolean isTextMessage(String messageType) {
        if (messageType != null && messageType.equals(MessageType.TEXT.getValue())) {
            return true;
        }
        return false;
    }

    public static boolean isImageMessage(String messageType) {
        if (messageType != null && messageType.equals(MessageType.IMAGE.getValue())) {
            return true;
        }
        return false;
    }

    /**
     * Exact match only, so "image" gives TEXT here, while fromString would give IMAGE.
     */
    public static MessageType  getMessageTypeFromValue (String messageType) {

        if (messageType != null) {

            if (messageType.equals(MessageType.TEXT.getValue()))
                return MessageType.TEXT;
            else if (messageType.equals(MessageType.VIDEO.getValue()))
                return MessageType.VIDEO;
            else if (messageType.equals(MessageType.AUDIO.getValue()))
                return MessageType.AUDIO;
            else if (messageType.equals(MessageType.IMAGE.getValue()))
                return MessageType.IMAGE;
            else
                return MessageType.TEXT;
        }
        return MessageType.TEXT;
    }





}
