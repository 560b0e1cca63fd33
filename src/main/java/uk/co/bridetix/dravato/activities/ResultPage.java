package uk.co.bridetix.dravato.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.database.FavouritesItem;
import uk.co.bridetix.dravato.databinding.BoardListBinding;
import uk.co.bridetix.dravato.databinding.SeePreviousServicesHeaderBinding;
import uk.co.bridetix.dravato.databinding.SeeUpcomingServicesFooterBinding;
import uk.co.bridetix.dravato.listAdapters.DeparturesAdapter;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestError;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.TrainApp;

public class ResultPage extends AppCompatActivity implements NetworkRequest.NetworkResponseCallback {

    private BoardListBinding binding;
    private TrainApp app;
    private View header;
    private View footer;
    private NetworkRequest network;
    private int currentDepartures;
    private ArrayList<TrainInformation> displayedInfo;
    private ArrayList<TrainInformation> previousBuffer;
    private ArrayList<TrainInformation> upcomingBuffer;
    private String currentRequest;
    private DeparturesAdapter adapter;
    private AnalyticsService as;
    private MenuItem favourite;
    private MenuItem announcement;
    private Menu menu;
    private ArrayList<String> messages;
    private boolean hasAnnouncement = false;
    private FavouritesItem favouritesItem;
    private SeePreviousServicesHeaderBinding previousBindings;
    private SeeUpcomingServicesFooterBinding upcomingBindings;
    private String originStation;
    private String type;
    private String destStation;
    private String originCode;
    private String destCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get all relevant information from the main screen
        app = (TrainApp) getApplication();

        binding = BoardListBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        setSupportActionBar(binding.myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //set up analytics service
        as = app.getAnalyticsService();

        network = new NetworkRequest(app, this, this);

        Intent fromHome = getIntent();
        Bundle extras = fromHome.getExtras();
        originStation = extras.getString("Station");
        destStation = extras.getString("DestinationStation");
        originCode= extras.getString("StationCode");
        destCode = extras.getString("DestinationCode");
        type = extras.getString("Type"); //could be departure or arrival

        System.out.println("THe destination station is given as: <" + destStation + ">");
        if (getIntent().getAction() != null) {
            as.trackSearchEvent(originStation, getIntent().getAction());
        }



        //these lists will hold extra upcoming or previous services that have not yet been shown
        previousBuffer = new ArrayList<>();
        upcomingBuffer = new ArrayList<>();

        messages = new ArrayList<>();

        currentDepartures = 0; //current number of departures shown

        //set up listview header and footer, and their ui references
        previousBindings = SeePreviousServicesHeaderBinding.bind(header = getLayoutInflater().inflate(R.layout.see_previous_services_header, null));
        upcomingBindings = SeeUpcomingServicesFooterBinding.bind(footer = getLayoutInflater().inflate(R.layout.see_upcoming_services_footer, null));

        favouritesItem = app.firestore.getFavourite(originCode, destCode);

        if (destCode == null) {
            setTitle(originStation);
        } else {
            setTitle(originStation + " to " + destStation);
        }

        //get departures
        displayedInfo = new ArrayList<>();

        adapter = new DeparturesAdapter(this, displayedInfo, originStation);
        binding.departureBoard.setAdapter(adapter);
        binding.departureBoard.setOnItemClickListener((parent, view1, position, id) -> {
            if ((position==0) && (binding.departureBoard.getHeaderViewsCount()==1)) {
                if (previousBindings.frame.getVisibility()==View.VISIBLE)
                    getPreviousServices();
            } else if (((position==(displayedInfo.size()+1) && binding.departureBoard.getFooterViewsCount()==1)) || ((position==(displayedInfo.size())) && binding.departureBoard.getHeaderViewsCount()==0)) {
                if (upcomingBindings.frame.getVisibility()==View.VISIBLE)
                    getUpcomingServices();
            }
            else {


                //start the service detail activity and pass train and destination station information
                Intent intent = new Intent(getApplicationContext(), ServiceDetails.class);
                intent.putExtra("Train", displayedInfo.get((position - binding.departureBoard.getHeaderViewsCount())));
                intent.putExtra("SearchDestination", destStation);
                intent.putExtra("UpcomingServices", displayedInfo);
                startActivity(intent);
            }
        });

        makeRequest();

        binding.swiperefresh.setOnRefreshListener(this::makeRequest);

        addAd();

    }

    private void addAd() {
        if (app.showAd()) {
            binding.adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);

            int padding = (int) ((getResources().getDisplayMetrics().density * 8.0f) + 0.5f);
            binding.adView.setPadding(0, padding, 0, 0);

            binding.adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    binding.adView.setVisibility(View.GONE);
                }
            });
        }
    }

    //make a request to refresh the main view
    private void makeRequest() {

        System.out.println("Making request now");
        binding.noInternet.setVisibility(View.GONE);
        resetHeaderFooter();

        if ((type != null) && !type.equals("Departures"))
            network.makeNetworkRequest(new RequestObject("GetArrBoardWithDetailsRequest", originCode, destCode, 10));
        else
            network.makeNetworkRequest(new RequestObject("GetDepBoardWithDetailsRequest", originCode, destCode, 10));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favourite_station, menu);
        this.menu = menu;

        //there will always be an announcement option which can be invisible or visible
        announcement = menu.getItem(0);
        announcement.setVisible(hasAnnouncement);

        favourite = menu.getItem(1);

        if (favouritesItem != null)
            favourite.setIcon(R.drawable.pinoff_tinted);

        return true;
    }

    public void changeFavourites() {

        //check if user already logged in
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        boolean hasEverLoggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hasEverLoggedIn", false);

        if ((user == null) && hasEverLoggedIn) { //user signed out
            //tell user to sign in
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You need to be logged in to be able to save a favourite.")
                    .setTitle("Not logged in")
                    .setPositiveButton("Ok", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (!hasEverLoggedIn) {
            //sign in anonymously before saving the favourite
            FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(task -> {
                if (task.isSuccessful() && (task.getResult() != null) && (task.getResult().getUser() != null)) {
                    //ensure listeners get latest data.
                    app.firestore.notifyListeners();
                    System.out.println("To set favourites; user signed in anonymously with ID " + task.getResult().getUser().getUid());
                    updateFavourites();
                } else {
                    Snackbar.make(binding.getRoot(), "Error saving favourite. Please try again later.", Snackbar.LENGTH_SHORT).show();
                }
            });
        } else {
            updateFavourites();
        }

    }

    //this can assume that the user has been signed in in some capacity using FirebaseAuth
    private void updateFavourites() {
        String message;
        if (favouritesItem == null) {
            //change icon to off
            favourite.setIcon(R.drawable.pinoff_tinted);
            favouritesItem = new FavouritesItem(originCode, destCode, false);
            if (app.firestore.addFavourite(favouritesItem)) {
                message = "Added search to favourites";
            } else
                message = "Couldn't save favourite. Please try again.";
        } else {
            //change icon to on
            favourite.setIcon(R.drawable.fav_pin_tinted);
            app.firestore.removeFavourite(app.firestore.getFavourite(originCode, destCode));
            favouritesItem = null;
            message = "Removed search from favourites";
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
        else
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //this checks if a service ID is already among the displayed services
    private boolean displayedContains(String serviceID) {
        for (TrainInformation displayed : displayedInfo) {
            if ((displayed.getServiceID().equals(serviceID)))
                return true;
        }
        return false;
    }

    private void showPreviousDeparturesFromBuffer() {
        //use displayed buffer.
        ArrayList<TrainInformation> temp = new ArrayList<>();

        //if there are no more than 20 departures, we will get the most they have available
        int request = 20;
        if (previousBuffer.size() <= 20) {
            request = previousBuffer.size();
            binding.departureBoard.removeHeaderView(header);
        }
        //get the last n departures, where n is the number of previous services you want to see.
        int bufferSize = previousBuffer.size();
        for (int i = bufferSize-1; i>(bufferSize-1-request); i--) {
            //has not been displayed, so add to temp list
            TrainInformation current = previousBuffer.get(i);
            if (!displayedContains(current.getServiceID()))
                temp.add(current);
            previousBuffer.remove(i); //remove from buffer
        }
        //previous departures will be in a reversed order
        Collections.reverse(temp);

        //add all currently displayed items
        temp.addAll(displayedInfo);

        displayedInfo.clear();
        displayedInfo.addAll(temp);
        Collections.sort(displayedInfo, TrainInformation.timeComparator);

        //refresh the list
        adapter.notifyDataSetChanged();

        previousBindings.text.setText("See more previous departures");
        previousBindings.frame.setVisibility(View.VISIBLE);
        previousBindings.progress.setVisibility(View.GONE);
    }

    private void showUpcomingDeparturesFromBuffer() {
        //use displayed buffer.
        ArrayList<TrainInformation> temp = new ArrayList<>();

        //if there are no more than 20 departures, we will get the most they have available
        int request = 20;
        if (upcomingBuffer.size() <= 20) {
            request = upcomingBuffer.size();
            binding.departureBoard.removeFooterView(footer);
        }

        //iterate over the first n services and remove them.
        Iterator<TrainInformation> it = upcomingBuffer.iterator();
        for (int i = 0; (it.hasNext()) && (i<request); i++) {
            temp.add(it.next());
            it.remove();
        }

        //add all currently displayed items
        displayedInfo.addAll(temp);

        Collections.sort(displayedInfo, TrainInformation.timeComparator);

        //refresh the list
        adapter.notifyDataSetChanged();

        upcomingBindings.text.setText("See more upcoming departures");
        upcomingBindings.frame.setVisibility(View.VISIBLE);
        upcomingBindings.progress.setVisibility(View.GONE);
    }

    private void makeExtraServicesRequest(boolean previous) {
        binding.noInternet.setVisibility(View.GONE);
        //get the last services from this station to this destination
        RequestObject requestObject;
        if ((type == null) || type.equals("Departures")) {
            requestObject = new RequestObject("GetDepartureBoardRequest", originCode, destCode);
        } else {
            requestObject = new RequestObject("GetArrivalBoardRequest", originCode, destCode);
        }
        if (previous)
            requestObject.setTimeOffset(-120);
        network.makeNetworkRequest(requestObject);
    }

    private void getPreviousServices() {

        if (previousBuffer.size() != 0)
            showPreviousDeparturesFromBuffer();
        else {
            previousBindings.progress.setVisibility(View.VISIBLE);
            previousBindings.frame.setVisibility(View.GONE);
            currentRequest = "Previous";
            makeExtraServicesRequest(true);
        }
    }

    private void getUpcomingServices() {
        if (upcomingBuffer.size() != 0)
            showUpcomingDeparturesFromBuffer();
        else {
            upcomingBindings.progress.setVisibility(View.VISIBLE);
            upcomingBindings.frame.setVisibility(View.GONE);
            currentRequest = "Upcoming";
            makeExtraServicesRequest(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.fave) {
            changeFavourites();
        } else if (item.getItemId() == R.id.announcement_icon) {
            Intent intent = new Intent(getApplicationContext(), AnnouncementScreen.class);
            intent.putExtra("Messages", messages);
            startActivity(intent);
        }
        return true;
    }

    //return a list of services that do not contain trains that have already been sent
    private ArrayList<TrainInformation> filter(ArrayList<TrainInformation> current) {

        //get a list of all the service IDs that are currently displayed
        ArrayList<String> sent = new ArrayList<>();
        for (TrainInformation info : displayedInfo) {
            sent.add(info.getServiceID());
        }

        //filter and return.
        ArrayList<TrainInformation> result = new ArrayList<>();
        for (TrainInformation train : current) {
            if (!sent.contains(train.getServiceID()))
                result.add(train);
        }
        return result;
    }

    @Override
    public void requestFinished(RequestResult returnedResult) {
        binding.loadingSpinner.setVisibility(View.GONE);
        binding.error.setVisibility(View.GONE);
        binding.noDepartures.setVisibility(View.GONE);
        binding.departureBoard.setVisibility(View.VISIBLE);

        ArrayList<TrainInformation> departureDetails = returnedResult.getServices();

        for (TrainInformation train : departureDetails) {
            System.out.println(train.toString());
        }

        //set up announcement logo
        hasAnnouncement = (returnedResult.getMessages() != null);
        if (hasAnnouncement)
            messages = returnedResult.getMessages();
        if (announcement != null)
            announcement.setVisible(hasAnnouncement);

        //make sure header and footer are visible as soon as a full request is finished and there are departures to show
        if (binding.departureBoard.getHeaderViewsCount()==0) {
            binding.departureBoard.addHeaderView(header);
        }
        if ((departureDetails.size()==10) && binding.departureBoard.getFooterViewsCount()==0) {
            binding.departureBoard.addFooterView(footer);
        }

        //if this is set up to show the last 10 departures from this station
        if (returnedResult.getRequest().getMethod().equals("GetDepBoardWithDetailsRequest") || returnedResult.getRequest().getMethod().equals("GetArrBoardWithDetailsRequest")) {
            //clear all currently shown data

            previousBuffer.clear();
            upcomingBuffer.clear();
            displayedInfo.clear();
            previousBindings.text.setText("See previous departures");
            upcomingBindings.text.setText("See upcoming departures");

            //add all new departures
            displayedInfo.addAll(departureDetails);
        }
        //if this is set up to show previous or upcoming departures
        else if (returnedResult.getRequest().getMethod().equals("GetDepartureBoardRequest") || returnedResult.getRequest().getMethod().equals("GetArrivalBoardRequest")){
            //if request is for services before the first one in the list... Use a buffer with items that have been sent but not shown
            if (returnedResult.getRequest().getTimeOffset() == -120) {
                //remove all services that have already been sent - this shouldn't really happen
                previousBuffer = filter(departureDetails);

                showPreviousDeparturesFromBuffer();
            } else {
                //removes all services from response that have previously been sent
                upcomingBuffer = filter(departureDetails);
                showUpcomingDeparturesFromBuffer();
            }
        }

        Collections.sort(displayedInfo, TrainInformation.timeComparator);

        //let the adapter know the new info is in
        adapter.notifyDataSetChanged();
        currentDepartures = displayedInfo.size();

        binding.swiperefresh.setRefreshing(false);
    }

    private void resetHeaderFooter() {

        //return header or footer frame to visible if minimised
        previousBindings.frame.setVisibility(View.VISIBLE);
        upcomingBindings.frame.setVisibility(View.VISIBLE);
        previousBindings.progress.setVisibility(View.GONE);
        upcomingBindings.progress.setVisibility(View.GONE);
    }

    @Override
    public void requestFailed(RequestError error) {
        //end all loading spinners
        binding.loadingSpinner.setVisibility(View.GONE);
        binding.swiperefresh.setRefreshing(false);
        previousBindings.progress.setVisibility(View.GONE);
        upcomingBindings.progress.setVisibility(View.GONE);

        //a failed request for previous or upcoming services leaves the board as it is
        String method = error.getRequest().getMethod();
        if (method.equals("GetDepartureBoardRequest") || method.equals("GetArrivalBoardRequest")) {
            resetHeaderFooter();
            return;
        }

        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        switch (error.getError()) {
            case RequestError.NO_CONTENT: //no content - no departures
                binding.departureBoard.setVisibility(View.VISIBLE);
                binding.noDepartures.setVisibility(View.VISIBLE);
                binding.swiperefresh.setRefreshing(false);
                if (binding.departureBoard.getHeaderViewsCount()==0)
                    binding.departureBoard.addHeaderView(header);
                break;
            case RequestError.UNAVAILABLE: //internet problem
                binding.departureBoard.setVisibility(View.GONE);
                binding.noDepartures.setVisibility(View.GONE);
                binding.noInternet.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
