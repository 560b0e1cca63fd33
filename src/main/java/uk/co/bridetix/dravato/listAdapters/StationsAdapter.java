package uk.co.bridetix.dravato.listAdapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.activities.ServiceDetails;
import uk.co.bridetix.dravato.databinding.NearbyStationBinding;
import uk.co.bridetix.dravato.databinding.NoServicesTextBinding;
import uk.co.bridetix.dravato.databinding.ResultListItemCondensedBinding;
import uk.co.bridetix.dravato.objects.Station;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.Punctuality;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * This adapter lists stations, each with the upcoming departures fetched
 * from the National Rail Live Departure Boards API. Stations whose
 * departures have not been fetched yet offer a tap to load them.
 */
public class StationsAdapter extends ArrayAdapter<Station> {
    private Activity activity;
    /**
     * Must implement RequestDepartures. The tap-to-load handler casts it and throws
     * ClassCastException otherwise.
     */
    private Fragment fragment;

    /**
     * data backs getItem. The resource id 0 is never used because getView inflates its own layout.
     */
    public StationsAdapter(Fragment fragment, Activity activity, ArrayList<Station> data) {
        super(activity, 0, data);
        this.activity = activity;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        final Station station = getItem(position);

        // Check if we are reusing a View
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nearby_station, parent, false);
        }

        // convertView may be a recycled row from another station, so the departure list below is
        // always emptied and rebuilt.
        final NearbyStationBinding nearbyStationBinding = NearbyStationBinding.bind(convertView);
        // Set the name of the station
        nearbyStationBinding.stationName.setText(station.getName());

        // Remove previous departures laid out in the departures list
        nearbyStationBinding.stationDepartures.removeAllViews();

        // Fill the departures list with the departures from this station
        if (station.hasDepartures() && station.hasFetchedDetails() && station.getDepartures().size() != 0) {
            ArrayList<TrainInformation> trainsForStation = station.getDepartures();
            // Iterate though inflating a view for each one and adding to the list
            for (int i = 0; i < trainsForStation.size(); i++) {
                final TrainInformation train = trainsForStation.get(i);
                // Each row is inflated fresh, so the bold type, text size and colour set below
                // never carry over to another train.
                View innerView = activity.getLayoutInflater().inflate(R.layout.result_list_item_condensed, null);
                innerView.setVisibility(View.INVISIBLE);
                // train is captured per iteration, so each row opens its own service.
                innerView.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), ServiceDetails.class);
                    intent.putExtra("Train", train);
                    intent.putExtra("SearchDestination", "NotGiven");
                    activity.startActivity(intent);
                });
                ResultListItemCondensedBinding resultListItemCondensedBinding = ResultListItemCondensedBinding.bind(innerView);

                Punctuality punctuality = train.getPunctuality();

                resultListItemCondensedBinding.time.setText(punctuality.std);
                resultListItemCondensedBinding.runningLate.setText(punctuality.etd);
                resultListItemCondensedBinding.platform.setText("Plat. " + train.getPlatform());
                // Next, we populate the ETD and colour it depending on how late
                // the train is
                if (punctuality.isDelayed()) {
                    resultListItemCondensedBinding.callingPointColour.setColorFilter(ContextCompat.getColor(getContext(), R.color.headerDelayed), PorterDuff.Mode.SRC_IN);
                    resultListItemCondensedBinding.runningLate.setTypeface(null, Typeface.BOLD);
                    resultListItemCondensedBinding.runningLate.setText(punctuality.etd);
                } else {
                    if (punctuality.isCancelled()) {
                        resultListItemCondensedBinding.callingPointColour.setColorFilter(ContextCompat.getColor(getContext(), R.color.headerCancelled), PorterDuff.Mode.SRC_IN);
                        resultListItemCondensedBinding.runningLate.setTextSize(10);
                        resultListItemCondensedBinding.runningLate.setTypeface(null, Typeface.BOLD);
                        resultListItemCondensedBinding.runningLate.setText("Cancelled");
                    } else {
                        resultListItemCondensedBinding.callingPointColour.setColorFilter(ContextCompat.getColor(getContext(), R.color.headerOnTime), PorterDuff.Mode.SRC_IN);
                    }
                }

                resultListItemCondensedBinding.mainDestination.setText(train.getDestination());
                // A length of 0 is the parser's default when none was reported, so the badge is
                // hidden.
                if (train.getLength() > 0) {
                    resultListItemCondensedBinding.trainLengthTxt.setText(String.valueOf(train.getLength()));
                    resultListItemCondensedBinding.trainLength.setVisibility(View.VISIBLE);
                } else {
                    resultListItemCondensedBinding.trainLength.setVisibility(View.GONE);
                }

                // Make the item visible now that we have finished populating it
                innerView.setVisibility(View.VISIBLE);
                // Add the view to the list
                nearbyStationBinding.stationDepartures.addView(innerView);
            }
        } else {
            // Station has no departures, show the user a message
            nearbyStationBinding.stationDepartures.removeAllViews();
            View innerView = LayoutInflater.from(getContext()).inflate(R.layout.no_services_text, null);
            NoServicesTextBinding noServicesTextBinding = NoServicesTextBinding.bind(innerView);
            nearbyStationBinding.stationDepartures.addView(innerView);

            if (station.hasFetchedDetails()) {
                noServicesTextBinding.noServicesText.setText("No upcoming departures");
            } else {
                noServicesTextBinding.noServicesText.setText("Tap to load departures");
                // The listener is attached only while details are unfetched. The fresh message
                // view in the other case has no listener.
                noServicesTextBinding.noServicesText.setOnClickListener(view -> {
                    // Request for the departures
                    ((RequestDepartures)fragment).requestDeparturesForStation(station);
                    // The prompt is hidden and the spinner shown at once, before any result
                    // arrives.
                    noServicesTextBinding.progressBar.setVisibility(View.VISIBLE);
                    noServicesTextBinding.noServicesText.setVisibility(View.GONE);
                    // Analytics
                    TrainApp app = (TrainApp) activity.getApplication();
                    app.analyticsService.trackSearchEvent(station.getName(), "Extra Departures");
                });
            }
        }
        // Return the view so it can be drawn
        return convertView;
    }

    /**
     * Implemented by the fragment given to the constructor. It receives the station whose
     * departures the user asked to load.
     */
    public interface RequestDepartures {
        void requestDeparturesForStation(Station station);
    }
}
