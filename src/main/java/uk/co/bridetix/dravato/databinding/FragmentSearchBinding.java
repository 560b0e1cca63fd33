/*
 * Binds the fragment_search layout, rooted in a ScrollView, to eighteen typed child fields.
 * inflate creates the view tree, optionally adds it to a parent, and hands it to bind; bind can
 * also be used directly on an existing tree. bind fetches the children in a fixed order and stops
 * at the first absent id, throwing an exception that names it. A returned instance therefore never
 * holds a null field.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

/**
 * Implements ViewBinding, so getRoot returns the ScrollView root. All eighteen child fields are
 * final and assigned once by the private constructor.
 */
public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull

    public final LinearLayout activeAlerts;

    @NonNull

    public final LinearLayout addNew;

    @NonNull

    public final LinearLayout alertCard;

    @NonNull

    public final FrameLayout card1;

    @NonNull

    public final FrameLayout card2;

    @NonNull

    public final ImageButton destClear;

    @NonNull

    public final TextView destStation;

    /**
     * A field holding the Button with id getArrivals, read as binding.getArrivals with no call.
     * getDepartures below is the same kind of field.
     */
    @NonNull

    public final Button getArrivals;

    @NonNull

    public final Button getDepartures;

    @NonNull

    public final ProgressBar loadingScheduled;

    @NonNull

    public final LinearLayout noAlerts;

    @NonNull

    public final LinearLayout noScheduledAlerts;

    @NonNull

    public final ImageButton originClear;

    @NonNull

    public final TextView originStation;

    @NonNull

    public final LinearLayout scheduledCard;

    @NonNull

    public final LinearLayout searchCard;

    @NonNull

    public final FrameLayout swapFields;

    @NonNull

    public final LinearLayout upcomingAlerts;

    /**
     * Reached only from bind, once every lookup has succeeded; it stores the references without
     * checking them.
     */
    private FragmentSearchBinding(
      @NonNull ScrollView rootView, 
      @NonNull LinearLayout activeAlerts, 
      @NonNull LinearLayout addNew, 
      @NonNull LinearLayout alertCard, 
      @NonNull FrameLayout card1, 
      @NonNull FrameLayout card2, 
      @NonNull ImageButton destClear, 
      @NonNull TextView destStation, 
      @NonNull Button getArrivals, 
      @NonNull Button getDepartures, 
      @NonNull ProgressBar loadingScheduled, 
      @NonNull LinearLayout noAlerts, 
      @NonNull LinearLayout noScheduledAlerts, 
      @NonNull ImageButton originClear, 
      @NonNull TextView originStation, 
      @NonNull LinearLayout scheduledCard, 
      @NonNull LinearLayout searchCard, 
      @NonNull FrameLayout swapFields, 
      @NonNull LinearLayout upcomingAlerts
  ) {
      this.rootView = rootView;
      this.activeAlerts = activeAlerts;
      this.addNew = addNew;
      this.alertCard = alertCard;
      this.card1 = card1;
      this.card2 = card2;
      this.destClear = destClear;
      this.destStation = destStation;
      this.getArrivals = getArrivals;
      this.getDepartures = getDepartures;
      this.loadingScheduled = loadingScheduled;
      this.noAlerts = noAlerts;
      this.noScheduledAlerts = noScheduledAlerts;
      this.originClear = originClear;
      this.originStation = originStation;
      this.scheduledCard = scheduledCard;
      this.searchCard = searchCard;
      this.swapFields = swapFields;
      this.upcomingAlerts = upcomingAlerts;
  }

  /**
   * Returns the ScrollView given to bind, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
      return rootView;
  }

  @NonNull

  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent is supplied, so layout_ attributes on the XML root are ignored until the caller
      // places the view in a hierarchy.
      return inflate(inflater, null, false);
  }

  @NonNull

  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so this call returns the ScrollView itself; with true it would
      // return parent, which bind could not cast to ScrollView.
      View root = inflater.inflate(R.layout.fragment_search, parent, false);
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull

  public static FragmentSearchBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing child view.
      int id;
      // Every break jumps past the return inside this block, so the code after it sees id set to
      // the first missing view.
      missingId: {
          id = R.id.activeAlerts;
          LinearLayout activeAlerts = ViewBindings.findChildViewById(rootView, id);
          if (activeAlerts == null) {
              break missingId;
          }

          // Snake_case ids become camelCase fields: add_new becomes addNew, alert_card becomes
          // alertCard, and loading_scheduled becomes loadingScheduled.
          id = R.id.add_new;
          LinearLayout addNew = ViewBindings.findChildViewById(rootView, id);
          if (addNew == null) {
              break missingId;
          }

          id = R.id.alert_card;
          LinearLayout alertCard = ViewBindings.findChildViewById(rootView, id);
          if (alertCard == null) {
              break missingId;
          }

          id = R.id.card1;
          // The assignment casts the found view to FrameLayout. A view of another type under card1
          // throws ClassCastException rather than being reported as missing.
          FrameLayout card1 = ViewBindings.findChildViewById(rootView, id);
          if (card1 == null) {
              break missingId;
          }

          id = R.id.card2;
          FrameLayout card2 = ViewBindings.findChildViewById(rootView, id);
          if (card2 == null) {
              break missingId;
          }

          id = R.id.destClear;
          ImageButton destClear = ViewBindings.findChildViewById(rootView, id);
          if (destClear == null) {
              break missingId;
          }

          id = R.id.destStation;
          TextView destStation = ViewBindings.findChildViewById(rootView, id);
          if (destStation == null) {
              break missingId;
          }

          id = R.id.getArrivals;
          Button getArrivals = ViewBindings.findChildViewById(rootView, id);
          if (getArrivals == null) {
              break missingId;
          }

          id = R.id.getDepartures;
          Button getDepartures = ViewBindings.findChildViewById(rootView, id);
          if (getDepartures == null) {
              break missingId;
          }

          id = R.id.loading_scheduled;
          ProgressBar loadingScheduled = ViewBindings.findChildViewById(rootView, id);
          if (loadingScheduled == null) {
              break missingId;
          }

          id = R.id.noAlerts;
          LinearLayout noAlerts = ViewBindings.findChildViewById(rootView, id);
          if (noAlerts == null) {
              break missingId;
          }

          id = R.id.noScheduledAlerts;
          LinearLayout noScheduledAlerts = ViewBindings.findChildViewById(rootView, id);
          if (noScheduledAlerts == null) {
              break missingId;
          }

          id = R.id.originClear;
          ImageButton originClear = ViewBindings.findChildViewById(rootView, id);
          if (originClear == null) {
              break missingId;
          }

          id = R.id.originStation;
          TextView originStation = ViewBindings.findChildViewById(rootView, id);
          if (originStation == null) {
              break missingId;
          }

          id = R.id.scheduled_card;
          LinearLayout scheduledCard = ViewBindings.findChildViewById(rootView, id);
          if (scheduledCard == null) {
              break missingId;
          }

          id = R.id.searchCard;
          LinearLayout searchCard = ViewBindings.findChildViewById(rootView, id);
          if (searchCard == null) {
              break missingId;
          }

          id = R.id.swapFields;
          FrameLayout swapFields = ViewBindings.findChildViewById(rootView, id);
          if (swapFields == null) {
              break missingId;
          }

          id = R.id.upcomingAlerts;
          LinearLayout upcomingAlerts = ViewBindings.findChildViewById(rootView, id);
          if (upcomingAlerts == null) {
              break missingId;
          }

          // The cast requires the root passed to bind to be a ScrollView. Another root type throws
          // ClassCastException even after all eighteen children were found.
          return new FragmentSearchBinding((ScrollView) rootView, activeAlerts, addNew, alertCard,
              card1, card2, destClear, destStation, getArrivals, getDepartures, loadingScheduled,
              noAlerts, noScheduledAlerts, originClear, originStation, scheduledCard, searchCard,
              swapFields, upcomingAlerts);
      }
      // getResourceName turns the numeric id into a name such as package:id/upcomingAlerts, so the
      // message shows which view was absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
