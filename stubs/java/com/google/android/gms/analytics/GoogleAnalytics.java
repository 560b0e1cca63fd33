// Stand-in for Google Analytics (play-services-analytics-impl is not served), not the real library:
// trackers read their settings from the app's XML config and record hits in the log (tag
// "GoogleAnalytics") instead of sending them.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one instance per application context, and a new context replaces it. newTracker turns each
 * named entry of the XML config into a setting, so <string name="ga_trackingId">X</string> gives
 * ga_trackingId = X. A config that fails to parse is logged, and the tracker keeps whatever
 * entries were read before the failure. Once auto reports are on, every started activity goes to
 * each tracker made so far as a screen view under its canonical class name.
 */
public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    private final Context app;
    private final List<Tracker> trackers = new ArrayList<>();
    private boolean activityReports;

    private GoogleAnalytics(Context app) {
        this.app = app;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** A tracker set up from an XML resource of string, bool and integer entries (ga_trackingId...). */
    public Tracker newTracker(int configResId) {
        Map<String, String> settings = new HashMap<>();
        try (XmlResourceParser xml = app.getResources().getXml(configResId)) {
            String name = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = xml.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    settings.put(name, xml.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not read tracker config", e);
        }
        Tracker tracker = new Tracker(settings);
        trackers.add(tracker);
        return tracker;
    }

    /** Each started activity is recorded as a screen view by the trackers that report activities. */
    public void enableAutoActivityReports(Application application) {
        if (activityReports) {
            return;
        }
        activityReports = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                for (Tracker tracker : trackers) {
                    tracker.screenView(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
