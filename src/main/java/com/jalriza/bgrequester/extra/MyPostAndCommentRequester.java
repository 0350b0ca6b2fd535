/*
 * Declares an empty class with no fields or methods.
 */
package com.jalriza.bgrequester.extra;

public class MyPostAndCommentRequester {
}
