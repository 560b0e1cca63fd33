package uk.co.bridetix.dravato.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.database.FavouritesItem;
import uk.co.bridetix.dravato.database.FirestoreManager;
import uk.co.bridetix.dravato.databinding.FavouritesListBinding;
import uk.co.bridetix.dravato.databinding.FragmentFavouritesHeaderBinding;
import uk.co.bridetix.dravato.listAdapters.FavouritesAdapter;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.QuickUtils;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * This fragment shows favourite searches under a header with home and work stations, commute
 * buttons and a sign-in prompt. It is notified by FirestoreManager whenever the favourites list
 * changes.
 */
public class FavouritesFragment extends Fragment implements FirestoreManager.FirestoreFavouritesChangedListener {

    private AnalyticsService as;
    private TrainApp app;

    private FavouritesListBinding listBinding;
    private FragmentFavouritesHeaderBinding headerBinding;
    private View header;

    private FavouritesAdapter adapter;
    private ArrayList<FavouritesItem> favourites;

    /**
     * "nil" means the station is not set. It is the default when reading prefs, it is saved by
     * onStop when cleared, and every visibility check tests for it.
     */
    private String home, work;

    private int colorSecondary, expired;

    // Choose an arbitrary request code value
    private final int SIGN_IN = 1;
    /**
     * These request codes must stay distinct, because onActivityResult chooses a branch by them.
     * The search codes are also passed as an extra so SearchActivity can see which station is
     * being chosen.
     */
    private final int SEARCH_HOME = 2;
    private final int SEARCH_WORK = 3;

    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;

    public void onHiddenChanged (boolean hidden){
        // When visible again, show the sign in prompt if the user should be logged in but isn't,
        // or reload favourites if the user is logged in but they haven't been loaded yet.
         if(!hidden && PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("hasEverLoggedIn", false)) {
             if (mAuth.getCurrentUser() == null){
                 headerBinding.notLoggedIn.setVisibility(View.VISIBLE);
                 headerBinding.noFavourites.setVisibility(View.GONE);
             }
         }
        // onLogIn hides the sign-in prompt and asks for a server load. It is called only while no
        // load has succeeded, so returning to the tab does not reload each time.
        if(!hidden && !app.firestore.successfulLoad && mAuth.getCurrentUser() != null){
            onLogIn();
        }
    }


    @Override
    public void onStop(){
        super.onStop();

        // Save home and work station names.
        SharedPreferences favouritePreferences = getActivity().getSharedPreferences("favourites", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before onStop returns. A cleared
        // station is stored as "nil".
        SharedPreferences.Editor editor = favouritePreferences.edit();
        editor.putString("home", home);
        editor.putString("work", work);
        editor.commit();
    }

    public FavouritesFragment() {
        // Required empty public constructor
    }

    /** @param inflater is used to inflate the view
     * @param container is the layout that this view should be inflated into
     * @param savedInstanceState contains the saved state of the application, to be restored if being re-created
     * @return the root view of the fragment, used to access references to the other objects in the fragment */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This cast requires the application class to be TrainApp.
        app = (TrainApp) getActivity().getApplication();
        as = app.getAnalyticsService();

        Resources.Theme theme = getActivity().getTheme();
        // One TypedValue is reused, so each data field is read immediately after its
        // resolveAttribute call, before the next call overwrites it.
        TypedValue typedValue = new TypedValue();

        theme.resolveAttribute(R.attr.colorSecondary, typedValue, true);
        colorSecondary = typedValue.data;
        theme.resolveAttribute(R.attr.expired, typedValue, true);
        expired = typedValue.data;

        listBinding = FavouritesListBinding.inflate(inflater, container, false);

        // Add the header to the list view.
        header = inflater.inflate(R.layout.fragment_favourites_header, null);
        // The header becomes item 0 of the list, which is why the click handler ignores position
        // 0.
        listBinding.list.addHeaderView(header);
        listBinding.list.setAdapter(null);
        headerBinding = FragmentFavouritesHeaderBinding.bind(header);

        // Allows user to click anywhere on the home/work station buttons.
        // If still on the default and never selected a home station, launch the search activity with requestcode to store the result as their home station
        ((View) headerBinding.homeStation.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This branch depends on the label text, not on home. The literal must match the
                // text clearHome sets and the layout's default, or taps will run a departures
                // search for "nil".
                if (headerBinding.homeStation.getText().equals("Set home station")) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), SearchActivity.class);
                    intent.putExtra("requestCode", SEARCH_HOME);
                    startActivityForResult(intent, SEARCH_HOME);
                }
                // Otherwise do departures from their home station
                else {
                    trackEvent(home, "Home");
                    String code = app.codeLookup(home);
                    ((MainActivity) getActivity()).search(code, null, "Departures");
                }
            }
        });

        // As above
        ((View) headerBinding.workStation.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headerBinding.workStation.getText().equals("Set work station")) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), SearchActivity.class);
                    intent.putExtra("requestCode", SEARCH_WORK);
                    startActivityForResult(intent, SEARCH_WORK);
                } else {
                    trackEvent(work, "Work");
                    String code = app.codeLookup(work);
                    ((MainActivity) getActivity()).search(code, null, "Departures");
                }
            }
        });

        headerBinding.homeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHome();
            }
        });

        headerBinding.workClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWork();
            }
        });

        favourites = new ArrayList<>();
        // The adapter is backed by app.firestore.favourites itself, so any change to that list
        // must be followed by notifyDataSetChanged.
        adapter = new FavouritesAdapter(getActivity(), app.firestore.favourites, app.stations, this);
        listBinding.list.setAdapter(adapter);

        listBinding.list.setOnItemClickListener((parent, view, position, id) -> {
            // Compare the ID of the clicked view to the ID of the delete button in the view.
            // If the view is clicked but not the delete button, this should return false.
            System.out.println("View ID (matches delete): " + (view.getId() == R.id.deleteFavourite));
            // Position 0 is the header
            if (position != 0) {
                // getItemAtPosition goes through the ListView, which accounts for the header, so
                // the raw position is passed without subtracting one.
                FavouritesItem favourite = (FavouritesItem) listBinding.list.getItemAtPosition(position);
                ((MainActivity) getActivity()).search(favourite.getOriginCode(), favourite.getDestCode(), "Departures");
            }
        });


        // Check if the user is logged in.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        // If user should be logged in (they have logged in on this device before), but they aren't
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("hasEverLoggedIn", false)
            && currentUser == null) {

            headerBinding.notLoggedIn.setVisibility(View.VISIBLE);
        }

        // The "no favourites" text is shown only when the list is empty.
        QuickUtils.onlyShowIfTrue(app.firestore.favourites.size() == 0, headerBinding.noFavourites);

        // The home/work station are loaded from local storage.
        SharedPreferences prefs = getActivity().getSharedPreferences("favourites", Context.MODE_PRIVATE);
        home = prefs.getString("home", "nil");
        work = prefs.getString("work", "nil");

        // If the home station has been set, show it in the header and activate the clear button.
        if (!home.equals("nil")) {
            headerBinding.homeStation.setText(home);
            headerBinding.homeClear.setVisibility(View.VISIBLE);
            headerBinding.homeStation.setTextColor(colorSecondary);
        }

        // Likewise for work
        if (!work.equals("nil")) {
            headerBinding.workStation.setText(work);
            headerBinding.workClear.setVisibility(View.VISIBLE);
            headerBinding.workStation.setTextColor(colorSecondary);
        }

        // The commute buttons only appear when both home and work have been set.
        headerBinding.homeToWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = app.codeLookup(home);
                String to = app.codeLookup(work);
                ((MainActivity) getActivity()).search(from, to, "Departures");
            }
        });

        headerBinding.workToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = app.codeLookup(work);
                String to = app.codeLookup(home);
                ((MainActivity) getActivity()).search(from, to, "Departures");
            }
        });

        // Checks if home and work are set, and if so displays the buttons.
        checkIfButtonsShouldBeVisible();

        // This runs on every view creation but does no work unless app.shortcuts is false.
        new CreateShortcuts().execute();

        // Register this fragment to get notified of change in favourites
        app.firestore.registerCallback(this);

        // Configure sign-in to request the user's ID, email address, and basic profile. ID and
        // basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Set sign in button size to Wide, and bind it to start sign in activity
        headerBinding.signInButton.setSize(SignInButton.SIZE_WIDE);
        // The result arrives in onActivityResult under SIGN_IN.
        headerBinding.signInButton.setOnClickListener(v -> startActivityForResult(mGoogleSignInClient.getSignInIntent(), SIGN_IN));

        return listBinding.getRoot();
    }

    private void onLogIn() {
        // If user has just logged in, hide the 'log in' button
        headerBinding.notLoggedIn.setVisibility(View.GONE);
        // Attempt a server load of favourites
        app.firestore.loadFromServer();
    }

    /**
     * This simply returns the work station to default and hides certain views that are irrelevant with no work station
     */
    public void clearWork() {
        headerBinding.workStation.setText("Set work station");
        headerBinding.workClear.setVisibility(View.INVISIBLE);
        headerBinding.workStation.setTextColor(expired);
        // The commute buttons need both stations, so clearing either one hides them.
        headerBinding.buttonFrame.setVisibility(View.GONE);
        work = "nil";
        // Resetting the flag forces CreateShortcuts to rebuild, so the cleared station's shortcut
        // is removed.
        app.shortcuts = false;
        new CreateShortcuts().execute();
    }

    /**
     * Likewise for home station
     */
    public void clearHome() {
        headerBinding.homeStation.setText("Set home station");
        headerBinding.homeClear.setVisibility(View.INVISIBLE);
        headerBinding.homeStation.setTextColor(expired);
        headerBinding.buttonFrame.setVisibility(View.GONE);
        home = "nil";
        app.shortcuts = false;
        new CreateShortcuts().execute();
    }

    /**
     * This only ever shows the buttons. Hiding them is left to clearHome and clearWork.
     */
    public void checkIfButtonsShouldBeVisible() {
        if (!home.equals("nil") && !work.equals("nil")) {
            headerBinding.buttonFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This receives results from calling an activity. Here it checks which activity has just finished and returned data, then proceeds accordingly.
     *
     * @param requestCode identifies the caller, so here it indicates which search has just finished
     * @param resultCode  will be RESULT_OK if activity has run properly, will be RESULT_CANCELLED otherwise
     * @param data        contains the station (if home or work station has been set)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user has just selected their home station from the search activity
        if (requestCode == SEARCH_HOME) {
            // A RESULT_OK result is expected to carry the chosen station name as "result".
            if (resultCode == Activity.RESULT_OK) {
                headerBinding.homeStation.setText(data.getStringExtra("result"));
                headerBinding.homeStation.setTextColor(colorSecondary);
                headerBinding.homeClear.setVisibility(View.VISIBLE);
                home = data.getStringExtra("result");
                checkIfButtonsShouldBeVisible();
                as.trackFavouriteChange("AddHome");
                app.shortcuts = false;
                new CreateShortcuts().execute();
            }
        }

        // Do the same thing but for work.
        else if (requestCode == SEARCH_WORK) {
            if (resultCode == Activity.RESULT_OK) {
                headerBinding.workStation.setText(data.getStringExtra("result"));
                headerBinding.workStation.setTextColor(colorSecondary);
                headerBinding.workClear.setVisibility(View.VISIBLE);
                work = data.getStringExtra("result");
                checkIfButtonsShouldBeVisible();
                as.trackFavouriteChange("AddWork");
                app.shortcuts = false;
                new CreateShortcuts().execute();
            }
        } else if (requestCode == SIGN_IN) {
            // A cancelled or failed sign-in returns without any change or message.
            if (resultCode == Activity.RESULT_OK) {
                // The Task returned from this call is always completed, no need to attach a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // An ID token is present only because the sign-in options call requestIdToken.
                    // Removing that call leaves nothing to build the credential from.
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    // If user is currently signed in anonymously, link these accounts
                    if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().isAnonymous()) {
                        linkCredentials(credential);
                    } else {
                        signIn(credential);
                    }
                } catch (ApiException e) {
                    // Google Sign In failed
                    Log.w("AccountFragment", "Google sign in failed", e);
                }
            }
        }
    }

    private void linkCredentials(AuthCredential credential) {
        mAuth.getCurrentUser().linkWithCredential(credential)
            .addOnCompleteListener(getActivity(), task -> {
                if (task.isSuccessful()) {
                    Log.d("FavouritesFragment", "signInWithCredential:success");
                    onLogIn();
                } else {
                    Log.w("FavouritesFragment", "signInWithCredential:failure", task.getException());
                    // Linking failed, so try just signing in instead
                    signIn(credential);
                }
            });
    }

    private void signIn(AuthCredential credential) {
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(getActivity(), task -> {
                if (task.isSuccessful()) {
                    Log.d("FavouritesFragment", "signInWithCredential:success");
                    onLogIn();
                } else {
                    Log.w("FavouritesFragment", "signInWithCredential:failure", task.getException());
                    // The snackbar needs the fragment's view, so this runs only while the view
                    // exists.
                    Snackbar.make(getView(), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();
                }
            });
    }


    private void trackEvent(String name, String action) {

        // Only the three known actions are logged. Any other action is ignored.
        switch (action) {
            case "Favourite":
                as.trackSearchEvent(name, "Favourite");
                break;
            case "Home":
                as.trackSearchEvent(name, "Home");
                break;
            case "Work":
                as.trackSearchEvent(name, "Work");
                break;
            default:
        }
    }

    /**
     * This will delete the favourite from the list. After the delete a snackbar is displayed, with the option to undo.
     * If undone, this will re-add it to the list.
     */
    public void deleteFavourite(int position, FavouritesItem favourite) {
        // Deleting only changes the in-memory list the adapter shows. The server removal waits
        // until the snackbar is dismissed, so Undo never needs a server round trip.
        app.firestore.favourites.remove(favourite);
        adapter.notifyDataSetChanged();

        // This snack bar allows an undo of the deletion
        Snackbar snackbar = Snackbar.make(getView(), "Removed this search from favourites", Snackbar.LENGTH_LONG);

        // Add callback for when it disappears, so we can delete if not undone.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // If not undone then remove it permanently
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    app.firestore.removeFavourite(favourite);
                }
            }
        });

        // Set action for snackbar s.t. if undo clicked, the deleted favourite is re-added to the list
        snackbar.setAction("Undo", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undo puts the favourite back at the index it was removed from, so it reappears
                // in the same place in the list.
                app.firestore.favourites.add(position, favourite);
                adapter.notifyDataSetChanged();
            }
        });
        snackbar.show();
    }

    // Used to reverse a search for user (swapping the from and to)
    public void reverseSearch(FavouritesItem favouritesItem) {
        // The event records the favourite's origin name, even though the search runs from the
        // destination.
        trackEvent(app.nameLookup(favouritesItem.getOriginCode()), "Favourite");
        ((MainActivity) getActivity()).search(favouritesItem.getDestCode(), favouritesItem.getOriginCode(), "Departures");
    }

    @Override
    public void onFavouritesChanged() {
        // New data means the user is signed in, so the sign-in prompt is hidden and the empty-list
        // text is updated.
        adapter.notifyDataSetChanged();
        headerBinding.notLoggedIn.setVisibility(View.GONE);
        QuickUtils.onlyShowIfTrue(app.firestore.favourites.size() == 0, headerBinding.noFavourites);
    }

    /** Re-applies the shortcuts, to enable quick access of home and work departures.
     * Runs asynchronously so setting the shortcuts doesn't block the UI. **/
    public class CreateShortcuts extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // Shortcuts only works on API >= 25
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // app.shortcuts stays true once shortcuts are built, so later runs do nothing
                // until setting or clearing a station resets it to false.
                if (!app.shortcuts) {

                    // Initialise shortcuts manager
                    ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);

                    // To avoid conflict, remove shortcuts so they can be remade with new home and work stations (also needed because if a user clears home or work station, it doesn't automatically remove)
                    shortcutManager.removeAllDynamicShortcuts();

                    // Create home shortcut - look up code, if not there, station is not set to home station so shortcut should not be created
                    ShortcutInfo homeShortcut = null, workShortcut = null;
                    String homeCode = app.codeLookup(home);
                    // A shortcut is built only when the lookup doesn't return "error". For
                    // example, with home set and work cleared, only the "id1" shortcut is
                    // published.
                    if (!homeCode.equals("error")) {
                        Intent shortcutIntent = ((MainActivity) getActivity()).buildSearch(homeCode, null, "Departures");
                        shortcutIntent.setAction("Home");
                        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);      // Clear the existing task when launched
                        // The ids "id1" and "id2" name the home and work shortcuts. Keep them
                        // distinct, because shortcuts with the same id replace each other.
                        homeShortcut = new ShortcutInfo.Builder(getContext(), "id1")
                            .setShortLabel("Home")
                            .setLongLabel("Home Departures")
                            .setIcon(Icon.createWithResource(getContext(), R.mipmap.home_shortcut))
                            .setIntent(shortcutIntent)
                            .build();
                    }

                    // Do the same for work button
                    String workCode = app.codeLookup(work);
                    if (!workCode.equals("error")) {
                        Intent shortcutIntent = ((MainActivity) getActivity()).buildSearch(workCode, null, "Departures");
                        shortcutIntent.setAction("Work");
                        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);      // Clear the existing task when launched
                        workShortcut = new ShortcutInfo.Builder(getContext(), "id2")
                            .setShortLabel("Work")
                            .setLongLabel("Work Departures")
                            .setIcon(Icon.createWithResource(getContext(), R.mipmap.work_shortcut))
                            .setIntent(shortcutIntent)
                            .build();
                    }

                    // If both home and work shortcuts were created, set both
                    if (homeShortcut != null && workShortcut != null) {
                        shortcutManager.setDynamicShortcuts(Arrays.asList(homeShortcut, workShortcut));
                    }
                    // Otherwise only set one
                    else if (homeShortcut != null) {
                        shortcutManager.setDynamicShortcuts(Arrays.asList(homeShortcut));
                    } else if (workShortcut != null) {
                        shortcutManager.setDynamicShortcuts(Arrays.asList(workShortcut));
                    }

                    // Shortcuts set, update variable so they can only be set again if changed.
                    app.shortcuts = true;
                }
            }
            return null;
        }
    }
}
