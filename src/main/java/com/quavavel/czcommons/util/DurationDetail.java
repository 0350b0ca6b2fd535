/*
 * Describes the gap between two timestamps given as string arrays of year, month, day, hour,
 * minute and second, reporting only the first field that differs. Fields are compared as plain
 * integers with no borrowing, so 10:59 then 11:01 gives "1 Hour ago".
 */
package com.quavavel.czcommons.util;

public class DurationDetail {

	public static String duration(String[] date1, String[] date2) {
		if (getInt(date2[0]) - getInt(date1[0]) != 0) {
			return getInt(date2[0]) - getInt(date1[0]) + " Year ago";
		} else if (getInt(date2[1]) - getInt(date1[1]) != 0) {
			return getInt(date2[1]) - getInt(date1[1]) + " Month ago";
		} else if (getInt(date2[2]) - getInt(date1[2]) != 0) {
			return getInt(date2[2]) - getInt(date1[2]) + " Day ago";
		} else if (getInt(date2[3]) - getInt(date1[3]) > 0) {
			return getInt(date2[3]) - getInt(date1[3]) + " Hour ago";
		} else if (getInt(date2[3]) - getInt(date1[3]) < 0) {
			return " Today";
		} else if (getInt(date2[4]) - getInt(date1[4]) != 0) {
			return getInt(date2[4]) - getInt(date1[4]) + " Minute ago";
		} else if (getInt(date2[5]) - getInt(date1[5]) != 0) {
			return getInt(date2[5]) - getInt(date1[5]) + " Second ago";
		} else {
			return "Just Now";
		}

	}

	public static int getInt(String time){
		// A null or non-numeric field throws NumberFormatException.
		return Integer.parseInt(time);
	}


}
