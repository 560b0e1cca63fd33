// Stand-in for Firebase Cloud Messaging's service, not the real library: a started Service that
// hands each intent it gets to the subclass on a background thread, as a message delivered to the
// phone would be: action com.google.firebase.messaging.NEW_TOKEN (extra "token") to onNewToken,
// any other intent's extras as a RemoteMessage to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(() -> {
            if (intent != null) {
                if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (intent.getExtras() != null) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
