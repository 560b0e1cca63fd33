/*
 * Lets the user pick an origin station and an optional destination, remembers both in default
 * shared preferences and hands a departures or arrivals search to MainActivity. It also lists
 * active alerts from the AlertHandler, coloured by each one's last report, and scheduled alerts
 * fetched from the backend. onCreateView wires the listeners, restores the saved stations and asks
 * TrainApp for a Firebase token. The token comes back in onFirebaseKeyGenerated, which stores it
 * on the app and starts GetAlerts, whose result fills the upcoming list. The texts "Travelling
 * from" and "Travelling to (optional)" stand for an empty field, and the code compares the field
 * text against them.
 */
package uk.co.bridetix.dravato.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import tech.dravato.backend.api.model.ScheduledAlert;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.AlertItemBinding;
import uk.co.bridetix.dravato.databinding.FragmentSearchBinding;
import uk.co.bridetix.dravato.objects.Alert;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.ScheduledAlertSerialisable;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.AlertHandler;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.Punctuality;
import uk.co.bridetix.dravato.util.QuickUtils;
import uk.co.bridetix.dravato.util.TrainApp;

public class SearchFragment extends Fragment implements TrainApp.FirebaseKeyListener {
    private TrainApp app;
    private LinkedHashSet<String> stations;
    private SharedPreferences sharedPref;
    /**
     * Theme colours resolved in onCreateView: colorSecondary is used for a chosen station and
     * expired for the placeholder texts.
     */
    private int colorSecondary, expired;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the two search codes
     * are also sent to SearchActivity as the "requestCode" extra.
     */
    private final int SEARCH_ORIGIN = 0, SEARCH_DESTINATION = 1, FUTURE_ALERT = 2, FUTURE_ALERT_MODIFY = 3;
    private AlertHandler ah;

    private FragmentSearchBinding binding;
    /**
     * Last list received from the backend. The add button's handler reads its size, and that
     * button only becomes visible after updateScheduledAlerts has set this field to a non-null
     * list.
     */
    private ArrayList<ScheduledAlert> scheduledAlerts;

    private Handler refreshHandler;
    private Runnable refreshRunnable;

    /**
     * Redraws the active alerts each time the fragment resumes, so the list matches the
     * AlertHandler's current contents.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateAlerts();
    }

    /**
     * Rebuilds the active-alert rows from scratch out of the AlertHandler's map. It also requests
     * a token, which reloads the scheduled list through onFirebaseKeyGenerated. It runs on resume
     * and from the alert-updated listener.
     */
    private void updateAlerts() {
        LinkedHashMap<String, Alert> alerts = ah.getAllAlerts();

        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.activeAlerts.removeAllViews();
        app.getFirebaseToken(this, null);

        // With no alerts, only the empty message is shown and the loop is skipped.
        if(alerts.isEmpty())
        {
            binding.activeAlerts.setVisibility(View.GONE);
            binding.noAlerts.setVisibility(View.VISIBLE);
            return;
        }

        else
        {
            binding.activeAlerts.setVisibility(View.VISIBLE);
            binding.noAlerts.setVisibility(View.GONE);
        }

        for(Map.Entry<String, Alert> alert : alerts.entrySet()) {
            // Inflated without attaching, so the row can be filled in before addView adds it
            // below.
            View v = getActivity().getLayoutInflater().inflate(R.layout.alert_item, binding.activeAlerts, false);

            AlertItemBinding ib = AlertItemBinding.bind(v);

            ib.alertName.setText(alert.getValue().getPrintableName());

            //Update UI
            TrainInformation lastReport = alert.getValue().getLastReport();

            // With no report yet, the row shows "Awaiting update" in the expired colour.
            if(lastReport != null)
            {
                Punctuality p = lastReport.getPunctuality();

                // Delayed is checked before cancelled, so a report that is both shows as delayed;
                // anything else counts as on time.
                if(p.isDelayed())
                {

                    ib.alertColour.setColorFilter(
                            ContextCompat.getColor(getActivity(), R.color.headerDelayed),
                            android.graphics.PorterDuff.Mode.SRC_IN
                    );
                    ib.delayLength.setTextColor(ContextCompat.getColor(getActivity(), R.color.headerDelayed));

                    // An etd of "14:32" gives "Delayed until 14:32"; the literal "Delayed" is
                    // shown alone. A null etd leaves the text as the layout sets it.
                    if (p.etd != null) {
                        if (p.etd.equals("Delayed")) {
                            ib.delayLength.setText("Delayed");
                        } else {
                            ib.delayLength.setText("Delayed until " + p.etd);
                        }
                    }

                }
                else if(p.isCancelled())
                {
                    ib.alertColour.setColorFilter(
                            ContextCompat.getColor(getActivity(), R.color.headerCancelled),
                            android.graphics.PorterDuff.Mode.SRC_IN
                    );
                    ib.delayLength.setTextColor(ContextCompat.getColor(getActivity(), R.color.headerCancelled));
                    ib.delayLength.setText("Service cancelled");
                }
                else {
                    ib.alertColour.setColorFilter(
                            ContextCompat.getColor(getActivity(), R.color.headerOnTime),
                            android.graphics.PorterDuff.Mode.SRC_IN
                    );
                    ib.delayLength.setTextColor(ContextCompat.getColor(getActivity(), R.color.headerOnTime));
                    ib.delayLength.setText("On time");
                }


                // The platform line is only made visible once the service has arrived; an
                // "Unknown" platform drops the number.
                if(p.hasArrived())
                {
                    // Arrived at platform x
                    if(lastReport.getPlatform().equals("Unknown"))
                    {
                        ib.platform.setText("Arrived at platform");
                    }
                    else
                    {
                        ib.platform.setText("Arrived at platform " + lastReport.getPlatform());
                    }
                    ib.platform.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                ib.alertColour.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.expiredText),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                ib.delayLength.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.expiredText)
                );
                ib.delayLength.setText("Awaiting update");
            }

            binding.activeAlerts.addView(v);
            // The alert's map key is passed to ServiceDetails as "serviceID".
            v.setOnClickListener(view ->
            {
                Intent i = new Intent(getActivity(), ServiceDetails.class);
                i.putExtra("serviceID", alert.getKey());
                startActivity(i);
            });

            // Removes the alert from the handler and drops only this row instead of rebuilding.
            // When the last row goes, it switches to the empty message just as the empty case
            // above does.
            v.findViewById(R.id.removeAlert).setOnClickListener(view ->
            {
                app.getAlertHandler().removeAlert(getActivity(), alert.getKey());

                binding.activeAlerts.removeView(v);

                app.getAnalyticsService().trackEvent(AnalyticsService.ALERT_DELETE);

                if(binding.activeAlerts.getChildCount() == 0)
                {
                    binding.activeAlerts.setVisibility(View.GONE);
                    binding.noAlerts.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Rebuilds the scheduled-alert rows, hides the loading indicator and keeps the list for the
     * limit check. It then reveals the add button. Its only caller passes a non-null list.
     */
    private void updateScheduledAlerts(ArrayList<ScheduledAlert> alerts) {
        binding.upcomingAlerts.removeAllViews();
        binding.loadingScheduled.setVisibility(View.GONE);

        QuickUtils.onlyShowIfTrue(
                alerts == null || alerts.size() == 0,
                binding.noScheduledAlerts
        );

        this.scheduledAlerts = alerts;

        binding.addNew.setVisibility(View.VISIBLE);

        for (ScheduledAlert alert : alerts) {

            View v = getActivity().getLayoutInflater().inflate(R.layout.alert_item, binding.activeAlerts, false);

            AlertItemBinding ib = AlertItemBinding.bind(v);

            // The title is the alert's time followed by the destination name looked up from its
            // code.
            ib.alertName.setText(alert.getTime() + " to " + app.nameLookup(alert.getDestCode()));
            ib.alertColour.setVisibility(View.GONE);
            ib.platform.setVisibility(View.GONE);

            Calendar mydate = Calendar.getInstance();
            // The timestamp is in seconds. Multiplying by 1000L does the arithmetic in long:
            // 1700000000 becomes 1700000000000 ms, which would overflow an int.
            mydate.setTimeInMillis(alert.getTimestamp().intValue() * 1000L);

            String day = mydate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            String month = mydate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

            ib.delayLength.setTextColor(ContextCompat.getColor(getActivity(), R.color.expiredText));
            // The subtitle is the weekday name, day of month and month name in the default locale,
            // then the operator name for the alert's operator code.
            ib.delayLength.setText(day + " " + mydate.get(Calendar.DAY_OF_MONTH) + " " + month + " - " + app.dr.getOperatorFromCode(alert.getOperatorCode()));

            // Opens the editor in "Edit" mode with a serialisable copy of the alert; the result
            // returns under FUTURE_ALERT_MODIFY.
            v.setOnClickListener(vi ->
            {
                Intent i = new Intent(getContext(), ScheduledAlertActivity.class);
                i.putExtra("type", "Edit");
                i.putExtra("futureAlert", new ScheduledAlertSerialisable(alert));
                startActivityForResult(i, FUTURE_ALERT_MODIFY);
            });

            // Deletion is delegated to the host activity by alert id, so this requires the host to
            // be a MainActivity.
            ib.removeAlert.setOnClickListener(vi -> {
                ((MainActivity) getActivity()).showDeleteDialog(alert.getId());
            });

            binding.upcomingAlerts.addView(v);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The application object is cast to TrainApp; it supplies the alert handler, station
        // lookups, the backend service and the token.
        app = (TrainApp) getActivity().getApplication();

        binding = FragmentSearchBinding.inflate(inflater, container, false);

        Resources.Theme theme = getActivity().getTheme();
        // Get the text colour from the theme
        TypedValue value = new TypedValue();
        // The same TypedValue is reused for both attributes, so each colour is copied out before
        // the next resolve overwrites it.
        theme.resolveAttribute(R.attr.colorSecondary, value, true);
        colorSecondary = value.data;

        theme.resolveAttribute(R.attr.expired, value, true);
        expired = value.data;

        ah = app.getAlertHandler();

        // The listener may fire off the UI thread, so the redraw is posted with runOnUiThread.
        // Updates that arrive after the fragment has left its activity are dropped.
        ah.setAlertUpdatedListener(() ->
        {
            if(getActivity() == null)
                return;

            getActivity().runOnUiThread(this::updateAlerts);
        });

        binding.originClear.setOnClickListener(view -> clearOriginText());
        binding.destClear.setOnClickListener(view -> clearDestText());

        // SearchActivity returns the chosen station name, which onActivityResult writes into the
        // field and saves.
        binding.originStation.setOnClickListener(view -> {

            Intent i = new Intent(getActivity().getApplicationContext(), SearchActivity.class);
            i.putExtra("requestCode", SEARCH_ORIGIN);
            startActivityForResult(i, SEARCH_ORIGIN);
        });

        binding.destStation.setOnClickListener(view -> {
            Intent i = new Intent(getActivity().getApplicationContext(), SearchActivity.class);
            i.putExtra("requestCode", SEARCH_DESTINATION);
            startActivityForResult(i, SEARCH_DESTINATION);
        });

        stations = app.getStations();

        binding.getDepartures.setOnClickListener(view -> doSearch("Departures"));
        binding.getArrivals.setOnClickListener(view -> doSearch("Arrivals"));

        // There are four cases. If only the destination is set, it moves to the origin and the
        // destination resets. If only the origin is set, it moves to the destination. If both are
        // set, they swap and the saved values swap too. If neither is set, nothing changes. The
        // one-sided cases update only the views.
        binding.swapFields.setOnClickListener(view ->
        {
            String origin = binding.originStation.getText().toString();
            String dest = binding.destStation.getText().toString();

            SharedPreferences.Editor editor = sharedPref.edit();

            if(origin.equals("Travelling from")
                    && !dest.equals("Travelling to (optional)"))
            {
                binding.originStation.setText(dest);
                binding.destStation.setText("Travelling to (optional)");

                binding.originStation.setTextColor(colorSecondary);
                binding.destStation.setTextColor(expired);

                binding.originClear.setVisibility(View.VISIBLE);
                binding.destClear.setVisibility(View.GONE);
            }
            else if(!origin.equals("Travelling from")
                    && dest.equals("Travelling to (optional)"))
            {
                binding.destStation.setText(origin);
                binding.originStation.setText("Travelling from");

                binding.destStation.setTextColor(colorSecondary);
                binding.originStation.setTextColor(expired);

                binding.destClear.setVisibility(View.VISIBLE);
                binding.originClear.setVisibility(View.GONE);
            }
            else if(!origin.equals("Travelling from")
                    && !dest.equals("Travelling to (optional)"))
            {
                binding.originStation.setText(dest);
                binding.destStation.setText(origin);

                editor.putString("last_origin", dest);
                editor.putString("last_destination", origin);

                editor.apply();
            }
        });

        // Hidden until the first scheduled list arrives, which keeps scheduledAlerts non-null
        // whenever the button can be clicked.
        binding.addNew.setVisibility(View.GONE);

        binding.addNew.setOnClickListener(view1 -> {

            // Scheduled alerts need a signed-in user; without one, a dialog is shown and no
            // activity starts.
            if(FirebaseAuth.getInstance().getCurrentUser() == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("You need to be logged in to be able to create scheduled alerts.")
                        .setTitle("Not logged in");

                builder.setPositiveButton("Ok", null);

                AlertDialog dialog = builder.create();
                dialog.show();
                return;
            }
            else if(scheduledAlerts.size() == 2
                    && !app.plus)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("You can only set 2 scheduled alerts. Purchase Train Track Plus for unlimited alerts.")
                        .setTitle("Max alerts reached");

                builder.setPositiveButton("Ok", null);

                AlertDialog dialog = builder.create();
                dialog.show();
                return;
            }

            Intent i = new Intent(getContext(), ScheduledAlertActivity.class);
            i.putExtra("type", "Create");
            startActivityForResult(i, FUTURE_ALERT);
        });

        // Assigned here, before the view is returned, so the swap, clear and result handlers above
        // find it set when they run.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String lastOrigin = sharedPref.getString("last_origin", "NotGiven");
        String lastDest = sharedPref.getString("last_destination", "NotGiven");
        // "NotGiven" marks a missing key. A saved destination is only restored together with a
        // saved origin; a destination saved alone is ignored.
        if(!lastOrigin.equals("NotGiven") || !lastDest.equals("NotGiven"))
        {
            if(!lastOrigin.equals("NotGiven"))
            {
                binding.originStation.setText(lastOrigin);
                binding.originStation.setTextColor(colorSecondary);
                binding.originClear.setVisibility(View.VISIBLE);
                if(!lastDest.equals("NotGiven"))
                {
                    binding.destStation.setText(lastDest);
                    binding.destStation.setTextColor(colorSecondary);
                    binding.destClear.setVisibility(View.VISIBLE);
                }
            }
        }

        // Its answer arrives in onFirebaseKeyGenerated, which loads the scheduled alerts.
        app.getFirebaseToken(this, null);

        return binding.getRoot();
    }

    /**
     * Checks the two fields and, if they pass, converts the names to station codes and calls
     * MainActivity.search with the type "Departures" or "Arrivals".
     */
    private void doSearch(String type) {
        String destinationText = binding.destStation.getText().toString();
        String originText = binding.originStation.getText().toString().trim();
        destinationText = destinationText.trim();

        System.out.println("DEBUG Origin station = " + originText);

        // One trailing dot is stripped after trimming, so "Leeds. " becomes "Leeds".
        if(originText.endsWith("."))
            originText = originText.substring(0, originText.length() - 1);

        if(destinationText.endsWith("."))
            destinationText = destinationText.substring(0, destinationText.length() - 1);

        // The origin is valid unless it is the placeholder. The destination is valid if it is
        // non-empty or the placeholder, which means no destination.
        boolean originStationValid = !originText.equals("Travelling from");
        boolean destStationValid = destinationText.length() >= 1 || destinationText.equals("Travelling to (optional)");

        if(!originStationValid && !destStationValid)
        {
            // On API level M and above the message is a Snackbar on the fragment's view; below
            // that it is a Toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(getView(), "Neither station is valid", Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity().getBaseContext(), "Neither station is valid", Toast.LENGTH_SHORT).show();
            }

        }
        else if(!originStationValid)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(getView(), "Origin station is not valid", Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity().getBaseContext(), "Origin station is not valid", Toast.LENGTH_SHORT).show();
            }
        }
        else if(!destStationValid)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(getView(), "Destination station is not valid", Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity().getBaseContext(), "Destination station is not valid", Toast.LENGTH_SHORT).show();
            }
        }
        else if(destinationText.equals(originText))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(getView(), "Origin and destination cannot be the same", Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity().getBaseContext(), "Origin and destination cannot be the same", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            String originCode = app.codeLookup(originText);
            String destCode = null;

            // While the destination is the placeholder, destCode stays null and the search runs
            // from the origin alone.
            if(!destinationText.equals("Travelling to (optional)"))
                destCode = app.codeLookup(destinationText);

            app.getAnalyticsService().trackSearchEvent(originText, "Button");
            ((MainActivity) getActivity()).search(originCode, destCode, type);
        }

        return;
    }

    /**
     * Fetches the signed-in user's scheduled alerts on a background thread, using the token that
     * onFirebaseKeyGenerated stored just before starting it.
     */
    private class GetAlerts extends AsyncTask<Void, Void, ArrayList<ScheduledAlert>>
    {
        @Override
        protected void onPostExecute(ArrayList<ScheduledAlert> res) {
            // null means the request failed; the views then stay in their loading state. An answer
            // that comes after the fragment has left its activity is dropped.
            if(res != null && getActivity() != null)
                updateScheduledAlerts(res);
        }

        @Override
        protected ArrayList<ScheduledAlert> doInBackground(Void... voids) {

            ArrayList<ScheduledAlert> alerts = new ArrayList<>();

            try {
                // The items are copied into a new list; an IOException turns the whole result into
                // null.
                alerts.addAll(app.service.getAlerts(app.firebaseToken).execute().getItems());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return alerts;
        }
    }

    /**
     * Station picks are written into their field, shown in colorSecondary and saved, but only when
     * the result is RESULT_OK. Alert results only show a Snackbar. The scheduled list reloads when
     * the fragment resumes, because updateAlerts requests a token.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        if(requestCode == SEARCH_ORIGIN)
        {
            if(responseCode == Activity.RESULT_OK)
            {
                String res = data.getStringExtra("result");
                binding.originStation.setText(res);
                binding.originStation.setTextColor(colorSecondary);
                binding.originClear.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("last_origin", data.getStringExtra("result"));
                editor.apply();
            }
        }
        else if(requestCode == SEARCH_DESTINATION)
        {
            if(responseCode == Activity.RESULT_OK)
            {
                String res = data.getStringExtra("result");
                binding.destStation.setText(res);
                binding.destStation.setTextColor(colorSecondary);
                binding.destClear.setVisibility(View.VISIBLE);

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("last_destination", data.getStringExtra("result"));
                editor.apply();
            }
        }
        else if(requestCode == FUTURE_ALERT || requestCode == FUTURE_ALERT_MODIFY)
        {
            if(responseCode == Activity.RESULT_OK)
            {
                if(requestCode == FUTURE_ALERT)
                {
                    Snackbar.make(binding.getRoot(), "Alert created successfully", Snackbar.LENGTH_LONG).show();
                }
                else if(requestCode == FUTURE_ALERT_MODIFY)
                {
                    Snackbar.make(binding.getRoot(), "Alert modified successfully", Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Resets the origin and also clears the destination. Both saved keys are removed, since
     * putString with null removes the key and the next getString returns "NotGiven".
     */
    public void clearOriginText()
    {
        binding.originStation.setText("Travelling from");
        binding.originStation.setTextColor(expired);
        binding.originClear.setVisibility(View.INVISIBLE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("last_origin", null);
        editor.putString("last_destination", null);
        editor.apply();

        clearDestText();
    }

    /**
     * Resets the destination to its placeholder and removes its saved value; the clear button
     * becomes INVISIBLE and keeps its space.
     */
    public void clearDestText()
    {
        binding.destStation.setText("Travelling to (optional)");
        binding.destStation.setTextColor(expired);
        binding.destClear.setVisibility(View.INVISIBLE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("last_destination", null);
        editor.apply();
    }

    @Override
    public void onFirebaseKeyGenerated(String token, RequestObject requestObject) {
        // Without a signed-in user, the scheduled rows are removed and the empty message shown;
        // the list loads again once a user signs in.
        if(FirebaseAuth.getInstance().getCurrentUser() != null)
        {
            // Stored on the app before starting the task, because doInBackground reads it from
            // there.
            app.firebaseToken = token;
            //Fetch collection with token
            new GetAlerts().execute();
        }
        else
        {
            binding.upcomingAlerts.removeAllViews();
            binding.loadingScheduled.setVisibility(View.GONE);
            binding.noScheduledAlerts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding and showing a fragment does not call onResume, so becoming visible again requests a
     * token here to reload the scheduled list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if(!hidden) {
            app.getFirebaseToken(this, null);
        }

        super.onHiddenChanged(hidden);
    }
}
