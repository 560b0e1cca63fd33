// Stand-in for Cloud Firestore's document reference, not the real library: reads and writes the
// in-memory documents of the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(db.snapshot(path));
    }

    /** Replaces the document, or with SetOptions.merge() merges the given fields into it. */
    public Task<Void> set(Object data, SetOptions options) {
        Object encoded = FirebaseFirestore.encode(data);
        // For data that is neither a map nor an object, real Firestore throws
        // IllegalArgumentException from set itself; here the returned task fails instead.
        if (!(encoded instanceof Map)) {
            return Tasks.forException(new IllegalArgumentException("A document must be a map or an object"));
        }
        synchronized (db) {
            Map<String, Object> fields = (Map<String, Object>) encoded;
            Map<String, Object> old = db.read(path);
            if (options.merge && old != null) {
                Map<String, Object> merged = (Map<String, Object>) FirebaseFirestore.copy(old);
                merge(merged, fields);
                fields = merged;
            }
            db.write(path, fields);
        }
        return Tasks.forResult(null);
    }

    /** Sets one field (dots name nested fields); the document must exist. */
    public Task<Void> update(String field, Object value) {
        synchronized (db) {
            Map<String, Object> old = db.read(path);
            if (old == null) {
                // Real Firestore fails this task with a FirebaseFirestoreException of code
                // NOT_FOUND, so handlers that check for that type or code won't match this
                // IllegalStateException.
                return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> fields = (Map<String, Object>) FirebaseFirestore.copy(old);
            Map<String, Object> parent = fields;
            String[] names = field.split("\\.");
            for (int i = 0; i < names.length - 1; i++) {
                Object child = parent.get(names[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    parent.put(names[i], child);
                }
                parent = (Map<String, Object>) child;
            }
            parent.put(names[names.length - 1], FirebaseFirestore.encode(value));
            db.write(path, fields);
        }
        return Tasks.forResult(null);
    }

    /** The listener hears the document as it is now and after every change, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.listen(path, listener);
    }

    private static void merge(Map<String, Object> into, Map<String, Object> fields) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object old = into.get(entry.getKey());
            if (old instanceof Map && entry.getValue() instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, Object>) entry.getValue());
            } else {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
