// Stand-in for Firebase Cloud Messaging's message, not the real library: read from the Bundle a
// message arrives in. Keys "from", "message_type", "collapse_key" and those starting "google." or
// "gcm." belong to the transport; the notification part is under "gcm.notification.".
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }
    }
}
