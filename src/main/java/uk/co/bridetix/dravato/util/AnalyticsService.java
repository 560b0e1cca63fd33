/*
 * Sends app usage events to Firebase Analytics and, after startTracking, also sets up a Google
 * Analytics tracker. Each track method wraps its arguments in a Bundle under fixed keys and logs
 * one named event, while trackEvent maps the integer codes declared here onto events.
 */
package uk.co.bridetix.dravato.util;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import uk.co.bridetix.dravato.R;

/**
 * Makes analytics calls to Google Analytics and Firebase Analytics.
 */
public class AnalyticsService {

    private TrainApp application;
    private Context context;
    private Tracker tracker;
    private FirebaseAnalytics fa;

    /**
     * Codes passed to trackEvent; only EXT_ANNOUNCEMENT and the three ALERT codes are logged
     * there, and the others send nothing from that method.
     */
    public static final int SEARCH_BUTTON= 201;
    public static final int PERM_LOCATION= 501;
    public static final int EXT_ANNOUNCEMENT= 601;
    public static final int EXT_CREATE_LINK= 602;
    public static final int EXT_FOLLOW_LINK= 603;
    public static final int ALERT_CREATE= 801;
    public static final int ALERT_MODIFY= 802;
    public static final int ALERT_DELETE= 803;
    public static final int SET_CLICK_RATE = 701;
    public static final int SET_CLICK_FEEDBACK = 702;
    public static final int SEARCH_EXTRA_DEPARTURES = 206;

    /**
     * The Firebase instance is fetched here, so the track methods work without startTracking.
     */
    public AnalyticsService(TrainApp application, Context context) {
        this.application= application;
        this.context= context;
        this.fa = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Creates the tracker on the first call only, from the R.xml.analytics configuration, and
     * turns on automatic activity reports, exception reporting and advertising ID collection;
     * later calls do nothing.
     */
    public void startTracking() {
        if (tracker == null) {
            GoogleAnalytics ga= GoogleAnalytics.getInstance(context);
            tracker= ga.newTracker(R.xml.analytics);
            ga.enableAutoActivityReports(application);
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);


        }
    }

    /**
     * The alert codes share one Alert event told apart by its method value, so ALERT_DELETE logs
     * Alert with method Delete; the announcement code logs with no parameters and any other code
     * falls through with nothing sent.
     */
    public void trackEvent(int event) {
        Bundle bundle = new Bundle();
        switch (event) {
            case EXT_ANNOUNCEMENT:
                fa.logEvent("LoadAnnouncementURL", null);
                break;

            case ALERT_CREATE:
                bundle.putString("method", "Create");
                fa.logEvent("Alert", bundle);
                break;
            case ALERT_MODIFY:
                bundle.putString("method", "Modify");
                fa.logEvent("Alert", bundle);
                break;
            case ALERT_DELETE:
                bundle.putString("method", "Delete");
                fa.logEvent("Alert", bundle);
                break;
        }
    }

    public void trackPreferenceClick(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", name);
        fa.logEvent("PreferenceClick", bundle);
    }

    public void trackSettingChange(String setting, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("Setting", setting);
        bundle.putString("NewValue", value);
        fa.logEvent("SettingChange", bundle);
    }

    public void trackFavouriteChange(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        fa.logEvent("FavouriteChange", bundle);
    }

    public void trackNetworkRequest(String method, String station) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("origin", station);
        fa.logEvent("NetworkCall", bundle);
    }

    public void trackSearchEvent(String station, String case_) {
        Bundle bundle= new Bundle();
        bundle.putString("origin", station);
        bundle.putString("method", case_);
        fa.logEvent("search", bundle);
    }

    /**
     * The service ID goes under the method key of the ScheduledAlert event.
     */
    public void trackScheduledAlert(String serviceID) {
        Bundle bundle= new Bundle();
        bundle.putString("method", serviceID);
        fa.logEvent("ScheduledAlert", bundle);
    }

    /**
     * The count is logged as the success value, as an int rather than a string.
     */
    public void trackFavouriteLoad(int num) {
        Bundle bundle= new Bundle();
        bundle.putInt("success", num);
        fa.logEvent("LoadFavourites", bundle);
    }

    public void trackDelayRepay(String operator) {
        Bundle bundle = new Bundle();
        bundle.putString("ServiceOperator", operator);
        fa.logEvent("DelayRepayClick", bundle);
    }

    public void trackPermissionGranted(String permission) {
        Bundle bundle = new Bundle();
        bundle.putString("Permission", permission);
        fa.logEvent("PermissionGranted", bundle);
    }

    /**
     * Logs the response text and a number together in one RateApp event.
     */
    public void trackRateAppEvent(String event, int num) {
        Bundle bundle = new Bundle();
        bundle.putString("Response", event);
        bundle.putInt("value", num);
        fa.logEvent("RateApp", bundle);
    }
}
