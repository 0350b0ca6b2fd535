/*
 * Turns a latitude and longitude into address details through Android's Geocoder, using the
 * English locale and asking for at most one match. getGeocoderAddress does the lookup, and each of
 * the other helpers calls it again and returns a single field of the first address, or null.
 * Several helpers called for the same point therefore each make their own blocking lookup.
 */
package com.quavavel.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoDecoderUtils {

    public final static String TAG = GeoDecoderUtils.class.getSimpleName();

    /**
     * Returns null when the lookup throws an IOException, and may return an empty list when no
     * address matches; callers must handle both.
     */
    public static List<Address> getGeocoderAddress(Context context, double lat, double lon) {

        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            Log.e(TAG, "Impossible to connect to Geocoder", e);
        }
        return addresses;
    }

    public static String getAddressLine(Context context, double lat, double lon) {

        List<Address> addresses = getGeocoderAddress(context, lat, lon);
        String result = null;

        // A null result and an empty list both lead to null.
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // Index 0 is the first line of the address.
            result = address.getAddressLine(0);
        }
        return result;
    }

    public static String getLocality(Context context, double lat, double lng) {

        List<Address> addresses = getGeocoderAddress(context, lat, lng);

        String result = null;
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // Can be null even when an address was found, since the address may not carry a
            // locality.
            result = address.getLocality();
        }
        return result;
    }

    public static String getPostalCode(Context context, double lat, double lng) {

        List<Address> addresses = getGeocoderAddress(context, lat, lng);

        String result = null;
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            result = address.getPostalCode();
        }
        return result;
    }

    public static String getCountryName(Context context, double lat, double lng) {

        List<Address> addresses = getGeocoderAddress(context, lat, lng);

        String result = null;
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            result = address.getCountryName();
        }
        return result;
    }
}
