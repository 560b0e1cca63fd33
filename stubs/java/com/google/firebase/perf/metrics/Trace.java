// Stand-in for a Firebase Performance Monitoring trace, not the real library: measures the time
// from start to stop and records it in the log (tag "FirebasePerformance").
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private static final String TAG = "FirebasePerformance";

    private final String name;
    private long startedAt = -1;
    private boolean stopped;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startedAt >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started");
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startedAt < 0 || stopped) {
            Log.w(TAG, "Trace '" + name + "' has not started or has already stopped");
            return;
        }
        stopped = true;
        Log.i(TAG, "Trace '" + name + "' took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
