/*
 * Keeps a user's favourite journeys and four settings in step between SharedPreferences, an
 * in-memory list and the Firestore document users/<uid> of the signed-in user. loadFromServer
 * reads that document once, replacing the list and copying the settings into SharedPreferences,
 * and attaches a snapshot listener that keeps replacing the list as the server changes.
 * syncWithFirestore merges the settings back into the document, and the favourites too once a load
 * has succeeded. addFavourite and removeFavourite edit the shared list and push it through
 * updateFavourites. Each change to the list ends with notifyListeners, which calls every
 * registered callback.
 */
package uk.co.bridetix.dravato.database;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Handles the interaction between local data and cloud storage of user information
 */
public class FirestoreManager {

    private static final String TAG = "FirestoreManager";

    /**
     * Becomes true only in the completion callback of a successful read in loadFromServer, even
     * when the document does not exist. While it is false, addFavourite adds nothing and
     * syncWithFirestore leaves favourites out of its write.
     */
    public boolean successfulLoad = false;

    private final SharedPreferences sharedPref;
    private final TrainApp app;
    private FirebaseFirestore db;

    /**
     * Load callbacks and snapshot events clear and refill this list in place, so anyone holding
     * this reference sees each change; items rebuilt from the server always have local set to
     * false.
     */
    public ArrayList<FavouritesItem> favourites;

    /**
     * Nothing removes these callbacks, and a listener registered twice is called twice.
     */
    private ArrayList<FirestoreFavouritesChangedListener> listeners;

    /** The server change listener of the last load, replaced by the next load and ended by logOut. */
    private ListenerRegistration serverListener;

    /**
     * sharedPref is both the source of the settings to upload and the target of the settings
     * downloaded; app supplies analytics tracking and the dark-mode switch.
     */
    public FirestoreManager(SharedPreferences sharedPref, TrainApp app) {
        this.sharedPref = sharedPref;
        this.app = app;
        db = FirebaseFirestore.getInstance();
        favourites = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    // Save user information to server
    public void syncWithFirestore() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // If no data has been loaded yet, need to load it to make sure we don't overwrite data
        if (!successfulLoad){
            // The read completes later through a callback, so successfulLoad is still false for
            // the rest of this call and favourites are left out of the write below; the merge then
            // keeps whatever favourites the server already holds.
            loadFromServer();
        }

        if (user != null) {
            // These are the same four keys that loadFromServer copies back from the server's
            // preferences map.
            Map<String, Object> preferences = new HashMap<>();
            preferences.put("card_type", sharedPref.getString("card_type", "Default"));
            preferences.put("dark_mode", sharedPref.getBoolean("dark_mode", false));
            preferences.put("data_saver", sharedPref.getBoolean("data_saver", false));
            preferences.put("default_tab", sharedPref.getString("default_tab", "Search"));

            // Save user meta-data
            Map<String, Object> userMap = new HashMap<>();
            userMap.put("name", user.getDisplayName());
            userMap.put("email", user.getEmail());
            userMap.put("uid", user.getUid());
            userMap.put("preferences", preferences);

            // Save favourites if they have loaded
            if (successfulLoad){
                // Each item is reduced to a FavouritesBasic of its two codes, so the local flag
                // never reaches the server.
                ArrayList<FavouritesBasic> favToSend = new ArrayList<>();
                for (FavouritesItem item:
                        favourites) {
                    favToSend.add(new FavouritesBasic(item.getOriginCode(), item.getDestCode()));
                }

                userMap.put("favourites", favToSend);
            }

            // Update the server
            db.collection("users").document(user.getUid()).set(userMap, SetOptions.merge());
        }
    }

    // Load user information from server and sync with local information
    public void loadFromServer(){
        System.out.println("Load from server requested");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user nothing is read, and only the locally stored dark mode is
        // applied.
        if (user != null){

            DocumentReference docRef = db.collection("users").document(user.getUid());
            docRef.get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    app.analyticsService.trackFavouriteLoad(1);

                    // This is set before the document is inspected, so a user who has no document
                    // yet still counts as loaded and can add favourites.
                    successfulLoad = true;
                    Log.d(TAG, "Successful Load");
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Map<String, Object> data = document.getData();
                        // Load favourites
                        ArrayList<HashMap> favList = (ArrayList<HashMap>) data.get("favourites");
                        // A missing favourites field keeps the current list rather than clearing
                        // it.
                        if (favList == null) {
                            Log.d(TAG, "No favourites");
                        } else {
                            favourites.clear();
                            for (HashMap item :
                                    favList) {
                                favourites.add(
                                        new FavouritesItem(
                                                (String) item.get("origin"),
                                                (String) item.get("destination"),
                                                false));
                            }
                        }
                        // Load preferences
                        HashMap<String, Object> preferences = (HashMap<String, Object>) data.get("preferences");
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("card_type", (String) preferences.get("card_type"));
                        editor.putString("default_tab", (String) preferences.get("default_tab"));
                        editor.putBoolean("dark_mode", (Boolean) preferences.get("dark_mode"));
                        editor.putBoolean("data_saver", (Boolean) preferences.get("data_saver"));
                        // Dark mode is applied straight from the server value, before editor.apply
                        // stores it.
                        app.updateDarkMode((Boolean) preferences.get("dark_mode"));
                        editor.apply();

                        notifyListeners();

                    } else {
                        // With no document, nothing changes, but listeners are still told that the
                        // load has finished.
                        notifyListeners();
                        Log.d(TAG, "No such document");
                    }
                } else {
                    Log.d(TAG, "Unsuccessful Load");
                    successfulLoad = false;
                    // Analytics records 1 for a successful read and 0 for a failed one.
                    app.analyticsService.trackFavouriteLoad(0);
                    Log.d(TAG, "get failed with ", task.getException());
                }
            });

            // Attach a listener for changes in the data on the server, in place of an earlier one
            if (serverListener != null) {
                // Each call attaches a new listener, so the earlier one is removed first.
                // Otherwise repeated loads would stack listeners that each rebuild the list and
                // notify.
                serverListener.remove();
            }
            // Firestore also delivers the current document to a newly attached snapshot listener,
            // so the list is usually rebuilt here as well as by the read above. Unlike that read,
            // this path touches only favourites, never the settings or successfulLoad.
            serverListener = docRef.addSnapshotListener((snapshot, e) -> {
                if (e != null) {
                    Log.w(TAG, "Listen failed.", e);
                    return;
                }

                if (snapshot != null && snapshot.exists()) {
                    Log.d(TAG, "Current data: " + snapshot.getData());
                    Map<String, Object> map = snapshot.getData();
                    ArrayList<HashMap> favList = (ArrayList<HashMap>) map.get("favourites");
                    // A document without favourites leaves the list as it is and skips notifying.
                    if (favList==null){
                        Log.d(TAG, "No favourites");
                        return;
                    }
                    favourites.clear();
                    for (HashMap item: favList) {
                        favourites.add(
                                new FavouritesItem(
                                        (String) item.get("origin"),
                                        (String) item.get("destination"),
                                        false));
                    }
                    notifyListeners();
                } else {
                    Log.d(TAG, "Current data: null");
                }
            });

        } else {
            app.updateDarkMode(sharedPref.getBoolean("dark_mode", false));
        }
    }

    // Functions for sending messages back to interested activities that information has changed
    public interface FirestoreFavouritesChangedListener{
        void onFavouritesChanged();
    }

    /**
     * Calls each listener in registration order, on the calling thread, before returning.
     */
    public void notifyListeners() {
        for (FirestoreFavouritesChangedListener listener: listeners) {
            listener.onFavouritesChanged();
        }
    }

    /**
     * Returns true only when the item was added, which needs a completed load. With no user the
     * item is still marked local and is kept only in memory, because updateFavourites then sends
     * nothing.
     */
    public boolean addFavourite(FavouritesItem favouritesItem){
        boolean success = false;
        Log.d(TAG, "Requested to add favourite; doing user check");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Log.d(TAG, "Requested to add favourite; user check success");
        if (user == null){
            Log.d(TAG, "User is null");
            favouritesItem.setLocal(true);
        }
        Log.d(TAG, "Requested to add favourite; successfulLoad = " + successfulLoad);
        if (successfulLoad){
            favourites.add(favouritesItem);
            updateFavourites();
            app.analyticsService.trackFavouriteChange("Added");
            success = true;
            notifyListeners();
        }
        return success;
    }

    public void removeFavourite(FavouritesItem favouritesItem){
        // FavouritesItem does not override equals, so ArrayList.remove matches only the same
        // object, such as one returned by getFavourite. A new item with the same codes is not
        // removed, yet the list is still pushed and listeners are still notified.
        favourites.remove(favouritesItem);
        updateFavourites();
        app.analyticsService.trackFavouriteChange("Removed");
        notifyListeners();
    }

    /**
     * Replaces the server's favourites field with the whole current list. Firestore's update
     * changes only an existing document, and nothing is sent when no user is signed in.
     */
    private void updateFavourites() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            ArrayList<FavouritesBasic> favToSend = new ArrayList<>();
            for (FavouritesItem item: favourites) {
                favToSend.add(new FavouritesBasic(item.getOriginCode(), item.getDestCode()));
            }

            db.collection("users").document(user.getUid()).update("favourites", favToSend);
        }
    }

    /**
     * Returns the first item whose origin equals originCode and whose destination matches, where
     * two nulls match and a null never matches a code. For example, with originCode "AAA" and
     * destCode null, an item ("AAA", "BBB") is skipped and an item ("AAA", null) is returned. No
     * match gives null.
     */
    public FavouritesItem getFavourite(String originCode, String destCode){
        FavouritesItem result = null;
        for (FavouritesItem item:
             favourites) {
            if (item.getOriginCode().equals(originCode)){
                if (item.getDestCode() == null && destCode == null){
                    result = item;
                    break;
                } else if (item.getDestCode() != null && destCode != null){
                    if (item.getDestCode().equals(destCode)){
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stops hearing the user's server changes, clears favourites and resets three settings to the
     * same defaults syncWithFirestore reads. dark_mode is left as it is. successfulLoad stays true.
     */
    public void logOut() {
        if (serverListener != null) {
            serverListener.remove();
        }
        favourites.clear();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("card_type", "Default");
        editor.putString("default_tab", "Search");
        editor.putBoolean("data_saver", false);
        editor.apply();
        // Listeners then see the now empty list.
        notifyListeners();
    }

    public void registerCallback(FirestoreFavouritesChangedListener listener) {
        listeners.add(listener);
    }
}
