/*
 * Wraps Android system services for device identity, country and locale lookups, phone calls,
 * vibration and notification sounds. The country lookup chains getUserCountryIso, which tries the
 * SIM, then the network, then the configured locale, with the countries asset. getCountriesData
 * loads that asset once and keeps it in a static field for the life of the process. Services are
 * fetched from the passed context on each call.
 */
package com.quavavel.czcommons.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quavavel.czcommons.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

public class PlatformUtil {

    private static String TAG = PlatformUtil.class.getSimpleName();
    /**
     * Filled on the first getCountriesData call; a failed load leaves it null, so the next call
     * tries again.
     */
    private static Properties countriesData;

    public static String getDeviceDetails() {
	// Joins the non-null build fields with ", " and ends with the SDK level.
	StringBuilder device_detail = new StringBuilder();

	if (Build.DEVICE != null) {
	    device_detail.append(Build.DEVICE).append(", ");
	}

	if (Build.MODEL != null) {
	    device_detail.append(Build.MODEL).append(", ");
	}
	if (Build.PRODUCT != null) {
	    device_detail.append(Build.PRODUCT).append(", ");
	}
	device_detail.append(Build.VERSION.SDK_INT);

	// A result over 54 characters keeps only its first 54, which can cut into a model name or the
	// SDK number.
	return device_detail.length() > 54 ? device_detail.substring(0,
		54) : device_detail.toString();
    }

    @SuppressWarnings("deprecation")
	public static String getUDID(Context context) {
	// String.valueOf turns a null ANDROID_ID into the text "null" rather than returning null.
	return String.valueOf(Settings.Secure.getString(
		context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getLocaleString(Context context) {
	Locale current = context.getResources().getConfiguration().locale;
	// Locale.toString gives forms such as "en_US", or just "en" when no country is set.
	return current.toString();
    }

    /**
     * Returns null when no country code is found or the countries asset cannot be loaded.
     * Otherwise it returns the property for that code, whatever its case, which may itself be
     * null.
     */
    public static String getUserCountryName(Context context) {

	String countryCode = PlatformUtil.getUserCountryIso(context);
	if (StringUtil.isNotEmpty(countryCode)) {
	    Properties countries = PlatformUtil.getCountriesData(context);
	    if (countries != null)
		// The SIM and network give lower-case codes; the asset's keys are upper case.
		return countries.getProperty(countryCode.toUpperCase(Locale.US));
	}
	return null;
    }

    public static String getUserCountryIso(Context context) {
	String countryCode = null;
	TelephonyManager tm = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
	if (tm != null) {
	    // The SIM code is empty when no SIM is present, so the network code is tried next.
	    countryCode = tm.getSimCountryIso();
	    if (countryCode == null || countryCode.equals("")) {
		countryCode = tm.getNetworkCountryIso();
	    }
	}

	// Reached when no telephony service exists or both codes are empty; the locale's country may
	// itself be "", so the result can be "" or null.
	if (countryCode == null || countryCode.equals("")) {
	    Locale current = context.getResources().getConfiguration().locale;
	    if (current != null)
	    	countryCode = current.getCountry();
	}
	return countryCode;
    }

    public static String getUserPhoneNumber(Context context) {
	TelephonyManager tMgr = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
	// getLine1Number needs phone-state permission and may be null or empty when the SIM does not
	// store the number.
	return tMgr == null ? null : tMgr.getLine1Number();

    }

    public static void disconnectIncomingCall(Context context) {
	final TelephonyManager telephony = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);

	try {
		@SuppressWarnings("rawtypes")
		Class c = Class.forName(telephony.getClass().getName());
		Method m = c.getDeclaredMethod("getITelephony");
		// setAccessible allows invoking a non-public method; any exception from the lookup, the
		// invoke or endCall is only logged, so the caller cannot tell whether the call ended.
		m.setAccessible(true);
		ITelephony telephonyService = (ITelephony) m.invoke(telephony);
		telephonyService.endCall();
	    } catch (Exception e) {
		CZLogger.e(TAG, e.getMessage(), e);
	    }

    }

    public static void vibratePhone(Context context) {

	Vibrator v = (Vibrator) context
		.getSystemService(Context.VIBRATOR_SERVICE);
	// Alternating off/on durations in milliseconds, starting with no delay.
	long[] vibratePattern = { 0, 100, 1000, 300, 200, 100, 500, 200, 100 };
	// -1 denotes play only once.
	v.vibrate(vibratePattern, -1);
    }

    public static void dialPhoneNumber(Context context, String mobileNo) {

	Intent dialIntent = new Intent();
	// ACTION_DIAL only opens the dialer with the number filled in and needs no permission;
	// NEW_TASK lets a non-activity context start it.
	dialIntent.setAction(Intent.ACTION_DIAL);
	dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	// The number is appended unescaped, so a "#" in it would be parsed as a URI fragment.
	dialIntent.setData(Uri.parse("tel:" + mobileNo));
	context.startActivity(dialIntent);
    }

    public static void callPhoneNumber(Context context, String mobileNo) {
	Intent callIntent = new Intent();
	// ACTION_CALL places the call at once and needs the CALL_PHONE permission, without which
	// startActivity throws SecurityException.
	callIntent.setAction(Intent.ACTION_CALL);
	callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	callIntent.setData(Uri.parse("tel:" + mobileNo));
	context.startActivity(callIntent);
    }

    public static void playNotificationSound(Context context) {

	Uri notification = RingtoneManager
		.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	// getRingtone returns null when no ringtone can be made for the URI, hence the check.
	Ringtone r = RingtoneManager.getRingtone(context, notification);
	if (r != null)
	    r.play();
    }

	public static Properties getCountriesData(Context context) {
		if (countriesData == null) {
			countriesData = AssetUtil.getCountriesData(context);
		}
		return countriesData;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
