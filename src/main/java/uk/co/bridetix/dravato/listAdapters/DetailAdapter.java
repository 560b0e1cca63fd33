/*
 * Draws a service's calling points as a vertical timeline. Each row shows a station name,
 * scheduled and expected time, optional platform, operator and length, and three status images
 * (statusBefore, statusStation, statusAfter) tinted by state. getView rebinds a recycled view into
 * the shared binding field and resets visibility, font and text before applying delayed, cancelled
 * and departed styling, so the private helper that uses binding must only run after bind within
 * the same getView call. The line above each point takes its colour from the previous point's
 * state, so the rows read as one continuous line.
 */
package uk.co.bridetix.dravato.listAdapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.CallingPointListNewBinding;
import uk.co.bridetix.dravato.objects.CallingPoint;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.QuickUtils;

public class DetailAdapter extends ArrayAdapter<CallingPoint> {
    /**
     * The same list given to the superclass; its size identifies the last row.
     */
    private ArrayList<CallingPoint> points;
    /**
     * Together with thisStation, decides whether a departed row is labelled as an arrival.
     */
    private final TrainInformation.ServiceType serviceType;
    private final String thisStation;
    private final Typeface font;
    /**
     * These colours are resolved once in the constructor rather than on every row.
     */
    private final int expired;
    private final int backgroundCol;
    private final int secondary;
    private final int thisStationBackground;

    /**
     * Replaced on every getView call; changeColor writes to whichever row was bound last.
     */
    private CallingPointListNewBinding binding;

    public DetailAdapter(Activity activity, ArrayList<CallingPoint> points, TrainInformation.ServiceType serviceType, String thisStation) {
        super(activity, 0, points);
        this.points = points;
        this.serviceType = serviceType;
        this.thisStation = thisStation;
        font = ResourcesCompat.getFont(getContext(), R.font.roboto);
        expired = ContextCompat.getColor(getContext(), R.color.expiredText);
        // Get theme colours
        Resources.Theme theme = activity.getTheme();
        // One TypedValue is reused, so each colour is read straight after its own resolveAttribute
        // call, before the next call overwrites it.
        TypedValue themeColor = new TypedValue();
        theme.resolveAttribute(R.attr.colorOnBackground, themeColor, true);
        backgroundCol = themeColor.data;
        theme.resolveAttribute(R.attr.colorSecondary, themeColor, true);
        secondary = themeColor.data;
        theme.resolveAttribute(R.attr.colorOnPrimarySurface, themeColor, true);
        thisStationBackground = themeColor.data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallingPoint point = getItem(position);
        CallingPoint previousPoint;
        // The first row has no previous point, so its line-before colouring is skipped below.
        if (position > 0) {
            previousPoint = getItem(position - 1);
        } else {
            previousPoint = null;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.calling_point_list_new, parent, false);
        }

        binding = CallingPointListNewBinding.bind(convertView);

        // Rows with service details show platform, operator and length on the highlighted
        // background; other rows hide them and use the plain background.
        QuickUtils.onlyShowIfTrue(point.hasServiceDetails(), binding.platform);
        QuickUtils.onlyShowIfTrue(point.hasServiceDetails(), binding.serviceProvider);
        QuickUtils.onlyShowIfTrue(point.hasServiceDetails(), binding.length);

        if (point.hasServiceDetails()) {
            // A platform of "bus" in any letter case shows the replacement bus text; otherwise it
            // shows, for example, "Platform 3".
            QuickUtils.optionalText(point.getPlatform().toLowerCase().equals("bus"), binding.platform, "Rail Replacement Bus Service", "Platform " + point.getPlatform());
            binding.serviceProvider.setText(point.getOperator());

            // A length of 0 hides the length even when service details exist.
            QuickUtils.onlyShowIfTrue(point.getLength() != 0, binding.length);
            if (point.getLength() != 0) {
                binding.length.setText(point.getLength() + " coaches");
            }

            binding.background.setBackgroundColor(thisStationBackground);
        } else {
            binding.background.setBackgroundColor(backgroundCol);
        }

        // Both lines are reset to visible before any hiding, because recycled views can keep an
        // earlier row's state. With a single point both are hidden.
        binding.statusBefore.setVisibility(View.VISIBLE);
        binding.statusAfter.setVisibility(View.VISIBLE);
        // Hide the line before the first point and after the last point
        if (position == 0) {
            binding.statusBefore.setVisibility(View.INVISIBLE);
        }
        if (position == points.size() - 1) {
            binding.statusAfter.setVisibility(View.INVISIBLE);
        }

        // The scheduled and expected values shown are the point's arrival times.
        String std = point.getSta();
        String etd = point.getEta();
        boolean cancelled = point.isCancelled();

        String stationName = point.getStationName();
        // Recycled views may still hold an earlier row's visibility, so the time views are made
        // visible again.
        binding.callingPointStd.setVisibility(View.VISIBLE);
        binding.callingPointEtd.setVisibility(View.VISIBLE);
        binding.detailTimeLayout.setVisibility(View.VISIBLE);

        // Update UI as current point hasn't yet departed
        binding.callingPointName.setText(stationName);
        // The expected time is reset to normal size and weight before any delayed or cancelled
        // styling.
        binding.callingPointEtd.setTextSize(14);
        binding.callingPointEtd.setTypeface(font, Typeface.NORMAL);
        binding.callingPointStd.setText(std);
        binding.callingPointEtd.setText(etd);

        // If the point is delayed, update UI accordingly
        if (point.isDelayed()) {
            binding.callingPointEtd.setTypeface(font, Typeface.BOLD);
            binding.callingPointEtd.setText(etd);

            // If the point is cancelled, update UI accordingly
            if (point.isCancelled()) {
                changeStatusColor(R.color.headerCancelled, binding.statusStation, binding.statusAfter);
                binding.platform.setVisibility(View.GONE);
                binding.callingPointEtd.setTextSize(10);
                binding.callingPointEtd.setText("Cancelled");
            } else {
                changeStatusColor(R.color.headerDelayed, binding.statusStation, binding.statusAfter);
            }
        } else {
            changeStatusColor(R.color.headerOnTime, binding.statusStation, binding.statusAfter);
        }

        // If the point has been departed from AND that's because the train has reached that point (not cancelled)
        if (point.hasLeft() && !point.isCancelled()) {
            changeColor(expired);
            changeStatusColor(R.color.expiredText, binding.statusStation, binding.statusAfter);

            // Update the departure/expected time accordingly
            if (!(etd.equals("On time") || etd.equals("Delayed"))) {
                if (etd.equals("No report")) {
                    binding.callingPointEtd.setText("N/A");
                } else {
                    if (cancelled) {
                        binding.callingPointEtd.setText("Cancelled");
                    } else {
                        if ((position == (getCount() - 1)) || ((serviceType == TrainInformation.ServiceType.Arrival) && (thisStation.equals(point.getStationName())))) {
                            // Show arrival time at the final calling point, or at this station for an arrivals service
                            binding.callingPointEtd.setText("Arr " + etd);
                        } else {
                            // Update text to show departure time
                            binding.callingPointEtd.setText("Dep " + etd);
                        }
                    }
                }
            }
        } else {
            // Points not yet departed use the theme's secondary colour for their text.
            changeColor(secondary);
        }

        // Colour the line before this point by the previous point's status
        if (previousPoint != null) {
            if (previousPoint.isCancelled()) {
                changeStatusColor(R.color.headerCancelled, binding.statusBefore);
            } else if (previousPoint.hasLeft()) {
                changeStatusColor(R.color.expiredText, binding.statusBefore);
            } else {
                if (previousPoint.getEta().equals("On time")) {
                    changeStatusColor(R.color.headerOnTime, binding.statusBefore);
                } else {
                    changeStatusColor(R.color.headerDelayed, binding.statusBefore);
                }
            }
        }

        return convertView;
    }

    /**
     * Uses the shared binding, so it colours whichever row getView bound most recently.
     */
    private void changeColor(int colour) {
        binding.callingPointStd.setTextColor(colour);
        binding.callingPointEtd.setTextColor(colour);
        binding.callingPointName.setTextColor(colour);
        binding.length.setTextColor(colour);
        binding.platform.setTextColor(colour);
        binding.serviceProvider.setTextColor(colour);
    }

    // For changing a single status colour
    public void changeStatusColor(int colour, ImageView status) {
        status.setColorFilter(ContextCompat.getColor(getContext(), colour), PorterDuff.Mode.SRC_IN);
    }

    // For changing status colours of both status images
    public void changeStatusColor(int colour, ImageView status1, ImageView status2) {
        changeStatusColor(colour, status1);
        changeStatusColor(colour, status2);
    }
}
