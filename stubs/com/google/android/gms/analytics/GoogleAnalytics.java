// Stand-in for Google Analytics' GoogleAnalytics: no analytics service is reachable here, so
// nothing is ever dispatched.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    /**
     * trackingId is ignored; the library binds the new tracker to that property.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
