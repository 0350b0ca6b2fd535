/*
 * Converts epoch milliseconds and timestamp strings into display text, and renders relative ages
 * such as "3h ago". Each method builds its own SimpleDateFormat per call, so no formatter is
 * shared between threads. Output is in the device's default time zone. The parsing methods need
 * input in their exact patterns.
 */
package com.quavavel.czcommons.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

	private static final String TAG = DateUtil.class.getSimpleName();

	public static String getLocalTimeZoneString(String cdtTimeStampString) {
		String timeStampPattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat = new SimpleDateFormat(timeStampPattern,
				Locale.getDefault());
		// Input is read at a fixed UTC-5 offset with no daylight shift; the same formatter is then
		// re-patterned and re-zoned to print in the device zone, so an input time of 12:00 prints
		// as 05:00 PM on a device set to UTC.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-5"));
		Date date = null;
		try {
			date = dateFormat.parse(cdtTimeStampString);
		} catch (ParseException e) {
			CZLogger.e(TAG, "Error Parsing TimeString", e);
		}
		// When parsing fails, the input string is returned unchanged.
		if (date != null) {
			String localOutputPattern = "EEE, MMM d yyyy, hh:mm a";
			dateFormat.applyPattern(localOutputPattern);
			dateFormat.setTimeZone(TimeZone.getDefault());
			cdtTimeStampString = dateFormat.format(date);
		}

		return cdtTimeStampString;
	}

	public static String getDateInddMMMyyyyFormat(long millis) {
		String dateString = null;
		try {
			// The pattern ends in a space, so every result carries a trailing space; on failure
			// the text of the current time is returned, not the requested one.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy ", Locale.US);
			Date netDate = (new Date(millis));
			Calendar cal = new GregorianCalendar();
			sdf.setTimeZone(cal.getTimeZone());
			dateString = sdf.format(netDate);
		} catch (Exception ex) {
			Log.e(TAG, "Unable to Convert date Format", ex);
			dateString = new Date().toString();
		}
		return dateString;
	}

	public static String getDetailTime(long millis) {
		String dateString = null;
		try {
			// No locale is given, so the default locale formats the digits; a four-digit year
			// still fits the "yy" parse in getTimeDifference, because a year with more than two
			// digits is parsed literally.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
			Date netDate = (new Date(millis));
			Calendar cal = new GregorianCalendar();
			sdf.setTimeZone(cal.getTimeZone());
			dateString = sdf.format(netDate);
		} catch (Exception ex) {
			Log.e(TAG, "Unable to Convert date Format", ex);
			dateString = new Date().toString();
		}
		return dateString;
	}

	public static String getDateTimeFormat(long millis) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d yyyy, hh:mm a", Locale.US);
			return sdf.format(new Date(millis));
		} catch (Exception ex) {
			Log.e(TAG, "Unable to Convert date Format", ex);
		}
		// Null is returned only when formatting throws.
		return null;
	}

	public static String getTimeInDetail() {
		Calendar cal = new GregorianCalendar();

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// Fields are not zero-padded and the 0-based Calendar month is shifted by one, so 9:05:03
		// ends as ":9:5:3".
		return year + ":" + (month + 1) + ":" + day + ":" + hour + ":" + minute + ":" + second;
	}

	public static long getCurrentTimeStampInGMT() {
		Calendar aGMTCalendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT"));
		// Epoch milliseconds do not depend on the zone, so this equals the current system time;
		// the GMT zone affects only the calendar fields.
		return aGMTCalendar.getTimeInMillis();
	}

	public static String getTimeDifference(String date1, String date2) {

		Date d1 = null;
		Date d2 = null;

		try {
			DateFormat fmt = new SimpleDateFormat("yy:MM:dd:HH:mm:ss");
			d1 = fmt.parse(date1);
			d2 = fmt.parse(date2);
		} catch (Exception e) {

		}

		// Both counts truncate the same millisecond gap toward zero, so 90 minutes gives days 0
		// and minutes 90.
		int days = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
		int minutes = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60));
		String output = "";

		if (days == 0) {

			if (minutes == 0) {
				output = "  just now...";
			} else {
				// The hour text needs minutes / 60 from 1 to 23, so 90 minutes gives "1h ago"
				// while 30 gives "30min ago".
				if ((minutes / 60) > 0 && (minutes / 60 < 24)) {
					output = minutes / 60 + "h ago";
				} else {

					output = minutes + "min ago";
				}

			}
		} else if (days < 2) {
			output = days + "d ago";

		} else if ((days > 1) && (days <= 6)) {
			// A gap of 1 to 6 days prints as that many days, whichever branch catches it.
			output = days + "d ago";

		} else if (days > 6) {
			// 7 to 31 days print whole weeks (31 gives "4w ago"), 32 to 365 print 30-day months
			// with a trailing space (45 gives "1m ago "), and longer gaps print whole 365-day
			// years.
			if (((days / 7) > 0) && (days / 7 <= 4) && (days <= 31)) {
				output = days / 7 + "w ago";
			} else if (((days / 30) > 0) && (days / 30 <= 12) && (days <= 365)) {
				output = days / 30 + "m ago ";
			} else if ((days / 365) > 0) {
				output = days / 365 + "y ago";
			}
		}
		return output;
	}
}
