// Stand-in for Firebase Cloud Messaging, not the real library. There is no messaging server: the
// device token is made once for this install (random) and kept in the app's private preferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Context app = ActivityThread.currentApplication();
        synchronized (this) {
            SharedPreferences store = app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            String token = store.getString("token", null);
            if (token == null) {
                byte[] bytes = new byte[105];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                store.edit().putString("token", token).commit();
            }
            return Tasks.forResult(token);
        }
    }
}
