// Stand-in for Google Analytics' Tracker: no analytics service is reachable here, so it records
// and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    /**
     * Stores nothing; the library keeps the name for later hits.
     */
    public void setScreenName(String screenName) {
    }
}
