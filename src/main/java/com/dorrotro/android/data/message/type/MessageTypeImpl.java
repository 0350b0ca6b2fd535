package com.dorrotro.android.data.message.type;

/**
 * Marks the message items of a message type.
 */
public interface MessageTypeImpl {
}
