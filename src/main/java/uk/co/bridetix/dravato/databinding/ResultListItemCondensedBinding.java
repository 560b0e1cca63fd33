/*
 * Binds the result_list_item_condensed layout: a LinearLayout root and fourteen required child
 * views, nine TextViews, two ImageViews and three LinearLayouts. inflate builds the layout and
 * passes its root to bind. bind finds each child by id in a fixed order and builds the binding
 * only after every lookup succeeds; otherwise it throws naming the first missing id. Compared with
 * the full result item binding, it shares ten ids such as time and platform. It drops busService,
 * extra_service_details and topHighlight and adds callingPoint_colour, condensedCard, expand and
 * moreInformation.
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

public final class ResultListItemCondensedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrivingFrom;

  /**
   * Looked up as R.id.callingPoint_colour, so the field and the id are spelled differently.
   */
  @NonNull
  public final ImageView callingPointColour;

  @NonNull
  public final TextView callingStations;

  @NonNull
  public final LinearLayout condensedCard;

  /**
   * The same R.id.expand id is used by the nearby_station binding. Lookups here search only under
   * this binding's root, so the two layouts do not clash.
   */
  @NonNull
  public final ImageView expand;

  @NonNull
  public final TextView mainDestination;

  @NonNull
  public final LinearLayout moreInformation;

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
  public final LinearLayout trainLength;

  @NonNull
  public final TextView trainLengthTxt;

  /**
   * Private, so the only way to get an instance is through bind, after all fourteen views exist;
   * the argument order mirrors the lookup order.
   */
  private ResultListItemCondensedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView arrivingFrom, @NonNull ImageView callingPointColour,
      @NonNull TextView callingStations, @NonNull LinearLayout condensedCard,
      @NonNull ImageView expand, @NonNull TextView mainDestination,
      @NonNull LinearLayout moreInformation, @NonNull TextView platform,
      @NonNull TextView runningLate, @NonNull TextView serviceProvider,
      @NonNull TextView terminatesHere, @NonNull TextView time, @NonNull LinearLayout trainLength,
      @NonNull TextView trainLengthTxt) {
    this.rootView = rootView;
    this.arrivingFrom = arrivingFrom;
    this.callingPointColour = callingPointColour;
    this.callingStations = callingStations;
    this.condensedCard = condensedCard;
    this.expand = expand;
    this.mainDestination = mainDestination;
    this.moreInformation = moreInformation;
    this.platform = platform;
    this.runningLate = runningLate;
    this.serviceProvider = serviceProvider;
    this.terminatesHere = terminatesHere;
    this.time = time;
    this.trainLength = trainLength;
    this.trainLengthTxt = trainLengthTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultListItemCondensedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultListItemCondensedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent but told not to attach, so the root gets parent's layout
    // parameters. addView then attaches it while the bound value stays the inflated root.
    View root = inflater.inflate(R.layout.result_list_item_condensed, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultListItemCondensedBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    // id is set before every lookup and read after the block, so it names whichever view broke out
    // first. If moreInformation is missing, six lookups succeed, the seventh breaks with id at
    // R.id.moreInformation, and platform onward are never searched.
    missingId: {
      id = R.id.arrivingFrom;
      TextView arrivingFrom = ViewBindings.findChildViewById(rootView, id);
      if (arrivingFrom == null) {
        break missingId;
      }

      id = R.id.callingPoint_colour;
      ImageView callingPointColour = ViewBindings.findChildViewById(rootView, id);
      if (callingPointColour == null) {
        break missingId;
      }

      id = R.id.callingStations;
      TextView callingStations = ViewBindings.findChildViewById(rootView, id);
      if (callingStations == null) {
        break missingId;
      }

      id = R.id.condensedCard;
      LinearLayout condensedCard = ViewBindings.findChildViewById(rootView, id);
      if (condensedCard == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.mainDestination;
      TextView mainDestination = ViewBindings.findChildViewById(rootView, id);
      if (mainDestination == null) {
        break missingId;
      }

      id = R.id.moreInformation;
      LinearLayout moreInformation = ViewBindings.findChildViewById(rootView, id);
      if (moreInformation == null) {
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

      // Every lookup succeeded by this point. The root cast to LinearLayout is the last thing that
      // can fail, with ClassCastException.
      return new ResultListItemCondensedBinding((LinearLayout) rootView, arrivingFrom,
          callingPointColour, callingStations, condensedCard, expand, mainDestination,
          moreInformation, platform, runningLate, serviceProvider, terminatesHere, time, trainLength,
          trainLengthTxt);
    }
    // Converts the numeric id into its package-qualified resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
