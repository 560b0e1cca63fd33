/*
 * Lets the user build a scheduled train alert from an origin, destination, operator, date and
 * time, then send it to the backend as a new alert or as an edit of one passed in the launching
 * intent. Station fields are filled by starting SearchActivity for a result and turning the
 * returned name into a code; date and time come back from picker fragments through the listener
 * methods. Confirm runs the checks, builds the departure timestamp and asks the app for a Firebase
 * token with this activity as listener, and onFirebaseKeyGenerated then fetches the messaging
 * token and runs CreateAlert. futureAlert is the state every step fills in before it is submitted.
 */
package uk.co.bridetix.dravato.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import tech.dravato.backend.api.model.ScheduledAlert;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.ActivityScheduledAlertBinding;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.ScheduledAlertSerialisable;
import uk.co.bridetix.dravato.util.TrainApp;

public class ScheduledAlertActivity extends AppCompatActivity implements DatePickerFragment.DatePickerListener, TimePickerFragment.TimePickerListener,
        TrainApp.FirebaseKeyListener {

    /**
     * Request codes for SearchActivity, sent both as the result code and as the "requestCode"
     * extra, where 0 and 1 pick the origin and destination titles.
     */
    public final static int ORIGIN = 0;
    public final static int DEST = 1;
    private TrainApp app;

    /**
     * c_date only supplies year, month and day and c_time only hour and minute; checkIfAlertValid
     * merges the two into one departure time.
     */
    private Calendar c_date;
    private Calendar c_time;

    private ScheduledAlert futureAlert; // Scheduled Alert which is edited and then submitted to the backend
    private boolean timeSet = false; // Has the time been set yet?
    /**
     * Same role as timeSet, for the date picker.
     */
    private boolean dateSet = false;

    private ProgressDialog progressDialog;

    private String type; // Create or Edit?
    private ActivityScheduledAlertBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TrainApp) getApplication();
        binding = ActivityScheduledAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar myToolbar = binding.myToolbar;
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        futureAlert = new ScheduledAlert();

        binding.origin.setOnClickListener((View v) -> {
            Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
            searchIntent.putExtra("requestCode", ORIGIN);
            startActivityForResult(searchIntent, ORIGIN);
        });

        binding.dest.setOnClickListener((View v) -> {
            Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
            searchIntent.putExtra("requestCode", DEST);
            startActivityForResult(searchIntent, DEST);
        });

        // Sorts the app's operator list in place, case-insensitively, before the adapter wraps it,
        // so spinner positions and indexes into getOperators() refer to the same order.
        Collections.sort(app.dr.getOperators(), String::compareToIgnoreCase);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, app.dr.getOperators());
        binding.operatorSpinner.setAdapter(adapter);

        binding.operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Works only because the adapter shows the same list that get(pos) reads, so
                // position pos is the operator the user sees.
                futureAlert.setOperatorCode(app.dr.getOperatorCode(app.dr.getOperators().get(pos)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.date.setOnClickListener((View v) -> {
            new DatePickerFragment().show(getSupportFragmentManager(), "Date");
        });

        binding.time.setOnClickListener((View v) -> {
            new TimePickerFragment().show(getSupportFragmentManager(), "Time");
        });

        // Both start at the current moment, but validation still requires dateSet and timeSet, so
        // these defaults are never submitted unless a picker or setUpFields has set them.
        c_date = Calendar.getInstance();
        c_time = Calendar.getInstance();

        binding.confirm.setOnClickListener((View v) -> {
            checkIfAlertValid();
        });

        TextView confirmText = findViewById(R.id.confirm_txt);

        // The launching intent must supply the extras with a "type" string; a value other than
        // "Create" or "Edit" keeps the default title, and CreateAlert sends every non-"Create"
        // type as an update.
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");

        // Is this intent to edit an existing service, or to create a new one?
        switch (type) {
            case "Create":
                setTitle("Create new future alert");
                break;
            // Editing
            case "Edit":
                setTitle("Edit alert");
                confirmText.setText("Modify alert");
                setUpFields((ScheduledAlertSerialisable) extras.getSerializable("futureAlert"));
                break;
        }

        View betaWarning = findViewById(R.id.beta_warning);
        // A remote config flag decides whether the beta warning banner is shown.
        if (app.mFirebaseRemoteConfig.getBoolean("is_scheduled_alerts_beta")) {
            betaWarning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form and this.futureAlert from an existing alert so the user can edit it. Both set
     * flags become true, so confirming without changes passes the date and time check. The device
     * ID is not copied here because CreateAlert always sets it before sending.
     */
    private void setUpFields(ScheduledAlertSerialisable futureAlert) {
        binding.originTxt.setText(app.nameLookup(futureAlert.getOriginCode()));
        binding.destTxt.setText(app.nameLookup(futureAlert.getDestCode()));

        String operator = app.dr.getOperatorFromCode(futureAlert.getOperatorCode());
        binding.operatorSpinner.setSelection(app.dr.getOperators().indexOf(operator));
        // The stored timestamp is in seconds; casting to long before multiplying by 1000 keeps a
        // value such as 1,700,000,000 seconds from overflowing int.
        c_date.setTimeInMillis((long) futureAlert.getTimestamp() * 1000);
        c_time.setTimeInMillis((long) futureAlert.getTimestamp() * 1000);

        String day_of_week = c_date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String month = c_date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        timeSet = true;
        dateSet = true;
        binding.dateTxt.setText(day_of_week + " " + c_date.get(Calendar.DAY_OF_MONTH) + " "
                + month + " " + c_date.get(Calendar.YEAR));
        binding.timeTxt.setText(futureAlert.getTime());

        // The parameter shadows the field, so "this." is needed to write into the alert that will
        // be submitted.
        this.futureAlert.setDestCode(futureAlert.getDestCode());
        this.futureAlert.setOriginCode(futureAlert.getOriginCode());
        this.futureAlert.setOperatorCode(futureAlert.getOperatorCode());
        this.futureAlert.setTime(futureAlert.getTime());
        this.futureAlert.setTimestamp(futureAlert.getTimestamp());
        this.futureAlert.setId(futureAlert.getId());
        System.out.println("Ready to edit service to " + futureAlert.getDestCode());
    }

    /**
     * Checks run in order: date and time set, both stations chosen, battery optimisation
     * exemption, then departure not in the past. Each failure shows a message and stops, and only
     * the last branch starts the submit flow.
     */
    private void checkIfAlertValid() {
        // User has confirmed details of future alert
        // Check if future alert has all required details, prompt to complete empty fields
        if (dateSet && timeSet) {
            String origin = binding.originTxt.getText().toString().trim();
            String dest = binding.destTxt.getText().toString().trim();
            // "Select" is the placeholder text the station fields show until a station is picked.
            if (!(origin.equals("Select") || dest.equals("Select"))) {
                // We know there are no empty fields here so can continue if the user has
                // disabled battery optimisations, or prompt for that, then create alert
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                String packageName = getPackageName();

                // On API 23 and above without the exemption, only the dialog is shown and no alert
                // is created; the user has to press confirm again after granting it.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!pm.isIgnoringBatteryOptimizations(packageName))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You need to allow Train Track to run in the background for " +
                            "scheduled alerts to work.")
                            .setTitle("Permission Required")
                            .setNegativeButton("Cancel", null)
                            .setPositiveButton("Ok", (dialog, id) -> {
                                Intent intent = new Intent();
                                String pkg = getPackageName();
                                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

                                // Checked again because the exemption may have changed while the
                                // dialog was open.
                                if (!powerManager.isIgnoringBatteryOptimizations(pkg)) {
                                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + pkg));
                                    startActivity(intent);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Starts from the current time and overwrites only year, month, day, hour and
                    // minute, so seconds and milliseconds come from the clock at confirm time.
                    Calendar departureTime = Calendar.getInstance();
                    departureTime.set(Calendar.YEAR, c_date.get(Calendar.YEAR));
                    departureTime.set(Calendar.MONTH, c_date.get(Calendar.MONTH));
                    departureTime.set(Calendar.DAY_OF_MONTH, c_date.get(Calendar.DAY_OF_MONTH));
                    departureTime.set(Calendar.HOUR_OF_DAY, c_time.get(Calendar.HOUR_OF_DAY));
                    departureTime.set(Calendar.MINUTE, c_time.get(Calendar.MINUTE));
                    System.out.println("Checking: " + departureTime.getTimeInMillis());
                    if (departureTime.getTimeInMillis() < System.currentTimeMillis()) {
                        Snackbar.make(binding.getRoot(),
                                "Departure time must not be in the past.",
                                Snackbar.LENGTH_LONG).show();
                    } else {
                        // Milliseconds are divided down to whole seconds and narrowed to int, the
                        // unit setUpFields multiplies back by 1000.
                        int timestamp = (int) (departureTime.getTimeInMillis() / 1000);
                        System.out.println("TIME CORRECT: " + timestamp);
                        futureAlert.setTimestamp(timestamp);
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("This won't take too long");
                        progressDialog.setTitle("Creating future alert");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(true);
                        // This activity is passed as the FirebaseKeyListener, and
                        // onFirebaseKeyGenerated continues the submission.
                        app.getFirebaseToken(this, null);
                    }
                }
            } else {
                Snackbar.make(binding.getRoot(), "You must set both a source and destination.",
                        Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(binding.getRoot(), "You must set the time and date of your train.",
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the station name returned by SearchActivity to a code and refuses it if it equals the
     * code already chosen for the other end. A cancelled search leaves the fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called when SearchActivity returns
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            if (requestCode == ORIGIN) {
                String code = app.codeLookup(result);
                // The other end's code can still be unset here, and equals then returns false, so
                // the first station chosen is always accepted.
                if (code.equals(futureAlert.getDestCode())) {
                    Snackbar.make(binding.getRoot(),
                            "Origin and destination cannot be the same.",
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    binding.originTxt.setText(result);
                    futureAlert.setOriginCode(code);
                }
            } else if (requestCode == DEST) {
                String code = app.codeLookup(result);
                if (code.equals(futureAlert.getOriginCode())) {
                    Snackbar.make(binding.getRoot(),
                            "Origin and destination cannot be the same.",
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    binding.destTxt.setText(result);
                    futureAlert.setDestCode(code);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) { // Handle app bar up button
            onBackPressed();
            // Cancelled, as no alert was submitted.
            setResult(Activity.RESULT_CANCELED);
        }
        return true;
    }

    // Date and time picker listeners

    @Override
    public void onDatePicked(DialogFragment dialog, int year, int month, int day) {
        // month is zero-based, as Calendar.set expects, while the shown text uses the day and year
        // exactly as passed in.
        c_date.set(year, month, day);
        String day_of_week = c_date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String month_of_year = c_date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        dateSet = true;
        binding.dateTxt.setText(day_of_week + " " + day + " " + month_of_year + " " + year);
    }

    @Override
    public void onTimePicked(TimePicker view, int hour, int minute) {
        // Only minutes are padded: hour 7 and minute 5 give "7:05", hour 14 and minute 30 give
        // "14:30".
        if (minute < 10) {
            futureAlert.setTime(hour + ":0" + minute);
        } else {
            futureAlert.setTime(hour + ":" + minute);
        }
        binding.timeTxt.setText(futureAlert.getTime());
        c_time.set(Calendar.HOUR_OF_DAY, hour);
        c_time.set(Calendar.MINUTE, minute);
        timeSet = true;
        System.out.println("NEW TIME: " + c_time.getTimeInMillis());
    }

    /**
     * The token and request object passed in are not read; the messaging token is fetched and
     * stored as app.deviceToken, which CreateAlert writes into the alert as its device ID.
     */
    @Override
    public void onFirebaseKeyGenerated(String firebaseToken, RequestObject requestObject) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // Without a token no alert can be made, so a failed fetch is reported as
                        // a failed create is.
                        if (!task.isSuccessful()) {
                            progressDialog.cancel();
                            Snackbar.make(binding.getRoot(),
                                    "Couldn't create the alert. Please try again later.",
                                    Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        app.deviceToken = task.getResult();
                        new CreateAlert().execute(futureAlert);
                    }
                });

    }

    /**
     * Sends futureAlert off the main thread; onPostExecute runs on the UI thread, closes the
     * progress dialog, and on success returns RESULT_OK and closes this screen.
     */
    private class CreateAlert extends AsyncTask<ScheduledAlert, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.cancel();
            if (success) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Snackbar.make(binding.getRoot(),
                        "Couldn't create the alert. Please try again later.",
                        Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        protected Boolean doInBackground(ScheduledAlert... items) {
            ScheduledAlert alert = items[0];
            alert.setDeviceID(app.deviceToken);
            try {
                // type picks between the create and update calls; app.firebaseToken is passed as
                // the first argument of both.
                if (type.equals("Create")) {
                    app.service.createAlert(app.firebaseToken, alert).execute();
                } else {
                    app.service.updateAlert(app.firebaseToken, alert).execute();
                }
                // Analytics are recorded only when the call finished without an IOException.
                app.getAnalyticsService().trackScheduledAlert(type);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
