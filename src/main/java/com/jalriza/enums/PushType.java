/*
 * Five constants naming push notification kinds; the enum holds no data or behaviour.
 */
package com.jalriza.enums;

public enum PushType {
    COMMENT,
    LIKE,
    HOT,
    TRIVIA,
    MISSYOU
}
