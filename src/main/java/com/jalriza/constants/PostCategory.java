/*
 * Integer codes 0, 1 and 2 for the three post categories.
 */
package com.jalriza.constants;

public interface PostCategory {
    public static final int FETISH = 0;
    public static final int TABOO = 1;
    public static final int ALRATRO = 2;
}
