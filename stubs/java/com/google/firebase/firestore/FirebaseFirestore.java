// Stand-in for Cloud Firestore, not the real library: documents are kept in memory for this run of
// the app (one Application), by path ("collection/document"). Values are stored as Firestore
// stores them: maps, lists, strings, booleans, longs, doubles; other objects become maps of their
// public getters and fields. Snapshot listeners hear each change of a document's data on the main thread.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Application app;
    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseFirestore(Application app) {
        this.app = app;
    }

    /** One instance per run of the app; a new Application starts with no documents. */
    public static synchronized FirebaseFirestore getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.app != current) {
            instance = new FirebaseFirestore(current);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized DocumentSnapshot snapshot(String path) {
        Map<String, Object> data = documents.get(path);
        return new DocumentSnapshot(data == null ? null : (Map<String, Object>) copy(data));
    }

    synchronized Map<String, Object> read(String path) {
        return documents.get(path);
    }

    synchronized void write(String path, Map<String, Object> data) {
        // As in Firestore, a write that leaves the document as it was raises no snapshot.
        if (data.equals(documents.put(path, data))) return;
        List<EventListener<DocumentSnapshot>> heard = listeners.get(path);
        if (heard != null) {
            for (EventListener<DocumentSnapshot> listener : heard) {
                tell(listener, path);
            }
        }
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> heard = listeners.computeIfAbsent(path, key -> new ArrayList<>());
        heard.add(listener);
        tell(listener, path);
        return () -> {
            synchronized (this) {
                heard.remove(listener);
            }
        };
    }

    private synchronized boolean listening(String path, EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> heard = listeners.get(path);
        return heard != null && heard.contains(listener);
    }

    private void tell(EventListener<DocumentSnapshot> listener, String path) {
        DocumentSnapshot snapshot = snapshot(path);
        main.post(() -> {
            if (listening(path, listener)) listener.onEvent(snapshot, null);
        });
    }

    /** A value as Firestore keeps it. */
    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into strings here; the real mapper rejects maps
                // whose keys are not strings.
                map.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(encode(item));
            }
            return list;
        }
        // Arrays become lists here; the real mapper refuses arrays and asks for lists instead.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(encode(Array.get(value, i)));
            }
            return list;
        }
        // Dates, Timestamps, GeoPoints and DocumentReferences also land here and become maps of
        // their getters, where real Firestore keeps them as their own types; annotations such as
        // @Exclude and @PropertyName are not honored.
        Map<String, Object> bean = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            try {
                bean.put(property, encode(method.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not serialize " + property, e);
            }
        }
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !bean.containsKey(field.getName())) {
                try {
                    bean.put(field.getName(), encode(field.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Could not serialize " + field.getName(), e);
                }
            }
        }
        return bean;
    }

    /** A deep copy, so readers and the store do not share maps or lists. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
