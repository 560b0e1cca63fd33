/*
 * Shows the live details of one train service. The intent carries either a full train, whose
 * punctuality picks the theme at once, or only a service ID. onCreate sends a details request
 * through NetworkRequest, and each reply to it or to a pull to refresh arrives in requestFinished.
 * That method fills in or merges the new train, then calls updateMainCard and showCallingPoints,
 * which read the shared train field. firstRequest decides whether the calling point adapter is
 * created or refilled and when the share item appears. With a search destination, a background
 * task checks Delay Repay and delayChecked swaps in a footer, while the menu shares a short link
 * or opens the alert dialog whose answers come back through the dialog callbacks.
 */
package uk.co.bridetix.dravato.activities;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.BoardListBinding;
import uk.co.bridetix.dravato.databinding.CallingPointListHeaderBinding;
import uk.co.bridetix.dravato.databinding.DelayRepayBinding;
import uk.co.bridetix.dravato.databinding.DetailOverviewBinding;
import uk.co.bridetix.dravato.dialogs.NotificationDialog;
import uk.co.bridetix.dravato.listAdapters.DetailAdapter;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestError;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.Alert;
import uk.co.bridetix.dravato.objects.CallingPoint;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.AlertHandler;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.DelayRepayEligibility;
import uk.co.bridetix.dravato.util.Punctuality;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Acts as listener for both the alert dialog and network replies, so those results come back to
 * this activity's methods.
 */
public class ServiceDetails extends AppCompatActivity implements NotificationDialog.NotificationDialogListener, NetworkRequest.NetworkResponseCallback {

  /**
   * Built in onCreate with this activity as callback; the first request and every pull to refresh
   * go through it.
   */
  public NetworkRequest network;

  private BoardListBinding binding;
  /**
   * Bound to the overview card, which is added as the list's first header; updateMainCard writes
   * the reason text and highlight here.
   */
  private DetailOverviewBinding mainCardBindings;

  /**
   * Kept from onCreateOptionsMenu so showCallingPoints can reveal the first item when data
   * arrives; it is still null if the menu has not been built yet.
   */
  private Menu menu;

  /**
   * Created only on the first response with non-null calling points; later responses clear and
   * refill it.
   */
  private DetailAdapter adap;

  private AlertHandler alerts;
  private TrainApp app;
  /**
   * Null when the activity was opened with only a service ID; each response replaces it in
   * requestFinished.
   */
  private TrainInformation train;
  /**
   * Null or "NotGiven" skips the Delay Repay check.
   */
  private String destination;
  // List of upcoming trains
  private ArrayList<TrainInformation> upcomingDepartures;

  /**
   * Comes from the train when one was passed, otherwise from the "serviceID" extra; every request
   * uses it.
   */
  private String serviceID;

  /**
   * Stays true until the first response reaches showCallingPoints.
   */
  private boolean firstRequest = true;
  /**
   * True when no train was passed, so no punctuality was known for the theme and updateMainCard
   * recolours the bars instead.
   */
  private boolean indirectRequest;

  /**
   * Uses {@link #network} to get service details for the given {@link #train}.
   * Will get the serviceID from the attached {@link #train}.
   * Also shows an ad depending on {@link TrainApp#showAd()}.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Log the previous theme when restoring state
    if (savedInstanceState != null) {
      System.out.println("Previous state " + savedInstanceState.getString("Theme"));
    }

    // Do standard initialisation stuff
    super.onCreate(savedInstanceState);
    // Assumes the application class is TrainApp; app supplies alerts, ads, station lookups and
    // analytics below.
    app = (TrainApp) getApplication();

    // Default theme; it stays in force for an ID-only start, and the branch below overrides it
    // when a train was passed.
    setTheme(R.style.OnTime);
    // Get the AlertHandler
    alerts = app.getAlertHandler();

    train = (TrainInformation) getIntent().getSerializableExtra("Train");
    destination = getIntent().getStringExtra("SearchDestination");
    upcomingDepartures = (ArrayList<TrainInformation>) getIntent().getSerializableExtra("UpcomingServices");

    network = new NetworkRequest(app, this, this);
    if (train == null) {
      serviceID = getIntent().getStringExtra("serviceID");
      indirectRequest = true;
    } else {
      Punctuality punctuality = train.getPunctuality();

      serviceID = train.getServiceID();
      System.out.println("At start it is: " + train.getServiceType());
      // Delayed is tested before cancelled, so a service reporting both gets the Delayed theme.
      if (punctuality.isDelayed()) {
        setTheme(R.style.Delayed);
      } else if (punctuality.isCancelled()) {
        setTheme(R.style.Cancelled);
      } else {
        setTheme(R.style.OnTime);
      }
    }

    // Opened from a notification: the ID it carries is used only to dismiss that notification,
    // with 0 as the fallback.
    if(getIntent().getExtras().containsKey("NotifID")) {
      // Opened from a notification, so dismiss it
      NotificationManager mNotificationManager =
              (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      mNotificationManager.cancel(getIntent().getIntExtra("NotifID", 0));
    }

    setTitle("Journey Info");
    binding = BoardListBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Reads colorOnBackground from the theme chosen above, so the page background follows the
    // punctuality theme.
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = getTheme();
    theme.resolveAttribute(R.attr.colorOnBackground, typedValue, true);
    @ColorInt int color = typedValue.data;
    binding.getRoot().setBackgroundColor(color);

    binding.myToolbar.setVisibility(View.GONE);


    // Inflated with no parent and added as the first header, so showCallingPoints can read a
    // header count of one as only this card being present.
    View header = getLayoutInflater().inflate(R.layout.detail_overview, null);
    mainCardBindings = DetailOverviewBinding.bind(header);


    View footer = getLayoutInflater().inflate(R.layout.nationalrail, null);

    // The National Rail footer is added here, so any Delay Repay footer added later sits below it.
    binding.departureBoard.addFooterView(footer);
    binding.departureBoard.addHeaderView(header);

    // A refresh requests by the service's ID, which is known before the first response arrives.
    binding.swiperefresh.setOnRefreshListener(() -> network.makeNetworkRequest(new RequestObject("GetServiceDetailsRequest", serviceID)));
    // The first request shows the loading spinner until a reply hides it.
    RequestObject call = new RequestObject("GetServiceDetailsRequest", serviceID);
    network.makeNetworkRequest(call);

    // Show a banner ad
    addAd();
  }

  /**
   * Shows a banner only when the app says ads are on; otherwise the ad view keeps its layout
   * visibility.
   */
  private void addAd() {
    // Show a banner ad
    if(app.showAd()) {
      binding.adView.setVisibility(View.VISIBLE);
      AdRequest adRequest = new AdRequest.Builder().build();
      binding.adView.loadAd(adRequest);
      final float scale = getResources().getDisplayMetrics().density;
      // Converts 8dp to whole pixels with rounding: at density 2.0, 8 * 2.0 + 0.5 = 16.5, cast to
      // 16.
      int padding = (int) (8 * scale + 0.5f);
      binding.adView.setPadding(0, padding, 0, 0);
      // A failed load hides the view so no empty band is left above the list.
      binding.adView.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {
          // Code to be executed when an ad request fails.
          binding.adView.setVisibility(View.GONE);
        }
      });
    }
  }

  /**
   * Builds a short Firebase Dynamic Link to this service and opens a share chooser. A spinner
   * dialog shows while the link is built and is cancelled on success or failure, and the
   * performance trace stops in both cases.
   */
  private void generateLink() {
    Trace myTrace = FirebasePerformance.getInstance().newTrace("createLink");
    myTrace.start();

    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("Creating shareable link");
    dialog.setTitle("Share Service");
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.show();
    dialog.setCancelable(true);

    // A plus sign in a query string reads as a space, so it is encoded: "a+b" becomes "a%2Bb".
    final String SERVICEID = train.getServiceID().replace("+", "%2B");

    Task<ShortDynamicLink> dynamicLink = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(Uri.parse("https://app.example/?type=Service&serviceID=" + SERVICEID))
            .setDomainUriPrefix("https://links.example")
            // Open links with this app on Android
            .setAndroidParameters(
                    new DynamicLink.AndroidParameters.Builder()
                            .setMinimumVersion(28)
                            .build())
            .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);

    // The listener is scoped to this activity, so it runs on the main thread and may start the
    // chooser.
    dynamicLink.addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
      @Override
      public void onComplete(@NonNull Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
          Uri shortLink = task.getResult().getShortLink();
          Intent sharingIntent = new Intent();
          String shareBody = "Track my train to " + train.getDestination() + ": " + shortLink.toString();

          dialog.cancel();
          sharingIntent.setAction(Intent.ACTION_SEND);
          sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
          sharingIntent.setType("text/plain");

          // start sharing dialog
          startActivity(Intent.createChooser(sharingIntent, "Share this service"));
        } else {
          // Error
          System.out.println(task.getException().getMessage());
          System.out.println(task.getException().getStackTrace().toString());
          // Prints each stack frame on its own line.
          for (StackTraceElement str : task.getException().getStackTrace()) {
            System.out.println(str.toString());
          }
          dialog.cancel();
        }
        myTrace.stop();
      }
    });
  }

  /**
   * A departed service is checked first, then a cancelled one; only otherwise does AlertHandler
   * show the dialog, whose buttons call back into onDialogPositiveClick or onDialogNegativeClick.
   */
  public void showDialog() {
    if(train.hasDeparted()) {
      Toast.makeText(app, "Service has departed, alerts unavailable", Toast.LENGTH_SHORT).show();
    } else if(train.isCancelled()) {
      Toast.makeText(app, "Service has been cancelled, alerts unavailable", Toast.LENGTH_SHORT).show();
    } else {
      // Create an instance of the dialog fragment and show it
      alerts.createAlert(getSupportFragmentManager(), this, train.getServiceID(), app.plus);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true for every item, including ones not matched here.
    if (item.getItemId() == R.id.share) {
      generateLink();
    } else if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
    }  else if(item.getItemId() == R.id.notification_begin) {
      showDialog();
    }

    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    this.menu = menu;
    // Item 0, the link item, stays hidden until the first response. If the menu is built after
    // that response, firstRequest is already false and it shows at once.
    getMenuInflater().inflate(R.menu.details_action, menu);
    menu.getItem(0).setVisible(false); // Link query
    if(!firstRequest) {
      menu.getItem(0).setVisible(true); // Link query
    }
    return true;
  }

  /**
   * Sets the overview card's reason line and, for ID-only starts, the bar colours from the current
   * train's punctuality. getDelayedReasons gives the delay reason at index 0 and the cancel reason
   * at index 1.
   */
  private void updateMainCard() {
    Trace trace = FirebasePerformance.startTrace("updateMainCard");
    String[] reasons = train.getDelayedReasons();
    String delayReason = reasons[0];
    String cancelReason = reasons[1];
    Punctuality punctuality = train.getPunctuality();

    // Here a delayed flag wins over cancelled, unlike the colour choice below, which tests
    // cancelled first.
    if (punctuality.isDelayed()) {
      mainCardBindings.reasonHighlight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerDelayed));
      if (delayReason != null) {
        mainCardBindings.reasonText.setText(delayReason);
        mainCardBindings.delayReasonContainer.setVisibility(View.VISIBLE);
      } else {
        mainCardBindings.delayReasonContainer.setVisibility(View.GONE);
      }
    } else if (punctuality.isCancelled()) {
      mainCardBindings.reasonHighlight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerCancelled));
      if (cancelReason != null) {
        mainCardBindings.reasonText.setText(cancelReason);
        mainCardBindings.delayReasonContainer.setVisibility(View.VISIBLE);
      } else {
        mainCardBindings.delayReasonContainer.setVisibility(View.GONE);
      }
    } else {
      mainCardBindings.delayReasonContainer.setVisibility(View.GONE);
    }
    // If we didn't start with train information let's set the colors
    if (indirectRequest) {
      // 1 is on time, 2 is delayed, 3 is cancelled (a cancelled service is never delayed).
      int type = 1;
      if (punctuality.isCancelled()) {
        type = 3;
      } else if (punctuality.isDelayed()) {
        type = 2;
      }
      // Setting the status bar colour needs Lollipop; the action bar is recoloured on every
      // version.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (type == 1) {
          window.setStatusBarColor(ContextCompat.getColor(this, R.color.headerOnTimeDarker));
        } else if (type == 2) {
          window.setStatusBarColor(ContextCompat.getColor(this, R.color.headerDelayedDarker));
        } else {
          window.setStatusBarColor(ContextCompat.getColor(this, R.color.headerCancelledDarker));
        }
      }
      if (type == 1) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headerOnTime)));
      } else if (type == 2) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headerDelayed)));
      } else {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headerCancelled)));
      }
    }

    trace.stop();
  }

  /**
   * Hides the spinner and fills the calling point list from the current train, then starts the
   * Delay Repay check when a destination was searched.
   */
  public void showCallingPoints() {
    binding.loadingSpinner.setVisibility(View.GONE);
    // Any response may answer a pull to refresh, the first one too after a failed first request.
    binding.swiperefresh.setRefreshing(false);

    // check if we've added this view before, if not lets add it
    if(binding.departureBoard.getHeaderViewsCount() == 1 && train.getPrevPoints() != null && train.getServiceType() == TrainInformation.ServiceType.Departure) {
      View header = getLayoutInflater().inflate(R.layout.calling_point_list_header, null);
      CallingPointListHeaderBinding btnBind = CallingPointListHeaderBinding.bind(header);

      binding.departureBoard.addHeaderView(header);
      btnBind.buttonPrevStations.setOnClickListener(view -> {
        // Replace list with full list
        binding.departureBoard.removeHeaderView(header);
        ArrayList<CallingPoint> replacement = train.getAllCallingPoints();
        adap.clear();
        adap.addAll(replacement);
        adap.notifyDataSetChanged();
        binding.departureBoard.smoothScrollToPosition(0);
      });
    }


    // The first response builds the adapter. Arrivals list every calling point, departures list
    // the current station and those after it.
    if(firstRequest) {
      firstRequest = false;
      if(menu != null) {
        menu.getItem(0).setVisible(true);
      }
      // Get a list of the calling points
      ArrayList<CallingPoint> callingPoints;
      if(train.getServiceType() == TrainInformation.ServiceType.Arrival) {
        callingPoints = train.getAllCallingPoints();
      } else {
        callingPoints = train.getNextCallingPointsWithCurrentStation();
      }
      if(callingPoints != null) {
        for(CallingPoint p : callingPoints) {
          System.out.println(p.toString());
        }
      }

      if(callingPoints != null) {
        adap = new DetailAdapter(this, callingPoints, train.getServiceType(), train.getOrigin());
        binding.departureBoard.setAdapter(adap);

        binding.departureBoard.setOnItemClickListener((parent, view, i, id) -> {
          // List positions count header views, so they are shifted. With two headers, a tap at 2
          // is adapter item 0. Taps on headers or footers fall outside 0 to count - 1 and are
          // ignored.
          int position = i - binding.departureBoard.getHeaderViewsCount();
          if(position < adap.getCount() && position >= 0) {
            CallingPoint listItem = adap.getItem(i - binding.departureBoard.getHeaderViewsCount());
            Intent results = new Intent(this, ResultPage.class);
            String station = listItem.getStationName();
            results.putExtra("Station", station);
            // The results page gets both the station name and the code looked up from it.
            results.putExtra("StationCode", app.stations.codeLookup(station));

            results.putExtra("Type", "Departures");
            startActivity(results);
          }
        });
      } else {
        // With null calling points no adapter is created.
        Toast.makeText(this, "No calling points on cancelled service", Toast.LENGTH_SHORT).show();
      }

    } else {
      // Later responses reuse the adapter built on the first one, keeping the same arrival or
      // departure rule.
      adap.clear();
      if(train.getServiceType() == TrainInformation.ServiceType.Arrival) {
        adap.addAll(train.getAllCallingPoints());
      } else {
        adap.addAll( train.getNextCallingPointsWithCurrentStation());
      }
      adap.notifyDataSetChanged();
    }

    // If the user has set a destination too let's check for delay repay too
    if(destination != null && !destination.equals("NotGiven")) {
      System.out.println("There are " + upcomingDepartures.size() + " upcoming services listed");

      // The task takes a list but reads only its first element.
      ArrayList<TrainInformation> list = new ArrayList<>();
      list.add(train);
      CheckForDelayRepay dr = new CheckForDelayRepay();
      dr.execute(list);
    }
  }

  /**
   * Called when the user confirms the alert dialog.
   * Creates the alert and saves it.
   */
  @Override
  public void onDialogPositiveClick(DialogFragment dialog, ArrayList<String> geoName, boolean geoFenceEnabled) {
    // The alert label joins the scheduled departure and the destination: std "10:15" and
    // destination "Leeds" give "10:15 to Leeds". The latest train is stored with it as the last
    // report.
    Alert newAlert = new Alert(train.getServiceID(), train.getPunctuality().std + " to " + train.getDestination(), geoName, destination);
    newAlert.setLastReport(train);
    alerts.saveAlertParams(this, newAlert);

    // A false geoFenceEnabled is logged as a new alert, a true one as a change.
    if(! geoFenceEnabled) {
      app.getAnalyticsService().trackEvent(AnalyticsService.ALERT_CREATE);
    } else {
      app.getAnalyticsService().trackEvent(AnalyticsService.ALERT_MODIFY);
    }
  }

  @Override
  public void onDialogNegativeClick(DialogFragment dialog) {
    // User touched the dialog's negative button
    alerts.removeAlert(this, train.getServiceID());
    app.getAnalyticsService().trackEvent(AnalyticsService.ALERT_DELETE);
    Snackbar.make(binding.getRoot(), "Removed this alert", Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void requestFinished(RequestResult result) {
    binding.expiredService.setVisibility(View.GONE);

    // Only the first service in the result is used.
    TrainInformation newInformation = result.getServices().get(0);
    if(train == null) {
      // Use the last calling point before any cancellation as the destination. A train at its
      // last stop has none after it, and this station is its destination.
      ArrayList<CallingPoint> stops = newInformation.getNextCallingPoints();
      // Falls back to the list that includes the current station when there are no later stops.
      if(stops == null) stops = newInformation.getNextCallingPointsWithCurrentStation();
      CallingPoint dest = null;
      // Keeps the last stop seen before the first cancelled one. For A, B, C(cancelled), D the
      // destination is B.
      for(CallingPoint stop : stops) {
        if(stop.isCancelled()) {
          break;
        } else {
          dest = stop;
        }
      }

      // If the very first stop is cancelled nothing was kept, so the list's last stop is used. For
      // A(cancelled), B, C it is C.
      if(dest == null) {
        dest = stops.get(stops.size()-1);
      }
      newInformation.setDestination(dest.getStationName());
      // The response gets the service ID from the intent so later alerts and links can use it.
      newInformation.setServiceID(serviceID);
    } else {
      // With an earlier train, updateWithOld is given it before it is replaced.
      newInformation.updateWithOld(train);
    }

    System.out.println("Request finished, new train: " + newInformation.toString());
    System.out.println("Request finished, new train type: " + newInformation.getServiceType());
    // Replaced before updateMainCard and showCallingPoints, both of which read this field.
    train = newInformation;
    updateMainCard();
    showCallingPoints();
  }

  @Override
  public void requestFailed(RequestError error) {
    binding.loadingSpinner.setVisibility(View.GONE);
    // The expired notice stays visible until a later reply hides it at the start of
    // requestFinished.
    binding.expiredService.setVisibility(View.VISIBLE);
    binding.swiperefresh.setRefreshing(false);
    error.getError();
  }

  /**
   * Runs the eligibility check off the main thread, reading the outer destination and app, and
   * hands the result back on the main thread.
   */
  public class CheckForDelayRepay extends AsyncTask<ArrayList<TrainInformation>, Void, DelayRepayEligibility > {

    @Override
    protected DelayRepayEligibility doInBackground(ArrayList<TrainInformation>... trains) {
      TrainInformation _train = trains[0].get(0);
      Punctuality punctuality = _train.getPunctuality();

      DelayRepayEligibility repay = new DelayRepayEligibility(destination, _train.getOperator());

      // A cancelled service is treated as arrived and eligible, with no delay length set.
      if(punctuality.isCancelled()) {
        repay.setDelayedCancelled("Cancelled");
        repay.setHasArrived(true);
        repay.setEligible(true);
      } else {
        repay.setDelayedCancelled("Delayed");
        ArrayList<CallingPoint> calls = _train.getNextCallingPoints();
        // A train at its last stop has no stops after it to check.
        if(calls == null) calls = new ArrayList<>();
        // Go through each stop
        for(CallingPoint point : calls) {
          // if the station name matches our destination crs code
          if(app.codeLookup(point.getStationName()).equals(app.codeLookup(destination))) {
            // Get the sta and eta
            String sta = point.getSta();
            String eta = point.getEta();

            // "On time" is replaced by the scheduled time so both times are in the same form for
            // the delay calculation.
            if(eta.equals("On time"))
              eta = sta;
            // Both times are taken from the stop that matches the destination code, found by
            // looking up the station names on both sides.
            int delay = Punctuality.minutesBetweenStdAndNewTrainEtd(sta, eta);
            System.out.println("Train expected to be " + delay + " minutes late");
            // Eligible only when the delay reaches the operator's threshold. With a threshold of
            // 15, a delay of 15 qualifies but 14 does not. A threshold of zero or below never
            // qualifies.
            int threshold = app.dr.getMinimumDelay(_train.getOperator());
            System.out.println("This train has to be " + threshold + " late to be eligible");
            // Eligible if the delay meets the operator's threshold
            if(threshold > 0) {
              repay.setEligible(delay >= threshold);
            } else {
              repay.setEligible(false);
            }
            // Get the length
            repay.setLength(delay);
            // Check if the train has already left the destination
            if(point.hasLeft()) {
              // Only ever set to true here, never cleared.
              repay.setHasArrived(true);
            }
          }
        }
      }
      return repay;
    }

    @Override
    protected void onPostExecute(DelayRepayEligibility info) {
      // Runs on the main thread, so delayChecked can change the list footers.
      delayChecked(info);
    }
  }

  /** The Delay Repay footer shown for the last response, replaced by the next one. */
  private View delayRepayFooter;

  /**
   * Called when the {@link CheckForDelayRepay} task finishes, this method adds a Delay Repay
   * footer to the calling points list if the service is eligible
   *
   * @param eligibility the result of the Delay Repay check
   */
  private void delayChecked(DelayRepayEligibility eligibility) {
    // Nothing is shown unless the service is eligible. The footer goes below the footer added in
    // onCreate, in place of the one from an earlier response.
    binding.departureBoard.removeFooterView(delayRepayFooter);
    // Cleared first so an ineligible result leaves no footer.
    delayRepayFooter = null;
    if(eligibility.isEligible()) {
      View footer = getLayoutInflater().inflate(R.layout.delay_repay, null);
      DelayRepayBinding bindings = DelayRepayBinding.bind(footer);

      // A cancelled service gets the cancelled highlight; a delayed one keeps the layout's colour.
      if(eligibility.getDelayedCancelled().equals("Cancelled")) {
        bindings.reasonHighlight.setBackgroundColor(ContextCompat.getColor(this, R.color.headerCancelled));
      }

      // The status word is lowercased into the sentence, as in "being delayed".
      bindings.description.setText("Due to this service being " + eligibility.getDelayedCancelled().toLowerCase() + " you may be eligible for Delay Repay compensation.");
      if(eligibility.getDelayedCancelled().equals("Delayed")) {
        // Arrived uses past tense. For a delay of 12 it reads "arrived 12 minutes late", otherwise
        // "expected to arrive 12 minutes late".
        if(eligibility.hasArrived()) {
          bindings.checkedDesc.setText("This service arrived " + eligibility.getLength() + " minutes late at your destination.");
        } else {
          bindings.checkedDesc.setText("This service is expected to arrive " + eligibility.getLength() + " minutes late at your destination.");
        }
      } else {
        bindings.checkedDesc.setVisibility(View.GONE);
      }

      bindings.seeDetailsBtn.setOnClickListener(view -> {
        Intent intent = new Intent(getApplicationContext(), DelayRepayActivity.class);

        // The details page receives the whole eligibility result.
        intent.putExtra("Information", eligibility);
        startActivity(intent);
      });

      binding.departureBoard.addFooterView(footer);
      // Remembered so the next result can remove this footer before adding its own.
      delayRepayFooter = footer;
    }
  }
}
