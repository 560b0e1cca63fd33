// Stand-in for Firebase Analytics, not the real library: each event is recorded in the log
// (tag "FirebaseAnalytics") instead of being sent. Names that Analytics would refuse are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.regex.Pattern;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final Pattern NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{0,39}$");
    private static FirebaseAnalytics instance;

    private final Context app;

    private FirebaseAnalytics(Context app) {
        this.app = app;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Reserved names such as first_open pass here; Firebase Analytics drops them.
        if (name == null || !NAME.matcher(name).matches() || name.startsWith("firebase_")
                || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w(TAG, "Event dropped, invalid name: " + name);
            return;
        }
        StringBuilder line = new StringBuilder("Logging event: ").append(name);
        if (params != null) {
            // Logs every parameter unchecked; Firebase Analytics limits count, name and value
            // length.
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }
}
