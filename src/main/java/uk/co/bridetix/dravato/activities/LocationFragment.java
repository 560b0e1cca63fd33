package uk.co.bridetix.dravato.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.FragmentLocationBinding;
import uk.co.bridetix.dravato.listAdapters.StationsAdapter;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestError;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.AllStations;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.Station;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.QuickUtils;
import uk.co.bridetix.dravato.util.TrainApp;

//This Fragment displays a list of the stations geographically closest to your current location
public class LocationFragment extends Fragment implements OnMapReadyCallback, StationsAdapter.RequestDepartures, NetworkRequest.NetworkResponseCallback {
    //Whether to request and show the departures from a particular station
    private boolean showDepartureBoard;
    //The app wide storage of instance variables
    private TrainApp app;
    //The objects that handle displaying the map, the list of stations and the list of stations with their results populated if showing departures
    private GoogleMap map;
    private ArrayList<Station> stations;
    private StationsAdapter adapter;
    //Whether the app is currently listening for updated locations
    private boolean inUse;
    //A Handler that posts the refresh runnable
    private Handler refreshHandler;
    //The runnable that is executed every 60 seconds to fetch the latest location
    private Runnable refreshRunnable;
    //The binding for the xml layout for this fragment
    private FragmentLocationBinding binding;
    //The object that handles getting the users location as quickly as possible
    private FusedLocationProviderClient locationManager;
    //A copy of all stations
    private AllStations allStations;
    //A list of the last drawn station names
    private ArrayList<String> lastLocations;
    //The HashMap that maps marker titles to their stations
    private HashMap<String, Station> mapMarkers;
    //Whether this is the first time the map is being loaded
    private boolean initial = true;
    //The instance anayltics object
    private AnalyticsService analytics;
    //The network request object
    private NetworkRequest network;
    //The max number of stations to request departure boards for at any one time
    private static final int AMOUNT_TO_FETCH_DETAILS_FOR = 3;
    //A reference to the settings store
    private SharedPreferences sharedPref;

    /**
     * Runs each time the view is created. The map layout becomes list header position 0, so item
     * clicks read getItemAtPosition(i) rather than indexing stations directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Gets a reference to the app and the analytics service
        app = (TrainApp) getActivity().getApplication();
        analytics = app.getAnalyticsService();
        //Makes a copy of the full collection of stations
        allStations = app.stations;

        // A data_saver value of true turns off automatic departure board fetching. onHiddenChanged
        // reads it again when the tab becomes visible.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        //Based on the users settings, whether to show the full departure boards for these stations upon load
        showDepartureBoard = !sharedPref.getBoolean("data_saver", false);

        //Inflates the xml for this fragment
        binding = FragmentLocationBinding.inflate(inflater, container, false);

        //Creates a list to store the stations
        stations = new ArrayList<>();
        //The stations that were last listed
        lastLocations = new ArrayList<>();
        //Creates a new departures adapter
        adapter = new StationsAdapter(this, getActivity(), stations);
        //Creates a new network request manager
        network = new NetworkRequest(app, getContext(), this);
        network.setTag("LocationFragment");

        //Creates the map of marker titles to stations
        mapMarkers = new HashMap<>();
        //Inflates the map header
        View mapView = getLayoutInflater().inflate(R.layout.map, null);
        //Adds the map view file to the list view
        binding.locationList.addHeaderView(mapView);

        //Gets the Maps Fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        //Loads the map asynchronously
        mapFragment.getMapAsync(this);
        //Creates a touch listener for the map
        mapView.findViewById(R.id.map).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                System.out.println("MAP TOUCH " + motionEvent.toString());
                // Returning false leaves the touch unconsumed, so the map still handles the
                // gesture.
                return false;
            }
        });

        //Sets the adapter for this ListView
        binding.locationList.setAdapter(adapter);
        //When a station is clicked, searches the departures from it
        binding.locationList.setOnItemClickListener((adapterView, view, i, l) -> buildSearch((Station) binding.locationList.getItemAtPosition(i), "Card"));
        //When the Request Permission button is clicked it will display a system request dialog for location permissions
        binding.requestPermissionBtn.setOnClickListener(view -> requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0));
        //When pulled down to refresh the location
        binding.swiperefresh.setOnRefreshListener(() -> getCurrentPlace());
        //Creates a new location manager
        locationManager = LocationServices.getFusedLocationProviderClient(getActivity());
        //Starts the handler that refreshes the location every minute
        startHandler();
        //Returns the view for this fragment
        return binding.getRoot();
    }

    //When this fragment goes out of focus it will shut down the handler
    @Override
    public void onPause() {
        super.onPause();
        //Shuts down the handler that refreshes the location every minute
        killHandler();
    }

    //When this fragment comes back into focus it will start the handler
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already started the refresh loop and set inUse. This guard stops a
        // second loop being posted on top of it. After onPause clears the flag, the loop is
        // started again here.
        if (!inUse) {
            startHandler();
        }
    }

    //When the fragment becomes visible it will refresh the location
    @Override
    public void onHiddenChanged(boolean hidden) {
        //If now visible
        if (!hidden) {
            //Updates whether to display the departure board
            showDepartureBoard = !sharedPref.getBoolean("data_saver", false);
            //Gets the current location
            getCurrentPlace();
        }
        super.onHiddenChanged(hidden);
    }

    //When the permissions is granted by the user, this will then get the last know position
    @Override
    public void onRequestPermissionsResult(int request, @NonNull String[] permissions, @NonNull int[] result) {
        // Request code 0 and a single result correspond to the one permission asked for by the
        // request button.
        if (request == 0 && result.length == 1 && result[0] == PackageManager.PERMISSION_GRANTED) {
            //Shows that permission has now been granted, we are now loading your location
            binding.requestPermission.setVisibility(View.GONE);
            binding.swiperefresh.setVisibility(View.VISIBLE);
            binding.loadingSpinner.setVisibility(View.VISIBLE);
            //Gets the last known location
            getCurrentPlace();
            //Adds to analytics
            analytics.trackPermissionGranted("Location");
        }
    }

    //This method fetches the stations closest to the user via an asyncronous task
    public void getCurrentPlace() {
        //If there is location permission, get the last location
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            binding.requestPermission.setVisibility(View.GONE);
            //Gets the last known location; with none, or a failed lookup, the loaders stop and the error card shows
            locationManager.getLastLocation().addOnFailureListener(getActivity(), e -> { System.out.println("FAILED"); showLocation(null); }).addOnSuccessListener(getActivity(), location -> {
                //If a location was actually discovered
                if (location != null) {
                    //Gets the latitude and longitude from this object
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    //Asynchronously finds the closest stations.
                    new NearestStations().execute(latitude, longitude);
                } else {
                    showLocation(null);
                }
            });
        }
        //If location permission is missing, shows the request permission notice
        else {
            //Shows the request permission notice
            binding.loadingSpinner.setVisibility(View.GONE);
            // Without location permission, all content is hidden and only the request card is
            // shown.
            binding.noLocation.setVisibility(View.GONE);
            binding.swiperefresh.setVisibility(View.GONE);
            binding.requestPermission.setVisibility(View.VISIBLE);
        }
    }

    //This method starts a runnable that uses a handler to post that runnable back to the main thread
    private void startHandler() {
        inUse = true;
        // Created once and reused, so that removeCallbacks in killHandler matches the instance
        // that was posted.
        if (refreshRunnable == null) {
            refreshRunnable = () -> {
                getCurrentPlace();
                // Reschedules after each refresh: 60000 ms is 60 seconds.
                refreshHandler.postDelayed(refreshRunnable, 60000);
            };
        }
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }
        // Runs the first refresh at once. The runnable then reposts itself, so refreshes continue
        // every minute until killHandler.
        refreshHandler.post(refreshRunnable);
    }

    //This method stops the runnable from executing again after exiting this view
    private void killHandler() {
        // Assumes startHandler has already run, which onCreateView guarantees before any onPause.
        // The same Runnable instance must be passed here, or the pending post is not removed.
        refreshHandler.removeCallbacks(refreshRunnable);
        inUse = false;
    }

    //This displays the list of the nearest X stations geographically speaking
    public void showLocation(ArrayList<Station> locations) {
        //If the return is null, show the error card
        QuickUtils.onlyShowIfTrue(locations == null, binding.error);
        //If null, stop all loading and abort.
        if (locations == null) {
            // A null list shows the error card and stops both loaders, leaving the previous
            // stations on screen.
            binding.loadingSpinner.setVisibility(View.GONE);
            binding.swiperefresh.setRefreshing(false);
            return;
        }

        //If there is no list of last locations, or there are none, set the visibility of the loader to visible
        if (lastLocations == null || lastLocations.size() == 0) {
            // The spinner is shown only when nothing has been listed yet, not on later refreshes.
            binding.loadingSpinner.setVisibility(View.VISIBLE);
        }

        //Compares the new list to the old one
        for (Station station : locations) {
            //Whether the station was found in the old list
            boolean different = true;
            //For every entry in the old list
            for (String lastStation : lastLocations) {
                //If it matches a stations name
                if (station.getName().equals(lastStation)) {
                    different = false;
                }
            }
            //If nothing was found this is a new station
            if (different) {
                //If the map has been initialised
                if (map != null) {
                    // updateMap rebuilds every marker from the full list, so any number of calls
                    // from this loop leave the same map. If every name was already shown, the map
                    // and camera are left alone.
                    updateMap(locations);
                }
            }
            else {
                System.out.println("Order unchanged, not updating map");
            }
        }

        //Stores the names of the stations now shown
        lastLocations.clear();

        // These names become the baseline the next result is compared against.
        ArrayList<String> stationNames = new ArrayList<>();
        for (Station station : locations) {
            stationNames.add(station.getName());
        }
        lastLocations.addAll(stationNames);

        // Cleared and refilled in place rather than reassigned, because this list object is the
        // one handed to the adapter.
        stations.clear();
        stations.addAll(locations);
        adapter.notifyDataSetChanged();

        //If the list view is empty, show the no locations card
        QuickUtils.showEitherViewBasedOnTruth(locations.size() == 0, binding.noLocation, binding.locationList);

        //If there are no locations
        if (locations.size() == 0) {
            binding.loadingSpinner.setVisibility(View.GONE);
            binding.swiperefresh.setRefreshing(false);
        }
        //If there are locations, and there is no opt for full departure board
        else if (!showDepartureBoard) {
            // In data saver mode no departure boards are fetched automatically, so loading ends
            // here.
            binding.loadingSpinner.setVisibility(View.GONE);
            binding.swiperefresh.setRefreshing(false);
        }
        //There are locations and they want to see the departure boards
        else {
            // The spinner stays up until the first requestFinished or requestFailed. Only the
            // first AMOUNT_TO_FETCH_DETAILS_FOR stations are requested: with 5 stations, only the
            // first 3 are fetched.
            int count = 0;
            for (Station station : locations) {
                //Requests departure boards up to the max
                if (count < AMOUNT_TO_FETCH_DETAILS_FOR) {
                    network.makeNetworkRequest(new RequestObject("GetDepBoardWithDetailsRequest", station.getCode(), null, 3));
                }
                count++;
            }
        }
    }

    //This asyncronous task finds the closest stations geographically to the latitude and longitude passed in
    public class NearestStations extends AsyncTask<Double, Void, ArrayList<Station>> {
        //The task executing in the background
        @Override
        protected ArrayList<Station> doInBackground(Double... location) {
            //Finds the nearest stations to this latitude and longitude
            ArrayList<Station> locations = allStations.getNearest(location[0], location[1]);

            System.out.println("Got a list with " + locations.size() + " stations");

            //Resets the departures of every station found
            for (Station station : locations) {
                //Clears the departure board results for this station
                station.setDepartures(null);
                //Sets a flag to show that the departures has not been fetched
                station.setFetchedDetails(false);
            }
            //Returns the nearest stations
            return locations;
        }

        //Called after the nearest location results are fetched
        @Override
        protected void onPostExecute(ArrayList<Station> result) {
            // Runs on the main thread, so showLocation can touch the views.
            showLocation(result);
        }
    }

    //This is fired when the Google Services are ready to go and the map can be unlocked for user use.
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        //Passes back a reference to the map object programmatically
        map = googleMap;
        //Clears the map to default
        map.clear();
        //Checks the user has permission for their location to be used
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //Enables the blue dot to show you where you are on the map
            map.setMyLocationEnabled(true);
        }
        // Rotation is also disabled again in updateMap, after map.clear().
        map.getUiSettings().setRotateGesturesEnabled(false);
        // The info window listener is attached only on the first ready callback. It looks up the
        // station by marker title, so titles and mapMarkers keys must both be the station name.
        if (initial) {
            //This stops it from re-loading every load
            initial = false;
            //When one of the stations info windows are tapped it will take you to the train lookup page, looking up the station by the marker title
            map.setOnInfoWindowClickListener(marker -> buildSearch(mapMarkers.get(marker.getTitle()), "Map"));
        }
    }

    //A method that clears the markers and re-adds them to show on the map
    private void updateMap(ArrayList<Station> stations) {
        //Clears the map to default
        map.clear();
        //Disables rotating
        map.getUiSettings().setRotateGesturesEnabled(false);
        //Clears all markers
        mapMarkers.clear();
        //LatLngBounds Builder
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //For every station
        for(Station station : stations) {
            //Gets its latitude
            LatLng stationLocation = new LatLng(station.getLat(), station.getLng());
            //Makes a new marker at this latitude and longitude
            map.addMarker(new MarkerOptions().position(stationLocation).title(station.getName()));
            //Maps the marker title to its station
            mapMarkers.put(station.getName(), station);
            //Adds the marker's latitude and longitude into the bounds of the builder
            builder.include(stationLocation);
        }
        //Locks the Map from scrolling
        map.getUiSettings().setScrollGesturesEnabled(false);
        // LatLngBounds.Builder.build() throws if nothing was included, so the camera is only moved
        // when at least one station exists. Passing an explicit 1000 by 1000 pixel size with 200
        // pixel padding lets the bounds be applied even before the map view has been laid out.
        if (stations.size() != 0) {
            //Once the map is ready to show, it moves the bounds of the map to the stations locations
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 1000, 1000, 200);
            //Applies it
            map.moveCamera(cu);
        }
    }

    //Called when a departure board request has finished
    @Override
    public void requestFinished(RequestResult result) {
        //Shows the ListView, hides the error view
        binding.locationList.setVisibility(View.VISIBLE);
        binding.error.setVisibility(View.GONE);
        String code = result.getRequest().getOriginCode();
        //Sets the departures for the station that this result belongs to
        for(Station station : stations) {
            // A result is matched to its station by origin code, and only the first station with
            // that code is updated.
            if (station.getCode().equals(code)) {
                station.setDepartures(result.getServices());
                break;
            }
        }
        //Hides the loader as one of the stations has been loaded
        binding.loadingSpinner.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        binding.swiperefresh.setRefreshing(false);
    }

    //Called when a departure board request has failed
    @Override
    public void requestFailed(RequestError error) {
        int code = error.getError();
        //Hides the loader and swipe refresh handler
        binding.loadingSpinner.setVisibility(View.GONE);
        binding.swiperefresh.setRefreshing(false);
        // A NO_CONTENT error marks the matching station as fetched while leaving its departures
        // null. Codes other than NO_CONTENT and UNAVAILABLE only stop the loaders.
        if (code == RequestError.NO_CONTENT) {
            String stationCode = error.getRequest().getOriginCode();

            for(Station station : stations) {
                if (station.getCode().equals(stationCode)) {
                    station.setFetchedDetails(true);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        //On error UNAVAILABLE, hides the list and shows the error card
        else if (code == RequestError.UNAVAILABLE) {
            // An UNAVAILABLE error replaces the whole list with the error card.
            binding.locationList.setVisibility(View.GONE);
            binding.swiperefresh.setRefreshing(false);
            binding.error.setVisibility(View.VISIBLE);
        }
    }

    //When the user taps on a station card or a map marker
    private void buildSearch(Station station, String displayLocation) {
        //Uses the app wide lookup to get the code of this station from its name
        String stationCode = app.codeLookup(station.getName());
        // The host activity must be a MainActivity.
        Intent intent = ((MainActivity) getActivity()).buildSearch(stationCode, null, "Departures");
        analytics.trackSearchEvent(station.getName(), displayLocation);
        startActivity(intent);
    }

    @Override
    public void requestDeparturesForStation(Station station) {
        // Uses the same request as the automatic fetch in showLocation. The outcome arrives
        // through requestFinished or requestFailed.
        network.makeNetworkRequest(new RequestObject("GetDepBoardWithDetailsRequest", station.getCode(), null, 3));
    }
}
