/*
 * Binds the result_list_item layout: a LinearLayout root and thirteen required child views, nine
 * TextViews, one ImageView and three LinearLayouts. inflate creates the layout and passes its root
 * to bind. bind looks the children up one by one in a fixed order and constructs the binding only
 * after all thirteen are found. A missing child makes bind throw a NullPointerException naming
 * that id, so a constructed instance never holds a null field. Ten of these ids, such as time,
 * platform and runningLate, are also bound by the condensed item binding.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class ResultListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrivingFrom;

  @NonNull
  public final ImageView busService;

  @NonNull
  public final TextView callingStations;

  /**
   * Looked up as R.id.extra_service_details, so the id and the field differ in spelling.
   */
  @NonNull
  public final LinearLayout extraServiceDetails;

  @NonNull
  public final TextView mainDestination;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView runningLate;

  @NonNull
  public final TextView serviceProvider;

  @NonNull
  public final TextView terminatesHere;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout topHighlight;

  /**
   * A LinearLayout, distinct from trainLengthTxt, which is a separate TextView found through
   * R.id.trainLength_txt.
   */
  @NonNull
  public final LinearLayout trainLength;

  @NonNull
  public final TextView trainLengthTxt;

  /**
   * Private, so instances come only from bind after every view has been found; the arguments
   * follow the same order as the lookups in bind.
   */
  private ResultListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView arrivingFrom,
      @NonNull ImageView busService, @NonNull TextView callingStations,
      @NonNull LinearLayout extraServiceDetails, @NonNull TextView mainDestination,
      @NonNull TextView platform, @NonNull TextView runningLate, @NonNull TextView serviceProvider,
      @NonNull TextView terminatesHere, @NonNull TextView time, @NonNull LinearLayout topHighlight,
      @NonNull LinearLayout trainLength, @NonNull TextView trainLengthTxt) {
    this.rootView = rootView;
    this.arrivingFrom = arrivingFrom;
    this.busService = busService;
    this.callingStations = callingStations;
    this.extraServiceDetails = extraServiceDetails;
    this.mainDestination = mainDestination;
    this.platform = platform;
    this.runningLate = runningLate;
    this.serviceProvider = serviceProvider;
    this.terminatesHere = terminatesHere;
    this.time = time;
    this.topHighlight = topHighlight;
    this.trainLength = trainLength;
    this.trainLengthTxt = trainLengthTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root take parent's layout parameters. Adding it
    // afterwards keeps the inflated root, not parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.result_list_item, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultListItemBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    // Each step sets id before its lookup, so when a step breaks out id still names the view that
    // was not found. With a layout lacking runningLate, the first six lookups succeed, the seventh
    // breaks, and the remaining six views are never searched.
    missingId: {
      id = R.id.arrivingFrom;
      TextView arrivingFrom = ViewBindings.findChildViewById(rootView, id);
      if (arrivingFrom == null) {
        break missingId;
      }

      id = R.id.busService;
      ImageView busService = ViewBindings.findChildViewById(rootView, id);
      if (busService == null) {
        break missingId;
      }

      id = R.id.callingStations;
      TextView callingStations = ViewBindings.findChildViewById(rootView, id);
      if (callingStations == null) {
        break missingId;
      }

      id = R.id.extra_service_details;
      LinearLayout extraServiceDetails = ViewBindings.findChildViewById(rootView, id);
      if (extraServiceDetails == null) {
        break missingId;
      }

      id = R.id.mainDestination;
      TextView mainDestination = ViewBindings.findChildViewById(rootView, id);
      if (mainDestination == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.runningLate;
      TextView runningLate = ViewBindings.findChildViewById(rootView, id);
      if (runningLate == null) {
        break missingId;
      }

      id = R.id.serviceProvider;
      TextView serviceProvider = ViewBindings.findChildViewById(rootView, id);
      if (serviceProvider == null) {
        break missingId;
      }

      id = R.id.terminatesHere;
      TextView terminatesHere = ViewBindings.findChildViewById(rootView, id);
      if (terminatesHere == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topHighlight;
      LinearLayout topHighlight = ViewBindings.findChildViewById(rootView, id);
      if (topHighlight == null) {
        break missingId;
      }

      id = R.id.trainLength;
      LinearLayout trainLength = ViewBindings.findChildViewById(rootView, id);
      if (trainLength == null) {
        break missingId;
      }

      id = R.id.trainLength_txt;
      TextView trainLengthTxt = ViewBindings.findChildViewById(rootView, id);
      if (trainLengthTxt == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views. The cast to LinearLayout can still
      // throw ClassCastException if the root has another type.
      return new ResultListItemBinding((LinearLayout) rootView, arrivingFrom, busService,
          callingStations, extraServiceDetails, mainDestination, platform, runningLate,
          serviceProvider, terminatesHere, time, topHighlight, trainLength, trainLengthTxt);
    }
    // Turns the int id left by the failed step into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
