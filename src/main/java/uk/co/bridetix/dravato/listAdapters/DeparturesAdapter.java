/*
 * Renders each TrainInformation as a departure or arrival card in one of two layouts, chosen by
 * the "card_type" preference that the constructor reads once. "Condensed" uses a compact layout
 * with a tap-to-expand panel and a tinted image as the status marker; any other value uses the
 * full layout with a coloured header bar. getView inflates a new view for every row, fills in
 * destination or origin, platform or bus label, operator, times and train length, then colours the
 * marker: on time by default, delayed or cancelled from Punctuality, and expired when there are no
 * calling points and the train has departed.
 */
package uk.co.bridetix.dravato.listAdapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.Punctuality;
import uk.co.bridetix.dravato.util.QuickUtils;

public class DeparturesAdapter extends ArrayAdapter<TrainInformation> {
    private Activity activity;
    /**
     * Compared with an arrival's destination to decide whether "terminates here" is shown.
     */
    private String searchDestination;
    /**
     * Fixed at construction, so a changed preference only takes effect in a new adapter.
     */
    private final String style;

    public DeparturesAdapter(Activity activity, ArrayList<TrainInformation> trains, String searchDestination) {
        super(activity, 0, trains);
        this.activity = activity;
        this.searchDestination = searchDestination;

        // Read the card style preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        style = preferences.getString("card_type", "Default");

        // Reset the "Large" style to "Default"
        if (style.equals("Large")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("card_type", "Default");
            editor.apply();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView;
        TrainInformation departure = getItem(position);
        String callingPoints = departure.getCallingPointsStr();
        String platform = departure.getPlatform();
        Punctuality punctuality = departure.getPunctuality();
        String serviceProvider = departure.getOperator();
        // Stays null in the full layout; every use below is guarded by a Condensed check.
        ImageView colourHighlight = null;

        // Inflate the layout matching the card style
        if (style.equals("Condensed")) {
            // convertView is ignored and a fresh view is inflated for every row, so nothing from
            // an earlier row carries over and no resetting is needed.
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.result_list_item_condensed, parent, false);

            colourHighlight = listItemView.findViewById(R.id.callingPoint_colour);

            // Initialise the expanded view for condensed version
            final LinearLayout condensedCard = listItemView.findViewById(R.id.condensedCard);
            final LinearLayout moreInformation = listItemView.findViewById(R.id.moreInformation);

            // Change visibility of the more information on press
            condensedCard.setOnClickListener(view -> {
                if (moreInformation.getVisibility() == View.GONE) {
                    moreInformation.setVisibility(View.VISIBLE);
                } else {
                    moreInformation.setVisibility(View.GONE);
                }
            });
        } else {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.result_list_item, parent, false);
            // The full layout hides the calling stations line when there are none; when calling
            // points exist, the text is set and made visible further down.
            if (callingPoints == null) {
                listItemView.findViewById(R.id.callingStations).setVisibility(View.GONE);
            }
        }




        TextView destinationExpected = listItemView.findViewById(R.id.mainDestination);
        TextView callingPointsView = listItemView.findViewById(R.id.callingStations);
        TextView platformView = listItemView.findViewById(R.id.platform);
        TextView time = listItemView.findViewById(R.id.time);
        TextView runningLate = listItemView.findViewById(R.id.runningLate);
        TextView operator = listItemView.findViewById(R.id.serviceProvider);
        LinearLayout topHighlight = listItemView.findViewById(R.id.topHighlight);
        TextView arrivingFrom = listItemView.findViewById(R.id.arrivingFrom);

        // Arrivals show the origin instead of the destination, along with the "arriving from"
        // label.
        if (departure.getServiceType() == TrainInformation.ServiceType.Departure) {
            destinationExpected.setText(departure.getDestination());
        } else {
            arrivingFrom.setVisibility(View.VISIBLE);
            destinationExpected.setText(departure.getOrigin());
        }

        // Only an exact "bus" type gets the bus label; anything else is shown as a platform, for
        // example "Plat. 4".
        if (departure.getType().equals("bus")) {
            platformView.setText("Bus Service");
            if (!style.equals("Condensed")) {
                listItemView.findViewById(R.id.busService).setVisibility(View.VISIBLE);
            }
        } else {
            platformView.setText("Plat. " + platform);
            if (!style.equals("Condensed")) {
                listItemView.findViewById(R.id.busService).setVisibility(View.GONE);
            }
        }

        operator.setText(serviceProvider);

        // The on-time colour is the default and may be replaced by the delayed, cancelled or
        // expired colours below.
        if (!style.equals("Condensed")) {
            topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.headerOnTime));
        } else {
            colourHighlight.setColorFilter(ContextCompat.getColor(getContext(), R.color.headerOnTime), PorterDuff.Mode.SRC_IN);
        }

        // Size and typeface start from the normal values before the bold and 10-size changes
        // below.
        runningLate.setTextSize(14);
        runningLate.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto), Typeface.NORMAL);

        time.setText(punctuality.getScheduledTime());
        runningLate.setText(punctuality.getEstimatedTime());

        // Delayed or cancelled status
        if (punctuality.isDelayed()) {
            runningLate.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto), Typeface.BOLD);
            if (!style.equals("Condensed")) {
                topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.headerDelayed));
            } else {
                colourHighlight.setColorFilter(ContextCompat.getColor(getContext(), R.color.headerDelayed), PorterDuff.Mode.SRC_IN);
            }

        // If the train is cancelled
        } else {
            if (punctuality.isCancelled()) {
                if (!style.equals("Condensed")) {
                    topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.headerCancelled));
                } else {
                    colourHighlight.setColorFilter(ContextCompat.getColor(getContext(), R.color.headerCancelled), PorterDuff.Mode.SRC_IN);
                }

                // Change relevant UI components
                runningLate.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto), Typeface.BOLD);
                runningLate.setText("Cancelled");
                runningLate.setTextSize(10);
                // A cancelled service shows no platform.
                platformView.setText(null);
            }
        }

        // If the train has departed, update UI accordingly
        boolean hasDeparted = departure.hasDeparted();
        // The expired colour is only applied when there are no calling points, and it overrides
        // any delayed or cancelled colour set above; a departed train with calling points keeps
        // its punctuality colour.
        if (callingPoints == null) {
            if (style.equals("Condensed")) {
                callingPointsView.setText("Tap to view calling points");
            }
            if (hasDeparted) {
                if (!style.equals("Condensed")) {
                    topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.expiredText));
                } else {
                    colourHighlight.setColorFilter(ContextCompat.getColor(getContext(), R.color.expiredText), PorterDuff.Mode.SRC_IN);
                }
            }
        } else {
            callingPointsView.setText(callingPoints);
            callingPointsView.setVisibility(View.VISIBLE);
        }


        TextView terminatesHere = listItemView.findViewById(R.id.terminatesHere);
        // Shown only for an arrival whose destination equals the searched destination exactly.
        QuickUtils.onlyShowIfTrue((departure.getServiceType() == TrainInformation.ServiceType.Arrival) && (departure.getDestination().equals(searchDestination)), terminatesHere);

        View trainLength = listItemView.findViewById(R.id.trainLength);
        TextView trainLengthTxt = listItemView.findViewById(R.id.trainLength_txt);
        // A length of 0 hides the train length block, so its text is only set when a real length
        // is known.
        QuickUtils.onlyShowIfTrue(departure.getLength() != 0, trainLength);

        if (departure.getLength() != 0) {
            trainLengthTxt.setText(String.valueOf(departure.getLength()));
        }

        return listItemView;
    }
}
