/*
 * Gives typed access to the activity_card_type_selector layout: a LinearLayout root with a
 * toolbar, two radio buttons and fifteen other image, text and LinearLayout views, each held in a
 * final field. inflate creates the layout without attaching and passes its root to bind. bind
 * looks up all eighteen views in a fixed order and builds the binding only when every one is
 * found. The first view not found stops the lookups and is named in a NullPointerException.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

/**
 * Every field is set once in the private constructor and marked non-null, which holds because bind
 * creates an instance only after each lookup has succeeded.
 */
public final class ActivityCardTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView busService;

  @NonNull
  public final ImageView callingPointColour;

  @NonNull
  public final TextView callingStations;

  @NonNull
  public final RadioButton condensedBtn;

  @NonNull
  public final LinearLayout condensedCard;

  @NonNull
  public final RadioButton defaultBtn;

  @NonNull
  public final LinearLayout defaultCard;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView mainDestination;

  @NonNull
  public final LinearLayout moreInformation;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView runningLate;

  @NonNull
  public final TextView serviceProvider;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeDestination;

  @NonNull
  public final LinearLayout topHighlight;

  /**
   * Takes the root and the eighteen views in field order; only bind calls it.
   */
  private ActivityCardTypeSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView busService, @NonNull ImageView callingPointColour,
      @NonNull TextView callingStations, @NonNull RadioButton condensedBtn,
      @NonNull LinearLayout condensedCard, @NonNull RadioButton defaultBtn,
      @NonNull LinearLayout defaultCard, @NonNull ImageView expand, @NonNull ImageView expandIcon,
      @NonNull TextView mainDestination, @NonNull LinearLayout moreInformation,
      @NonNull Toolbar myToolbar, @NonNull TextView platform, @NonNull TextView runningLate,
      @NonNull TextView serviceProvider, @NonNull TextView time, @NonNull TextView timeDestination,
      @NonNull LinearLayout topHighlight) {
    this.rootView = rootView;
    this.busService = busService;
    this.callingPointColour = callingPointColour;
    this.callingStations = callingStations;
    this.condensedBtn = condensedBtn;
    this.condensedCard = condensedCard;
    this.defaultBtn = defaultBtn;
    this.defaultCard = defaultCard;
    this.expand = expand;
    this.expandIcon = expandIcon;
    this.mainDestination = mainDestination;
    this.moreInformation = moreInformation;
    this.myToolbar = myToolbar;
    this.platform = platform;
    this.runningLate = runningLate;
    this.serviceProvider = serviceProvider;
    this.time = time;
    this.timeDestination = timeDestination;
    this.topHighlight = topHighlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add
    // getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attaching it would return the parent
    // while bind needs the layout root. parent is still passed so that it supplies the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_card_type_selector, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardTypeSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the view being sought, so a break out of this labelled
    // block leaves id naming the first missing view. For example, if callingStations is absent,
    // busService and callingPoint_colour are found, id is left at R.id.callingStations, and no
    // later view is searched.
    missingId: {
      id = R.id.busService;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none carries the id, which is what each check here catches.
      ImageView busService = ViewBindings.findChildViewById(rootView, id);
      if (busService == null) {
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

      id = R.id.condensed_btn;
      RadioButton condensedBtn = ViewBindings.findChildViewById(rootView, id);
      if (condensedBtn == null) {
        break missingId;
      }

      id = R.id.condensedCard;
      LinearLayout condensedCard = ViewBindings.findChildViewById(rootView, id);
      if (condensedCard == null) {
        break missingId;
      }

      id = R.id.default_btn;
      RadioButton defaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultBtn == null) {
        break missingId;
      }

      id = R.id.defaultCard;
      LinearLayout defaultCard = ViewBindings.findChildViewById(rootView, id);
      if (defaultCard == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.expandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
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

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeDestination;
      TextView timeDestination = ViewBindings.findChildViewById(rootView, id);
      if (timeDestination == null) {
        break missingId;
      }

      id = R.id.topHighlight;
      LinearLayout topHighlight = ViewBindings.findChildViewById(rootView, id);
      if (topHighlight == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have succeeded. The root is cast to LinearLayout,
      // so a root of another type fails with ClassCastException.
      return new ActivityCardTypeSelectorBinding((LinearLayout) rootView, busService,
          callingPointColour, callingStations, condensedBtn, condensedCard, defaultBtn, defaultCard,
          expand, expandIcon, mainDestination, moreInformation, myToolbar, platform, runningLate,
          serviceProvider, time, timeDestination, topHighlight);
    }
    // getResourceName turns the saved id into its full resource name of the form package:id/entry,
    // so the message names the missing view, for example one ending in id/callingStations.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
