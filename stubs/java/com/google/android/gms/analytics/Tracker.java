// Stand-in for a Google Analytics tracker, not the real library: records hits in the log (tag
// "GoogleAnalytics") under the tracking id of its XML config.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final Map<String, String> settings;
    private boolean advertisingIdCollection;
    private Thread.UncaughtExceptionHandler exceptionReporter;

    Tracker(Map<String, String> settings) {
        this.settings = settings;
    }

    /** Uncaught exceptions are recorded, then passed on to the handler that was there before. */
    public synchronized void enableExceptionReporting(boolean enable) {
        if (enable && exceptionReporter == null) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            exceptionReporter = (thread, error) -> {
                hit("exception", String.valueOf(error));
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
        }
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    void screenView(String screenName) {
        String reports = settings.get("ga_autoActivityTracking");
        if (reports == null || Boolean.parseBoolean(reports)) {
            hit("screenview", screenName);
        }
    }

    private void hit(String type, String value) {
        Log.i(GoogleAnalytics.TAG, "Hit to " + settings.get("ga_trackingId") + ": " + type + " " + value
                + (advertisingIdCollection ? " (with advertising id)" : ""));
    }
}
