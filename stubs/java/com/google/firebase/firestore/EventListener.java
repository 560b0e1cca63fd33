// Stand-in for Cloud Firestore's snapshot listener, not the real library. The in-memory stand-in
// has no failures to report, so error is always null.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, Exception error);
}
