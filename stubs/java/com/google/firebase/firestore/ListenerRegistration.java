// Stand-in for Cloud Firestore's listener registration, not the real library: what
// DocumentReference.addSnapshotListener gives back to stop the listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** The listener hears nothing more, not even events already on their way. */
    void remove();
}
