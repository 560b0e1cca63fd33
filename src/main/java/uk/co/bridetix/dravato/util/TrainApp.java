/*
 * Creates the process-wide state that activities share. onCreate builds the alert, analytics,
 * station and delay-repay helpers and counts app opens in preferences. On API 26 and above it also
 * registers three notification channels. It then starts Firebase auth, ads, the backend API
 * client, the Firestore manager and remote config, and reads the plus flag. Later calls depend on
 * that setup order. showAd reads remote config and plus, the station methods delegate to stations,
 * and getFirebaseToken reports an ID token through a callback.
 */
package uk.co.bridetix.dravato.util;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import tech.dravato.backend.api.Api;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.database.FavouritesItem;
import uk.co.bridetix.dravato.database.FirestoreManager;
import uk.co.bridetix.dravato.objects.AllStations;
import uk.co.bridetix.dravato.objects.DelayRepay;
import uk.co.bridetix.dravato.objects.RequestObject;

/**
 * An application object class, extending the {@link Application} class
 * Stores information that persists between activities (such as stations list)
 * as well as the alert handler
 *
 * Also serves as a central hub for all information that needs to be accessible to ALL activities
 */
public class TrainApp extends Application implements PurchasesUpdatedListener {
    /**
     * Exposed through getAlertHandler.
     */
    private AlertHandler alerts;
    public AnalyticsService analyticsService;

    public AllStations stations;
    public DelayRepay dr;

    /**
     * The default preferences. They are assigned in onCreate, so they are null before it runs.
     */
    public SharedPreferences sharedPref;
    public FirestoreManager firestore;

    private FirebaseAuth mAuth;

    public BillingClient billingClient;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    //Alert related
    public final String INTENT_END_ALERT = "uk.co.example.dravato.endAlert";
    public final String INTENT_END_ALERT_SERVICE = "uk.co.example.dravato.endAlertService";

    /**
     * Built in onCreate over the Android HTTP transport with Jackson JSON.
     */
    public Api service;

    public String deviceToken;
    /**
     * Holds the most recent ID token received by getFirebaseToken. It is not updated on failure.
     */
    public String firebaseToken;
    public ArrayList<FavouritesItem> favourites = null;
    public boolean shortcuts = false;
    /**
     * Read from the "plus" preference in onCreate. While true, showAd always returns false.
     */
    public boolean plus = false;


    public AnalyticsService getAnalyticsService() {
        return analyticsService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alerts     = new AlertHandler();
        analyticsService = new AnalyticsService(this, getApplicationContext());
        stations   = new AllStations(getApplicationContext());
        dr         = new DelayRepay(getApplicationContext());

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Counts process starts. apply writes the new value asynchronously.
        int appOpens = sharedPref.getInt("app_opens", 0) + 1;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("app_opens", appOpens);
        editor.apply();

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name           = getString(R.string.channel_name);
            String       description    = getString(R.string.channel_description);
            int          importance     = NotificationManager.IMPORTANCE_HIGH;
            // The "alert" channel has high importance, with lights enabled in blue.
            NotificationChannel channel = new NotificationChannel("alert", name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);


            CharSequence persistName        = getString(R.string.persistent_channel_name);
            String       persistDescription = getString(R.string.persistent_channel_description);
            int          persistImportance  = NotificationManager.IMPORTANCE_LOW;
            // The "persistent" channel has low importance.
            NotificationChannel persistChannel = new NotificationChannel("persistent", persistName, persistImportance);
            persistChannel.setDescription(persistDescription);

            CharSequence serverName           = getString(R.string.channel_server_name);
            String       serverDescription    = getString(R.string.channel_server_description);
            int          serverImportance     = NotificationManager.IMPORTANCE_DEFAULT;
            // The "updates" channel has default importance.
            NotificationChannel serverChannel = new NotificationChannel("updates", serverName, serverImportance);
            serverChannel.setDescription(serverDescription);


            // Register the channel with the system. You can't change the importance or other notification behaviors after this.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notificationManager.createNotificationChannel(persistChannel);
            notificationManager.createNotificationChannel(serverChannel);
        }

        mAuth = FirebaseAuth.getInstance();
        mAuth.getCurrentUser();

        MobileAds.initialize(this);

        service = new Api.Builder(AndroidHttp.newCompatibleTransport(), new JacksonFactory(), null)
                .build();

        // FirestoreManager receives sharedPref, so this must follow the preference lookup above.
        firestore = new FirestoreManager(sharedPref, this);
        firestore.loadFromServer();

        // This must be assigned before setUpRemoteConfig runs, because that method uses the field
        // directly.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        setUpRemoteConfig();

        plus = sharedPref.getBoolean("plus", false);

        System.out.println("Set up train app");

    }

    public boolean showAd() {
        if (plus) return false;
        // Math.random is in [0, 1). A rate of 1, the default, therefore always shows an ad, and a
        // rate of 0.25 shows one on roughly a quarter of calls.
        return Math.random() < mFirebaseRemoteConfig.getDouble("ad_show_rate");
    }

    /**
     * The defaults apply until a fetched config is activated. fetch(0) sets a zero minimum fetch
     * interval, so each start requests fresh values. Reads made before activation completes still
     * see the defaults or earlier activated values.
     */
    private void setUpRemoteConfig() {
        HashMap<String, Object> defaultValues = new HashMap<>();
        defaultValues.put("ad_show_rate", 1D);
        defaultValues.put("is_scheduled_alerts_beta", false);
        defaultValues.put("plus_short_text", "Train Track Plus");

        mFirebaseRemoteConfig.setDefaultsAsync(defaultValues);

        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mFirebaseRemoteConfig.activate();
                System.out.println("Value is " + mFirebaseRemoteConfig.getDouble("ad_show_rate"));
            }
        });
    }

    public void getFirebaseToken(FirebaseKeyListener listener, RequestObject object){
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        final FirebaseUser currentUser = mAuth.getCurrentUser();

        // The messaging token fetch only logs success. Its value is not passed to the listener.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    System.out.println("DEVICE TOKEN received");
                }
            }
        });

        // The listener is called once on every path. Without a signed-in user it is called
        // synchronously, and otherwise from the token callback. Failures pass the literal string
        // "null" rather than a null reference.
        if(currentUser!=null) {
            // true forces a token refresh instead of using a cached token.
            currentUser.getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String fToken = task.getResult().getToken();
                                firebaseToken = fToken;
                                System.out.println("FIREBASE USER TOKEN received");

                                // The request object passes through unchanged, so the caller can
                                // continue the request it was preparing.
                                listener.onFirebaseKeyGenerated(fToken,object);
                            } else {
                                listener.onFirebaseKeyGenerated("null",object);

                            }
                        }
                    });
        } else {
            listener.onFirebaseKeyGenerated("null",object);


        }

    }

    public AlertHandler getAlertHandler(){
        return alerts;
    }

    /**
     * These lookups all delegate to the AllStations built in onCreate.
     */
    public String nameLookup(String code){
        return stations.nameLookup(code);
    }

    public String codeLookup(String name){
        return stations.codeLookup(name);
    }

    public LinkedHashSet<String> getStations() {
        return stations.getStations();
    }

    public LinkedHashSet<String> getStationCodes() {
        return stations.getStationCodes();
    }

    public LinkedHashMap<String,String> getNamesToCodes() {
        return stations.getNamesToCodes();
    }

    public LinkedHashMap<String, String> getCodesToNames() {
        return stations.getCodesToNames();
    }

    public String getCorrectName(String name) {
        return stations.getCorrectName(name);
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    /**
     * Receives either a token or the string "null", together with the RequestObject given to
     * getFirebaseToken.
     */
    public interface FirebaseKeyListener {
         void onFirebaseKeyGenerated(String token, RequestObject object);
    }

    /**
     * false does not force light mode. The night mode follows the system instead.
     */
    public void updateDarkMode(boolean fullDark) {
        if(fullDark)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
