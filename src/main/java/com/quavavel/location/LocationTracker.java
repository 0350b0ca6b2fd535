/*
 * Wraps the address lookup of GeoDecoderUtils for callers that want a plain string.
 */
package com.quavavel.location;

import android.content.Context;

public class LocationTracker {

    /**
     * The first address line for the coordinates, or "" when none can be found; never null.
     */
    public static String getAddress(Context context, double lat, double lng) {
        String address = GeoDecoderUtils.getAddressLine(context, lat, lng);
        return address == null ? "" : address;
    }
}
