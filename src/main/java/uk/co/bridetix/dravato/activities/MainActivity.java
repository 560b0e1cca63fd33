package uk.co.bridetix.dravato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.database.FavouritesItem;
import uk.co.bridetix.dravato.dialogs.DeleteDialog;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.util.TrainApp;

//The main activity hosting the fragments that you can switch between using the bottom navigation bar
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, DeleteDialog.DeleteDialogListener, TrainApp.FirebaseKeyListener, PurchasesUpdatedListener {

    //This is the DravaTo app application class
    private TrainApp app;
    //The viewpager that hosts fragments
    private ViewPager pager;
    //The adapter linking viewPager with its content
    private HomePageSectionAdapter fragmentAdapter;
    //A list of favourites
    private ArrayList<FavouritesItem> favourites;
    //A reference to the sharedPreferences class
    private SharedPreferences sharedPref;
    //A count of how many times the user has opened the app
    private int opens;
    private FragmentManager fm;
    private Fragment visible;
    private BillingClient billingClient;
    /**
     * Holds the alert id between showing the dialog and the token callback. Opening a second
     * dialog before then replaces it.
     */
    private int currentAlertId;

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAnalytics.getInstance(this);
        System.out.println("INTENT: " + getIntent().getDataString());
        // Runs on every start, not just on create. The listener is bound to this activity.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, dataLink -> {
            if (dataLink != null) {
                Uri deepLink = dataLink.getLink();
                //The two types of link is service (takes you to a service on the board) and board (takes you to the departure board)
                //Logs this
                Object[] parameters = deepLink.getQueryParameterNames().toArray();
                for (int i = 0; i < parameters.length; i++) {
                    System.out.println(i + ":" + parameters[i]);
                }
                //Gets the type so we can tell what to build next
                String type = deepLink.getQueryParameter("type");
                // Comparing from the literal side keeps a missing type from throwing. Any other
                // type leaves the main screen showing.
                if ("Service".equals(type)) {
                    //If takes you to a service
                    String serviceID = deepLink.getQueryParameter("serviceID");
                    System.out.println(deepLink.toString());

                    Intent intent = new Intent(this.getApplicationContext(), ServiceDetails.class);
                    intent.putExtra("serviceID", serviceID);
                    startActivity(intent);
                    // Finishing removes this activity, so Back from the opened page does not land
                    // here.
                    finish();
                }
                else if ("Board".equals(type)) {
                    //If takes you to the departure board
                    String origin = deepLink.getQueryParameter("origin");
                    String destination = deepLink.getQueryParameter("destination");
                    // Destination may be absent, and buildSearch then leaves both destination
                    // extras null.
                    startActivity(buildSearch(origin, destination, "Departures"));
                    finish();
                }
            }
        })
                .addOnFailureListener(this, e -> {
                });
        //Loads all current Plus Purchases
        loadPurchases();
    }

    //Sets up the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Collects a copy of the app class app wide so all fragments can get a reference to it
        app = (TrainApp) getApplication();

        //Prepares the activity for display
        super.onCreate(savedInstanceState);

        //Sets the default values for the app's settings and stores a reference to these values
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //Loads the amount of times this app has been opened so we can initialise the appropriate function
        opens = sharedPref.getInt("app_opens", 0);

        //Sets the theme and loads the MainActivity Layout
        this.setTheme(R.style.AppTheme);
        // setTheme must come before the layout is inflated here, and setContentView must come
        // before findViewById for the nav bar.
        showMain();

        //To only request a review every 50 launches
        if (opens % 50 == 0 && opens >= 50) {
            //Begins the process to show a review prompt, lists all the steps
            ReviewManager manager = ReviewManagerFactory.create(this);
            // Reached only when opens is 50, 100, 150 and so on. Zero is excluded even though 0 %
            // 50 is 0.
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // A failed request is dropped silently, and the outcome of the launched flow is
                // ignored.
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {

                    });
                }
            });
        }

        final SearchFragment search = new SearchFragment();
        final FavouritesFragment favourites = new FavouritesFragment();
        final LocationFragment location = new LocationFragment();
        final AccountFragment account = new AccountFragment();

        //Manages the four fragments
        this.fm = getSupportFragmentManager();
        //Gets the default tab from the settings

        String tab = sharedPref.getString("default_tab", "Search");
        System.out.println("Default tab: " + tab);
        System.out.println("Amount of fragments: " + fm.getFragments().size());


        final BottomNavigationView navBar = findViewById(R.id.bottom_nav);



        navBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                System.out.println("Clicked");
                switch (item.getItemId()) {
                    case R.id.account:
                        makeVisible("AccountFragment");
                        return true;
                    case R.id.favourites:
                        makeVisible("FavouritesFragment");
                        return true;
                    case R.id.location:
                        makeVisible("LocationFragment");
                        return true;
                    case R.id.search:
                        makeVisible("SearchFragment");
                        return true;
                }
                return false;
            }
        });

        // After a recreation the manager restores the existing fragments, so nothing is added and
        // the four new instances above go unused.
        if (fm.getFragments().size() == 0) {
            FragmentTransaction ft = fm.beginTransaction();

            //Adds the fragments to the frame layout
            ft.add(R.id.fragment, account);
            // All four fragments share one container, and only show/hide decides which is seen.
            ft.add(R.id.fragment, location);
            ft.add(R.id.fragment, favourites);
            ft.add(R.id.fragment, search);
            // commitNow is used so the four fragments are already in the manager when makeVisible
            // reads fm.getFragments() on the next line. With commit() that list could still be
            // empty.
            ft.commitNow();

            makeVisible(tab);
            // Only Favourites and Location move the nav bar selection. Any other tab leaves the
            // bar's initial item selected.
            if (tab.equals("Favourites")) {
                navBar.setSelectedItemId(R.id.favourites);
            } else if (tab.equals("Location")) {
                navBar.setSelectedItemId(R.id.location);
            }
        }
    }

    //Shows the fragment whose class name contains the given name and hides the others
    private void makeVisible(String name) {
        // Runs pending switches first, so isHidden below tells which tab is showing now.
        fm.executePendingTransactions();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first tab shown is no switch: Back undoing it would show all four fragments at once.
        boolean first = visible == null;
        for (Fragment f : fm.getFragments()) {
            // Matching is by substring of the class name, so the tab setting values "Search",
            // "Favourites", "Location" and "Account" each select their fragment. Only the fragment
            // showing is hidden, as Back reverses this transaction and shows what it hid.
            if (f.getClass().getCanonicalName().contains(name)) {
                if (!first && !f.isHidden())
                    return;
                transaction.show(f);
                visible = f;
            }
            else if (!f.isHidden()) {
                transaction.hide(f);
            }
        }
        // Each later tab switch goes on the back stack, so Back reverses the last show/hide before
        // leaving the activity.
        if (!first)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    //Runs the code necessary to show the MainActivity Layout
    public void showMain() {
        //Sets this main layout
        setContentView(R.layout.activity_main);
        //Keeps the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    //Stores the latest list of favourites
    public void updateFavourites(ArrayList<FavouritesItem> newFaves) {
        favourites = newFaves;
    }

    //Called by favourites fragment to get the value of favourites
    public ArrayList<FavouritesItem> getFavourites() {
        return favourites;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("MainActivity", "Connection failed");
        Log.e("MainActivity", "Reason " + connectionResult.getErrorCode());
    }

    //Builds an intent for the search and returns it
    public Intent buildSearch(String from, String to, String type) {
        // from and to are station codes. Names are looked up for display, and the codes are kept
        // for later requests.
        Intent intent = new Intent(this, ResultPage.class);
        //Stores the title of each station not the code
        String fromTitle = app.nameLookup(from);
        // A null destination stays null instead of being looked up.
        String toTitle = (to != null ? app.nameLookup(to) : null);
        //For displaying it in a Result Paged Header or Delete Confirmation
        intent.putExtra("Station", fromTitle);
        intent.putExtra("DestinationStation", toTitle);
        //And getting it again also
        intent.putExtra("StationCode", from);
        intent.putExtra("DestinationCode", to);
        //The type of search
        intent.putExtra("Type", type);
        //Returns the object
        return intent;
    }

    //Builds and starts the search intent
    public void search(String from, String to, String type) {
        Intent i = buildSearch(from, to, type);
        startActivity(i);
    }

    //Stops the rate alert from appearing again
    private void stopShowingAlert() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("allow_rate_dialog", false);
        editor.apply();
    }

    /**
     * Requesting a token leads to onFirebaseKeyGenerated, which starts the deletion.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, int alertId) {
        //The user has said ok; the dialog's id is kept, as a recreated screen holds none
        System.out.println("Delete this: " + alertId);
        currentAlertId = alertId;
        //Generates firebase token which calls the onFirebaseKeyGenerated method
        app.getFirebaseToken(this, null);
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        //The user does not want to delete the alert
        app.getAnalyticsService().trackRateAppEvent("Not Now", this.opens);
    }

    //Main method that finds and deletes the alert from the server
    private class DeleteAlert extends AsyncTask<Integer, Void, Void> {
        //The task executing in the background
        @Override
        protected Void doInBackground(Integer... params) {
            // The single parameter is the alert id.
            int id = params[0];
            // The response is not inspected, so listeners and analytics run whenever execute()
            // returns. An IOException skips both.
            try {
                //Calls the method with the unique ID and executes it, the response is not handled
                app.service.deleteAlert(app.firebaseToken, id).execute();
                //Notifies any listeners, our custom object doesn't return anything here
                app.getAlertHandler().notifyListeners();
                //Notifies analytics that this alert has been deleted
                app.getAnalyticsService().trackScheduledAlert("Delete");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void showDeleteDialog(int id) {
        //Asks the user for confirmation
        DeleteDialog d = new DeleteDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        // Saved for onFirebaseKeyGenerated, which has no access to the dialog arguments.
        currentAlertId = id;
        d.setArguments(args);
        d.show(getSupportFragmentManager(), "delete");
    }

    @Override
    public void onFirebaseKeyGenerated(String token, RequestObject requestObject) {
        // The token arguments are unused. DeleteAlert reads the id saved by showDeleteDialog.
        new DeleteAlert().execute(currentAlertId);
    }


    /**
     * queryPurchasesAsync returns at once, and the result arrives later in the listener rather
     * than in this task.
     */
    private class FetchPurchases extends AsyncTask<Void, Void, Void> {
        //The task executing in the background
        @Override
        protected Void doInBackground(Void... params) {
            //Queries the user's in-app purchases
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // Plus is true if any purchase contains the product "plus.19". An
                            // empty list turns it off.
                            boolean plus = false;
                            for (Purchase p : list) {
                                // Unacknowledged purchases are acknowledged here, since Play
                                // refunds purchases that stay unacknowledged. The result of
                                // acknowledging is ignored.
                                if (!p.isAcknowledged()) {
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(p.getPurchaseToken())
                                                    .build();
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                            billingResult1 -> {
                                                //Do nothing
                                            });
                                }
                                for(String s : p.getProducts()) {
                                    if (s.equals("plus.19")) {
                                        System.out.println("User has plus purchase");
                                        plus = true;
                                    }
                                }
                            }
                            // The field and the stored "plus" preference are written only when the
                            // value changed.
                            if (app.plus != plus) {
                                //If it is different, update the cached version
                                app.plus = plus;
                                sharedPref.edit().putBoolean("plus", plus).apply();
                            }
                        }
                    });
            return null;
        }
    }

    /**
     * Left empty: purchases made while this activity runs are picked up by the next loadPurchases.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    private void loadPurchases() {
        // A new client is built on every onStart. Pending purchases must be enabled to build it.
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();

        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                //If the connection to the Play Store succeeded
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready, so purchases are queried.
                    new FetchPurchases().execute();
                }
            }
            // Nothing reconnects here. Purchases are queried again on the next onStart.
            @Override
            public void onBillingServiceDisconnected() {
            }
        };

        // Connection is asynchronous, and purchases are fetched only once setup reports OK.
        billingClient.startConnection(listener);
    }
}
