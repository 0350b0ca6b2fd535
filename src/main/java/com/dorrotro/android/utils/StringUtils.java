/*
 * Text helpers for the UI: picking a plural form from a string-array resource, escaping text for
 * HTML, and formatting timestamps.
 */
package com.dorrotro.android.utils;

import android.content.res.Resources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Different utils for string manipulations.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Picks the plural form by the language of the resource locale. For Russian with three items,
     * the quantity is taken mod 100, then mod 10 if it is at least 20: 21 gives items[0], 23 gives
     * items[1], and 112 becomes 12 and gives items[2]. Czech or Polish with three items use 1,
     * then 2 to 4, then everything else. Any other case picks items[0] for 1 and items[1]
     * otherwise, so the array needs at least two entries.
     */
    public static String getQuantityString(Resources resources, int id, long quantity) {
        String[] items = resources.getStringArray(id);
        String language = resources.getConfiguration().locale.getLanguage();
        if ("ru".equals(language) && items.length == 3) {
            quantity %= 100;
            if (quantity >= 20) {
                quantity %= 10;
            }
            if (quantity == 1) {
                return items[0];
            } else if (quantity >= 2 && quantity < 5) {
                return items[1];
            } else {
                return items[2];
            }
        } else if (("cs".equals(language) || "pl".equals(language)) && items.length == 3) {
            if (quantity == 1) {
                return items[0];
            } else if (quantity >= 2 && quantity <= 4) {
                return items[1];
            } else {
                return items[2];
            }
        } else {
            if (quantity == 1) {
                return items[0];
            } else {
                return items[1];
            }
        }
    }

    /**
     * Walks the string by code point so a surrogate pair is read as one character. Code points of
     * 160 or more become numeric references, so é (233) turns into &#233;. A null string throws.
     */
    public static String escapeHtml(String s) {
        StringBuilder builder = new StringBuilder();
        int length = s.length();
        int i = 0;
        while (i < length) {
            int c = Character.codePointAt(s, i);
            if (c == '"') {
                builder.append("&quot;");
            } else if (c == '&') {
                builder.append("&amp;");
            } else if (c == '<') {
                builder.append("&lt;");
            } else if (c == '>') {
                builder.append("&gt;");
            } else if (c == '\n') {
                builder.append("<br />");
            } else if (c < 0 || c >= 160) {
                builder.append("&#").append((int) c).append(';');
            } else {
                builder.append(Character.toChars(c));
            }
            // Advances by one or two chars, so the loop never lands inside a surrogate pair.
            i += Character.charCount(c);
        }
        return builder.toString();
    }

    /**
     * DateFormat instances are not thread-safe, so these shared formatters are only used inside a
     * synchronized block on the instance itself.
     */
    private final static DateFormat DATE_TIME = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.SHORT);
    
    private final static DateFormat TIME = DateFormat.getTimeInstance(
            DateFormat.MEDIUM);

    public static String getDateTimeText(Date timestamp) {
        synchronized (DATE_TIME) {
            return DATE_TIME.format(timestamp);
        }
    }
    
    public static String getSmartTimeText(Date timestamp) {
        if (timestamp == null)
            return "";
        
        // TODO make constant better then mess
        Date now = new Date();

        // The threshold is 720 * 100000 = 72,000,000 ms, which is 20 hours. Newer timestamps show
        // only the time. Future timestamps give a negative difference and also show only the time.
        if (now.getTime() - timestamp.getTime() < 720 * 100000) {
        	synchronized (TIME) {
        		return TIME.format(timestamp);
        	}
        } else {
        	return getDateTimeText(timestamp);
        }        
    }	

    public static String getSmartTimeText24(Date timestamp) {
        if (timestamp == null)
            return "";
        
        // Built per call, so no lock is needed. kk is the hour from 1 to 24 and aa is the AM/PM
        // marker, so 13:05 formats as "Sent 13:05 PM".
        SimpleDateFormat fm = new SimpleDateFormat("kk:mm aa");
        return "Sent " + fm.format(timestamp);
    }	    
}
