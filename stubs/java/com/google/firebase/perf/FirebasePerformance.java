// Stand-in for Firebase Performance Monitoring, not the real library: traces are timed and
// recorded in the log (tag "FirebasePerformance") instead of being sent.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
